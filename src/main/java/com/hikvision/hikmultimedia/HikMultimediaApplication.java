package com.hikvision.hikmultimedia;

import android.app.Application;
import android.os.ServiceManager;
import android.util.Log;

import com.hikvision.netsdk.NetsdkService;

/**
 * Starts the two binder services and hands them to ServiceManager: one NetsdkService for each SDK
 * that its constructor knows, the platform's "netsdk" last, since the log tag they share is the
 * last one given. HikMultimediaService waits for "netsdk" while it is constructed.
 */
public class HikMultimediaApplication extends Application {
    private static final String TAG = "HikMultimediaApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.addService("HikDvrNet", new NetsdkService(this, "HikDvrNet"));
        ServiceManager.addService("RTSP", new NetsdkService(this, "RTSP"));
        ServiceManager.addService("SADP", new NetsdkService(this, "SADP"));
        ServiceManager.addService("netsdk", new NetsdkService(this, "NetsdkService"));
        ServiceManager.addService("hikmultimedia", new HikMultimediaService(this));
        Log.w(TAG, "services started");
    }
}

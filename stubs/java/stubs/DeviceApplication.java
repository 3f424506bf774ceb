package stubs;

import android.os.ServiceManager;

import com.hikvision.hikmultimedia.HikMultimediaApplication;
import com.hikvision.logInterface.LogInfo;
import com.hikvision.parameter.HikParameterInterface;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device around the program under Robolectric: it installs the log app's
 * provider and the "hikgps" service, points platformIp at this machine, then runs the real
 * start.
 */
public class DeviceApplication extends HikMultimediaApplication {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(LogProvider.class, LogInfo.AUTHORITY);
        ServiceManager.addService("hikgps", new HikGpsService());
        HikParameterInterface para = HikParameterInterface.getInstance();
        para.setContentResolver(getContentResolver());
        para.putStrPara("platformIp", "127.0.0.1");
        super.onCreate();
    }
}

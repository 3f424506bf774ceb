/*
 * Wraps a native media library behind Java methods for preview, live streaming, voice talk, camera
 * parameters, on-screen text, wireless setup, AES and playback, and each returns whatever status
 * or data the native call gives back. The static initializer loads the library when the class is
 * first used, and the constructor then calls the private init. Because of that order, an instance
 * is ready for the other native calls once it is built. Surfaces, callback objects and channel
 * numbers go straight to native code. The only Java-side instance state is the last display
 * surface.
 */
package com.hikvision.media;

import android.util.Log;
import android.view.Surface;

public class HikMediaClient {

    private final static String TAG = "HikMediaClient";
    public static long mNativeContext;
    public native int startPreview(int channelNum);
    public native int stopPreview(int channelNum);
    public native int startLiveStream(int channelNum,int link,int sstreamType, int proxyPort, int proxyType);
    public native int stopLiveStream(int channelNum);

    public native int setPreviewSurface(int channelNum,Object surface);
    private native int init();
    public native int release();

    //for audio talk
    public native int startVoiceTalk();
    public native int stopVoiceTalk(int channelNum);

    //for audio KWS
    public native int startAudioKWS();
    public native int stopAudioKWS(int channelNum);

    // for set camera params
    public native int startExtCamMonitor();
    public native int stopExtCamMonitor(int channelNum);
    public native int takePicture(int channelNum, int width, int height);
    public native int cameraSetParameters(int channelNum, String params);
    public native String cameraGetParameters(int channelNum);
    public native int setParameter(int channelNum, int type, String params);
    public native int getParameter(int channelNum, int type);

    /**
     * Receivers here and in setCallback and startGetPreviewData are typed Object, so nothing in
     * Java checks that they implement the callback interfaces declared below.
     */
    public native int startGetAudioData(Object Weakobj);
    public native int stopGetAudioData();
    public native int startGetPreviewData(int channelNum, int streamType, Object Weakobj);

    public native int stopGetPreviewData(int channelNum);

    public native int setOSDString(int channelNum,int x,int y,String strOSD);
    public native int setOSDDate(int channelNum,int x,int y,int CbFormat,int CbOSD,int CbTension);
    public native int setOSDGPS(int channelNum,int CbRow,int CbPitch,int CbPositionX);
    /**
     * Overload of the four-argument setOSDString at the top of this group; Java tells the two
     * apart by parameter list.
     */
    public native int setOSDString(int channelNum,int CbRow,int CbPitch,int CbPositionX,String strOSD,int CbFormat);
    public native int setOSDImg(int channelNum,int CbRow,int CbPitch,String strOSD,int CbColor);

    public native int wirelessCameraDiscon(int channelNum);
    public native int wirelessCameraConnect(int channelNum, int cbWifienable, int cbMode, String strSSID, int cbAuth, String strConnectInfo, String strHotSSID, int cbReserve);
    public native int configWirelessParam(int channelNum, int wifiFlag, int wifiLevel, int connMode, int autoConn, int cbReserve);
    public native String getWirelessParam(int channelNum);

    public native void setCallback(Object obj);

    public native byte[] aesEncrypt(String encryptKey, int keyLen, byte[] data, int dataLen);
    public native byte[] aesDecrypt(String decryptKey, int keyLen, byte[] data, int dataLen);

    public native int startPlayBack_native(int userId, int channel, int seekTime, Object obj);
    public native int stopPlayBack_native(int channel);
    public native int inputPlayBackData_native(int channel, byte[] enData, int enDataLen);

    public interface DataCallback {
        void Stream(int para1, int para2, byte[] buff, String extraArg);
        void Message(int para1, int para2, String para3, int para4, String extraArg);
    }


    public interface PreviewCallback {
        void onPreviewFrame(byte[] data);
    }


    public interface AudioCallback {
        void onAudioFrame(byte[] data);
    }

    private Surface mSurface;
    public HikMediaClient() {
        Log.d(TAG, "HMQ : start HikMediaClient" );
        // init runs on every construction, so each new client makes its own call into the library
        // that is already loaded.
        init();
    }



    public int setDisplaySurface(int channelNum, Surface surface) {
        int returnValue = 1;
        // The surface is stored before the native call, so the client keeps the surface it last
        // handed over whatever setPreviewSurface returns.
        mSurface = surface;

        returnValue = setPreviewSurface(channelNum, mSurface);
        return returnValue;
    }

    static {
        Log.d(TAG, "before loadLibrary");
        // Runs once at class initialization, before any constructor or native method can run, so a
        // missing library fails here and not at a later call.
        System.loadLibrary("hikmedia_jni");
        Log.d(TAG, "after loadLibrary");
    }

}

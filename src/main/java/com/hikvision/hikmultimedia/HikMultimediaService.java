/*
 * Implements a binder service that fronts a native multimedia library, and most public methods
 * simply forward to a static native call. RecordReceiver takes key broadcasts (record, audio,
 * capture, mark), debounces them, and drives start/stop helpers that play sounds, post
 * notifications and write operation logs. notifyHikMultimediaCallBack handles result messages such
 * as file paths, errors and voice commands. It resets the pending-response flags, triggers media
 * scans and uploads, and relays each message to the registered remote listeners. Stored parameters
 * are pushed into the native channels once during construction and again by content observers when
 * a key changes, while background threads poll GPS fixes, storage, battery level and password-lock
 * timers through shared fields and a few lock objects.
 */
package com.hikvision.hikmultimedia;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;

import com.hikvision.gps.HikGpsManager;
import com.hikvision.gps.HikLocation;
import com.hikvision.hikttsapi.HikTTSAPI;
import com.hikvision.logInterface.LogInterface;
import com.hikvision.netsdk.NetsdkManager;
import com.hikvision.parameter.HikParameterInterface;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Extends the generated IHikMultimediaService.Stub, so its public overrides are served over
 * binder. The no-argument Handler constructor binds to the current thread's Looper, so this object
 * must be created on a thread that has one. gpsHandle and sendBro are built in field initializers,
 * and handler and every ContentObserver handler are built in the constructor, so all their
 * callbacks run on that thread.
 */
public class HikMultimediaService extends IHikMultimediaService.Stub {

    private static final String TAG  = "HikMultimediaService";
    private final String MODE_CHANGING_ACTION = "com.android.settings.location.MODE_CHANGING";
    private final String MARK_STATUS_CHANGED_ACTION = "com.hikvision.MARK_STATUS_CHANGED";
    private final String CURRENT_MODE_KEY = "CURRENT_MODE";
    private final String NEW_MODE_KEY = "NEW_MODE";

    /**
     * Parameter-store keys and limits for the password retry lock. TempThread and the CHANGE_TIME
     * branch of RecordReceiver treat a stored try count equal to MAX_TRY_COUNT as locked until the
     * time under LOCK_END_TIME_KEY. They treat any lower positive count as a window that expires
     * FIVE_MINUTE after the time under FIRST_TRY_FAIL_TIME_KEY; FIVE_MINUTE is 5 × 60 × 1000 =
     * 300,000 ms.
     */
    public static final String TRY_COUNT_KEY="password_try_count";
    public static final String LOCK_END_TIME_KEY="lock_end_time";
    public static final String FIRST_TRY_FAIL_TIME_KEY="first_try_fail_time";
    public static final long FIVE_MINUTE=5*60*1000L;
    public static final int MAX_TRY_COUNT=5;

    private Context mContext;
    private String oldPath = "";

    private static int mCallContext = 0;
    private HikParameterInterface hikPara = null;

    /**
     * Mount path of the internal volume. isStorageInsufficient compares it with the first path
     * returned by getVolumes, while initLocationStorage and the storage_location observer hand
     * either this path or the sdcard1 one to the native layer as the save root.
     */
    private final String STORAGE_IN = "/storage/sdcard0";
    private final String STORAGE_OUT = "/storage/sdcard1";
    private static final String LIGHT = "com.hikvision.keyevent.LIGHT";
    private static final String LASER = "com.hikvision.keyevent.LASER";
    private static final String HIK_FN_ACTION =  "com.hikvision.keyevent.MARK";

    /**
     * What codes for messages sent to sendBro: PIC_UPDATE carries a picture path under "ppath" and
     * REC_UPDATE a video path under "vpath". OK is the value uploadPicture returns as soon as its
     * thread is started.
     */
    private final int PIC_UPDATE = 0;
    private final int REC_UPDATE = 1;
    private final int OK = 0;

    /**
     * Observers are kept in fields for the lifetime of the service, and the digit suffix is the
     * native channel they configure. Observers prefixed net_ watch keys ending in _1 and set
     * PARAM_NET_* values; the others watch keys ending in _0 and set PARAM_RECORD_* values (see
     * mulitmediaParmSetObserver).
     */
    private ContentObserver framerate_0,streamLimit_0,streamType_0,resolution_0,net_framerate_0,net_streamLimit_0,net_streamType_0,net_resolution_0,recordFixedTime_0;
    private ContentObserver framerate_1,streamLimit_1,streamType_1,resolution_1,net_framerate_1,net_streamLimit_1,net_streamType_1,net_resolution_1,recordFixedTime_1;
    private ContentObserver framerate_2,streamLimit_2,streamType_2,resolution_2,net_framerate_2,net_streamLimit_2,net_streamType_2,net_resolution_2,recordFixedTime_2;
    private ContentObserver pic_in_resolution,pic_out_resolution,pic_extra_resolution;
    private ContentObserver video_encode_type;
    private ContentObserver storage_location, channelno,voice_control;
    /**
     * Channel used by key-driven recording, capture and upload. It is loaded from record_work_id
     * in the constructor and refreshed by the channelno observer. Operation log entries use
     * channelNo + 1, so channel 0 is logged as 1.
     */
    private int channelNo = 0;
    /**
     * Last record status read from the native layer for channels 0, 1 and 2, where 1 means
     * recording. These are re-queried right before each use and are not kept in sync otherwise.
     */
    private int recordStateIn = 0;
    private int recordStateOut = 0;
    private int recordStateExtra = 0;
    /**
     * One SoundPool serves all feedback sounds and is built by initSounderPool with _maxStreams =
     * 1, so only one of these sounds plays at a time. soundMap maps the fixed ids 1 to 7 to the
     * sample ids returned by SoundPool.load.
     */
    private SoundPool soundPool;
    private int _maxStreams = 1;
    private int _srcQuality = 0;
    private static final long[] DEFAULT_VIBRATE_PATTERN = { 0, 250, 250, 250 };
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,Integer> soundMap = new HashMap<>();
    /**
     * Held by StopRecordThread and StopAudioThread, so error-triggered stops run one after another
     * rather than at the same time.
     */
    private Object  stopLock = new Object();
    /**
     * Guards curGpsTime, bLocationSuccess and the GPS parameter calls shared by the location
     * listener and GPSInfoCheckThread.
     */
    private Object  gpsLock = new Object();
    private Object  uploadLock = new Object();
    /**
     * Guards isTakePic between the callback thread that sets it after a capture and the upload
     * thread that reads and clears it.
     */
    private Object  takepicLock = new Object();

    /**
     * Set by the location listener after a fix is pushed to the native layer, and cleared by
     * GPSInfoCheckThread after it removes the GPS info. The check thread only inspects providers
     * and timeouts while this is true.
     */
    private boolean bLocationSuccess = false;
    private String _filePath = "";
    private RecordReceiver recordReceiver;
    private SDFormatReceiver sdFormatReceiver;
    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    /**
     * Set to 1 when a picture path is reported and cleared when _uploadPicture consumes it. Only
     * while it is 1 does _uploadPicture consult the pictureAutoUpload setting.
     */
    private int isTakePic = 0;

    private NetsdkManager netsdkManger;
    private LogInterface logwrite;
    private final RemoteCallbackList<IHikMultimediaCallBack> mHikMultimedaCallBack = new RemoteCallbackList<IHikMultimediaCallBack>();
    private HikGpsManager.HikLocationListener hikListener;
    private HikGpsManager hikGps;

    /**
     * Notification used for video upload progress. It is assigned in _uploadPicture when a video
     * upload is queued and updated from onFileUploading. startTime holds the time of the last
     * progress update and starts at construction time.
     */
    NotifyMesg recmesg;
    long startTime;
    /**
     * Created in the constructor; runs the delayRecord ticks and the repeating storageListener.
     */
    private  Handler handler;
    /**
     * Wall-clock time of the last fix pushed to the native layer; GPSInfoCheckThread treats a gap
     * of more than 11 s as a timeout.
     */
    private long curGpsTime = 0;
    private GPSInfoCheckThread gpsCheckTread;
    private boolean gpsThreadisRun = false;
    /**
     * Last accepted time of a record or audio key. Both keys share it, so pressing one within 800
     * ms of the other is ignored. currenetCaptureTimes does the same for capture with 500 ms, and
     * currenetTempAlarmTimes limits the low-battery check in TempThread to once per 2 minutes.
     */
    private  long currenetTimes = 0;
    private  long currenetCaptureTimes = 0;
    private long currenetTempAlarmTimes = 0;
    /**
     * Pending-operation flags. HikStartRecord sets responseVideoRecord to false when it starts
     * video, and HikAudioRecord sets responseAudioRecord to false when it starts audio. A
     * successful stop or the path and error messages in notifyHikMultimediaCallBack set them back
     * to true. Keys are ignored only while both the video and the audio flag are false.
     */
    private  boolean responseTakePic = true;
    private  boolean responseVideoRecord = true;
    private  boolean responseAudioRecord = true;
    /**
     * Picture count of the last takePicture call.
     */
    private  int  continuesCaptureNum  = 1;
    /**
     * True while external power is present. It is read from the USB presence file in initOthers
     * and updated by the power connect and disconnect broadcasts. Both the low-battery check and
     * the empty-storage case in isStorageInsufficient skip their alarm while it is true.
     */
    private  boolean isCharging = false;
    /**
     * Battery percentage from the last ACTION_BATTERY_CHANGED, -1 until one arrives; it only
     * appears in log lines.
     */
    private int currBatteryLevel = -1;
    public HikTTSAPI  mHikttsApi = null;
    private PowerManager mPowerManager;
    /**
     * Partial wake lock created in the constructor. Every acquire passes a timeout of 1, 2 or 4
     * seconds and happens only when the lock is not already held, so it releases itself; no code
     * here releases it explicitly.
     */
    private PowerManager.WakeLock  mHikMediaWakeLock = null;
    private static  final int mLockTime1Sec = 1000;
    private static  final int mLockTime2Sec = 1000 * 2;
    private static  final int mLockTime4Sec = 1000 * 4;

    /**
     * Set when quick-charge handling ran on power connect, or at boot with USB present. Power
     * disconnect turns airplane mode back off only when this is set, and configuration changes
     * re-post the quick-charge notification while it is set.
     */
    private boolean mAcChargeStatusChanged = false;
    /**
     * Message code sent to gpsHandle while the GPS manager instance is still null.
     */
    private static final int      INIT_GPS_THREAD   		= 0x1111;
    private ContentObserver ledStatusObserver, policeDeivceIdObserver, preRecordObserver, extraOsdObserver;
    private boolean isGpsEnabledBeforeCharging;
    /**
     * Location mode saved by openAirplaneModeOn before it switches location off, and restored when
     * airplane mode is turned off again.
     */
    private int lastLocMode;
    /**
     * Offset from elapsed realtime to wall-clock time. Elapsed realtime does not move when the
     * wall clock is set, so the difference between a freshly computed offset and this one is
     * exactly the jump. The CHANGE_TIME handler uses that difference to shift the stored lock
     * times and then stores the new offset here.
     */
    private long mWallClockOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();


    /**
     * Session id from the last startAudioKWS call, handed back to stopAudioKWS when voice control
     * is switched off.
     */
    private int audioSessionId;
    private TelephonyManager mTelephonyManager;
    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager mWifiManager;
    /**
     * Camera count reported by the native layer at startup. With 2 cameras the second OSD goes to
     * channel 2 when isExternalCamSupport is set and to channel 1 otherwise. With 3 cameras,
     * channels 1 and 2 both get one.
     */
    private int cameraNum;
    private boolean isExternalCamSupport = false;

    /**
     * Pushes all OSD overlays for one channel to the native layer: the two id lines, the GPS and
     * time overlays with positions parsed from "x-y" strings, and three free-text lines. Each run
     * reads the current settings, so the observers start a new one whenever a related key changes.
     */
    public class OsdThread implements Runnable{
        int channel;
        OsdThread(int channel){
            this.channel = channel;
        }
        public void run(){
            // Both show switches are written as "1" before osdSwitchState reads them below. On
            // channels 0 and 1 the osd_content bits therefore decide whether GPS and time are
            // shown, while channel 2 still depends on OsdShowSwitch_2_0.
            hikPara.putStrPara("OsdShowSwitch_0_0", "1");
            hikPara.putStrPara("OsdShowSwitch_1_0", "1");
            try {
                setOSDString(channel, 1, 20, 380, hikPara.getStrPara("pollice_id"), 1);
                setOSDString(channel, 2, 20, 420, hikPara.getStrPara("device_id"), 1);
            }catch (Exception e){
            }
            // The 350,350 defaults are used only if the GPS position string fails to parse.
            // getGpsOsdLoc already falls back to "350-350" when the value is missing or malformed.
            int x=350, y=350;
            // Bit 1 of the channel's osd_content value enables the GPS overlay. The overlay call
            // is made in both cases, with 1 to show it or 0 to hide it.
            boolean chanSwitch = OsdContentSwitch(channel,1);
            boolean osdSwitch = osdSwitchState(channel);
            String location = getGpsOsdLoc(channel);
            String[] strs1 = location.split("-");
            try{
                x = Integer.parseInt(strs1[0]);
                y = Integer.parseInt(strs1[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(chanSwitch && osdSwitch) {
                setOSDGPS(channel, x, y, 1);
            }else{
                setOSDGPS(channel, x, y, 0);
            }
            // Bit 0 of osd_content enables the time overlay. If this position fails to parse, x
            // and y keep the GPS position parsed above.
            chanSwitch = OsdContentSwitch(channel,0);
            osdSwitch = osdSwitchState(channel);
            location = getTimeOsdLoc(channel);
            String[] strs2 = location.split("-");
            try{
                x = Integer.parseInt(strs2[0]);
                y = Integer.parseInt(strs2[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(osdSwitch && chanSwitch) {
                setOSDDate(channel, langueInit(), x,y,dateFormatInit(),HikMultimediaConstant.OSD_SHOW);
            }else{
                setOSDDate(channel, langueInit(), x,y,dateFormatInit(),HikMultimediaConstant.OSD_HIDE);
            }
            String osdEnable = hikPara.getStrPara("osd_enable","0");
            int osdShow = 0;
            try{
                osdShow = Integer.valueOf(osdEnable);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            setOSDString(channel, 8, 20, 200, hikPara.getStrPara("osd1"), osdShow);
            setOSDString(channel, 9, 20, 250, hikPara.getStrPara("osd2"), osdShow);
            setOSDString(channel, 10, 20, 300, hikPara.getStrPara("osd3"), osdShow);
        }
    }

    /**
     * Runs once at startup on its own thread. If the wall clock is past the end date below, it
     * sets the system clock back to the start date through AlarmManager.setTime. Any parse or
     * permission error is swallowed.
     */
    public class ResetTimeThread implements Runnable{

        @Override
        public void run() {
            try{
                //2037/12/31 23:59:59
                String str = "20371231235959";
                //2014/01/01 00:00:00
                String str1 = "20140101000000";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                long millionSeconds = sdf.parse(str).getTime();
                if(System.currentTimeMillis() > millionSeconds){
                    long str_2014 = sdf.parse(str1).getTime();
                    // The time is only set when the target, in seconds, is below 0x7FFFFFFF, the
                    // largest signed 32-bit value.
                    if(str_2014/1000 < 0x7FFFFFFF) {
                        ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).setTime(str_2014);
                    }
                }
            }catch(Exception e){

            }
        }

    }

    /**
     * Reads a thermal zone value and returns it divided by 1000. Index 0 reads zone0, 1 reads
     * zone5 and 2 reads zone6; any other index or a missing file gives 0. For example, a file line
     * of "45230" returns 45230 / 1000 = 45.
     */
    private int getTemp(int index){
        String toshow = "";
        File tempFile = null;
        switch(index){
            case 0:
                tempFile = new File("/sys/class/thermal/thermal_zone0/temp");
                break;
            case 1:
                tempFile = new File("/sys/class/thermal/thermal_zone5/temp");
                break;
            case 2:
                tempFile = new File("/sys/class/thermal/thermal_zone6/temp");
                break;
            default:
                break;
        }

        if (tempFile != null && tempFile.exists()){
            try {
                FileInputStream fs = new FileInputStream(tempFile);
                DataInputStream ds = new DataInputStream(fs);
                toshow += ds.readLine();
                ds.close();
                fs.close();
            } catch (IOException ex) {
                Log.w("@M_TemperatureTest", "IOE\n");
            }
        }

        if(!TextUtils.isEmpty(toshow)){
            return Integer.parseInt(toshow)/1000;
        }else{
            return 0;
        }
    }

    /**
     * Returns the mount paths from StorageManager.getVolumePaths, called through reflection. Any
     * reflection failure is logged and yields null, which isStorageInsufficient treats like a
     * first volume other than STORAGE_IN.
     */
    private String[] getVolumes() {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        String[] volumes;
        try {
            Class<?>[] paramClasses = {};
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths", paramClasses);
            getVolumePathsMethod.setAccessible(true);
            Object[] params = {};
            Object invoke = getVolumePathsMethod.invoke(storageManager, params);
            volumes = (String[]) invoke;
            return  volumes;
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Classifies free space on the primary external storage. It returns 0 when 0 < free MB ≤ 520.
     * Otherwise, when the first volume is STORAGE_IN, it returns -1 if free space is 0 and power
     * is absent and 1 in every other case. It returns -1 when the first volume differs or the list
     * is null. Examples: 300 MB gives 0; 2048 MB with "/storage/sdcard0" first gives 1; 0 MB while
     * charging gives 1.
     */
    private int isStorageInsufficient(){
        String primaryStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        int isInsufficient = 1;
        String[] volumes = getVolumes();
        if(null != primaryStorage) {
            int leftStorage = readVolumeSize(primaryStorage);
            Log.i(TAG, "path:" + primaryStorage + ";size=" + leftStorage);
            if(520 >= leftStorage && 0 < leftStorage){
                isInsufficient = 0;
            }else{
                if(volumes != null && STORAGE_IN.equals(volumes[0])) {
                    if(0 == leftStorage && !isCharging) {
                        isInsufficient = -1;
                    }else{
                        isInsufficient = 1;
                    }
                }else {
                    isInsufficient = -1;
                }
            }
        }
        return isInsufficient;
    }

    /**
     * True only when some volume is public, mounted and marked primary; null entries are skipped.
     */
    private boolean isPrimaryStorageMounted(){
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        List<VolumeInfo> infos = storageManager.getVolumes();
        for(VolumeInfo info:infos){
            if(info != null && info.getType() == VolumeInfo.TYPE_PUBLIC &&
                    info.getState() == VolumeInfo.STATE_MOUNTED && info.isPrimary() ){
                return true;
            }
        }
        return false;
    }

    /**
     * Free space on the given path in MB, rounded down: available blocks × block size ÷ 0x100000
     * (1,048,576). For example, 131,072 free blocks of 4,096 bytes are 536,870,912 bytes, which is
     * 512 MB. Any exception, such as a path that cannot be read by StatFs, returns 0.
     */
    private int readVolumeSize(String volume) {
        long blockSize;
        long blockCount;
        long availCount;
        try {
            StatFs sf = new StatFs(volume);
            Log.w(TAG,"Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
            // SDK levels above 18 use the long-returning getters; older levels use the int ones.
            if(Build.VERSION.SDK_INT > 18) {
                blockSize = sf.getBlockSizeLong();
                blockCount = sf.getBlockCountLong();
                availCount = sf.getAvailableBlocksLong();
            }else{
                blockSize = sf.getBlockSize();
                blockCount = sf.getBlockCount();
                availCount = sf.getAvailableBlocks();
            }
        }catch(Exception e){
            return 0;
        }
        //MB
        return (int)((double)availCount * blockSize / 0x100000);
    }

    /**
     * Seconds counted so far by delayRecordTimer; isDelayRecord is true while a delayed stop is
     * counting down.
     */
    int delayRecordTime = 0;
    boolean  isDelayRecord = false;

    /**
     * One tick of the delayed stop; delayRecordTimer reposts it on handler every second until the
     * configured count is reached.
     */
    Runnable  delayRecord=new Runnable(){
        @Override
        public void run() {
            delayRecordTimer();
        }
    };

    /**
     * Repeating storage check, rerun on handler every 2 minutes after its first post about 7 s
     * after construction (a 6 s sleep plus a 1 s delay). Both the low result (0) and the error
     * result (-1) stop any TTS playback when hik_alarm_swtich is "1"; result 1 does nothing.
     */
    Runnable  storageListener=new Runnable(){
        @Override
        public void run() {
            int storageflag = isStorageInsufficient();
            Log.w(TAG, "storageflag:" + storageflag);
            if (storageflag == 0) {
                if("1".equals(hikPara.getStrPara("hik_alarm_swtich")) && null != mHikttsApi){
                    mHikttsApi.TTSStop();
                }
            }else if(storageflag == -1){
                if("1".equals(hikPara.getStrPara("hik_alarm_swtich"))){
                    Log.w(TAG,"storage_error,tf card is error!");
                    if(null != mHikttsApi) {
                        mHikttsApi.TTSStop();
                    }
                }
            }
            handler.postDelayed(storageListener , 2*60*1000);
        }
    };

    /**
     * Loops forever with a 1 s sleep, and any exception inside an iteration is swallowed so the
     * loop keeps going. Each pass updates the native low-battery value and expires the password
     * retry counters.
     */
    public class TempThread implements Runnable{
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
                    int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // This block runs at most once per 2 minutes. The timestamp is renewed
                    // whenever the gap exceeds 120,000 ms, whatever the battery level.
                    if (Math.abs(System.currentTimeMillis() - currenetTempAlarmTimes) > 2 * 60 * 1000) {
                        currenetTempAlarmTimes = System.currentTimeMillis();
                        if (percent < 5 && !isCharging) {
                            if ("1".equals(hikPara.getStrPara("hik_alarm_swtich")) && null != mHikttsApi) {
                                mHikttsApi.TTSStop();
                            }
                        }
                    }
                    // Writes parameter 1025 on channel 0 every second: "1" while capacity is under
                    // 5% and power is absent, otherwise "0".
                    if(percent < 5 && !isCharging){
                        setParameter(0,1025,"1");
                    }else {
                        setParameter(0,1025,"0");
                    }

                    // reset the password retry count once the lock or retry window has expired
                    int tryCount = hikPara.getIntPara(TRY_COUNT_KEY,0);
                    // Example: with tryCount 3 and the first failure at T, a check at T + 301,000
                    // ms exceeds FIVE_MINUTE and the count resets to 0. With tryCount 5 the count
                    // resets only once now passes the stored lock end. A missing end time reads as
                    // 0, so it clears on the next pass.
                    if(tryCount > 0){
                        long now = System.currentTimeMillis();
                        if(tryCount == MAX_TRY_COUNT){
                            long lockEndTime = hikPara.getLongPara(LOCK_END_TIME_KEY,0L);
                            if(now > lockEndTime){
                                hikPara.putIntPara(TRY_COUNT_KEY,0);
                            }
                        }else{
                            long firstTryFailTime = hikPara.getLongPara(FIRST_TRY_FAIL_TIME_KEY,0L);
                            if(now - firstTryFailTime > FIVE_MINUTE){
                                hikPara.putIntPara(TRY_COUNT_KEY,0);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

        }

    }

    private boolean isScreenOn(){
        return mPowerManager.isScreenOn();
    }

    // Counts the configured record delay in seconds, then stops the recording
    private void delayRecordTimer(){
        // Example with "3": the first call moves the counter from 0 to 1 and reposts, and the next
        // two calls move it to 2 and 3. The fourth call, about 3 s after the first, finds 3 == 3,
        // resets the state and stops the recording.
        int time = Integer.valueOf(hikPara.getStrPara("delay_record_time"));
        isDelayRecord = true;
        // delay_record_status is written as "1" on every tick, and as "0" when the stop happens or
        // HikStartRecord cancels the countdown.
        hikPara.putStrPara("delay_record_status", "1");
        if(delayRecordTime != time){
            delayRecordTime++;
            handler.postDelayed(delayRecord, 1000);
        }else{
            delayRecordTime = 0;
            isDelayRecord = false;
            hikPara.putStrPara("delay_record_status", "0");
            try {
                // responseVideoRecord returns to true only if the native stop succeeds.
                if(stopRecordDelNotity(channelNo) >= 0){
                    responseVideoRecord = true;
                }
            }catch(Exception e){
            }
        }
    }

    // Toggles video recording; a configured delay postpones the stop
    private void HikStartRecord(){
        try {
            // Both flags are false when a video and an audio operation are each still waiting for
            // completion, so the key is ignored.
            if(!responseVideoRecord && !responseAudioRecord)
            {
                Log.w(TAG, "responseVideoRecord:"+responseVideoRecord);
                return;
            }
            recordStateIn = queryRecordStatus(0);
            recordStateOut = queryRecordStatus(1);
            // Only channels 0 and 1 count as recording here; channel 2 is not queried.
            boolean isRecording = recordStateIn == 1 || recordStateOut == 1;
            Log.w(TAG, "isRecording:"+isRecording);
            if(!isRecording){
                // Parameters are reapplied from the store before every start. responseVideoRecord
                // then stays false until a path message, an error message or a successful stop
                // restores it.
                recordParmInit(channelNo);
                responseVideoRecord = false;
                // A successful video start ends a running audio recording.
                if(startRecordAddNotify(channelNo, 0, "") >= 0 && queryAudioStatus() == 1){
                    stopAudioRecordDelNotity();
                }
            }else if(!"0".equals(hikPara.getStrPara("delay_record_time")) && !isDelayRecord){
                delayRecordTimer();
            }else{
                // Reached when no delay is configured or on a press during a countdown: the
                // pending tick is removed and recording stops at once.
                if(delayRecord != null){
                    handler.removeCallbacks(delayRecord);
                }
                delayRecordTime = 0;
                isDelayRecord = false;
                hikPara.putStrPara("delay_record_status", "0");
                if(stopRecordDelNotity(channelNo) >= 0){
                    responseVideoRecord = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // Toggles audio recording; starting it stops any running video recording
    private void HikAudioRecord(){
        try {
            Log.w(TAG, "responseAudioRecord:"+responseAudioRecord);
            // Same guard as HikStartRecord: the key is ignored while both video and audio
            // operations are pending.
            if(!responseVideoRecord && !responseAudioRecord)
            {
                return;
            }
            Log.w(TAG, "queryAudioStatus():"+queryAudioStatus());
            // Only channels 0 and 1 are stopped, and only after the audio start succeeds. The stop
            // uses the variant that leaves TTS playback alone.
            if(queryAudioStatus() == 0){
                Log.w("kelyvon", "HikAudioRecord:1");
                responseAudioRecord = false;
                if(startAudioRecordAddNotify(1, "") >= 0){
                    Log.w("kelyvon", "HikAudioRecord:2");
                    int recordStateIn = queryRecordStatus(0);
                    int recordStateOut = queryRecordStatus(1);
                    if(recordStateIn == 1){
                        stopRecordDelNotifyNoVoiceTip(0);
                        Log.w("kelyvon", "HikAudioRecord:3");
                    }
                    if(recordStateOut == 1){
                        stopRecordDelNotifyNoVoiceTip(1);
                    }
                }
            }else if(stopAudioRecordDelNotity() >= 0){
                responseAudioRecord = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays sample 7 for index 0 or sample 6 for index 1, only when voice_tips_enable is "1";
     * other indexes do nothing.
     */
    private void doPowerOnTip(int index) {
        if ("1".equals(hikPara.getStrPara("voice_tips_enable"))) {
            if(index == 0)
            {
                soundPool.play(soundMap.get(7), 1, 1, 0, 0, 1); //powerOn
            }
            else if(index == 1)
            {
                soundPool.play(soundMap.get(6), 1, 1, 0, 0, 1); //powerOff
            }
        }
    }

    /**
     * Replaces three specific stored values with larger ones and leaves any other value untouched.
     * Network "352*288" becomes "640*480" with bitrate 524288, recording "720*576" becomes
     * "1280*720" with bitrate 4194304, and picture "720*576" becomes "1280*960". Only the
     * parameter store is written; observers carry changes on from there.
     */
    private void modifyOutDefaultPara(){
        String netResolution = hikPara.getStrPara("Resolution_1_1");
        Log.w(TAG, "modifyOutDefaultPara: netResolution" + netResolution);
        if("352*288".equals(netResolution)) {
            netResolution = "640*480";
            hikPara.putStrPara("Resolution_1_1",netResolution);
            hikPara.putStrPara("StreamLimit_1_1", "524288");
        }
        String recResolution =  hikPara.getStrPara("Resolution_1_0");
        if("720*576".equals(recResolution)){
            recResolution = "1280*720";
            hikPara.putStrPara("Resolution_1_0",recResolution);
            hikPara.putStrPara("StreamLimit_1_0", "4194304");
        }
        String picResolution = hikPara.getStrPara("pictureResolutionOUT");
        Log.w(TAG, "modifyOutDefaultPara: picResolution" + picResolution);
        if("720*576".equals(picResolution)){
            picResolution = "1280*960";
            hikPara.putStrPara("pictureResolutionOUT",picResolution);
        }
    }

    /**
     * Builds the service in a fixed order. First come the parameter store and log writer, the key,
     * format and battery receivers, and GPS polling. Next the native library is loaded and every
     * stored setting is pushed into the native channels, followed by sounds, TTS, observers and
     * the wake lock. Finally it starts the OSD, time-reset and monitor threads and, if voice
     * control is on, keyword spotting.
     */
    public HikMultimediaService(Context context){
        Log.d(TAG, "HikMultimediaService onCreate");
        mContext = context;
        responseTakePic = true;
        responseVideoRecord = true;
        responseAudioRecord = true;
        startTime = System.currentTimeMillis();
        hikPara = HikParameterInterface.getInstance();
        // The content resolver must be set before any parameter is read, and the first read
        // follows a few lines below.
        hikPara.setContentResolver(mContext.getContentResolver());

        logwrite = new LogInterface(mContext.getContentResolver());
        channelNo = Integer.valueOf(hikPara.getStrPara("record_work_id"));

        // RecordReceiver handles hardware keys, reboot and shutdown, configuration change, time
        // change and mark actions. Priority 200 places it ahead of lower-priority receivers for
        // ordered broadcasts, which dealVoiceCallback sends.
        IntentFilter intentfilter = new IntentFilter("com.hikvision.keyevent.RECORD");
        intentfilter.addAction("com.hikvision.keyevent.AUDIO");
        intentfilter.addAction("com.hikvision.keyevent.CAPTURE");
        intentfilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentfilter.setPriority(200);
        intentfilter.addAction(Intent.ACTION_REBOOT);
        intentfilter.addAction(Intent.ACTION_SHUTDOWN);
        intentfilter.addAction(LIGHT);
        intentfilter.addAction(LASER);
        intentfilter.addAction("com.hikvision.hiklauncher.action.CHANGE_TIME");
        intentfilter.addAction(HIK_FN_ACTION);
        recordReceiver = new RecordReceiver();
        // Registered with WRITE_SECURE_SETTINGS as the sender permission, so only broadcasters
        // holding it reach these two receivers; the battery receiver below has no such
        // restriction.
        mContext.registerReceiver(recordReceiver, intentfilter,
                android.Manifest.permission.WRITE_SECURE_SETTINGS, null);

        sdFormatReceiver = new SDFormatReceiver();
        mContext.registerReceiver(sdFormatReceiver, new IntentFilter("com.hikvision.mediaFormat"),
                android.Manifest.permission.WRITE_SECURE_SETTINGS, null);
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and currBatteryLevel is filled soon after.
        mContext.registerReceiver(batteryBroadcastReceiver, filter);


        hikGps = null;
        // Turns each fix into the semicolon-separated key=value string sent as the native GPS
        // parameter, then stamps curGpsTime and bLocationSuccess. All of this runs under gpsLock,
        // so GPSInfoCheckThread cannot clear the info between the push and the timestamp.
        hikListener=new HikGpsManager.HikLocationListener(){
            @Override
            public void onLocationChanged(HikLocation location) {
                synchronized(gpsLock)
                {
                    if(location==null)
                    {
                        return;
                    }
                    StringBuilder flattened = new StringBuilder();
                    flattened.append("longitude=");
                    // Coordinates are sent as absolute hundredths of an arc-second, with
                    // hemisphere letters added separately. For example, longitude 120.5 gives
                    // 120.5 × 3600 × 100 = 43,380,000 with divisionEW=E, and latitude -30.25 gives
                    // 10,890,000 with divisionNS=S. A value of exactly 0 maps to W or S.
                    flattened.append(Math.abs((int)(location.getLongitude()*60*60*100)));
                    flattened.append(";");
                    flattened.append("latitude=");
                    flattened.append(Math.abs((int)(location.getLatitude()*60*60*100)));
                    flattened.append(";");
                    flattened.append("speed=");
                    // Speed is scaled by 100,000 and direction by 100, both truncated to int, and
                    // the timestamp is converted from ms to seconds.
                    flattened.append((int)(location.getSpeed()*100000));
                    flattened.append(";");
                    flattened.append("direction=");
                    flattened.append((int)(location.getDirection()*100));
                    flattened.append(";");
                    flattened.append("divisionEW=");
                    if(location.getLongitude()>0)
                    {
                        flattened.append("E");
                    }else
                    {
                        flattened.append("W");
                    }
                    flattened.append(";");
                    flattened.append("divisionNS=");
                    if(location.getLatitude()>0)
                    {
                        flattened.append("N");
                    }else
                    {
                        flattened.append("S");
                    }
                    flattened.append(";");
                    flattened.append("timestamp=");
                    flattened.append((int)(location.getTime()/1000));
                    flattened.append(";");
                    flattened.append("typeGPS=");
                    // Type 0 is reported as GPS and any other type as NET.
                    if(location.getType()==0)
                    {
                        flattened.append("GPS");
                    }else
                    {
                        flattened.append("NET");
                    }
                    flattened.append(";");
                    // A failed set is only logged; the timestamps below are updated either way.
                    int ret=setParameter(0, HikMultimediaConstant.PARAM_SET_GPSINFO, flattened.toString());
                    if(ret >= 0)
                    {
                        Log.w(TAG, "set GPS success");
                    }else
                    {
                        Log.e(TAG, "set GPS fail");
                    }
                    curGpsTime = System.currentTimeMillis();
                    bLocationSuccess = true;
                }
            }

        };
        gpsCheckTread = new GPSInfoCheckThread();
        gpsCheckTread.start();
        // Polls every 2 s forever. While the GPS manager is null it asks gpsHandle to fetch it.
        // After that it adds the location listener while the native camera-use status is positive
        // and removes it otherwise.
        new Thread(){
            public void run()
            {
                int ret = 0;
                while(true)
                {
                    if(hikGps == null)
                    {
                        Log.e(TAG, "hikGps null, wait..........");
                        Message msg = new Message();
                        msg.what = INIT_GPS_THREAD;
                        gpsHandle.sendMessage(msg);
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (Exception e1) {
                        }
                        continue;
                    }
                    try{
                        // A RemoteException counts as status 0 and removes the listener.
                        ret = getParameter(0, HikMultimediaConstant.PARAM_GET_CAMERA_USE_STATUS);
                    }catch(RemoteException e)
                    {
                        Log.i(TAG, "PARAM_GET_CAMERA_USE_STATUS: get remoteException");
                        ret = 0 ;
                    }
                    if(ret > 0)
                    {
                        hikGps.addLocationListener(hikListener);
                    }
                    else
                    {
                        hikGps.removeLocationListener(hikListener);
                    }

                    try{
                        Thread.sleep(2 * 1000);
                    }catch(Exception e){
                    }
                }
            }
        }.start();
        // The JNI library must be loaded before any native method runs. hiknative_init,
        // native_setup and setCallback_native follow it, and only after those do the init calls
        // push stored settings into channels 0 to 2.
        System.loadLibrary("hikmultimedia_jni");
        hiknative_init();
        native_setup(new WeakReference<HikMultimediaService>(this));
        setCallback_native(this);
        initVideoPackType();
        initEncoderType();
        initRecordPara(0);
        initRecordPara(1);
        initRecordPara(2);
        initPicParam();
        prePostRecordSwitch();
        overWriteRecordSwitch();
        initOthers();
        initNetSdk();
        initNetParaIn();
        initNetParaOut();
        initNetParaExtra();
        serialUserSet();
        initLocationStorage();
        initOrient(0);
        initBuildInCameraIn(0);

        // From here on, parameter changes reach the native layer through the observers registered
        // in mulitmediaParmSetObserver rather than through the init calls above.
        initSounderPool();
        initTTS();
        mulitmediaParmSetObserver();
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mHikMediaWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PhoneWindowManager.mHikMediaWakeLock");

        new Thread() {
            public void run() {
                try {
                    // reset the upload mark 8 of all files to 0
                    cleanAllFileUploadMarkDB(8, 0);
                    // The system 12/24-hour setting is written as 24 on every start.
                    Settings.System.putString(mContext.getContentResolver(), Settings.System.TIME_12_24, "24");
                } catch (RemoteException e) {
                }
            }
        }.start();

        // handler is created here on the constructing thread. storageListener is first posted from
        // a helper thread after a 6 s sleep plus a 1 s delay.
        handler = new Handler() ;
        gpsCheckTread = new GPSInfoCheckThread();
        gpsCheckTread.start();
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(6 * 1000);
                } catch (Exception e) {
                }
                handler.postDelayed(storageListener , 1000);
            }
        }.start();
        // Channel 0 always gets its OSD; extra channels depend on cameraNum and the external
        // camera property.
        new Thread(new OsdThread(0)).start();
        try{
            // cameraNum stays 0 if the query throws, and then only channel 0 gets OSD.
            cameraNum = getParameter(0, HikMultimediaConstant.GET_MAX_SUPPORT_CAMERA);
        }catch(RemoteException e){
            Log.i(TAG, "get cameraNum exception");
        }
        // When persist.sys.hik.usbcam is "1", a two-camera device draws its second OSD on channel
        // 2 instead of channel 1.
        isExternalCamSupport = "1".equals(SystemProperties.get("persist.sys.hik.usbcam","0"));
        if(cameraNum == 2)
        {
            if(isExternalCamSupport){
                new Thread(new OsdThread(2)).start();
            }else {
                new Thread(new OsdThread(1)).start();
            }
        }
        else if(cameraNum == 3)
        {
            new Thread(new OsdThread(1)).start();
            new Thread(new OsdThread(2)).start();
        }
        new Thread(new ResetTimeThread()).start();
        new Thread(new TempThread()).start();

        AutoRecord();
        // open voice control at boot time
        String voiceControlSwitch = hikPara.getStrPara("voice_control");
        Log.e(TAG, "voiceControlSwitch:" + voiceControlSwitch);
        if ("1".equals(voiceControlSwitch)) {
            // The session id from startAudioKWS is kept so the voice_control observer can stop
            // that session later.
            audioSessionId = startAudioKWS();
        }
        Log.w(TAG, "run: HikMultimediaService over");
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }


    /**
     * Runs on the thread that constructed the service. For each INIT_GPS_THREAD message while the
     * GPS manager is still null, it sleeps 2 s on that thread and then fetches
     * HikGpsManager.getInstance(). Messages that arrive after the manager is set do nothing.
     */
    private Handler gpsHandle = new Handler(){
        public void handleMessage(Message msg) {
            if(hikGps == null)
            {
                Log.e(TAG, "hikGps null, wait..........");
                try {
                    Thread.sleep(2 * 1000);
                } catch (Exception e1) {
                }
                hikGps = HikGpsManager.getInstance();
            }
        }
    };

    public int startPreRecord(int channel)throws RemoteException{
        return startPreRecord_native(channel);
    }

    public int stopPreRecord(int channel)throws RemoteException{
        return stopPreRecord_native(channel);
    }

    /**
     * Starts recording on a channel, writing to the native default location when path is null or
     * empty and to path otherwise, and holds the wake lock for up to 2 s. Unlike
     * startRecordAddNotify, it plays no sound, posts no notification and writes no log.
     */
    public int startRecord(int channel, int streamType, String path)throws RemoteException{
        if(!mHikMediaWakeLock.isHeld())
        {
            mHikMediaWakeLock.acquire(mLockTime2Sec);
        }

        if("".equals(path) || path == null){
            return startRecord_native(channel, streamType);
        }else{
            return startRecordToPath_native(channel,streamType,path);
        }
    }

    public int stopRecord(int channel)throws RemoteException{
        return stopRecord_native(channel);
    }

    /**
     * Captures picNum pictures in the given mode, to the native default location when path is null
     * or empty. The operation log entry uses channelNo + 1, not the channel argument.
     */
    public int takePicture(int channel , int mode, int picNum, String path)throws RemoteException{
        Log.d(TAG,"takePicture.....");
        if(!mHikMediaWakeLock.isHeld())
        {
            mHikMediaWakeLock.acquire(mLockTime2Sec);
        }

        continuesCaptureNum = picNum;
        logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_CATCH_PIC, getCurrentUser(), -1, channelNo+1, null);
        if("".equals(path) || path == null){
            return takePicture_native(channel, mode, picNum);
        }
        else{
            return takePictureToPath_native(channel, mode, picNum, path);
        }
    }

    /**
     * Forwards a key/value pair to a native channel. It declares no RemoteException, so init code
     * and observers call it without try blocks. Its return value is ignored everywhere except the
     * GPS push.
     */
    public int setParameter(int chanNum, int key, String value){
        return setParameter_native(chanNum, key, value);
    }

    public int getParameter(int chanNum, int key)throws RemoteException{
        return getParameter_native(chanNum, key);
    }

    /**
     * Starts audio recording with a 1 s wake-lock hold, to the default location when path is null
     * or empty, with no sound, notification or log.
     */
    public int startAudioRecord(int audioSource, String path)throws RemoteException{
        if(!mHikMediaWakeLock.isHeld())
        {
            mHikMediaWakeLock.acquire(mLockTime1Sec);
        }

        if("".equals(path) || path == null){
            return startAudioRecord_native(audioSource);
        }
        else{
            return startAudioRecordToPath_native( audioSource, path);
        }
    }

    public int stopAudioRecord()throws RemoteException{
        return stopAudioRecord_native();
    }

    /**
     * Starts audio the same way as startAudioRecord. On success (result ≥ 0) it plays sample 4,
     * stops TTS playback when voice tips are on, posts the audio notification under AUDIO_ID and
     * writes a start log. A negative result is returned with none of these side effects.
     */
    public int startAudioRecordAddNotify(int audioSource, String path)throws RemoteException{
        int result = -1;
        if(!mHikMediaWakeLock.isHeld())
        {
            mHikMediaWakeLock.acquire(mLockTime1Sec);
        }

        if("".equals(path) || path == null){
            result =  startAudioRecord_native(audioSource);
        }else{
            result =  startAudioRecordToPath_native( audioSource, path);
        }

        if(result >= 0){
            soundPool.play(soundMap.get(4), 1, 1, 0, 0, 1);
            if ("1".equals(hikPara.getStrPara("voice_tips_enable")) && mHikttsApi != null) {
                mHikttsApi.TTSStop();
            }
            NotifyMesg msg = NotifyMesg.getInstance(mContext);
            msg.setId(HikMultimediaConstant.AUDIO_ID);
            msg.setStrIntent("com.hikvision.video.START_AUDIO");
            msg.setDrawable(R.drawable.ic_notify);
            msg.setTitle(R.string.audio_title);
            msg.setSummary(R.string.audio_summary);
            msg.addNotification();
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_START_SOUND_REC, getCurrentUser(), -1, -1, null);
        }

        return result;
    }

    /**
     * Stops audio. On success it plays sample 5, stops TTS playback when voice tips are on,
     * removes the audio notification and logs the stop.
     */
    public int stopAudioRecordDelNotity()throws RemoteException{
        int result = -1;

        result = stopAudioRecord_native();
        if(result >= 0){
            soundPool.play(soundMap.get(5), 1, 1, 0, 0, 1);
            if ("1".equals(hikPara.getStrPara("voice_tips_enable")) && mHikttsApi != null) {
                mHikttsApi.TTSStop();
            }
            NotifyMesg msg = NotifyMesg.getInstance(mContext);
            msg.stopAudioDelNotify();
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_STOP_SOUND_REC, getCurrentUser(), -1, -1, null);
        }

        return result;
    }

    /**
     * Same as stopAudioRecordDelNotity, except that it never touches TTS playback.
     */
    public int stopAudioRecordDelNotifyNoVoiceTip()throws RemoteException{
        int result = -1;

        result = stopAudioRecord_native();
        if(result >= 0){
            soundPool.play(soundMap.get(5), 1, 1, 0, 0, 1);
            NotifyMesg msg = NotifyMesg.getInstance(mContext);
            msg.stopAudioDelNotify();
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_STOP_SOUND_REC, getCurrentUser(), -1, -1, null);
        }

        return result;
    }

    public int queryRecordStatus(int channel)throws RemoteException{
        return queryRecordStatus_native(channel);
    }

    public int queryAudioStatus()throws RemoteException{
        return queryAudioStatus_native();
    }

    /**
     * Returns OK at once; the real work, including the auto-upload check, runs on an
     * UploadPicThread.
     */
    public int uploadPicture(int fileType, String path)throws RemoteException{
        new UploadPicThread(fileType,path).start();
        return OK;
    }

    public int getStartTime(int channel)throws RemoteException{
        return getStartTime_native(channel);
    }

    public int setRecordMode(int channel, int recordLength){
        Log.w(TAG,"setRecordMode,channel:"+channel+",recordLength:"+recordLength);
        return setRecordMode_native(channel, recordLength);
    }

    public int getMaxAmplitude()throws RemoteException{
        return getMaxAmplitude_native();
    }

    public String getAudioFilePath()throws RemoteException{
        return getAudioFilePath_native();
    }

    /**
     * Starts video like startRecord. On success it plays sample 2, stops TTS playback when voice
     * tips are on, posts the record notification under RECORD_ID and writes a start log for
     * channelNo + 1.
     */
    public int startRecordAddNotify(int channel, int streamType, String path)throws RemoteException{
        int result = -1;

        if(!mHikMediaWakeLock.isHeld())
        {
            mHikMediaWakeLock.acquire(mLockTime2Sec);
        }

        if("".equals(path) || path == null){
            result = startRecord_native(channel, streamType);
        }else{
            result = startRecordToPath_native(channel,streamType,path);
        }

        if(result >= 0){
            soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
            if ("1".equals(hikPara.getStrPara("voice_tips_enable")) && mHikttsApi != null) {
                mHikttsApi.TTSStop();
            }
            NotifyMesg msg = NotifyMesg.getInstance(mContext);
            msg.setId(HikMultimediaConstant.RECORD_ID);
            msg.setStrIntent("com.hikvision.video.START_VIDEO");
            msg.setDrawable(R.drawable.ic_notify);
            msg.setTitle(R.string.record_title);
            msg.setSummary(R.string.record_summary);
            // hik_record_vibrate_switch "1" passes 2 to addNotification and anything else passes
            // 0. The stop methods map the same switch to true or false.
            if ("1".equals(hikPara.getStrPara("hik_record_vibrate_switch"))) {
                msg.addNotification(2);
            }else{
                msg.addNotification(0);
            }
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_START_REC, getCurrentUser(), -1, channelNo+1, null);
        }

        return result;
    }

    /**
     * Stops one channel. On success it plays sample 3, stops TTS playback when voice tips are on,
     * removes the record notification and logs the stop against channelNo + 1, whichever channel
     * was stopped.
     */
    public int stopRecordDelNotity(int channel)throws RemoteException{
        Log.w("kelyvon", "stopRecordDelNotity");
        NotifyMesg msg = NotifyMesg.getInstance(mContext);
        int result = stopRecord_native(channel);

        if(result >= 0){
            soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);
            if ("1".equals(hikPara.getStrPara("voice_tips_enable"))) {
                if (mHikttsApi != null) {
                    mHikttsApi.TTSStop();
                    Log.w("kelyvon", "stopRecordDelNotity1");
                }
                Log.w("kelyvon", "stopRecordDelNotity2");
            }

            if ("1".equals(hikPara.getStrPara("hik_record_vibrate_switch"))) {
                msg.stopRecordDelNotify(true);
            }else{
                msg.stopRecordDelNotify(false);
            }
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_STOP_REC, getCurrentUser(), -1, channelNo+1, null);
        }

        return result;
    }

    /**
     * Same as stopRecordDelNotity but without touching TTS playback; HikAudioRecord uses it when
     * audio takes over from video.
     */
    public int stopRecordDelNotifyNoVoiceTip(int channel)throws RemoteException{
        Log.w("kelyvon", "stopRecordDelNotity");
        NotifyMesg msg = NotifyMesg.getInstance(mContext);
        int result = stopRecord_native(channel);
        if(result >= 0){
            soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);

            if ("1".equals(hikPara.getStrPara("hik_record_vibrate_switch"))) {
                msg.stopRecordDelNotify(true);
            }else{
                msg.stopRecordDelNotify(false);
            }
            logwrite.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_STOP_REC, getCurrentUser(), -1, channelNo+1, null);
        }

        return result;
    }

    public int setPicUploadMark(String filePath, int uploadMark)throws RemoteException{
        Log.i(TAG, "setPicUploadMark:"+filePath);
        return setPicUploadMark_native(filePath, uploadMark);
    }

    public int checkPicUploadMark(String filePath)throws RemoteException{
        return checkPicUploadMark_native(filePath);
    }

    public int getPicUploadMarkNum(String folderPath, String username, String type, int sdcardId)throws RemoteException{
        return getPicUploadMarkNum_native(folderPath, username, type, sdcardId);
    }

    /**
     * Counts marks under a folder, passing an empty user name and type and sdcard id 0.
     */
    public int getPicUploadMarkNumByPath(String folderPath)throws RemoteException{
        return getPicUploadMarkNum_native(folderPath, "", "", 0);
    }


    public int cleanAllFileUseStatus(int oldUseStatus, int newUseStatus)throws RemoteException{
        return cleanAllFileUseStatus_native(oldUseStatus, newUseStatus);
    }

    public int setFileUseStatus(String filePath, int useStatus)throws RemoteException{
        return setFileUseStatus_native(filePath, useStatus);
    }

    public int checkFileUseStatus(String filePath)throws RemoteException{
        return checkFileUseStatus_native(filePath);
    }

    public int deleteFile(String filePath)throws RemoteException{
        return deleteFile_native(filePath);
    }

    public int cleanAllFileUploadMarkDB(int oldUploadMark, int newUploadMark)throws RemoteException{
        return cleanAllFileUploadMarkDB_native(oldUploadMark, newUploadMark);
    }

    public int cleanFileInfoDB(String strRoot)throws RemoteException{
        return cleanFileInfoDB_native(strRoot);
    }

    public int setDeviceStatus(int type, int status){
        return setDeviceStatus_native(type, status);
    }

    public int setImportantFlag(int flag)
    {
        return setImportantFlag_native(flag);
    }

    public int getImportantFlag()
    {
        return getImportantFlag_native();
    }

    public int getAudioRecTime(){
        return getAudioRecTime_native();
    }

    @Override
    public int setLightMode(int isOn) {
        return setLightMode_native(isOn);
    }

    @Override
    public int setIRMode(int mode){
        return setIRMode_native(mode);

    }

    @Override
    public int setPreviewSurface(int chanNum, Surface surface) {
        return setPreviewSurface_native(chanNum, surface);
    }

    @Override
    public int startPreview(int chanNum) {
        return startPreview_native(chanNum);
    }

    @Override
    public int stopPreview(int chanNum) {
        return stopPreview_native(chanNum);
    }

    @Override
    public int startGetPreviewData(int chanNum, int interval) {
        return startGetPreviewData_native(chanNum, interval);
    }

    @Override
    public int stopGetPreviewData(int chanNum) {
        return stopGetPreviewData_native(chanNum);
    }

    @Override
    public int startAudioKWS() {
        return startAudioKWS_native();
    }

    @Override
    public int stopAudioKWS(int sessionId) {
        return stopAudioKWS_native(sessionId);
    }

    @Override
    public int startExtCamMonitor() {
        return startExtCamMonitor_native();
    }

    @Override
    public int stopExtCamMonitor(int sessionId) {
        return stopExtCamMonitor_native(sessionId);
    }

    @Override
    public int setOSDDate(int chanNum, int language, int posX, int posY, int dateFormat, int disEnable) {
        return setOSDDate_native(chanNum, language, posX, posY, dateFormat, disEnable);
    }

    @Override
    public int setOSDGPS(int chanNum, int posX, int posY, int disEnable) {
        return setOSDGPS_native(chanNum, posX, posY, disEnable);
    }

    @Override
    public int setOSDString(int chanNum, int lineNum, int posX, int posY, String strInfo, int disEnable) {
        return setOSDString_native(chanNum, lineNum,posX, posY, strInfo, disEnable);
    }

    @Override
    public int setOSDImg(int chanNum, int posX, int posY, String imgPath, int disEnable) {
        return setOSDImg_native(chanNum, posX, posY, imgPath, disEnable);
    }

    @Override
    public int changeFileName(String oldFilePath, String newFilePath) {
        return changeFileName_native(oldFilePath, newFilePath);
    }

    /**
     * Returns 0 as soon as a PlayerThread is started, before anything is spoken, since the thread
     * first waits 500 ms. A null text returns -1 without starting a thread.
     */
    @Override
    public int hikTTSSpeak(String context) {
        if(null != context){
            new Thread(new PlayerThread(context)).start();
            return  0;
        }else {
            return -1;
        }
    }

    @Override
    public void hikTTSStop() {
        if(null != mHikttsApi){
            mHikttsApi.TTSStop();
        }
    }

    @Override
    public int setFileTags(int tagCount, String tag1Code, String tag2Code){
        return setFileTags_native(tagCount, tag1Code, tag2Code);
    }

    @Override
    public String getFileTag1(){
        return getFileTag1_native();
    }

    @Override
    public String getFileTag2(){
        return getFileTag2_native();
    }

    /**
     * Null listeners are ignored. Registration holds the same lock as the broadcast in
     * notifyHikMultimediaCallBack, and RemoteCallbackList itself drops listeners whose process
     * dies.
     */
    public void registerHikMultimediaCallBack(IHikMultimediaCallBack listener ) {
        Log.w(TAG, "registerFilestatusListener");
        if (listener != null) {
            synchronized (mHikMultimedaCallBack) {
                mHikMultimedaCallBack.register(listener);
                Log.w(TAG, "registering listener " + listener.getClass().toString());
            }
        }
    }

    public void unregisterHikMultimediaCallBack(IHikMultimediaCallBack listener) {
        Log.w(TAG, "unregisterFilestatusListener");
        if (listener != null) {
            synchronized (mHikMultimedaCallBack) {
                mHikMultimedaCallBack.unregister(listener);
                Log.w(TAG, "unregistering listener " + listener.getClass().toString());
            }
        }
    }

    /**
     * Central handler for result messages. Base-info session messages about storage reset the
     * pending flags, and the no-enough-storage message also stops video and audio on background
     * threads. A wake-lock request acquires the lock for up to 4 s and returns early. Otherwise
     * the message type decides on sounds, media scans, uploads and mark changes, and a set of
     * error strings stops all recording. Finally the message goes to every registered listener.
     */
    public void notifyHikMultimediaCallBack( int sessionId, int msgType, String msgData, int msgLen, String usrData) throws RemoteException{
        Log.w(TAG, "notifyHikMultimediaCallBack:"+msgData + ";msgType:" + msgType);
        if(HikMultimediaConstant.HIK_SESSION_BASE_INFO == sessionId){
            if("hik-error-no-enough-storage".equals(msgData)) {
                responseTakePic = true;
                responseVideoRecord = true;
                responseAudioRecord = true;
                StopRecordThread st = new StopRecordThread();
                st.start();
                StopAudioThread  st1 = new StopAudioThread();
                st1.start();
            }else if("hik-error-internal-no-enough".equals(msgData)) {
                responseTakePic = true;
                responseVideoRecord = true;
                responseAudioRecord = true;
            }else if("hik-error-external-no-enough".equals(msgData)){
                responseTakePic = true;
                responseVideoRecord = true;
                responseAudioRecord = true;
            }else if("hik-resource-wake-lock".equals(msgData)){
                Log.d(TAG, "notifyHikMultimediaCallBack:"+msgData + " alloc wake lock" );
                if(!mHikMediaWakeLock.isHeld())
                {
                    mHikMediaWakeLock.acquire(mLockTime4Sec);
                }
                return;
            }
        }


        // For a picture path: an optional shutter sound, then a media scan and broadcast.
        // isTakePic is set under takepicLock before uploadPicture, so the upload thread checks the
        // auto-upload setting for this picture.
        if (HikMultimediaConstant.MESSAGE_PIC_PATH == msgType) {
            if (openVoiceTip()) {
                soundPool.play(soundMap.get(1),1,1,0,0,1);
            }
            updatePicFileList(msgData);
            responseTakePic = true;
            Log.w(TAG, "_filepath:" + msgData);
            synchronized (takepicLock) {
                isTakePic = 1;
            }

            uploadPicture(0, msgData);

        } else if (HikMultimediaConstant.MESSAGE_AUDIO_PATH == msgType) {
            Log.w(TAG, "responseAudioRecord1111:" + responseAudioRecord);
            if (responseAudioRecord) {
                setImportantFlag(0);
                Intent intent = new Intent(MARK_STATUS_CHANGED_ACTION);
                mContext.sendBroadcast(intent);
            }
            responseAudioRecord = true;
            responseVideoRecord = true;
            responseTakePic = true;
        } else if (HikMultimediaConstant.MESSAGE_EXCEPTION == msgType) {
            Log.w(TAG, "HikMultimediaConstant.MESSAGE_EXCEPTION");
        } else if (HikMultimediaConstant.MESSAGE_RECORD_PATH == msgType) {
            Log.w(TAG, "MESSAGE_RECORD_PATH:" + msgData);
            int recordStateIn = queryRecordStatus(0);
            boolean isRecording = recordStateIn == 1;
            if (!isRecording) {
                setImportantFlag(0);
                Intent intent = new Intent(MARK_STATUS_CHANGED_ACTION);
                mContext.sendBroadcast(intent);
            }
            updateRecordFileList(msgData);
            oldPath = msgData;
            responseAudioRecord = true;
            responseVideoRecord = true;
            responseTakePic = true;
        } else if(1200==msgType){
            dealVoiceCallback(msgData);
        }

        // These strings are checked for every message type, so they stop video and audio even when
        // they arrive with a path type.
        if ("hik-status-record-write-failed".equals(msgData) ||
                "hik-error-status-busy".equals(msgData) ||
                "hik-error-unknow-error".equals(msgData) ||
                "hik-status-record-video-timeout".equals(msgData) ||
                "hik-status-picture-write-failed".equals(msgData)) {
            Log.w(TAG, "ERROR HAPPEND");
            responseAudioRecord = true;
            responseVideoRecord = true;
            responseTakePic = true;
            StopRecordThread st = new StopRecordThread();
            st.start();
            StopAudioThread  st1 = new StopAudioThread();
            st1.start();
        }

        // beginBroadcast and finishBroadcast must be paired, and only one broadcast may run at a
        // time, which the synchronized block guarantees. Each listener's exception is caught, so
        // one failing client does not stop delivery to the rest.
        synchronized (mHikMultimedaCallBack) {
            int n = mHikMultimedaCallBack.beginBroadcast();
            Log.w(TAG, "notifyHikMultimediaCallBack: " + "n:" + n);
            for (int i = 0; i < n; i++) {
                try {
                    mHikMultimedaCallBack.getBroadcastItem(i).Message(sessionId, msgType, msgData, msgLen, usrData);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mHikMultimedaCallBack.finishBroadcast();
        }
    }

    public void Stream(int chanNum, int streamType, String filePath, int dataLen,String usrData){
    }

    /**
     * Rewrites a path containing /storage/sdcard0 so that it starts at that mount, dropping
     * whatever came before it. For example, "/x/storage/sdcard0/DCIM/a.jpg" finds the mount at
     * index 2, skips 2 + 1 + 16 = 19 characters and returns "/storage/sdcard0/DCIM/a.jpg". Null
     * and other paths come back unchanged.
     */
    private String changePath(String path){
        String fileHead = "/storage/sdcard0";
        if(path != null && path.contains(fileHead)){
            int index = path.indexOf(fileHead);
            return "/storage/sdcard0/" + path.substring(index + 1 + fileHead.length());
        }
        return path;
    }

    /**
     * Scans the picture for the media store, then hands the path to sendBro, which broadcasts it
     * on the handler's thread. A null path does nothing.
     */
    private void updatePicFileList(String path)
    {
        if(path != null)
        {
            updateSystemDatabase(path);

            Message m=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("ppath", path);
            m.setData(bundle);
            m.what=PIC_UPDATE;
            sendBro.sendMessage(m);
        }
    }

    /**
     * Video counterpart of updatePicFileList, sent as REC_UPDATE under "vpath".
     */
    private void updateRecordFileList(String path)
    {
        updateSystemDatabase(path);

        Message m=new Message();
        Bundle bundle=new Bundle();
        bundle.putString("vpath", path);
        m.setData(bundle);
        m.what=REC_UPDATE;
        sendBro.sendMessage(m);
    }

    /**
     * Today's date as yyyyMMdd is passed to folderScan, which only carries it along its recursion.
     */
    private void updateSystemDatabase(String path)
    {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        String dates = sDateFormat.format(new Date());
        folderScan(path, dates);
    }

    // Asks the media scanner to index .mp4 and .jpg files under the path
    public void folderScan(String path, String date)
    {
        File file = new File(path);
        if(file.isDirectory())
        {
            File[] array = file.listFiles();
            // Recurses into every subdirectory. The name test is a case-sensitive substring match,
            // so "a.jpg.tmp" is scanned as well as "a.jpg", but "A.JPG" is not.
            for(int i = 0; i < array.length; i++)
            {
                File f = array[i];
                if(f.isFile())
                {
                    String name = f.getName();
                    if(name.contains(".mp4") || name.contains(".jpg"))
                    {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + f.getAbsolutePath())));
                    }
                }
                else
                {
                    folderScan(f.getAbsolutePath(), date);
                }
            }
        }
        else
        {
            String name = file.getName();
            if(name.contains(".mp4") || name.contains(".jpg"))
            {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)));
            }
        }
    }

    /**
     * True only for the exact value "1" of pic_sounder_switch.
     */
    private boolean openVoiceTip()
    {
        String temp = hikPara.getStrPara("pic_sounder_switch");
        Log.w(TAG, "sound flag:" + temp);
        if("1".equals(temp))
        {
            return true;
        }
        return false;
    }

    /**
     * Runs on the constructing thread's looper and turns PIC_UPDATE or REC_UPDATE messages into
     * picture or video broadcasts. These carry operateIdentify 1 or 2, with the path under picPath
     * or videoPath.
     */
    private Handler sendBro=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            Intent intent=new Intent();
            if(msg.what==PIC_UPDATE)
            {
                String pPath=msg.getData().getString("ppath");
                intent.putExtra("operateIdentify", 1);
                intent.putExtra("picPath", pPath);
                intent.setAction("com.hikvision.picture.PIC_BROADCAST");
            }else if(msg.what==REC_UPDATE)
            {
                String vPath=msg.getData().getString("vpath");
                intent.putExtra("operateIdentify", 2);
                intent.putExtra("videoPath", vPath);
                intent.setAction("com.hikvision.video.VIDEO_BROADCAST");
            }
            mContext.sendBroadcast(intent);
        }
    };
    /**
     * Refreshes per-recording metadata before a start: the serial number from
     * ro.hik.product.serialno, the current user (admin when unset), the save root and the
     * channel's record parameters. Returns -1 only when the parameter store is missing, otherwise
     * 1.
     */
    public int recordParmInit(int chanNum)throws RemoteException{

        if(hikPara == null){
            return -1;
        }

        String serialStr = SystemProperties.get("ro.hik.product.serialno","ADB1234567890ADB");
        setParameter(chanNum, HikMultimediaConstant.PARAM_FILE_SAVE_SERIAL_NUM, serialStr);
        String userStr = getCurrentUser();
        if(userStr == null) {
            userStr = "admin";
        }
        setParameter(chanNum, HikMultimediaConstant.PARAM_FILE_SAVE_USER, userStr);

        initLocationStorage();
        initRecordPara(chanNum);

        return 1;
    }

    /**
     * Pushes picture size and JPEG quality for a channel. Channel 0 reads the IN or INFront keys
     * depending on getBuildInCameraId, and every other channel, including 2, reads the OUT keys.
     * Quality setting 0 maps to 95, 1 to 85 and 2 to 70, and any other number keeps 85. A parse
     * error is only logged, and the size may already have been sent by then.
     */
    public void cameraPicInit(int channel){
        String channeType="";
        String jpegQuality = "85";
        String picQualityStr ="";
        if(channel  == 0) // inner camera
        {
            if(getBuildInCameraId() == 0)
            {
                channeType = "pictureResolutionIN";
                picQualityStr= "pictureQualityIN";
            }
            else
            {
                channeType = "pictureResolutionINFront";
                picQualityStr= "pictureQualityINFront";
            }
        }
        else
        {
            channeType = "pictureResolutionOUT";
            picQualityStr= "pictureQualityOUT";
        }
        try {
            String picSize = hikPara.getStrPara(channeType);
            Log.w(TAG, "picSize:" + picSize);
            setParameter(channel, HikMultimediaConstant.PARAM_PICTURE_SIZE, picSize);
            String picQuality = hikPara.getStrPara(picQualityStr);
            int quality = Integer.parseInt(picQuality);
            switch (quality) {
                case 0:
                    jpegQuality = "95";
                    break;
                case 1:
                    jpegQuality = "85";
                    break;
                case 2:
                    jpegQuality = "70";
                    break;
                default:
                    break;
            }
            setParameter(channel, HikMultimediaConstant.PARAM_PICTURE_QUALITY, jpegQuality);
        }catch(Exception e){
            Log.w(TAG, "error-1");
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 only when build_in_camera_id is exactly "1"; null, "0" and anything else give 0.
     */
    public int getBuildInCameraId(){
        String cameraIdString = "";
        int cameraId = 0;
        cameraIdString = hikPara.getStrPara("build_in_camera_id");
        if(cameraIdString == null){
            cameraIdString = "0";
        }
        if("1".equals(cameraIdString)){
            cameraId = 1;
        }
        return cameraId;
    }

    /**
     * Sends video_orientation as the hand mode for the channel, defaulting to "2" when unset.
     */
    private void initOrient(int channel){
        String videoOrient = "";

        videoOrient = hikPara.getStrPara("video_orientation");
        if(videoOrient == null){
            videoOrient = "2";
        }
        setParameter(channel, HikMultimediaConstant.SET_DEV_HAND_MODE, videoOrient);
    }

    /**
     * Sends build_in_camera_id to the native layer, defaulting to "0" when unset.
     */
    private void initBuildInCameraIn(int channel){
        String buildInCameraId = "";

        buildInCameraId = hikPara.getStrPara("build_in_camera_id");
        if(buildInCameraId == null){
            buildInCameraId = "0";
        }
        setParameter(channel, HikMultimediaConstant.SET_BUILD_IN_CAMERA_ID, buildInCameraId);
    }


    /**
     * Copies video_pack_type into the system property persist.sys.hik.packformat rather than a
     * native parameter.
     */
    private void initVideoPackType(){
        SystemProperties.set("persist.sys.hik.packformat", hikPara.getStrPara("video_pack_type"));
    }

    /**
     * Applies one encoder type, default "0", to both the record and network streams of all three
     * channels; the encoder_type observer repeats this on change.
     */
    private void initEncoderType(){
        String encoderType;
        if(hikPara == null){
            return;
        }
        encoderType = hikPara.getStrPara("encoder_type", "0");
        setParameter(0, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encoderType);
        setParameter(1, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encoderType);
        setParameter(2, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encoderType);
        setParameter(0, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encoderType);
        setParameter(1, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encoderType);
        setParameter(2, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encoderType);
    }

    /**
     * Pushes record-stream settings for a channel from keys ending in _0. Channels 0 and 1 read
     * their own keys, and any other value reads the channel 2 keys. Only the resolution falls back
     * to 1280*720 and the pre-record time to "4" when missing. Frame rate, bitrate, stream type
     * and record length are sent as stored.
     */
    private void initRecordPara(int channel){
        String videoSize = "";
        String sFrameRate = "0";
        String bitRate = "";
        String streamType = "";
        String recordLength =  "0";

        if(hikPara == null){
            return;
        }

        String preTime = hikPara.getStrPara("pre_record_time");
        if(preTime == null){
            preTime = "4";
        }


        if(channel == 0)
        {
            videoSize = hikPara.getStrPara("Resolution_0_0");
            if(videoSize == null){
                videoSize = "1280*720";
            }

            sFrameRate = hikPara.getStrPara("Frame_0_0");
            bitRate = hikPara.getStrPara("StreamLimit_0_0");
            streamType = hikPara.getStrPara("StreamType_0_0");
            recordLength = hikPara.getStrPara("recordFixedTime_0_0");
        }
        else if(channel == 1)
        {
            videoSize = hikPara.getStrPara("Resolution_1_0");
            if(videoSize == null){
                videoSize = "1280*720";
            }

            sFrameRate = hikPara.getStrPara("Frame_1_0");
            bitRate = hikPara.getStrPara("StreamLimit_1_0");
            streamType = hikPara.getStrPara("StreamType_1_0");
            recordLength = hikPara.getStrPara("recordFixedTime_1_0");
        }
        else
        {
            videoSize = hikPara.getStrPara("Resolution_2_0");
            if(videoSize == null){
                videoSize = "1280*720";
            }

            sFrameRate = hikPara.getStrPara("Frame_2_0");
            bitRate = hikPara.getStrPara("StreamLimit_2_0");
            streamType = hikPara.getStrPara("StreamType_2_0");
            recordLength = hikPara.getStrPara("recordFixedTime_2_0");
        }


        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_VIDEO_SIZE , videoSize);
        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_FRAME_RATE, sFrameRate);
        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_BITRATE, bitRate);
        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_STREAM_FORMAT, streamType);
        // The I-frame interval is sent the same value as the frame rate.
        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_IFRAME_INTERVAL, sFrameRate);
        setRecordMode(channel, Integer.parseInt(recordLength));
        setParameter(channel, HikMultimediaConstant.PARAM_RECORD_PRE_AHEADSEC, preTime);

        String infraredMode = hikPara.getStrPara("infrared_switch");
    }


    /**
     * Network stream settings for channel 0, from keys ending in _1. The frame rate is parsed and
     * turned back into a string for the I-frame interval, so "015" becomes "15" and a non-numeric
     * value throws NumberFormatException.
     */
    private void initNetParaIn(){
        String videoSize = "";
        String frameRate = "";
        String bitRate = "";
        String streamType = "";

        videoSize = hikPara.getStrPara("Resolution_0_1");
        frameRate = hikPara.getStrPara("Frame_0_1");
        bitRate = hikPara.getStrPara("StreamLimit_0_1");
        streamType = hikPara.getStrPara("StreamType_0_1");

        setParameter(0, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, videoSize);
        setParameter(0, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
        setParameter(0, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
        setParameter(0, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamType);
        setParameter(0, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
    }


    private void initPicParam(){
        cameraPicInit(0);
        cameraPicInit(1);
        cameraPicInit(2);
    }

    /**
     * The save root is /storage/sdcard0 when storage_location parses to 0 and /storage/sdcard1 for
     * any other number; the storage_location observer repeats this mapping.
     */
    private	void	initLocationStorage()
    {
        String storageLocStr = hikPara.getStrPara("storage_location");
        String sd_str = "/storage/sdcard0";

        if(Integer.parseInt(storageLocStr) != 0){
            sd_str = "/storage/sdcard1";
        }

        setParameter(0, HikMultimediaConstant.PARAM_FILE_SAVE_ROOT_DIR, sd_str);
    }

    /**
     * Channel 1 counterpart of initNetParaIn, with the same parsing of the frame rate.
     */
    private void initNetParaOut(){
        String videoSize = "";
        String frameRate = "";
        String bitRate = "";
        String streamType = "";

        videoSize = hikPara.getStrPara("Resolution_1_1");
        frameRate = hikPara.getStrPara("Frame_1_1");
        bitRate = hikPara.getStrPara("StreamLimit_1_1");
        streamType = hikPara.getStrPara("StreamType_1_1");

        setParameter(1, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, videoSize);
        setParameter(1, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
        setParameter(1, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
        setParameter(1, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamType);
        setParameter(1, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
    }

    /**
     * Channel 2 counterpart of initNetParaIn, with the same parsing of the frame rate.
     */
    private void initNetParaExtra(){
        String videoSize = "";
        String frameRate = "";
        String bitRate = "";
        String streamType = "";

        videoSize = hikPara.getStrPara("Resolution_2_1");
        frameRate = hikPara.getStrPara("Frame_2_1");
        bitRate = hikPara.getStrPara("StreamLimit_2_1");
        streamType = hikPara.getStrPara("StreamType_2_1");

        setParameter(2, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, videoSize);
        setParameter(2, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
        setParameter(2, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
        setParameter(2, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamType);
        setParameter(2, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
    }


    /**
     * Returns currentUserName from the store, which may be null; callers that send it to the
     * native layer substitute admin.
     */
    private String getCurrentUser()
    {

        return hikPara.getStrPara("currentUserName");

    }

    /**
     * Sends the serial number and current user to channel 0, the same pair recordParmInit sends
     * for the channel it is about to start. Returns -1 when the store is missing, otherwise 1.
     */
    public int	serialUserSet()
    {
        if(hikPara == null)
        {
            Log.w(TAG, "serialUserSet hikPara IS NULL");
            return -1;
        }

        String serialStr = SystemProperties.get("ro.hik.product.serialno","ADB1234567890ADB");
        setParameter(0, HikMultimediaConstant.PARAM_FILE_SAVE_SERIAL_NUM, serialStr);
        //CurrentUser
        String userStr = getCurrentUser();
        if(userStr == null) {
            userStr = "admin";
        }

        setParameter(0, HikMultimediaConstant.PARAM_FILE_SAVE_USER, userStr);
        return 1;
    }

    /**
     * Broadcasts STORAGE_CHANGE_IN with the given code under the Toast extra.
     */
    private void sendToLauncher(int code)
    {
        Intent intent = new Intent();
        intent.setAction("com.hikvision.storage.STORAGE_CHANGE_IN");
        intent.putExtra("Toast", code);
        mContext.sendBroadcast(intent);
    }

    /**
     * Announces which recording quick charge stopped: code 1 sends the video action and any other
     * code the audio action.
     */
    private void sendBroadCastForQuickCharge(int code){
        Intent intent = new Intent();
        if(code == 1){
            intent.setAction("com.hikvision.quickcharge.video");
        }else{
            intent.setAction("com.hikvision.quickcharge.audio");
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * On the format broadcast, clears the native file-info records for sdcard0 (sdcardNum 0) or
     * sdcard1 (sdcardNum 1) on a new thread. A missing extra reads as -1 and, like any other
     * value, does nothing.
     */
    class SDFormatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "SDFormatReceiver action:" + intent.getAction());
            int sdcardNum = intent.getIntExtra("sdcardNum", -1);

            if ("com.hikvision.mediaFormat".equals(action)) {
                if (sdcardNum == 0) {
                    new Thread() {
                        public void run() {
                            int cleanFileInfoSD0 = cleanFileInfoDB_native("/storage/sdcard0/");
                            Log.i(TAG, "cleanFileInfoSD0:" + cleanFileInfoSD0);
                        }
                    }.start();
                } else if (sdcardNum == 1) {
                    new Thread(){
                        public void run()
                        {
                            int cleanFileInfoSD1 = cleanFileInfoDB_native("/storage/sdcard1/");
                            Log.i(TAG, "cleanFileInfoSD1:" + cleanFileInfoSD1);
                        }
                    }.start();

                }
            }
        }

    }

    /**
     * True if either the GPS or the network provider is enabled.
     */
    public boolean isGpsEnable()
    {
        return Settings.Secure.isLocationProviderEnabled(mContext.getContentResolver(), LocationManager.GPS_PROVIDER)
                || Settings.Secure.isLocationProviderEnabled(mContext.getContentResolver(), LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Turns airplane mode on or off and broadcasts the change. Turning it on saves the current
     * location mode and switches location off through updateLocationMode. Turning it off restores
     * the saved mode, unless the saved mode is OFF.
     */
    public void openAirplaneModeOn(Context context,boolean enabling){
        ConnectivityManager mgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mgr.setAirplaneMode(enabling);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state",enabling);
        context.sendBroadcast(intent);
        if(enabling){
            lastLocMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            if(Settings.Secure.LOCATION_MODE_OFF != lastLocMode){
                updateLocationMode(context,lastLocMode,Settings.Secure.LOCATION_MODE_OFF);
            }

        }else{
            // lastLocMode is 0 until airplane mode has been turned on once
            if(Settings.Secure.LOCATION_MODE_OFF != lastLocMode) {
                int curLocMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
                updateLocationMode(context, curLocMode, lastLocMode);
            }
        }
    }

    /**
     * Broadcasts MODE_CHANGING with the old and new mode to receivers holding
     * WRITE_SECURE_SETTINGS, then writes the new mode to the secure setting and returns the result
     * of that write.
     */
    private boolean updateLocationMode(Context context,int oldMode, int newMode){
        Log.i(TAG, "updateLocationMode: oldMode="+oldMode + ";newMode=" + newMode);
        Intent intent = new Intent(MODE_CHANGING_ACTION);
        intent.putExtra(CURRENT_MODE_KEY, oldMode);
        intent.putExtra(NEW_MODE_KEY, newMode);
        context.sendBroadcast(intent, android.Manifest.permission.WRITE_SECURE_SETTINGS);
        return Settings.Secure.putInt(context.getContentResolver(),
                Settings.Secure.LOCATION_MODE, newMode);
    }

    /**
     * Stops channel-0 video and any audio recording, announcing each stop with
     * sendBroadCastForQuickCharge, then posts the quick-charge notification with vibrate set to 1.
     * A RemoteException skips the remaining stops, but the notification is still posted.
     */
    private void quickCharge(){

        try {
            if(queryRecordStatus(0) == 1){
                stopRecordDelNotity(0);
                sendBroadCastForQuickCharge(1);
            }
            if(queryAudioStatus() == 1){
                stopAudioRecordDelNotity();
                sendBroadCastForQuickCharge(0);
            }
        } catch (RemoteException e) {
        }
        notifyQuickCharge(1);
    }

    /**
     * Re-posts the record notification with vibrate 0; the channel argument does not change the
     * notification.
     */
    private void reNotifyRecordStatus(int channel){
        NotifyMesg msg = NotifyMesg.getInstance(mContext);
        msg.setId(HikMultimediaConstant.RECORD_ID);
        msg.setStrIntent("com.hikvision.video.START_VIDEO");
        msg.setDrawable(R.drawable.ic_notify);
        msg.setTitle(R.string.record_title);
        msg.setSummary(R.string.record_summary);
        msg.addNotification(0);
    }

    /**
     * Posts the quick-charge notification under QUICK_CHARGE_ID with a blank intent string.
     * vibrate is 1 from quickCharge and 0 on configuration change.
     */
    private void notifyQuickCharge(int vibrate){
        NotifyMesg msg = NotifyMesg.getInstance(mContext);
        msg.setId(HikMultimediaConstant.QUICK_CHARGE_ID);
        msg.setStrIntent(" ");
        msg.setDrawable(R.drawable.ic_notify);
        msg.setTitle(R.string.quick_charge_title);
        msg.setSummary(R.string.quick_charge_summary);
        msg.addNotification(vibrate);
    }

    /**
     * Posts the picture-upload notification under PIC_NOTIFICATION_ID; onPicUploadComplete removes
     * it once no picture remains in the upload queue.
     */
    private void notifyUploadPicture(int vibrate){
        NotifyMesg mesg = NotifyMesg.getInstance(mContext);
        mesg.setId(HikMultimediaConstant.PIC_NOTIFICATION_ID);
        mesg.setStrIntent("");
        mesg.setDrawable(R.drawable.ic_notify);
        mesg.setTitle(R.string.pic_upload_title);
        mesg.setSummary(R.string.pic_upload_summary);
        mesg.addNotification(vibrate);
    }

    /**
     * Tracks power state. Battery changes only record the level. Power connect and disconnect set
     * isCharging and, when quick_charge_switch is "1", run the airplane-mode handling. Low and
     * okay broadcasts are received but change nothing.
     */
    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        public BatteryBroadcastReceiver() {
            super();
        }

        public void onReceive(Context context, Intent intent) {
            String action = "";
            if (intent != null) {
                action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_BATTERY_CHANGED:
                        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                        currBatteryLevel = level;
                        break;
                    // On connect with quick charge enabled, airplane mode goes on if it was off,
                    // then channel-0 video and audio stop. mAcChargeStatusChanged is set even when
                    // airplane mode was already on.
                    case Intent.ACTION_POWER_CONNECTED:
                        isCharging = true;
                        if ("1".equals(hikPara.getStrPara("quick_charge_switch"))) {
                            if ("0".equals(Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON))) {
                                openAirplaneModeOn(context, true);
                            }
                            quickCharge();
                            mAcChargeStatusChanged = true;
                        }
                        String strLightMode = hikPara.getStrPara("pilot_light_enable","1");
                        strLightMode.equals("1");
                        Log.w(TAG, "------------>>>level:"+currBatteryLevel + "; strLightMode :" + strLightMode);
                        break;
                    // On disconnect with quick charge enabled, airplane mode goes off only if it
                    // is on and mAcChargeStatusChanged is set. The quick-charge notification is
                    // removed either way.
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if ("1".equals(hikPara.getStrPara("quick_charge_switch"))) {
                            if ("1".equals(Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON))
                                    && mAcChargeStatusChanged) {
                                openAirplaneModeOn(context, false);
                            }
                            mAcChargeStatusChanged = false;
                            NotifyMesg msg = NotifyMesg.getInstance(mContext);
                            msg.delNotification(HikMultimediaConstant.QUICK_CHARGE_ID);
                        }
                        isCharging = false;
                        Log.w(TAG, "------------>>>level:"+currBatteryLevel);
                        break;
                    case Intent.ACTION_BATTERY_LOW:
                        break;
                    case Intent.ACTION_BATTERY_OKAY:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives key and system broadcasts. Record, audio and capture keys are ignored while
     * hik_usb_status is "1" and are debounced. Reboot or shutdown stops all capture, and a
     * configuration change re-posts notifications. The light and function keys toggle the
     * important mark, and CHANGE_TIME shifts the password-lock times.
     */
    class RecordReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "service action:" + intent.getAction());

            if ("com.hikvision.keyevent.RECORD".equals(action)) {
                if("1".equals(hikPara.getStrPara("hik_usb_status")))
                {
                    Log.w(TAG, "HIK_USB_STATUS is 1");
                    return ;
                }

                // Accepts the key only if more than 800 ms passed since the last accepted record
                // or audio key. For example, audio accepted at 10,000 ms and record at 10,500 ms
                // means the record press is dropped. Because of abs(), a clock set far backwards
                // also lets the next press through.
                if(Math.abs(System.currentTimeMillis()- currenetTimes) > 800) {
                    currenetTimes = System.currentTimeMillis();
                    HikStartRecord();
                }else{
                    Log.i(TAG, "time too short1");
                }

            } else if ("com.hikvision.keyevent.AUDIO".equals(action)) {
                if("1".equals(hikPara.getStrPara("hik_usb_status")))
                {
                    Log.w(TAG, "HIK_USB_STATUS is 1");
                    return ;
                }
                Log.w(TAG, "HikMultimediaConstant.HIK_AUDIO_ACTION");
                if(Math.abs(System.currentTimeMillis()- currenetTimes) > 800) {
                    currenetTimes = System.currentTimeMillis();
                    HikAudioRecord();
                }else{
                    Log.i(TAG, "time too short2");
                }

            } else if ("com.hikvision.keyevent.CAPTURE".equals(action)) {
                if("1".equals(hikPara.getStrPara("hik_usb_status")))
                {
                    Log.w(TAG, "HIK_USB_STATUS is 1");
                    return ;
                }
                Log.w(TAG, "HikMultimediaConstant.HIK_CAPTURE_ACTION");
                if(Math.abs(System.currentTimeMillis()- currenetCaptureTimes) > 500) {
                    currenetCaptureTimes = System.currentTimeMillis();
                    // A capture is still pending, so this press only clears the flag and returns.
                    // The next press after 500 ms is then accepted even if no picture path ever
                    // arrived.
                    if(!responseTakePic)
                    {
                        Log.w(TAG, "responseTakePic if false,return");
                        responseTakePic = true;
                        return ;
                    }
                    try {
                        cameraPicInit(channelNo);
                        // responseTakePic stays false until a picture path or an error message
                        // sets it back.
                        if(takePicture(channelNo, 1, 1, "") >= 0)
                        {
                            responseTakePic = false;
                        }else
                        {
                            responseTakePic = true;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.i(TAG, "time too short3");
                }

            } else if(Intent.ACTION_REBOOT.equals(action) || Intent.ACTION_SHUTDOWN.equals(action)){
                // On reboot or shutdown: plays the power-off sound, logs the event, and stops
                // video on channelNo if any of channels 0–2 records, and audio if it runs. It then
                // resets record_work_id to 0 and stops pre-recording.
                doPowerOnTip(1);
                try {
                    Log.w(TAG, "ACTION_REBOOT!!!!!!!!!!!!!!!!!!!!!!!!");
                    if (Intent.ACTION_SHUTDOWN.equals(action)) {
                        logwrite.writeLocalOperationLogInfo(LogInterface.LOG_ABSHUTDOWN, getCurrentUser(), -1, channelNo+1, null);
                    }
                    if (Intent.ACTION_REBOOT.equals(action)) {
                        logwrite.writeLocalOperationLogInfo(LogInterface.LOG_REBOOT_DVR, getCurrentUser(), -1, channelNo+1, null);
                    }
                    recordStateIn = queryRecordStatus(0);
                    recordStateOut = queryRecordStatus(1);
                    recordStateExtra =  queryRecordStatus(2);
                    boolean isRecording = recordStateIn == 1 || recordStateOut == 1 || recordStateExtra == 1;
                    Log.w(TAG, "isRecording:"+isRecording);
                    if(isRecording )
                    {
                        if(stopRecordDelNotity(channelNo) >= 0){
                        }
                    }
                    if(queryAudioStatus() == 1)
                    {
                        stopAudioRecordDelNotity();
                    }
                    hikPara.putStrPara("record_work_id", "0");
                    stopPreRecord(0);

                    String qc = hikPara.getStrPara("quick_charge_switch","0");
                    // getInt without a default throws SettingNotFoundException when airplane mode
                    // has no value, which is caught below. With quick charge on, airplane mode is
                    // switched off before the device goes down.
                    int airplaneMode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
                    Log.i("TAG", "onReceive: quickCharge:"+qc + ",flyMode:" + airplaneMode);
                    if("1".equals(qc) && airplaneMode == 1){
                        Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

            }else if(Intent.ACTION_CONFIGURATION_CHANGED.equals(action)){
                // Re-posts notifications that still apply: quick charge while
                // mAcChargeStatusChanged is set, record for each of channels 0 and 1 that is
                // recording, and picture upload while pictures are queued.
                if(mAcChargeStatusChanged){
                    notifyQuickCharge(0);
                }
                try{
                    int backCameraStatus = queryRecordStatus(0);
                    int frontCameraStaus = queryRecordStatus(1);
                    if(1 == backCameraStatus){
                        reNotifyRecordStatus(0);
                    }
                    if(1 == frontCameraStaus){
                        reNotifyRecordStatus(1);
                    }
                }catch (RemoteException e){
                    e.printStackTrace();
                }
                if(netsdkManger != null && netsdkManger.getFilenumInUploading(0) > 0){
                    notifyUploadPicture(0);
                }
            }else if(LIGHT.equals(action)){
                // The light key toggles the important mark between 0 and 1 and announces it with
                // MARK_STATUS_CHANGED_ACTION. It does this on every device except the one model
                // named in this Build.DEVICE check.
                if(!Build.DEVICE.equals("DSJ-B1-C")){
                    int flag = getImportantFlag();
                    String importantTip = "";
                    if(flag == 0)
                    {
                        flag = 1;
                    }
                    else
                    {
                        flag = 0;
                    }
                    setImportantFlag(flag);
                    Intent intent1 = new Intent(MARK_STATUS_CHANGED_ACTION);
                    mContext.sendBroadcast(intent1);
                    if ("1".equals(hikPara.getStrPara("voice_tips_enable"))) {
                        if(null != mHikttsApi)
                        {
                            mHikttsApi.TTSStop();
                        }
                        new Thread(new PlayerThread(importantTip)).start();
                    }
                }
            }else if(HIK_FN_ACTION.equals(action)){

                // The function key's flag extra decides the change: 1 sets the mark if it is
                // clear, 2 clears it if it is set, and any other value changes nothing. Only a
                // real change is stored, broadcast and followed by a tip.
                boolean markDown = (1 == intent.getExtras().getInt("flag", 0));
                boolean markLongPressed = (2 == intent.getExtras().getInt("flag", 0));
                int flag = getImportantFlag();
                boolean isChanged = false;
                String importantTip = "";
                if(markDown){
                    if(flag == 0) {
                        isChanged = true;
                        flag = 1;
                    }
                }
                if(markLongPressed){
                    if(flag == 1) {
                        isChanged = true;
                        flag = 0;
                    }
                }
                if(isChanged){
                    setImportantFlag(flag);
                    Intent intent1 = new Intent(MARK_STATUS_CHANGED_ACTION);
                    mContext.sendBroadcast(intent1);
                    if ("1".equals(hikPara.getStrPara("voice_tips_enable"))) {
                        if(null != mHikttsApi)
                        {
                            mHikttsApi.TTSStop();
                        }
                        new Thread(new PlayerThread(importantTip)).start();
                    }
                }
            }else if(LASER.equals(action)) {

            }else if("com.hikvision.hiklauncher.action.CHANGE_TIME".equals(action)){
                // shift the password lock times by the amount the system clock was changed
                Log.i(TAG, "receive " + "com.hikvision.hiklauncher.action.CHANGE_TIME");
                // Example: the offset moves from 10,000 to 70,000, so the shift is 60,000. With
                // now at 500,000 the unshifted time is 440,000, and a lock end of 560,000 leaves
                // 120,000 ms, so the new end is 500,000 + 120,000 = 620,000. Fewer tries shift
                // FIRST_TRY_FAIL_TIME_KEY the same way.
                int tryCount = hikPara.getIntPara(TRY_COUNT_KEY,0);
                long currentNow = System.currentTimeMillis();
                long newOffset = currentNow - SystemClock.elapsedRealtime();
                long clockShift = newOffset - mWallClockOffset;
                mWallClockOffset = newOffset;
                if(tryCount > 0){
                    long  lastCurrentNow = currentNow - clockShift;
                    if(tryCount == MAX_TRY_COUNT){
                        long lastEndTime = hikPara.getLongPara(LOCK_END_TIME_KEY,0L);
                        long duration = lastEndTime - lastCurrentNow;
                        Log.i(TAG, "receive " + "com.hikvision.hiklauncher.action.CHANGE_TIME" + " duration1=" + duration);
                        hikPara.putLongPara(LOCK_END_TIME_KEY,(currentNow  + duration));
                    }else{
                        long lastFirstTryFailTime = hikPara.getLongPara(FIRST_TRY_FAIL_TIME_KEY,0L);
                        long duration = lastFirstTryFailTime - lastCurrentNow;
                        Log.i(TAG, "receive " + "com.hikvision.hiklauncher.action.CHANGE_TIME" + " duration2=" + duration);
                        hikPara.putLongPara(FIRST_TRY_FAIL_TIME_KEY,(currentNow  + duration));
                    }
                }
            }
        }
    }

    //picture
    class UploadPicThread extends Thread{

        /**
         * Carries the file type and path for one _uploadPicture call; type 1 is handled as video
         * and any other value as picture.
         */
        String _path = "";
        int _fileType = 0;
        public UploadPicThread(int fileType,String path)
        {
            _path = path;
            _fileType = fileType;
        }
        public void run(){
            _uploadPicture(_fileType, _path);
        }
    }
    /**
     * Uploads one file through the network SDK. When isTakePic is 1 the flag is consumed, and the
     * upload continues only if pictureAutoUpload is 1, an unreadable value counting as 0. Calls
     * made while isTakePic is 0 upload without that check. When sendFile succeeds, the matching
     * notification is posted and the file is marked PIC_UPLOAD_ING.
     */
    private void _uploadPicture(int fileType,String _path){
        synchronized (takepicLock) {
            if (isTakePic == 1) {
                int autoUpload = 0;
                try {
                    autoUpload = hikPara.getIntPara("pictureAutoUpload");
                } catch (Exception e) {
                    autoUpload = 0;
                }finally {
                    isTakePic = 0;
                }

                Log.w(TAG, "autoUpload flag:" + autoUpload);
                if (autoUpload != 1) {
                    return;
                }

            }
        }
        if(netsdkManger == null){
            Log.i(TAG, "netsdkManger is NULL!!!!");
            return ;
        }else{
            Log.i(TAG, "start SendFile!!!!");
        }
        // A -1 from sendFile skips both the notification and the upload mark, and only the queue
        // length is logged.
        if(netsdkManger.sendFile(fileType,_path,channelNo) != -1){
            if(fileType == 1)
            {
                recmesg = NotifyMesg.getInstance(mContext);
                recmesg.setStrIntent("");
                recmesg.setDrawable(R.drawable.ic_notify);
                recmesg.setTitle(R.string.video_upload_title);
                recmesg.setSummary(R.string.video_upload_summary);
                recmesg.addRecordUpNotification();
            }
            else {
                notifyUploadPicture(1);
            }
            try {
                setPicUploadMark(_path,HikMultimediaConstant.PIC_UPLOAD_ING);
            } catch (RemoteException e) {}
        }else{
            Log.i(TAG, "SendFile Error,picNumInQueue:" + netsdkManger.getFilenumInUploading(0));
        }
    }

    /**
     * Parses a voice result of the form type#confidence and acts on it, rejecting confidence
     * values below -20. Commands 1 to 4 fire only when the current state allows, by sending the
     * same key broadcasts RecordReceiver handles. Other types change settings, radios, location or
     * the mark directly. Any exception, including a non-numeric confidence, is caught and logged.
     * For example, "1#-5" sends the record key broadcast only if none of channels 0–2 is
     * recording.
     */
    private void dealVoiceCallback(final String message){
        try {
            String[] data = message.split("#");
            if(data == null || data.length < 2){
                return;
            }
            int confidenceLevel = Integer.valueOf(data[1]);
            if(confidenceLevel < -20){
                Log.e(TAG, "error confidence level:" + confidenceLevel);
            }else {
                String commondType = data[0];
                if ("1".equals(commondType)) {
                    boolean isRecording = (queryRecordStatus(0) == 1
                            || queryRecordStatus(1) == 1
                            || queryRecordStatus(2) == 1);
                    if (!isRecording) {
                        Intent intent = new Intent("com.hikvision.keyevent.RECORD");
                        mContext.sendOrderedBroadcast(intent, null);
                    } else {
                        Log.e("HikMultimediaService", "is Recording return");
                    }
                } else if ("2".equals(commondType)) {
                    boolean isRecording = (queryRecordStatus(0) == 1
                            || queryRecordStatus(1) == 1
                            || queryRecordStatus(2) == 1);
                    if (isRecording) {
                        Intent intent = new Intent("com.hikvision.keyevent.RECORD");
                        mContext.sendOrderedBroadcast(intent, null);
                    } else {
                        Log.e("HikMultimediaService", "is not Recording return");
                    }
                } else if ("3".equals(commondType)) {
                    boolean isRecording = (queryAudioStatus() == 1);
                    if (!isRecording) {
                        Intent intent = new Intent("com.hikvision.keyevent.AUDIO");
                        mContext.sendOrderedBroadcast(intent, null);
                    } else {
                        Log.e("HikMultimediaService", "is Recording return");
                    }
                } else if ("4".equals(commondType)) {
                    boolean isRecording = (queryAudioStatus() == 1);
                    if (isRecording) {
                        Intent intent = new Intent("com.hikvision.keyevent.AUDIO");
                        mContext.sendOrderedBroadcast(intent, null);
                    } else {
                        Log.e("HikMultimediaService", "is not Recording return");
                    }
                } else if ("5".equals(commondType)) {
                    Intent intent = new Intent("com.hikvision.keyevent.CAPTURE");
                    mContext.sendOrderedBroadcast(intent, null);

                } else if ("6".equals(commondType)) {
                } else if ("7".equals(commondType)) {
                    // Types 7 and 8 only switch the alarm and voice-tip settings on; types 10 and
                    // 11 store the infrared switch and apply it at once.
                    hikPara.putStrPara("hik_alarm_swtich", "1");
                } else if ("8".equals(commondType)) {
                    hikPara.putStrPara("voice_tips_enable", "1");
                } else if ("9".equals(commondType)) {
                } else if ("10".equals(commondType)) {
                    hikPara.putStrPara("infrared_switch", "1");
                    setIRMode(1);
                } else if ("11".equals(commondType)) {
                    hikPara.putStrPara("infrared_switch", "0");
                    setIRMode(0);
                } else if ("12".equals(commondType)) {
                } else if ("13".equals(commondType)) {
                } else if ("14".equals(commondType)) {
                    hikPara.putStrPara("enablePlatRegister","1");
                    // Types 14 and 15 store enablePlatRegister before registering or unregistering
                    // with the network SDK.
                    netsdkManger.registerNetsdk();

                } else if ("15".equals(commondType)) {
                    hikPara.putStrPara("enablePlatRegister","0");
                    netsdkManger.unregisterNetsdk();

                } else if ("16".equals(commondType)) {
                    // Types 16 to 21 switch mobile data, Bluetooth and Wi-Fi; Bluetooth and Wi-Fi
                    // are only changed when they are not already in the target state.
                    mTelephonyManager.setDataEnabled(true);
                } else if ("17".equals(commondType)) {

                    mTelephonyManager.setDataEnabled(false);

                } else if ("18".equals(commondType)) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    }
                } else if ("19".equals(commondType)) {
                    if (mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.disable();
                    }
                } else if ("20".equals(commondType)) {
                    if (!mWifiManager.isWifiEnabled()) {
                        mWifiManager.setWifiEnabled(true);
                    }
                } else if ("21".equals(commondType)) {
                    if (mWifiManager.isWifiEnabled()) {
                        mWifiManager.setWifiEnabled(false);
                    }
                } else if ("22".equals(commondType)) {
                    // Types 22 and 23 change the location mode only when it differs from the
                    // target, announcing it first with MODE_CHANGING the same way
                    // updateLocationMode does.
                    int currentMode = Settings.Secure.getInt(mContext.getContentResolver(),Settings.Secure.LOCATION_MODE,
                            Settings.Secure.LOCATION_MODE_OFF);
                    if(Settings.Secure.LOCATION_MODE_OFF == currentMode) {
                        Intent intent = new Intent(MODE_CHANGING_ACTION);
                        intent.putExtra(CURRENT_MODE_KEY, currentMode);
                        intent.putExtra(NEW_MODE_KEY, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                        mContext.sendBroadcast(intent, android.Manifest.permission.WRITE_SECURE_SETTINGS);
                        Settings.Secure.putInt(mContext.getContentResolver(),Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                    }
                } else if ("23".equals(commondType)) {
                    int currentMode = Settings.Secure.getInt(mContext.getContentResolver(),Settings.Secure.LOCATION_MODE,
                            Settings.Secure.LOCATION_MODE_OFF);
                    if(Settings.Secure.LOCATION_MODE_OFF != currentMode) {
                        Intent intent = new Intent(MODE_CHANGING_ACTION);
                        intent.putExtra(CURRENT_MODE_KEY, currentMode);
                        intent.putExtra(NEW_MODE_KEY, Settings.Secure.LOCATION_MODE_OFF);
                        mContext.sendBroadcast(intent, android.Manifest.permission.WRITE_SECURE_SETTINGS);
                        Settings.Secure.putInt(mContext.getContentResolver(),Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

                    }
                } else if ("24".equals(commondType)) {
                    // Type 24 only ever sets the mark. It sends the light key broadcast, or on the
                    // one model the function key with flag 1, and does nothing if the mark is
                    // already set.
                    if (0 == getImportantFlag())
                    {
                        if (!"DSJ-B1-C".equals(Build.DEVICE)) {
                            Intent intent = new Intent(LIGHT);
                            mContext.sendBroadcast(intent, null);
                        }
                        else{
                            Intent intent = new Intent(HIK_FN_ACTION);
                            intent.putExtra("flag", 1);
                            mContext.sendBroadcast(intent, null);
                        }
                    }else{
                        Log.e("HikMultimediaService", "is Important Flag return");
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Background stop used after storage or write errors; stopLock keeps it from overlapping
     * StopAudioThread.
     */
    class StopRecordThread extends Thread{
        public void run()
        {
            synchronized(stopLock)
            {
                try{
                    stopRecordException();
                }catch(RemoteException e){

                }
            }
        }
    }

    /**
     * Stops recording when any of channels 0–2 records, but the stop call targets channelNo only.
     */
    private void stopRecordException()throws RemoteException{
        recordStateIn = queryRecordStatus(0);
        recordStateOut = queryRecordStatus(1);
        recordStateExtra = queryRecordStatus(2);
        boolean isRecording = recordStateIn == 1 || recordStateOut == 1 || recordStateExtra == 1;
        Log.w(TAG, "state:"+recordStateIn+","+recordStateOut+ ","+recordStateExtra+ ";channelNo:" + channelNo);
        if(isRecording){
            if(stopRecordDelNotity(channelNo) >= 0){
            }
        }
    }

    class StopAudioThread  extends Thread{
        public void run()
        {
            synchronized(stopLock)
            {
                try {
                    stopAudioException();
                } catch (RemoteException e) {

                }
            }
        }
    }

    /**
     * Stops running audio and accepts audio keys again on success. When audio is not running, it
     * still removes the audio notification so that none is left behind.
     */
    private void stopAudioException()throws RemoteException{
        if(queryAudioStatus() == 1 )
        {
            if(stopAudioRecordDelNotity() >= 0)
            {
                responseAudioRecord = true;
            }
        }else{
            NotifyMesg msg = NotifyMesg.getInstance(mContext);
            msg.stopAudioDelNotify();
        }
    }

    /**
     * Speaks the given text through mHikttsApi after a 500 ms sleep, passing the string's char
     * count as the length.
     */
    class PlayerThread implements Runnable{

        String _speakStr = "12345";
        public PlayerThread(String speakStr)
        {
            _speakStr = speakStr;
        }

        @Override
        public void run() {
            try{
                Thread.sleep(500);
            }catch(Exception e){
            }
            mHikttsApi.TTSSpeak(_speakStr, _speakStr.length());
        }
    }

    /**
     * Creates the TTS engine and applies two numeric settings. mHikttsApi stays null until this
     * runs, so the helpers that stop playback check it first.
     */
    private void initTTS(){

        Log.w(TAG, "initTTS========>start");
        mHikttsApi = new HikTTSAPI();
        mHikttsApi.native_setup();
        mHikttsApi.TTSInit();
        mHikttsApi.TTSSetParam(256, 1);
        mHikttsApi.TTSSetParam(1280, 3);
        Log.w(TAG, "initTTS========>+++++++++++end");

    }

    /**
     * Loads seven sounds under fixed ids: 1 camera click, 2 and 3 video start and stop, 4 and 5
     * audio start and stop, 6 power off and 7 power on. Loading is asynchronous, and the
     * completion listener runs after each sample loads and requests the power-on tip.
     */
    private void initSounderPool() {
        soundPool = new SoundPool(_maxStreams, AudioManager.STREAM_SYSTEM, _srcQuality);
        soundMap.put(1, soundPool.load("/system/media/audio/ui/hik_camera_click.ogg", 1));
        soundMap.put(2,soundPool.load("/system/media/audio/alarms/record_start_16k.ogg", 1));
        soundMap.put(3,   soundPool.load("/system/media/audio/alarms/record_stop_16k.ogg", 1));
        soundMap.put(4,soundPool.load("/system/media/audio/alarms/audio_start_16k.ogg", 1));
        soundMap.put(5,soundPool.load("/system/media/audio/alarms/audio_stop_16k.ogg", 1));
        soundMap.put(6,soundPool.load("/system/media/audio/alarms/poweroff_16k.ogg", 1));
        soundMap.put(7,soundPool.load("/system/media/audio/alarms/poweron_16k.ogg", 1));
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                doPowerOnTip(0);
            }
        });
    }

    /**
     * Receives upload events from the network SDK. A finished upload stores its status as the
     * file's upload mark, and the video or picture notification is removed once the matching queue
     * (1 for video, 0 for pictures) is empty.
     */
    private final NetsdkManager.FileStatusListener fileListener = new NetsdkManager.FileStatusListener(){

        @Override
        public void onVideoUploadComplete(String totalPath, int status){
            Log.w(TAG, "onVideoUploadComplete,path:" + totalPath+" flag: " + status);
            try {
                setPicUploadMark(totalPath, status);
            } catch (RemoteException e) {
                Log.w(TAG, "e:" + e.getMessage());
            }

            if(netsdkManger != null){

                if(netsdkManger.getFilenumInUploading(1) == 0)
                {
                    NotifyMesg mesg = NotifyMesg.getInstance(mContext);
                    mesg.delNotification(HikMultimediaConstant.REC_NOTIFICATION_ID);
                }
            }
        }

        @Override
        public void onPicUploadComplete(String totalPath, int status){
            Log.w(TAG, "onPicUploadComplete,path:" + totalPath+" flag: " + status);
            try {
                setPicUploadMark(totalPath, status);
            } catch (RemoteException e) {
                Log.w(TAG, "e:" + e.getMessage());
            }
            if(netsdkManger != null ) {
                if (netsdkManger.getFilenumInUploading(0) == 0) {
                    NotifyMesg mesg = NotifyMesg.getInstance(mContext);
                    mesg.delNotification(HikMultimediaConstant.PIC_NOTIFICATION_ID);
                }
            }
        }

        @Override
        public void onAudioUploadComplete(String totalPath, int status){
            Log.w(TAG, "audio file");
        }

        @Override
        public void onFaceInfoCallback(String faceinfo, int status){
            Log.w(TAG, "face info");
        }

        @Override
        public void onFileUploading(String path, int totalSize, int remainSize, int flag){
            Log.w(TAG, "totalSize："+ totalSize + ",remainSize:" + remainSize);
            // Percentage uploaded, truncated: a total of 2,000 with 500 remaining gives 1,500 /
            // 2,000 × 100 = 75. Updates reach recmesg at most once per second, with startTime as
            // the last update time.
            int percentage =  (int) ((float)(totalSize-remainSize)/(float)totalSize*100);
            if(recmesg != null)
            {
                long nowTime = System.currentTimeMillis();
                if((nowTime - startTime)>1000)
                {
                    recmesg.updateNotificationProgress(percentage);
                    startTime = nowTime ;
                }
            }
        }
    };

    /**
     * A pre_record_time above 0 starts pre-recording on channel 0, and any other number stops it.
     */
    private void prePostRecordSwitch(){
        String preTime = hikPara.getStrPara("pre_record_time");
        int value = Integer.valueOf(preTime);
        if(value > 0){
            try {
                startPreRecord(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            try {
                stopPreRecord(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes videoOverwrite to channel 0 unchanged.
     */
    private void overWriteRecordSwitch(){
        String overWrite = hikPara.getStrPara("videoOverwrite");
        Log.w(TAG, "overWriteRecordSwitch:"+overWrite);
        setParameter(0, HikMultimediaConstant.PARAM_RECORD_OVER_WRITE, overWrite);
    }

    /**
     * Applies infrared_switch (default "0") as the IR mode; a non-numeric value is logged and
     * ignored.
     */
    private void initIRMode()
    {
        String irMode = hikPara.getStrPara("infrared_switch","0");
        try {
            setIRMode(Integer.parseInt(irMode));
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Applies boot-time state in order: pilot light (default on), IR mode, charging state from the
     * USB presence file, quick charge when USB is present and enabled, and a fresh five-minute
     * lock if the password lock was active.
     */
    private void initOthers(){
        String lightMode = hikPara.getStrPara("pilot_light_enable","1");
        setLightMode("1".equals(lightMode) ? 1:0);

        String usbOnlyRead = hikPara.getStrPara("hik_usb_only_read","0");

        String irMode = hikPara.getStrPara("infrared_switch","0");
        try {
            setIRMode(Integer.parseInt(irMode));
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        String usbStatus = "0";
        // Reads only the first byte of the presence file, where "1" means powered. A missing or
        // unreadable file leaves usbStatus at "0", so isCharging starts false.
        File file = new File("/sys/class/power_supply/usb/present");
        InputStream is = null;
        if(file.exists()) {
            try {
                is = new FileInputStream(file);
                byte[] buffer = new byte[1];
                is.read(buffer);
                usbStatus = new String(buffer).trim();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if("1".equals(usbStatus)){
            isCharging = true;
        } else {
            isCharging = false;
        }
        if("1".equals(usbStatus) && "1".equals(hikPara.getStrPara("quick_charge_switch","0")) )
        {
            if ("0".equals(Settings.System.getString(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON))) {
                openAirplaneModeOn(mContext, true);
            }
            quickCharge();
            mAcChargeStatusChanged = true;
        }

        // A lock still active at boot restarts from now: the end becomes now + 300,000 ms,
        // whatever time was left before the restart.
        int tryCount = hikPara.getIntPara(TRY_COUNT_KEY,0);
        if(tryCount == MAX_TRY_COUNT){
            Log.i(TAG, "set new lock end time for reboot when locked ");
            long lockEndTime = System.currentTimeMillis() + FIVE_MINUTE;
            hikPara.putLongPara(LOCK_END_TIME_KEY,lockEndTime);
        }

    }

    private void AutoRecord(){
        new Thread(){
            public void run(){
            }
        }.start();
    }

    /**
     * Creates the network SDK manager and registers fileListener for upload events.
     */
    private void initNetSdk(){
        netsdkManger = new NetsdkManager();
        Log.w(TAG, "netsdkManger = "+netsdkManger);
        if(netsdkManger == null){
            Log.e(TAG,"netsdk manager null");
        }else{
            netsdkManger.addFileStatsListener(fileListener);
        }
    }

    // Clears the GPS OSD when location is disabled or the GPS data times out
    class GPSInfoCheckThread extends Thread{
        /**
         * Checks every 2 s, but only while a fix is active. The continue skips the sleep, but
         * bLocationSuccess is already false by then, so the next pass only sleeps.
         */
        public void run() {
            boolean GPS_status = false;
            boolean Net_status = false;
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            while(true)
            {
                if(bLocationSuccess){
                    GPS_status = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                    Net_status = lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
                    synchronized(gpsLock)
                    {
                        if(!GPS_status && !Net_status){
                            Log.w(TAG, "location disabled, clean gps osd");
                            closeGPS();
                            bLocationSuccess = false;
                            continue;
                        }
                        long curTime = System.currentTimeMillis();
                        // For example, a last fix at 100,000 ms and a check at 112,000 ms give
                        // 12,000 > 11,000, which clears the info. Because of abs(), a clock set
                        // back by more than 11 s also counts as a timeout.
                        if(Math.abs(curTime - curGpsTime) > 11 *1000){
                            Log.w(TAG, "gps data timeout!!!");
                            closeGPS();
                            bLocationSuccess = false;
                            continue;
                        }

                    }

                }
                try {
                    Thread.sleep(2 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Removes the GPS info from the native layer by sending "NULL" as the remove parameter.
     */
    private void closeGPS()
    {
        setParameter(0, HikMultimediaConstant.PARAM_SET_REMOVE_GPSINFO, "NULL");
    }

    /**
     * Tests one bit of the channel's osd_content value; OsdThread uses bit 0 for the time overlay
     * and bit 1 for the GPS overlay. For example, "2" (binary 10) disables time and enables GPS. A
     * null value counts as 0, so both are off, and channels other than 0 and 1 read osd_content_2.
     */
    private boolean OsdContentSwitch(int channelNo,int osdId){
        String timeStr = null;
        if(channelNo==0)
            timeStr = hikPara.getStrPara("osd_content_0");
        else if (channelNo==1)
            timeStr = hikPara.getStrPara("osd_content_1");
        else
            timeStr = hikPara.getStrPara("osd_content_2");
        int content = timeStr==null?0:Integer.parseInt(timeStr);
        if(((content >>> osdId)&1) == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * True only when the channel's OsdShowSwitch value is exactly "1"; channel 2 and any higher
     * value read OsdShowSwitch_2_0.
     */
    private boolean osdSwitchState(int channelNo) {
        String osdSwitchStr = "0";
        if(channelNo ==0){
            osdSwitchStr = hikPara.getStrPara("OsdShowSwitch_0_0");
        }else if(channelNo ==1){
            osdSwitchStr = hikPara.getStrPara("OsdShowSwitch_1_0");
        }else {
            osdSwitchStr = hikPara.getStrPara("OsdShowSwitch_2_0");
        }
        return "1".equals(osdSwitchStr);
    }

    /**
     * Returns the channel-name position as "x-y", falling back to "420-456" when the value is
     * missing or does not split into exactly two parts. The parts themselves are not checked for
     * numbers.
     */
    private String getChanOsdLoc(int channel){
        String location = "420-456";
        if(channel == 0){
            location = hikPara.getStrPara("channel_location_0");
        }else if(channel == 1){
            location = hikPara.getStrPara("channel_location_1");
        }else{
            location = hikPara.getStrPara("channel_location_2");
        }
        if(location == null){
            location = "420-456";
        }
        String[] strs = location.split("-");
        if(strs.length != 2){
            location = "420-456";
        }
        return location;
    }

    /**
     * Time overlay position, with the same fallback rules and a default of "11-7". For example,
     * "100-200-3" splits into three parts and returns "11-7".
     */
    private String getTimeOsdLoc(int channel){
        String location = "11-7";
        if(channel == 0){
            location = hikPara.getStrPara("time_location_0");
        }else if(channel == 1){
            location = hikPara.getStrPara("time_location_1");
        }else{
            location = hikPara.getStrPara("time_location_2");
        }
        if(location == null){
            location = "11-7";
        }
        String[] strs = location.split("-");
        if(strs.length != 2){
            location = "11-7";
        }
        return location;
    }

    /**
     * GPS overlay position, with a default of "350-350" and the same fallback rules.
     */
    private String getGpsOsdLoc(int channel){
        String location = "350-350";
        if(channel == 0){
            location = hikPara.getStrPara("gps_location_0");
        }else if(channel == 1){
            location = hikPara.getStrPara("gps_location_1");
        }else{
            location = hikPara.getStrPara("gps_location_2");
        }
        if(location == null){
            location = "350-350";
        }
        String[] strs = location.split("-");
        if(strs.length != 2){
            location = "350-350";
        }
        return location;
    }

    /**
     * Chinese OSD is chosen only when the default locale's string equals
     * HikMultimediaConstant.CHINESE exactly; every other locale gets English.
     */
    private int langueInit(){
        int langue;
        if(Locale.getDefault().toString().equals(HikMultimediaConstant.CHINESE))
            langue = HikMultimediaConstant.OSD_LANGUAGE_CHN;
        else
            langue = HikMultimediaConstant.OSD_LANGUAGE_ENG;
        return langue;
    }

    /**
     * Uses the first field of the system date order: 'y' gives year-month-day, 'M' gives
     * month-day-year, and anything else gives day-month-year.
     */
    private int dateFormatInit(){
        int ret;
        char[] formates = DateFormat.getDateFormatOrder(mContext);
        if(formates[0] == 'y')
            ret = HikMultimediaConstant.DATE_Y_M_D;
        else if(formates[0] == 'M')
            ret = HikMultimediaConstant.DATE_M_D_Y;
        else
            ret = HikMultimediaConstant.DATE_D_M_Y;

        return ret;

    }

    /**
     * Registers one observer per setting, so a change in the parameter store is pushed straight to
     * the native channel. Each observer's Handler belongs to the constructing thread, so onChange
     * runs there, and each one rereads its key from the store.
     */
    private void mulitmediaParmSetObserver(){
        ContentResolver resolver = mContext.getContentResolver();
        framerate_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                // Only this observer supplies a default ("15"); the others pass whatever the store
                // returns.
                String frameRate = hikPara.getStrPara("Frame_0_0" , "15");
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_FRAME_RATE, frameRate);
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_0_0"), false, framerate_0);


        streamLimit_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_0_0");
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_0_0"), false, streamLimit_0);

        streamType_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_0_0");
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_0_0"), false, streamType_0);

        resolution_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_0_0");
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_0_0"), false, resolution_0);


        framerate_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String frameRate = hikPara.getStrPara("Frame_1_0");
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_FRAME_RATE, frameRate);
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_1_0"), false, framerate_1);


        streamLimit_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_1_0");
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_1_0"), false, streamLimit_1);

        streamType_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_1_0");
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_1_0"), false, streamType_1);

        resolution_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_1_0");
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_1_0"), false, resolution_1);

        framerate_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String frameRate = hikPara.getStrPara("Frame_2_0");
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_FRAME_RATE, frameRate);
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_2_0"), false, framerate_2);

        streamLimit_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_2_0");
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_2_0"), false, streamLimit_2);

        streamType_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_2_0");
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_2_0"), false, streamType_2);

        resolution_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_2_0");
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_2_0"), false, resolution_2);


        net_framerate_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String frameRate = hikPara.getStrPara("Frame_0_1");
                setParameter(0, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
                setParameter(0, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_0_1"), false, net_framerate_0);


        net_streamLimit_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_0_1");
                setParameter(0, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_0_1"), false, net_streamLimit_0);

        net_streamType_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_0_1");
                setParameter(0, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_0_1"), false, net_streamType_0);

        net_resolution_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_0_1");
                setParameter(0, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_0_1"), false, net_resolution_0);

        recordFixedTime_0 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String recordLength0 = hikPara.getStrPara("recordFixedTime_0_0");
                setRecordMode(0, Integer.parseInt(recordLength0));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("recordFixedTime_0_0"), false, recordFixedTime_0);

        net_framerate_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String frameRate = hikPara.getStrPara("Frame_1_1");
                setParameter(1, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
                setParameter(1, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_1_1"), false, net_framerate_1);

        net_streamLimit_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_1_1");
                setParameter(1, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_1_1"), false, net_streamLimit_1);

        net_streamType_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_1_1");
                setParameter(1, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_1_1"), false, net_streamType_1);

        net_resolution_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_1_1");
                setParameter(1, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_1_1"), false, net_resolution_1);
        recordFixedTime_1 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String recordLength1 = hikPara.getStrPara("recordFixedTime_1_0");
                setRecordMode(1, Integer.parseInt(recordLength1));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("recordFixedTime_1_0"), false, recordFixedTime_1);

        net_framerate_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String frameRate = hikPara.getStrPara("Frame_2_1");
                setParameter(2, HikMultimediaConstant.PARAM_NET_FRAME_RATE, frameRate);
                setParameter(2, HikMultimediaConstant.PARAM_NET_IFRAME_INTERVAL, "" +Integer.parseInt(frameRate));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Frame_2_1"), false, net_framerate_2);

        net_streamLimit_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String bitRate = hikPara.getStrPara("StreamLimit_2_1");
                setParameter(2, HikMultimediaConstant.PARAM_NET_BITRATE, bitRate);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamLimit_2_1"), false, net_streamLimit_2);

        net_streamType_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String streamtype = hikPara.getStrPara("StreamType_2_1");
                setParameter(2, HikMultimediaConstant.PARAM_NET_STREAM_FORMAT, streamtype);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("StreamType_2_1"), false, net_streamType_2);

        net_resolution_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String resolution = hikPara.getStrPara("Resolution_2_1");
                setParameter(2, HikMultimediaConstant.PARAM_NET_VIDEO_SIZE, resolution);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("Resolution_2_1"), false, net_resolution_2);

        recordFixedTime_2 = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String recordLength2 = hikPara.getStrPara("recordFixedTime_2_0");
                setRecordMode(2, Integer.parseInt(recordLength2));
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("recordFixedTime_2_0"), false, recordFixedTime_2);

        // Same mapping as initLocationStorage: 0 gives sdcard0 and any other number gives sdcard1.
        storage_location = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String storageLocStr = hikPara.getStrPara("storage_location");
                String sd_str = "/storage/sdcard0";

                if(Integer.parseInt(storageLocStr) != 0){
                    sd_str = "/storage/sdcard1";
                }

                setParameter(0, HikMultimediaConstant.PARAM_FILE_SAVE_ROOT_DIR, sd_str);
            }
        };

        resolver.registerContentObserver(HikParameterInterface.getUriFor("storage_location"), false, storage_location);
        // Later key presses, captures and uploads use the new channelNo.
        channelno = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String channelNo_str = hikPara.getStrPara("record_work_id");
                channelNo = Integer.valueOf(channelNo_str);
                Log.i(TAG,"CurrentChannelNo:" + channelNo);
            }
        };

        resolver.registerContentObserver(HikParameterInterface.getUriFor("record_work_id"), false, channelno);
        // Starts keyword spotting and saves its session id when voice_control becomes "1"; any
        // other value stops the session saved last.
        voice_control = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String voiceControlSwitch = hikPara.getStrPara("voice_control");
                Log.e(TAG, "voiceControlSwitch:" + voiceControlSwitch);
                if ("1".equals(voiceControlSwitch)) {
                    audioSessionId = startAudioKWS();
                }else{
                    stopAudioKWS(audioSessionId);
                }
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("voice_control"), false, voice_control);


        // Only channel 0 follows pictureResolutionIN here; cameraPicInit resends the size for the
        // current channel before each key capture in any case.
        pic_in_resolution = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String picSize = hikPara.getStrPara("pictureResolutionIN");
                setParameter(0, HikMultimediaConstant.PARAM_PICTURE_SIZE, picSize);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("pictureResolutionIN"), false, pic_in_resolution);

        pic_out_resolution = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String picSize = hikPara.getStrPara("pictureResolutionOUT");
                setParameter(1, HikMultimediaConstant.PARAM_PICTURE_SIZE, picSize);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("pictureResolutionOUT"), false, pic_out_resolution);
        pic_extra_resolution = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String picSize = hikPara.getStrPara("pictureResolutionTHIRD");
                setParameter(2, HikMultimediaConstant.PARAM_PICTURE_SIZE, picSize);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("pictureResolutionTHIRD"), false, pic_extra_resolution);

        video_encode_type = new ContentObserver(new Handler()){
            public void onChange(boolean selfChange){
                String encode_type = hikPara.getStrPara("encoder_type");
                setParameter(0, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encode_type);
                setParameter(1, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encode_type);
                setParameter(2, HikMultimediaConstant.PARAM_RECORD_VIDEO_ENCODE_TYPE, encode_type);
                setParameter(0, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encode_type);
                setParameter(1, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encode_type);
                setParameter(2, HikMultimediaConstant.PARAM_NET_VIDEO_ENCODE_TYPE, encode_type);
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("encoder_type"), false, video_encode_type);

        // pilot_light_enable "1" turns the light on and any other value turns it off.
        ledStatusObserver = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean onLightStatus){
                if("1".equals(hikPara.getStrPara("pilot_light_enable"))){
                    setLightMode(1);
                }else{
                    setLightMode(0);
                }
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("pilot_light_enable"), false, ledStatusObserver);

        // Redraws OSD on every active channel when either id or osd_content_0 changes, using the
        // same camera mapping as the constructor.
        policeDeivceIdObserver = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean onChange){
                new Thread(new OsdThread(0)).start();
                if(cameraNum == 2)
                {
                    if(isExternalCamSupport){
                        new Thread(new OsdThread(2)).start();
                    }else {
                        new Thread(new OsdThread(1)).start();
                    }
                }else if(cameraNum == 3) {
                    new Thread(new OsdThread(1)).start();
                    new Thread(new OsdThread(2)).start();
                }
            }
        };

        resolver.registerContentObserver(HikParameterInterface.getUriFor("pollice_id"), false, policeDeivceIdObserver);
        resolver.registerContentObserver(HikParameterInterface.getUriFor("device_id"), false, policeDeivceIdObserver);
        resolver.registerContentObserver(HikParameterInterface.getUriFor("osd_content_0"), false, policeDeivceIdObserver);


        // Free-text overlay changes redraw channel 0 only.
        extraOsdObserver =  new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean onChange){
                new Thread(new OsdThread(0)).start();
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("osd1"), false, extraOsdObserver);
        resolver.registerContentObserver(HikParameterInterface.getUriFor("osd2"), false, extraOsdObserver);
        resolver.registerContentObserver(HikParameterInterface.getUriFor("osd3"), false, extraOsdObserver);
        resolver.registerContentObserver(HikParameterInterface.getUriFor("osd_enable"), false, extraOsdObserver);

        // Only a change to "0" acts, stopping pre-recording on channel 0; a non-zero value does
        // not start it here.
        preRecordObserver =  new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean onChange){
                String preRecordTime = hikPara.getStrPara("pre_record_time", "0");
                if("0".equals(preRecordTime)){
                    try {
                        stopPreRecord(0);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        resolver.registerContentObserver(HikParameterInterface.getUriFor("pre_record_time"), false, preRecordObserver);

    }

    /**
     * Native entry points, all static. None of them may be called before the constructor's
     * System.loadLibrary, or the runtime throws UnsatisfiedLinkError.
     */
    private static native int startPreRecord_native(int channel);
    private static native int stopPreRecord_native(int channel);
    private static native int startRecord_native(int channel, int streamType );
    private static native int startRecordToPath_native(int channel, int streamType, String path);
    private static native int stopRecord_native(int channel);
    private static native int takePicture_native(int channel, int mode, int picNum);
    private static native int takePictureToPath_native(int channel,int mode,int picNum,String path);
    private static native int setParameter_native(int chanNum, int key, String value);
    private static native int getParameter_native(int chanNum,int key);
    private static native int startAudioRecordToPath_native(int audioSource,String path);
    private static native int startAudioRecord_native(int audioSource);
    private static native int stopAudioRecord_native();
    private static native int queryRecordStatus_native(int channel);
    private static native int queryAudioStatus_native();
    private static native int native_setup(Object weakThis) ;
    private static native void setCallback_native(Object callback);
    private static native int setRecordMode_native(int channel, int recordLength);
    private static final native void hiknative_init();
    private static native int getStartTime_native(int channel);
    private static native int getMaxAmplitude_native();
    private static native String getAudioFilePath_native();
    private static native int checkFileUseStatus_native(String filePath);
    private static native int setFileUseStatus_native(String filePath, int useStatus);
    private static native int cleanAllFileUseStatus_native(int oldUseStatus, int newUseStatus);
    private static native int checkPicUploadMark_native(String filePath);
    private static native int deleteFile_native(String filePath);
    private static native int getPicUploadMarkNum_native(String folderPath, String username, String type, int sdcardId);
    private static native int setPicUploadMark_native(String filePath, int uploadMark);
    private static native int cleanAllFileUploadMarkDB_native(int oldUploadMark, int newUploadMark);
    private static native int cleanFileInfoDB_native(String strRoot);
    private static native int setDeviceStatus_native(int type, int status);
    private static native int setImportantFlag_native(int flag);
    private static native int getImportantFlag_native();
    private static native int getAudioRecTime_native();
    private static native int setLightMode_native(int isOn);
    private static native int setIRMode_native(int mode);
    private static native int setPreviewSurface_native (int chanNum, Surface surface);
    private static native int startPreview_native (int chanNum);
    private static native int stopPreview_native (int chanNum);
    private static native int startGetPreviewData_native (int chanNum, int interval);
    private static native int stopGetPreviewData_native (int chanNum);
    private static native int startAudioKWS_native();
    private static native int stopAudioKWS_native(int sessionId);
    private static native int startExtCamMonitor_native();
    private static native int stopExtCamMonitor_native(int sessionId);
    private static native int setOSDDate_native( int chanNum, int language, int posX, int posY, int dateFormat, int disEnable);
    private static native int setOSDGPS_native( int chanNum, int posX, int posY, int disEnable);
    private static native int setOSDString_native( int chanNum, int lineNum, int posX, int posY,String strInfo, int disEnable);
    private static native int setOSDImg_native( int chanNum, int posX, int posY, String imgPath, int disEnable);
    private static native int changeFileName_native(String filePath, String newFilePath);
    private static native int setFileTags_native(int tagCount, String tag1Code, String tag2Code);
    private static native String getFileTag1_native();
    private static native String getFileTag2_native();
}

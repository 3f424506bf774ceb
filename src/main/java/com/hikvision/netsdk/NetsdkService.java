/*
 * Bridges an Android binder service to a native network library and to the device's sensors,
 * network stack and parameter store. The constructor loads the library, registers a callback
 * object, starts the native side with a library name chosen from the log tag, and then pushes
 * platform settings and six stream-parameter sets. Client calls pass through thin wrappers to
 * private static native methods. Package-private methods read network, Wi-Fi, log, user and
 * parameter data, and the notify and put methods fan results out to remote listeners or Android
 * broadcasts. Once registration is reported, GPS fixes are filtered and forwarded to native code.
 * System broadcasts for temperature, acceleration, key alarm and wake become native alarms or a
 * ping.
 */
package com.hikvision.netsdk;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.RouteInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.Log;

import com.hikvision.gps.HikGpsManager;
import com.hikvision.gps.HikLocation;
import com.hikvision.logInterface.LogInfo;
import com.hikvision.logInterface.LogInterface;
import com.hikvision.parameter.HikParameterInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the service stub so binder clients reach the public methods, and implements
 * SensorEventListener so it can receive accelerometer events.
 */
public class NetsdkService extends INetsdkService.Stub  implements SensorEventListener{
	/**
	 * Connectivity type number queried next to TYPE_MOBILE in isSupportMultiCards, and used as the
	 * fallback link in getActiveNetworkInterfaceName.
	 */
	int TYPE_HIKMOBILE = 14;
   	
	public final static  int NO_HARDDISK_FLAG = 0x80000000;
	public final static  int EXCEPTIONCOUNT = 5;
	/**
	 * Exception type codes passed as the type argument of sendAlarm; the broadcast receiver below
	 * sends ALARMIN_EXCEPTION, TEMPERATURE_EXCEPTION and ACCELERATION_EXCEPTION.
	 */
	public final static  int HARDDISKFULL_EXCEPTION = 0;
	public final static  int HARDDISKERROR_EXCEPTION = 1;
	public final static  int ETHERNETBROKEN_EXCEPTION = 2;
	public final static  int IPADDRCONFLICT_EXCEPTION = 3;
	public final static  int ILLEGALACCESS_EXCEPTION = 4;
	public final static  int VI_EXCEPTION = 5;
	public final static  int ALARMIN_EXCEPTION = 6;
	public final static  int VIDEOCABLELOSE_EXCEPTION = 7;
	public final static  int AUDIOCABLELOSE_EXCEPTION = 8;
	public final static  int MASKALARM_EXCEPTION = 10;
	public final static  int MOTDET_EXCEPTION = 11;
	public final static  int RECORDING_EXCEPTION = 12;
	public final static  int IPC_IP_CONFLICT_EXCEPTION = 13;
	public final static  int EXCEED_MAXSPEED = 14;
	public final static  int GPS_SEND_TO_SERVER = 15;
	public final static  int TEMPERATURE_EXCEPTION  = (0x0a001); 
    public final static  int ACCELERATION_EXCEPTION =(0x0a002); 
	public final static  int MAX_EXCEPTION_TYPE = (0x0a003);   


    /**
     * Message what-codes for myHandler: START adds hikListener to the GPS manager and STOP removes
     * it.
     */
    private static final int START_GPS_THREAD = 0x1111;
    private static final int STOP_GPS_THREAD = 0x2222;

	private static String TAG = "NetsdkService";
    
    private Context mContext = null;
    private String provider;
	private LocationManager  locManager; 
	private LocationListener listener;
    private double mLongitude = 0;
    private double mLatitude = 0; 
	private Preference mPreference;

	/**
	 * Thresholds for the fix filter in onLocationChanged. A fix with accuracy below ACCURACY_USED
	 * counts as precise, and MOVED_JUDGED is the lowest speed treated as motion. ACCURACY_LIMITED
	 * is used both as a run length (its value plus one) and as an accuracy bound that flags
	 * relocation.
	 */
	private static final float ACCURACY_USED = 40;
	private static final float MOVED_JUDGED = 1.5f;
	private static final int MOVED_LIMITED = 5;
	private static final int ACCURACY_LIMITED = 5;

	/**
	 * mLocation holds the previous raw fix and is used for the time-gap and step-distance checks.
	 * mGpsLocation holds the previous accepted fix, copied field by field and handed to gpsInfo.
	 * On the speed-over-100 path only mLocation is updated.
	 */
	private HikLocation mLocation; 
	private HikLocation mGpsLocation; 

	/**
	 * Consecutive-run counters. preciseDataCount counts fixes below ACCURACY_USED, movedDataCount
	 * counts fixes whose step matches their speed, and relocateDataCount counts large jumps from
	 * the accepted position. Any breaking fix resets the matching counter to 0.
	 */
	private int preciseDataCount = 0;
	private int relocateDataCount = 0;
	private int movedDataCount = 0;
	private boolean bMoved = false;
	private boolean bRelocate = false;
	 GPSInfo gpsInfo;
	 ENCODERInfo encoderInfo;
	 SharedPreferences platformPara = null;
	 SharedPreferences.Editor platformEditor = null;
	 private Context shareContxt = null;

	 /**
	  * File-status listeners live in a RemoteCallbackList, which handles dead binder clients
	  * itself. JSON listeners are kept one per name tag in a plain HashMap, and every access
	  * synchronizes on the map.
	  */
	 final RemoteCallbackList<INetsdkServiceFilestatusListener> mFileStatusListener = new RemoteCallbackList<INetsdkServiceFilestatusListener>();
	 private final HashMap<String, INetsdkServicejsondataListener> mJsonDataListener = new HashMap<String, INetsdkServicejsondataListener>();
	 
	 
     JniNetsdkServiceCallback JniCallbackObj = null;
     private ConnectivityManager mCM;
     private WifiManager mWifiManager;
     private EthernetManager mEthManager;
     /**
      * Shared parameter store; the constructor gives it the content resolver before the first
      * read.
      */
     HikParameterInterface  hikpara = HikParameterInterface.getInstance();
     
     ContentResolver mResolver = null;
     LogInterface logInfo ;
     
	private static boolean isSupportSpeedAlarm = false;
	 private SensorManager  mSensorManager;
	 private Sensor accelerometer;
	 float lastAccValueX = 0;
	 float lastAccValueY = 0;
	 float lastAccValueZ = 0;
	 HikGpsManager hikGps = null;
	 HikGpsManager.HikLocationListener hikListener;

     /**
      * Setup order matters: system managers first, then the native library and callback, then
      * native init, and only then parameter pushes and the receiver and GPS listener that can call
      * native code.
      */
     public NetsdkService(Context context, String logtag){
		mGpsLocation = new HikLocation();
		mLocation = new HikLocation();
		mGpsLocation.setType(0);
		mLocation.setType(0);
    	// TAG is static, so a non-null tag from the most recently constructed instance becomes the
    	// log tag for every instance.
    	if(logtag != null)
    		TAG = logtag;
    	mContext = context; 
    	mResolver = mContext.getContentResolver();
    	mCM = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(mCM == null)
    	{
    		Log.w(TAG,"get CONNECTIVITY_SERVICE error!");
    	}
    	mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
    	if(mWifiManager == null)
    	{
    		Log.w(TAG,"get WIFI_SERVICE error");
    	}
		mEthManager =  (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);  
		if(mEthManager == null)
		{
			Log.w(TAG,"get ETHERNET_SERVICE error");
		}
    	logInfo = new LogInterface(mContext.getContentResolver());
    	// The store needs its resolver before the getIntPara and getStrPara calls that pick the
    	// native library below.
    	hikpara.setContentResolver(mResolver);
        //start the jni service
    	System.loadLibrary("netsdk_servers");
        JniCallbackObj = new JniNetsdkServiceCallback(this);
        setCallback_native(JniCallbackObj);
        
        // Three fixed tags map directly to a library name with registration enabled. Any other tag
        // reads the platform name and the enablePlatRegister flag from the store.
        if("HikDvrNet".equals(logtag))
        {
        	init_native(true, "libdvrnet");
        }else if("RTSP".equals(logtag))
        {
        	init_native(true, "librtsp");
        }else if("SADP".equals(logtag))
        {
        	init_native(true, "libsadp");
        }else{
        	boolean bRegister = false;
        	try{
                // Example: a stored value of 0 (also the default when absent) gives false, and 1
                // or any other non-zero value gives true. If the read throws, registration stays
                // off.
                if(0 == hikpara.getIntPara("enablePlatRegister", 0)){
     	    		bRegister = false;
                }
                else{
    		    	bRegister = true;
                }	
     		}
            catch (Exception e) {
            	e.printStackTrace();
            	bRegister = false;
            }
        	// When no platform name is stored, the default is written back, so later reads, the
        	// system property and the native init all use the same name.
        	String platname = hikpara.getStrPara("platformName", null);
       	   	if(platname == null)
         	 {
        		platname = "libehome5";
        		hikpara.putStrPara("platformName", platname);
        	}
    	    // The platform name is published as a system property before native init.
    	    SystemProperties.set("net.plat.name", platname);
       	    init_native(bRegister, platname);
        }
		// After native init, platform settings are pushed, then the main (0) and sub (1) stream
		// settings for channels 0, 1 and 2, all through the single encoderInfo object.
		updatePlatParameters();
		encoderInfo = new ENCODERInfo();
		updateStreamParemeters(0, 0);
		updateStreamParemeters(0, 1);

		updateStreamParemeters(1, 0);
		updateStreamParemeters(1, 1);

		updateStreamParemeters(2, 0);
		updateStreamParemeters(2, 1);

        //register the exception listener
		IntentFilter exceptionFilter = new IntentFilter(); 
		exceptionFilter.addAction("com.hikvision.exception.ACCELERATION"); 
		exceptionFilter.addAction("com.hikvision.exception.TEMPERATURE"); 
		exceptionFilter.addAction("com.hikvision.keyevent.ALARM");
		exceptionFilter.addAction("com.android.server.WAKE_DEVICE");
		mContext.registerReceiver(mIntentReceiver, exceptionFilter); 
	   // isSupportSpeedAlarm is a private static flag initialised to false; the accelerometer is
	   // registered only when it is true.
	   if(isSupportSpeedAlarm)
	   {
			mSensorManager  = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE); 
			
			accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(accelerometer == null)
			{
				Log.e(TAG, "get accelerometer NULL");
			}else{
				Log.w(TAG, "start accelerometer");
				// The third argument is the sampling period in microseconds, so the sensor is
				// asked for an event about every millisecond.
				mSensorManager.registerListener(this, accelerometer, 1000);
			}
	   }
	   gpsInfo = new GPSInfo();
	   // Fixes of type 0 go through the filter below, and any other type is forwarded unchanged.
	   // Every non-null fix that is not returned early ends in sendGpsData_native with the shared
	   // gpsInfo.
	   hikListener = new HikGpsManager.HikLocationListener(){

			@Override
			public void onLocationChanged(HikLocation location) {
				if(location == null)
				{
					return;
				}
				if(location.getType() == 0)
				{
					float [] mResults = new float[2];  
					float [] mResults1 = new float[2];  
					// A fix without accuracy is dropped before any counter or stored location
					// changes.
					if(!location.hasAccuracy())
					{
						Log.e(TAG, "must have accuracy");
						return;
					}
					// A gap of more than 2000 ms between this fix and the previous raw fix
					// restarts the precise run, because consecutive counting only makes sense for
					// closely spaced fixes.
					if(Math.abs(mLocation.getTime() - location.getTime()) > 2000)
					{
						Log.e(TAG, "the time between two location is bigger than 1500ms");
						preciseDataCount = 0;
					}
					// A fix faster than 100 resets the precise run and becomes the previous raw
					// fix, but it is not copied to mGpsLocation and nothing is sent to native
					// code.
					if(location.getSpeed() > 100.0)
					{
						Log.e(TAG, "speed is bigger than 100m/s");
						preciseDataCount = 0;
						mLocation.set(location);
						return ;
					}

					// Example: accuracy 12 extends the run (0 becomes 1), and accuracy 45 resets
					// it to 0.
					if(location.getAccuracy() < ACCURACY_USED)
					{
						preciseDataCount ++;
					}else{
						Log.e(TAG, "accuracy is big than 40");
						preciseDataCount = 0;
					}
					// mResults[0] receives the distance from the last accepted fix; the second
					// distanceBetween call below fills mResults1[0] with the distance from the
					// last raw fix.
					HikLocation.distanceBetween(mGpsLocation.getLatitude(),mGpsLocation.getLongitude(), location.getLatitude(), location.getLongitude(), mResults);  
					//find disorder location by distance between two locations, if distance is bigger than 200
					if((preciseDataCount == ACCURACY_LIMITED+1)&&(mResults[0] > 200))
					{
						Log.w(TAG, "need relocate");
						bRelocate = true;
					}

					HikLocation.distanceBetween(mLocation.getLatitude(),mLocation.getLongitude(), location.getLatitude(), location.getLongitude(), mResults1);  
					//find disorder location by speed between two locations
					if((location.getSpeed() > MOVED_JUDGED)&&(mResults1[0] > location.getSpeed()/2) &&(mResults1[0] < location.getSpeed()*2))
					{
						movedDataCount ++;
					}else{
						movedDataCount = 0;
						//find disorder location by moving too mach between two location if accuracy is very good
						if((mResults[0] > 50) &&(mResults1[0] < 10)&&(preciseDataCount > 10))
						{
							relocateDataCount ++;
						}else{
							relocateDataCount = 0;	
						}
						
						if(relocateDataCount > 10)
						{
							relocateDataCount = 0;
							bRelocate = true;
						}
					}
					
					//relocate when the accuracy value is very small
					if(location.getAccuracy() < ACCURACY_LIMITED)
					{
						bRelocate = true;
					}
					// The accepted fix is copied field by field. Accuracy, speed and altitude are
					// overwritten only when present, so mGpsLocation keeps the older values for
					// fields the new fix lacks.
					mGpsLocation.setType(0);
					mGpsLocation.setLatitude(location.getLatitude());  
					mGpsLocation.setLongitude(location.getLongitude());  
					mGpsLocation.setTime(location.getTime()); 
					mGpsLocation.setDirection(location.getDirection());  
					if(location.hasAccuracy())
					mGpsLocation.setAccuracy(location.getAccuracy()); 
					if(location.hasSpeed())
					mGpsLocation.setSpeed(location.getSpeed()); 					
					if(location.hasAltitude())
					mGpsLocation.setAltitude(location.getAltitude()); 
					bRelocate = false;
					mLocation.set(location);
					//assign the mGpsLocation to gpsInfo
					gpsInfo.set(mGpsLocation);
				}
				else
				{
					// Fixes of any type other than 0 skip the counters and both stored locations
					// and go straight into gpsInfo.
					gpsInfo.set(location);
				}
				sendGpsData_native(gpsInfo);


			}};
		Log.w(TAG, "constructed");		
     }

	 /**
	  * Logs accuracy changes for the accelerometer and an error for any other sensor type.
	  */
	 public void onAccuracyChanged(Sensor sensor, int accuracy) {   
	   switch (sensor.getType()) {    
	   case Sensor.TYPE_ACCELEROMETER:
	      Log.w(TAG, "accuracy = "+ accuracy);
	      break;                  
	   default:
	   	      Log.e(TAG, "err type "+sensor.getType());
	      break;    
	   }     
	  }  

	  /**
	   * For accelerometer events, values[0], values[1] and values[2] are the x, y and z axes; they
	   * are only logged.
	   */
	  public void onSensorChanged(SensorEvent event) {   
	   int sensorTypes = event.sensor.getType();    
	   float accValueX = 0;
	   float accValueY = 0;
	   float accValueZ = 0;
	   switch (sensorTypes) {     
	   case Sensor.TYPE_ACCELEROMETER:
		accValueX = event.values[0];
	      accValueY = event.values[1];
	      accValueZ = event.values[2];
		 Log.w(TAG, "x: "+ accValueX+" /y: " +accValueY+ " /z: "+accValueZ);
	   		break;                    
	   default:
	   	      Log.e(TAG, "err type "+sensorTypes);
	       	   break;    
	   }     
	  }

		/**
		 * Runs ping on an AsyncTask worker, so process start and output reading stay off the
		 * broadcast receiver's thread.
		 */
		private class NetPing extends AsyncTask<String, String, String> {
			public NetPing() {

			}
			@Override
			protected String doInBackground(String... params) {
				return Ping(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {

			}
			public String Ping(String host) {
				String resault = "";
				Process p;
				try {
					// A null or blank host, or one starting with '-', returns without running
					// anything, so the argument can never be read as a ping option.
					if (host == null || host.trim().isEmpty() || host.trim().startsWith("-")) {
						return resault;
					}
					// The argument-array form of exec passes the host as one argument with no
					// shell parsing, and "-w 1" limits ping to about one second.
					p = Runtime.getRuntime().exec(new String[] {"ping", "-w", "1", host.trim()});
					int status = 0;
					InputStream input = p.getInputStream();
					BufferedReader in = new BufferedReader(new InputStreamReader(input));
					String line = "";
					// Reading until end of stream waits for ping to finish, and each output line
					// goes to the log. The returned string stays empty on every path.
					while ((line = in.readLine()) != null) {
						Log.d("pingdebug", "line:" + line);
					}
				}  catch (IOException e) {
					e.printStackTrace();
				}
				return resault;
			}
		}

	/**
	 * Turns the four registered actions into native alarms or a background ping. Each branch reads
	 * its extras Bundle directly.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver(){

		public void onReceive(Context context, Intent intent){
		
			Log.w(TAG, "onReceive, intent = "+intent);
			if(intent.getAction().equals("com.hikvision.exception.TEMPERATURE"))
			{
				String des;
				Bundle data = intent.getExtras();
				// The boolean extra becomes flag 1 or 0 for the native alarm, and the description
				// text is chosen from it.
				boolean flag = data.getBoolean("flag");
				if(flag == true)
					des = "temperture exceed than 75";
				else
					des = "temperture below than 75";
				sendAlarm(TEMPERATURE_EXCEPTION, flag?1:0, des);
				Log.w(TAG, "TEMPERATURE.ALARM: "+flag);
			}else if(intent.getAction().equals("com.hikvision.exception.ACCELERATION"))
			{
				int flag = 0;
				String des = "acc exceed than 20";
				float xacc = 0,yacc = 0,zacc = 0;
				Bundle data = intent.getExtras();
				// The integer flag is passed on as it is; the three axis values from the extras
				// are only logged.
				flag = data.getInt("flag");
				xacc = data.getFloat("xacc");
				yacc = data.getFloat("yacc");
				zacc = data.getFloat("zacc");
				Log.w(TAG, "x: "+xacc+" y: "+yacc+" z: "+zacc);
				sendAlarm(ACCELERATION_EXCEPTION, flag, des);
				Log.w(TAG, "ACCELERATION.ALARM");
			}else if(intent.getAction().equals("com.hikvision.keyevent.ALARM")){
				int flag = 0;
				String des = "key alarm on";
				Bundle data = intent.getExtras();
				flag = data.getInt("flag");
				sendAlarm(ALARMIN_EXCEPTION, flag, des);
				Log.w(TAG, "keyevent.ALARM");
			}else if(intent.getAction().equals("com.android.server.WAKE_DEVICE")){
				Log.w("pingdebug", "netsdk ACTION_WAKE_DEVICE");
				// The wake action pings the platformIp parameter, or a built-in default if none is
				// stored.
				new NetPing().execute(hikpara.getStrPara("platformIp", "203.0.113.12"));
				Log.w("pingdebug", "netsdk ACTION_WAKE_DEVICE 11111");
			}

		}
	};
	/**
	 * Accepts dotted-quad text whose four parts each fall in 0–255. One- and two-digit parts may
	 * have a leading zero, so "07" matches, while "256" or five parts do not.
	 */
	private boolean ipValid(CharSequence address) {
		Pattern pattern = Pattern
				.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");
		Matcher matcher = pattern.matcher(address);
		return matcher.matches();
	}

	/**
	 * Thin wrappers from sendAlarm through getFilenumInUploading pass their arguments straight to
	 * the native library and return its result.
	 */
	public int sendAlarm(int type, int flag, String des){
		Log.w(TAG, "receive alarm trigger");
		return sendAlarm_native(type, flag, des);
	}
	public int sendFile(int filetype, String filepath, int channel){
		return sendFile_native(filetype, filepath, channel);

	}
	public int getFilenumInUploading(int filetype){
		return getFilenumInUploading_native(filetype);

	}
	/**
	 * Always returns 0, whatever the native update does.
	 */
	public int updatePlatParameters(){
		updatePlatParameters_native();
		return 0;
	}
	
	/**
	 * Reads six per-stream keys of the form Name_channel_mainOrSub (for example Frame_1_0) and two
	 * global maximum-bitrate keys. It fills the shared encoderInfo with them and pushes it to
	 * native code. setStreamParameter writes the same keys, so this method is what applies those
	 * writes.
	 */
	public int updateStreamParemeters(int chanNo, int mainOrSub){  
		
		String streamType = "StreamType_"+chanNo+"_"+mainOrSub;
		String  resolution = "Resolution_"+chanNo+"_"+mainOrSub;
		String frame = "Frame_"+chanNo+"_"+mainOrSub;
		String imageQuality = "ImageQuality_"+chanNo+"_"+mainOrSub;
		String streamLimit = "StreamLimit_"+chanNo+"_"+mainOrSub;
		String bitrateType = "BitrateType_"+chanNo+"_"+mainOrSub;
		encoderInfo.streamType = hikpara.getIntPara(streamType, 0);
		encoderInfo.bps = hikpara.getStrPara(streamLimit, "524288");
		encoderInfo.fps = hikpara.getStrPara(frame, "15");
		// Main stream (0): the I-frame interval equals fps. Sub stream: four times fps, so "15"
		// gives "60". A non-numeric stored fps makes parseInt throw NumberFormatException, which
		// is not caught here.
		if(mainOrSub == 0)
			encoderInfo.IFrameInterval = encoderInfo.fps;
		else
			encoderInfo.IFrameInterval = ((Integer.parseInt(encoderInfo.fps)*4))+"";
		encoderInfo.quality = hikpara.getIntPara(imageQuality, 0);		
		encoderInfo.resolution = hikpara.getStrPara(resolution, "640*480");
		encoderInfo.bpsType = hikpara.getIntPara(bitrateType, 1);
		encoderInfo.max_netbps = hikpara.getStrPara("maxNetBps", "1024");
		encoderInfo.max_recbps = hikpara.getStrPara("maxRecBps", "2048");	
		Log.w(TAG, ""+encoderInfo.streamType+" "+encoderInfo.bps+
					" "+encoderInfo.fps+" "+encoderInfo.quality +
					" "+encoderInfo.resolution+" "+encoderInfo.bpsType +
					" "+encoderInfo.max_netbps+" "+encoderInfo.max_recbps);
		setStreamParameters_native(chanNo, mainOrSub, encoderInfo);
		return 0;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the service. The
	 * loop polls HikGpsManager every 2 seconds until it exists, blocking that thread meanwhile,
	 * and then adds or removes the single hikListener.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg)
		{
            while(hikGps == null)
            {
            	Log.e(TAG, "hikGps null, wait..........");
                try{
                     Thread.sleep(2 * 1000);
                 }catch(Exception e){}
                 hikGps = HikGpsManager.getInstance();
            }
			if(msg.what == START_GPS_THREAD)
			{
				Log.w(TAG, "handleMessage, addLocationListener");
	            hikGps.addLocationListener(hikListener);
	        }
	        else if (msg.what == STOP_GPS_THREAD){
	        	Log.w(TAG, "handleMessage, removeLocationListener");
	            hikGps.removeLocationListener(hikListener);
	        }
		}
	};

	/**
	 * startGps and stopGps post a message instead of calling the manager directly, so listener
	 * changes run on the handler's thread in posting order.
	 */
	private void startGps(){
        Message msg = new Message();
        msg.what = START_GPS_THREAD;
        myHandler.sendMessage(msg);
	}

	private void stopGps(){
        Message msg = new Message();
        msg.what = STOP_GPS_THREAD;
        myHandler.sendMessage(msg);
	}

	//starts the gps listener after a delay of 10 seconds
	public class GpsInitThread implements Runnable {
		GpsInitThread(){

		}

		@Override
		public void run() {
			try{
				Thread.sleep(10 * 1000);
			}catch(Exception e){}
			Message msg = new Message();
			msg.what = START_GPS_THREAD;
			myHandler.sendMessage(msg);
		}
	}

	public void updateGpsFlag(){

	}
	/**
	 * A null listener is ignored; RemoteCallbackList keys registrations by the listener's binder.
	 */
	public void registerFilestatusListener(INetsdkServiceFilestatusListener listener){
		Log.w(TAG, "registerFilestatusListener");
		if (listener != null){
			synchronized (mFileStatusListener) {
					mFileStatusListener.register(listener);
					Log.w(TAG, "registering listener " + listener);
			}
	    }
	}
	public void unregisterFilestatusListener(INetsdkServiceFilestatusListener listener){
		Log.w(TAG, "unregisterFilestatusListener");
		if (listener != null){
			synchronized (mFileStatusListener) {
				mFileStatusListener.unregister(listener);
				Log.w(TAG, "unregistering listener " + listener);
			}
		}
	}
	
	/**
	 * Keeps one listener per name tag: registering again under the same tag logs a notice and
	 * replaces the earlier listener.
	 */
	public void registerJsondataListener(INetsdkServicejsondataListener listener, String nameTag){
		Log.w(TAG, "registerJsondataListener, nameTag = "+nameTag);
		if (listener != null){
			synchronized (mJsonDataListener) {
		        if(mJsonDataListener.get(nameTag) != null)
		        {
		        	Log.w(TAG, "registerJsondataListener, listener already exist, nameTag = "+nameTag);
		        }
		        mJsonDataListener.put(nameTag, listener);
				Log.w(TAG, "registerJsondataListener, registering listener , name tag = " + nameTag );
			}
		}
	}
	
	/**
	 * Removes whatever listener is stored under nameTag; the listener argument is only checked for
	 * null.
	 */
	public void unregisterJsondataListener(INetsdkServicejsondataListener listener, String nameTag){
		Log.w(TAG, "unregisterJsondataListener");
		if (listener != null){
			synchronized (mJsonDataListener) {
		        mJsonDataListener.remove(nameTag);
				Log.w(TAG, "unregisterJsondataListener, unregistering listener , name tag = " + nameTag);
			}
		}
	} 
	/**
	 * beginBroadcast and finishBroadcast must pair, and RemoteCallbackList rejects a second
	 * broadcast while one is open. The lock keeps the two notify methods from overlapping. A
	 * RemoteException from one listener is logged and the rest are still called.
	 */
	public void notifyFileUploadStatus(String filename, int flag, int streamType){

	     
		synchronized (mFileStatusListener) {
			int n = mFileStatusListener.beginBroadcast();	
			Log.w(TAG, "notifyPicUploadComplete, filename "+ filename + " flag = "+flag
				+" callbackNUM = "+ n); 
                   for(int i = 0 ; i < n; i++){
            	    try {
				mFileStatusListener.getBroadcastItem(i).onFileUploadComplete(filename, flag, streamType);
		        } catch (RemoteException e) {
			 e.printStackTrace();
		        }
			}
		     mFileStatusListener.finishBroadcast();
		}
        
		
	}
	

	/**
	 * Same broadcast pattern as notifyFileUploadStatus, reporting total and remaining size for a
	 * file in progress.
	 */
	public void notifyFileUploading(String filename, int totalSize, int remainSize, int fileType){

	     
		synchronized (mFileStatusListener) {
			int n = mFileStatusListener.beginBroadcast();
			Log.w(TAG, "notifyFileUploading, filename "+ filename + " totalSize = "+totalSize
				+" remainSize = "+ remainSize); 
                   for(int i = 0 ; i < n; i++){
            	    try {
				mFileStatusListener.getBroadcastItem(i).onFileUploading(filename, totalSize, remainSize, fileType);
		        } catch (RemoteException e) {
			 e.printStackTrace();
		        }
			}
		     mFileStatusListener.finishBroadcast();
		}
        
		
	}

	/**
	 * Returns the constant "test" for any input after logging the request.
	 */
	public String getJsonDataByNative(String json)
	{
		Log.w(TAG, "json = "+json);

		return "test";
	}

	/**
	 * Routes native JSON by name tag. Upgrade info and remote key commands become broadcasts and
	 * return null, and a network config is applied and returns null. Face comparison data is
	 * converted by dealUserList and then goes on, like a sadp request other than "dhcp" and any
	 * other tag, to the listener registered under that tag.
	 */
	public String putJsonDataByNative(String json, String nameTag)
	{
		if("com.hikvision.netsdk".equals(nameTag)){
			Intent intentInfo = new Intent("com.hikvision.online_upgrade_info");
			intentInfo.putExtra("json", json);
			mContext.sendBroadcast(intentInfo);
			return null;
		}else if ("com.hikvision.remote".equals(nameTag)) {
		     
		    Intent intent = new Intent();
		    
			// Only "record", "audio" and "capture" map to key actions; any other text returns null
			// with no broadcast. The ordered broadcast delivers to receivers one at a time by
			// priority.
			if ("record".equals(json)) {
				intent.setAction("com.hikvision.keyevent.RECORD");
			} else if ("audio".equals(json)) {
				intent.setAction("com.hikvision.keyevent.AUDIO");
			} else if ("capture".equals(json)) {
				intent.setAction("com.hikvision.keyevent.CAPTURE");
			}else{
				return null;
			}
			
			mContext.sendOrderedBroadcast(intent, null);
			return null;

		} else if ("com.hikvision.newfacecomparison".equals(nameTag)){
			// add or edit police: POST /ISAPI/ContentMgmt/police
			dealUserList(json);
 	   } else if("com.hikvision.sadp".equals(nameTag)){
			// "dhcp" returns getIpAssignment's answer: "0" for static, "1" for DHCP, or null.
			if("dhcp".equals(json))
			{
				return getIpAssignment();
			}
	   } else if("com.hikvision.netcfg".equals(nameTag)){
			configNetwofk(json);
			return null;
	   }

	    // Returns the result of the first listener whose key equals nameTag. If that call throws
	    // RemoteException, the loop goes on and the method ends with null.
	    synchronized (mJsonDataListener) {
	        for (String key : mJsonDataListener.keySet()) {
	          if (key.compareTo(nameTag) == 0) {
	        	  INetsdkServicejsondataListener jsonDataListener = mJsonDataListener.get(key);
	        	  if (jsonDataListener == null) {
	        		  continue;
	        	  }
	        	  Log.w(TAG, "putJsonDataByNative, key = "+key);
	        	  try{
	        		  return jsonDataListener.OnJsonDataCallback(json);
	        	  }catch (RemoteException e) {
	        		  e.printStackTrace();
	        	  }
	          }
	        }
	    }
		
		return null;
	}

	/******************************************************************
	 *<function>
	 *convert the police list to the encrypted user list file and
	 *broadcast whether it is new or unchanged.
	 ******************************************************************/
	private void dealUserList(String json) {
		// Builds an XML user list from the JSON police list, encrypts it, and overwrites the
		// stored user-list file. It then broadcasts whether the file was new and whether the
		// content was unchanged.
		File userlist = null;
		try{
			userlist = new File("/data/paraxml/userlist.txt");

		    String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message>\n" +
				"<Version>1.0</Version>\n" +
				"<Command>SETDEVICECONFIG</Command>\n" +
				"<CommandId>1</CommandId>\n" +
				"<ConfigCmdId>2</ConfigCmdId>\n" +
				"<ConfigCmd>USER_LIST</ConfigCmd>\n";

		    StringBuilder sb = new StringBuilder(head);
		    JSONObject jsonObject = new JSONObject(json);

			// Example: "POST /ISAPI/ContentMgmt/police?format=json&security=1&iv=ab12" matches,
			// giving security 1 and iv "ab12". Both optional parts must appear in that order.
			final String POST_POLICE_IMPORT="POST /ISAPI/ContentMgmt/police\\?format=json(&security=\\d)?(&iv=\\w+)?";
			final String SECURITY_PRE="security=";
			final String IV_PRE="iv=";
		    String isapicmd = jsonObject.getString("isapicmd");
				boolean canDecrypt = false;
				int security=-1;
				String iv="";
				Pattern pattern = Pattern.compile(POST_POLICE_IMPORT);
				Matcher matcher = pattern.matcher(isapicmd);
				Log.e(TAG,"matches:" + matcher.matches());
				if(matcher.matches()){
					// security=1 or security=2
					if(isapicmd.contains(SECURITY_PRE)){
						// Only the single character after "security=" is parsed, so a value like
						// 12 reads as 1.
						String securitySubStr = isapicmd.substring(isapicmd.indexOf(SECURITY_PRE));
						try{
							security = Integer.parseInt(securitySubStr.substring(SECURITY_PRE.length(),SECURITY_PRE.length()+1));
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
					if(isapicmd.contains(IV_PRE)){
						String ivSubStr = isapicmd.substring(isapicmd.indexOf(IV_PRE));
						// iv takes everything after "iv=", which the pattern forces to be the
						// final word characters of the command.
						iv = ivSubStr.substring(IV_PRE.length());
					}
					Log.e(TAG,"security:" + security + "  --iv:" + iv);
					// canDecrypt becomes true only when security is 1 or 2 and iv is non-empty; it
					// is then logged.
					if(security==1||security==2){
						if(!TextUtils.isEmpty(iv)){
							canDecrypt = true;
						}
					}
				}
				Log.e(TAG,"canDecrypt:" + canDecrypt);


		    String bodydata = jsonObject.getString("bodydata");
		    JSONObject jsonContent = new JSONObject(bodydata);
		    // Without PoliceInfoList the method returns before touching the file or broadcasting.
		    if(!jsonContent.has("PoliceInfoList")){
				Log.e(TAG,"no PoliceInfoList return");
		    	return;
			}
			JSONArray jsonArray = jsonContent.getJSONArray("PoliceInfoList");
			sb.append("<Size>" + jsonArray.length() + "</Size>\n");
			sb.append("<Items>\n");
			String itemString;
			// Entry i becomes an element named item plus the index, for example
			// <item0>...</item0>, holding policeCode, policeName and password. A missing key
			// throws and ends the whole method.
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = new JSONObject(jsonArray.getString(i));
				itemString = "<item" + i + ">\n";
				String userIdStr = "<userIdStr>" + temp.getString("policeCode") + "</userIdStr>\n";
				String userNameStr = "<userNameStr>" + temp.getString("policeName") + "</userNameStr>\n";
				String resStr1 = "<resStr1/>\n";
				String pwd = "<pwd>" + temp.getString("password") + "</pwd>\n";
				String useTime = "<useTime>0</useTime>\n";
				String resString = "<res/>\n";

				String itemString2 = "</item" + i + ">\n";
				sb.append(itemString);
				sb.append(userIdStr);
				sb.append(userNameStr);
				sb.append(resStr1);
				sb.append(pwd);
				sb.append(useTime);
				sb.append(resString);
				sb.append(itemString2);
			}
		    sb.append("</Items>\n");
		    sb.append("</Message>\n");

			String newUserListString = sb.toString();
	
			// Encryption happens before the comparison, so isSame compares encrypted text with the
			// stored file contents.
			newUserListString = hikpara.encrypt(newUserListString);


			boolean isNew = true;
			boolean isSame = false;
			// The old file is read in one call into a buffer sized by available(). isNew is false
			// whenever the file already exists.
			if(userlist.exists()) {
				isNew = false;


		    	FileInputStream fis = new FileInputStream(userlist);
			    byte[] old = new byte[fis.available()];
		    	fis.read(old);
		    	String oldUserList = new String(old);

		    	isSame = newUserListString.equals(oldUserList);


		    	fis.close();
			}else{
				isNew = true;
				isSame = false;
			}

			// The file is overwritten even when isSame is true.
			FileOutputStream fos = new FileOutputStream(userlist);
			fos.write(newUserListString.getBytes());
			fos.flush();
			fos.close();

			Intent intentUserList = new Intent("com.hikvision.on_get_userlist");
			intentUserList.putExtra("isNew", isNew);
			intentUserList.putExtra("isSame", isSame);
			Log.e(TAG, "isNew:" + isNew + " isSame:" + isSame);
			mContext.sendBroadcast(intentUserList);
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * The methods from here to getMegaVersion each forward to one native call and return its
	 * result unchanged.
	 */
	public boolean pollEHNetsdkStatus(){
		return pollEHNetsdkState_native();
	}
	public void registerNetsdk(){
		Log.w(TAG, "registerNetsdk");
		registerNetsdk_native();
	}
	public	void unregisterNetsdk(){
		Log.w(TAG, "unregisterNetsdk");
		unRegisterNetsdk_native();
	}
	public	String getTalkServerIp(){

		return getTalkIP_native();
	}
	public	int getTalkServerPort(){
			
		return getTalkPort_native();
	}
	public String getTalkServerId(){

		return getTalkId_native();
	}
	public String getDataServerIP(){
	
		return getDataServerIP_native();
	}
	public int getDataServerHTTPPort(){
		
		return getDataServerHTTPPort_native();
	}
	public int getDataServerHTTPSPort(){
	
		return getDataServerHTTPSPort_native();
	}
	
	public int getRegisterErrno(){
			
		return getRegisterErrno_native();
	}
	public String getJsonData(String json, int len){
		return getJsonData_native(json, len);
	}
	public String putJsonData(String json, int len){
		return putJsonData_native(json, len);
	}
	public int getMegaKeyTag(){
		return getMegaKeyTag_native();
	}

	public int setMegaParameter(String megaDataString){
		return setMegaParameter_native(megaDataString);
	}
	public String getMegaParameter(){
		return getMegaParameter_native();
	}

	public int restoreMegaParameter(boolean bAllReset){
		return restoreMegaParameter_native(bAllReset);
	}
	
	public String getMegaVersion(){
		return getMegaVersion_native();
	}
	
	
	/**
	 * Tries the link properties of connectivity type 17 first, then the active link. It returns
	 * the host address of the first link address whose prefix length is at most 32, or null.
	 */
	String 	getNetworkIpAddr(){
		String ip = null;
		Collection<LinkAddress> linkAddr = null;
		LinkProperties link = null;

		link = mCM.getLinkProperties(17);
		if(link == null)
		{
			link = mCM.getActiveLinkProperties();
			if(link == null)
				return null;
		}
		linkAddr = link.getLinkAddresses();
		if(linkAddr == null)
			return null;
		
		for (LinkAddress addr : linkAddr) { 

			if(addr.getPrefixLength() <= 32)
				{
					ip = addr.getAddress().getHostAddress();
					break;
				}
		}
		
		return ip;

	}
	/**
	 * Always returns null.
	 */
	String getSecondNetworkIpAddr(){
		return null;
	}

	/**
	 * Prefers the active link. If there is none, it uses the TYPE_HIKMOBILE link, but only when
	 * that network's detailed state is CONNECTED; otherwise it returns null.
	 */
	String getActiveNetworkInterfaceName(){
		String ifName = null;
		LinkProperties link = null;
		Collection<LinkAddress> linkAddr = null;
		link = mCM.getActiveLinkProperties();
		if(link == null){
			link = mCM.getLinkProperties(TYPE_HIKMOBILE);
			if(link == null)
				return null;
			NetworkInfo netInfo = null;
			netInfo = mCM.getNetworkInfo(TYPE_HIKMOBILE);
			if(netInfo == null)
				return null;
			 NetworkInfo.DetailedState detailedState = netInfo.getDetailedState();
			 if(detailedState != NetworkInfo.DetailedState.CONNECTED)
			 	return null;
		}
		linkAddr = link.getLinkAddresses();
		if(linkAddr == null)
			return null;
		ifName = link.getInterfaceName();
		return ifName;
	}

	/**
	 * Returns 0 only when both modem type properties are set and equal, and both the TYPE_MOBILE
	 * and TYPE_HIKMOBILE links exist with address lists. Every other case returns -1.
	 */
	int isSupportMultiCards(){
		String ip = null;
		Collection<LinkAddress> linkAddr = null;
		LinkProperties link1 = null;
		LinkProperties link2 = null;
		NetworkInfo netInfo1 = null;
		NetworkInfo netInfo2 = null;
		
		String nettype = null;
		String hiknettype = null;
		nettype = SystemProperties.get("modem.phone.type");
		hiknettype = SystemProperties.get("modem.hikphone.type");
		if(nettype == null || nettype.length() == 0 )
		{
			return -1;
		}
		//compare the phone modem with hikmobile modem
		if(hiknettype == null || hiknettype.length() == 0 )
		{
			return -1;
		}
		if(nettype.compareTo(hiknettype) !=0)
		{
			return -1;
		}
		link1 = mCM.getLinkProperties(ConnectivityManager.TYPE_MOBILE);
		link2 = mCM.getLinkProperties(TYPE_HIKMOBILE);
		if((link1 == null)||(link2 == null))
		{
			return -1;
		}
		if((link1.getLinkAddresses() == null)||(link2.getLinkAddresses() == null))
		{
			return -1;
		}else
			return 0;

	}
	
	/**
	 * Builds text such as "wifiConnect:1;ssid:X;signalStrength:-60;", or
	 * "wifiConnect:0;ssid:null;signalStrength:null;" when Wi-Fi is not connected.
	 */
	String getCurWifiInfo(){
		if(mWifiManager == null)
		{
		 	mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
		}
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		StringBuffer sb = new StringBuffer(100);
		
		sb.append("wifiConnect:");
		NetworkInfo wifiNetworkInfo = mCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifiNetworkInfo.isConnected())
		{
			sb.append("1;");
			sb.append("ssid:"+wifiInfo.getSSID()+";");
			sb.append("signalStrength:"+wifiInfo.getRssi()+";");
		}else
		{
			sb.append("0;");
			sb.append("ssid:null;");
			sb.append("signalStrength:null;");
		}
		return sb.toString();
	}
	/**
	 * Missing parameters read as -1 for integers and null for strings.
	 */
	int getIntParameter(String paraName){
		return hikpara.getIntPara(paraName, -1);
	}
	String getStringParameter(String paraName){
		return hikpara.getStrPara(paraName, null);
	}

	/**
	 * Maps the store's boolean result to 0 for success and -1 for failure.
	 */
	int setParameter(String paraName, String value){
		if(hikpara.putStrPara(paraName, value) == true)
			return 0;
		else
			return -1;
	}
	/**
	 * Writes the six per-stream keys that updateStreamParemeters reads, with numbers stored as
	 * text. Nothing is sent to native code here, and the result is always 0.
	 */
	int setStreamParameter(ENCODERInfo  encoder, int chanNum, int mainOrSub){
		
		String streamType = "StreamType_"+chanNum+"_"+mainOrSub;
		String  resolution = "Resolution_"+chanNum+"_"+mainOrSub;
		String frame = "Frame_"+chanNum+"_"+mainOrSub;
		String imageQuality = "ImageQuality_"+chanNum+"_"+mainOrSub;
		String streamLimit = "StreamLimit_"+chanNum+"_"+mainOrSub;
		String bitrateType = "BitrateType_"+chanNum+"_"+mainOrSub;

		hikpara.putStrPara(streamType, encoder.streamType+"");
		hikpara.putStrPara(resolution, encoder.resolution);
		hikpara.putStrPara(frame, encoder.fps);
		hikpara.putStrPara(imageQuality, encoder.quality+"");		
		hikpara.putStrPara(streamLimit, encoder.bps);
		hikpara.putStrPara(bitrateType, encoder.bpsType+"");	
		return 0;
	}
	
	/**
	 * A successful registration (true) starts GPS forwarding and false stops it. Either way the
	 * flag is broadcast in a Bundle.
	 */
	void notifyRegisterState(boolean flag){
        if(flag == true){
             startGps();
        }
        else{
             stopGps();
        }
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putBoolean("flag", flag);
		intent.putExtras(data);
		intent.setAction("com.hikvision.keyevent.PLATFORM");
		mContext.sendBroadcast(intent);
	}

	/**
	 * notifyStreamState and notifyVoiceState take no action.
	 */
	void notifyStreamState(boolean flag){
		
	}

	void notifyVoiceState(boolean flag){
		
	}
	
	/**
	 * Returns an array of length num filled from row startIdx of the log provider. Slots beyond
	 * the rows found stay null.
	 */
	LogElement[] queryDeviceLoginfo(long starttime,long endtime, int majortype,int minortype, 
									int num, int startIdx){
		LogElement [] loginfo = new LogElement[num];
		String where = null;
		int index = 0;
		// 0xffff is a wildcard: a major type of 0xffff filters by time only, and a minor type of
		// 0xffff filters by major type and time.
		if(majortype == 0xffff){
			where = new StringBuilder().append("time")
					.append(" >= ").append(starttime)
					.append(" and ").append("time")
					.append(" <= ").append(endtime).toString();
		}else if(minortype == 0xffff){
			where = new StringBuilder().append("mojor")
					.append(" = ").append(majortype)
					.append(" and ").append("time")
					.append(" >= ").append(starttime)
					.append(" and ").append("time")
					.append(" <= ").append(endtime).toString();
		}else{
			where = new StringBuilder().append("mojor")
					.append(" = ").append(majortype)
					.append(" and ").append("minor")
					.append(" = ").append(minortype)
					.append(" and ").append("time")
					.append(" >= ").append(starttime)
					.append(" and ").append("time")
					.append(" <= ").append(endtime).toString();
		}

		Cursor cursor = mContext.getContentResolver().
		query(LogInfo.info.LOG_CONTENT_URI, null, where, null, null);
		// A start index past the last row (for example 5 when 3 rows match) closes the cursor and
		// returns null.
		if(!cursor.moveToPosition(startIdx))
		{
			Log.e(TAG, "can not moveToPosition "+startIdx);
			cursor.close();
			return null;
		}
		while(!cursor.isAfterLast())
		{
			// At most num rows are copied; further rows are logged as too many and skipped.
			if(index >= num)
			{
				Log.w(TAG, "too many log");
				break;
			}
			loginfo[index] = new LogElement();
			// Stored times are milliseconds; dividing by 1000 gives seconds, which are cast to
			// int.
			loginfo[index].logTime = (int) (cursor.getLong(cursor.getColumnIndex("time")) / 1000);
			loginfo[index].majorLogType = cursor.getInt(cursor.getColumnIndex("mojor"));
			loginfo[index].minorLogType = cursor.getInt(cursor.getColumnIndex("minor"));
			loginfo[index].channelNo = cursor.getInt(cursor.getColumnIndex("chanNo"));
			loginfo[index].localUserName = cursor.getString(cursor.getColumnIndex("localUser"));
			loginfo[index].remoteUserName = cursor.getString(cursor.getColumnIndex("remoteUser"));
			loginfo[index].hostAddr = cursor.getString(cursor.getColumnIndex("remoteIp"));
			cursor.moveToNext();
			index++;
		}
		cursor.close();
		Log.w(TAG, "end query device loginfo");
		return loginfo;
	}


	/**
	 * Logs the operation and then writes it as a remote-operation entry through LogInterface.
	 */
	void writeLogInfo(int minor, String remoteUser,String remoteIp, int params, int chanNo, String logText){
		Log.w(TAG, "type = "+minor+" user = "+remoteUser+" ip = "+remoteIp+" chanNo = "+chanNo+" log = "+logText);
		logInfo.writeRemoteOperationLogInfo(minor, remoteUser, remoteIp, params, chanNo, logText);
	}
   
	
	/**
	 * Reads the first line of the eth0 address file in sysfs. An IOException is logged and gives
	 * null.
	 */
	private String getEthMac() {
		String macStr = null;
		final String PATH = "/sys/class/net/eth0/address";
		try {
			FileReader fileReader = new FileReader(PATH);
			BufferedReader reader = new BufferedReader(fileReader, 50);
			macStr = reader.readLine();
			if (macStr != null) {
				// Keeps the first 17 characters, which is six two-digit hex groups with five
				// colons, dropping anything after them.
				macStr = macStr.substring(0, 17);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return macStr;

	}
		
	/**
	 * Reports how the active Wi-Fi or Ethernet network gets its address: "0" for static and "1"
	 * otherwise. It returns null when there is no active link, for other network types, or when no
	 * configuration matches.
	 */
	String getIpAssignment(){
			LinkProperties link = null;

			List<WifiConfiguration> configs = null;
			
			link = mCM.getActiveLinkProperties();
			if(link == null)
				return null;
			NetworkInfo info = mCM.getActiveNetworkInfo();
			if(info == null)
				return null;
			
			if(info.getType() == ConnectivityManager.TYPE_WIFI)
			{
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if (wifiInfo == null) {
					Log.d(TAG, "getConnectionInfo error");
					return null;
				}
				configs = mWifiManager.getConfiguredNetworks();
				// The first saved configuration whose SSID equals the connected SSID decides the
				// answer.
				for (WifiConfiguration config : configs) {
					if (wifiInfo.getSSID().equals(config.SSID)) {
						if(config.getIpAssignment() == IpConfiguration.IpAssignment.STATIC){
							return "0";
						}
						else{
							return "1";
						}
					}
				}
			}else if(info.getType() ==  ConnectivityManager.TYPE_ETHERNET)
			{
			    if(mEthManager == null)
			    	mEthManager = (EthernetManager)  mContext.getSystemService(Context.ETHERNET_SERVICE);  
				// Ethernet answers come from the configuration stored for the eth0 interface.
				final IpConfiguration ipinfo  =  mEthManager.getConfiguration("eth0");
				if(ipinfo == null)
					return null;
		          
				if(ipinfo.ipAssignment == IpConfiguration.IpAssignment.STATIC){
					return "0";
				}
				else{
					return "1";
					}
			}		
			return null;
}


/**
 * Returns null for text that is not a numeric address, and also for an IPv6 address, which fails
 * the cast to Inet4Address.
 */
private Inet4Address getIPv4Address(String text) {
	try {
		return (Inet4Address) NetworkUtils.numericToInetAddress(text);
		} catch (IllegalArgumentException | ClassCastException e) {
              return null;
            }
	}

/**
 * Applies DHCP or a static address to the active Wi-Fi or Ethernet network. It returns -1 on bad
 * input or no active network, and 0 otherwise.
 */
int configNetwofk(String netcfg)
	{
		LinkProperties link = null;
		List<WifiConfiguration> configs = null;
		StaticIpConfiguration staticIpcfg = null;
		String ip;
		String mask;
		String gateway;
		int dhcp = 0;
		int httpport = 0;
		int port = 0;
		int prefixlen = 0;

		Log.d(TAG, "netcfg = "+netcfg);
		try {

			JSONObject jsonObject = new JSONObject(netcfg);
			// All seven keys are required; a missing or mistyped key returns -1 before any change
			// is made.
			ip = jsonObject.getString("ip");
			mask = jsonObject.getString("mask");
			gateway = jsonObject.getString("gateway");
			dhcp = jsonObject.getInt("dhcp");
			port = jsonObject.getInt("sdkport");
			httpport  = jsonObject.getInt("httpport");
			prefixlen  = jsonObject.getInt("prefixlen");
				
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		//check the network parameters
		
		Inet4Address inetAddr =  getIPv4Address(ip);
		// Both ip and gateway must be numeric IPv4 addresses, or the method returns -1 with no
		// change.
		if (inetAddr == null) {
				  return -1;
			  }
		
		InetAddress gatewayAddr = getIPv4Address(gateway);
		if (gatewayAddr == null) {
			  return -1;
			}

		Log.d(TAG, "ip = " + ip + ", mask = " + mask + ", gateway = " + gateway + ", port = " + port + ", httpport = " +httpport+", dhcp = " + dhcp+", prefixlen = " + prefixlen);
		
		
		link = mCM.getActiveLinkProperties();
		if(link == null)
			return -1;

		NetworkInfo info = mCM.getActiveNetworkInfo();
		if(info == null)
			return -1;
		
		if(info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				Log.d(TAG, "getConnectionInfo error");
				return -1;
			}
			configs = mWifiManager.getConfiguredNetworks();
			for (WifiConfiguration config : configs) {
				if (wifiInfo.getSSID().equals(config.SSID)) {
					
					// dhcp 1 switches only a configuration that is currently static. The
					// disconnect and reconnect make Wi-Fi pick up the new assignment.
					if ((dhcp == 1) && (config.getIpAssignment() == IpConfiguration.IpAssignment.STATIC)) {
						config.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
						mWifiManager.updateNetwork(config);
			
						// restart wifi connect
						mWifiManager.disconnect();
						mWifiManager.reconnect();
						
					} else if (dhcp == 0){
						
						staticIpcfg = config.getStaticIpConfiguration();
						if(staticIpcfg == null)
						{
							Log.e(TAG, "staticipcfg is null");
							staticIpcfg = new StaticIpConfiguration();
						}

						staticIpcfg.ipAddress = new LinkAddress(inetAddr, prefixlen);
						staticIpcfg.gateway = gatewayAddr;
						config.setStaticIpConfiguration(staticIpcfg);
						config.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
						mWifiManager.updateNetwork(config);
			
						// restart wifi connect
						mWifiManager.disconnect();
						mWifiManager.reconnect();
					}
					
				}
			}
		}else if(info.getType() ==  ConnectivityManager.TYPE_ETHERNET)
		{
			IpConfiguration config  =  mEthManager.getConfiguration("eth0");
			if(config == null)
				return -1;
	          
			// Ethernet follows the same rules; setConfiguration on eth0 applies the change without
			// a reconnect step.
			if ((dhcp == 1) && (config.ipAssignment == IpConfiguration.IpAssignment.STATIC)) {
				config.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
				mEthManager.setConfiguration("eth0", config);
	
			} else if (dhcp == 0){
		           
		            staticIpcfg = config.getStaticIpConfiguration();
					if(staticIpcfg == null)
					{
						Log.e(TAG, "staticipcfg is null");
						staticIpcfg = new StaticIpConfiguration();
					}
					staticIpcfg.ipAddress = new LinkAddress(inetAddr, prefixlen);
					staticIpcfg.gateway = gatewayAddr;
					config.setStaticIpConfiguration(staticIpcfg);
					config.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
					mEthManager.setConfiguration("eth0", config);
			}
		}		
		// Returns 0 even when no saved Wi-Fi configuration matched or dhcp was neither 0 nor 1.
		return 0;
	}
	
	/**
	 * Returns null when there is no active link, network info, DNS list or route list. netType
	 * stays -1 for types other than mobile, Wi-Fi and Ethernet.
	 */
	NetInfo queryNetinfo(){
		String ip = null;
		Collection<LinkAddress> linkAddr = null;
		Collection<InetAddress> dnsAddr = null;
		Collection<RouteInfo> routes = null;
		LinkProperties link = null;
		NetInfo netinfo = new NetInfo();
		List<WifiConfiguration> configs = null;
		netinfo.netType = -1;
		link = mCM.getActiveLinkProperties();
		if(link == null)
			return null;

		NetworkInfo info = mCM.getActiveNetworkInfo(); 
		if(info == null)
			return null;

		// netType: 0 ethernet, 1 wlan, 2 mobile
		if(info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			netinfo.netType = 2;
		}else if(info.getType() ==  ConnectivityManager.TYPE_WIFI)
		{
			netinfo.netType = 1;
		}else if(info.getType() ==  ConnectivityManager.TYPE_ETHERNET)
		{
			netinfo.netType = 0;
		}

		linkAddr = link.getLinkAddresses();
		if(linkAddr == null)
			return null;
		
		// Takes the first address whose text has no "::" as the IP, and records its prefix length.
		for (LinkAddress addr : linkAddr) { 

			InetAddress address = addr.getAddress();
			if(!address.getHostAddress().contains("::"))
				{
					netinfo.ipAddr = address.getHostAddress();
					netinfo.prefixLen = addr.getNetworkPrefixLength();
					break;
				}
		}
		
		dnsAddr = link.getDnsServers();
		if(dnsAddr == null)
		{
			Log.e(TAG, "get dns error");
				return null;
		}else{
			// Only the first DNS server is reported.
			for (Iterator iterator = dnsAddr.iterator(); 
				iterator.hasNext();)
			{ 
				InetAddress addr = (InetAddress) iterator.next();
				netinfo.dnsAddr = addr.getHostAddress();
				break;
			}
		}
		routes = link.getRoutes();
		if(routes == null)
		{
			Log.e(TAG, "get routes error");
			return null;
		}

		for (RouteInfo route : routes)
		{
			InetAddress address = route.getGateway();
			if(!address.getHostAddress().contains("::")&&!address.getHostAddress().equals("0.0.0.0"))
				{
					netinfo.gateAddr = address.getHostAddress();
					break;
				}
		}

		// The MAC comes from sysfs for Ethernet and from WifiInfo for Wi-Fi; mobile and unknown
		// types get a fixed all-zero string.
		if(netinfo.netType == 0)
		{
			netinfo.macAddr = getEthMac();
		}else if(netinfo.netType == 1)
    	{
    		if(mWifiManager == null)
		 		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
    		
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			if(wifiInfo != null)
			{
				netinfo.macAddr = wifiInfo.getMacAddress();
			}
			
    	}else{
			netinfo.macAddr = "00:00:00:00:00:00";
		}


		return netinfo;
	}

	/**
	 * isHavePassword is always 1; the stored password is decrypted before it is returned.
	 */
	HikUserInfo getHikUserInfo(){
		HikUserInfo hikUserinfo = new HikUserInfo();

		hikUserinfo.isHavePassword = 1;
		hikUserinfo.username = hikpara.getStrPara("currentUserName");
		hikUserinfo.password = hikpara.decrypt(hikpara.getStrPara("currentPassword"));
		
		return hikUserinfo;
	
	}
	
	/**
	 * The ordered broadcast reaches only receivers holding the READ_SMS permission, one at a time
	 * by priority.
	 */
	void issueInfomationFromPlatform(String infoId, String info, int infoLevel, int needConfirm){
		Log.w(TAG, "infoId = "+infoId + ", info = "+info+", infoLevel = "+infoLevel+", needConfirm = "+needConfirm);
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putString("infoId", infoId);
		data.putString("info", info);
		data.putInt("level", infoLevel);
		data.putInt("confirm", needConfirm);
		intent.putExtras(data);
		intent.setAction("com.hikvision.platform.INFORMATION");
		mContext.sendOrderedBroadcast(intent, "android.permission.READ_SMS");
	}
	
	/**
	 * Same permission-restricted ordered broadcast, carrying the alarm result text.
	 */
	void alarmResultFromPlatform(String alarmResult){
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putString("alarmResult",alarmResult);
		intent.putExtras(data);
		intent.setAction("com.hikvision.platform.ALARMRESULT");
		mContext.sendOrderedBroadcast(intent, "android.permission.READ_SMS");

	}
	
	/**
	 * Stores the data server IP and its HTTP and HTTPS ports only when the IP is non-empty, so an
	 * empty answer never overwrites earlier values.
	 */
	void reportTDA(){
		String tdaIP = getDataServerIP();
		if(!TextUtils.isEmpty(tdaIP)){
	    	Log.w(TAG, "wirte TDA INFO");
			hikpara.putStrPara("hik_face_tda_ip", tdaIP);
			hikpara.putIntPara("hik_face_tda_http",getDataServerHTTPPort());
			hikpara.putIntPara("hik_face_tda_https",getDataServerHTTPSPort());	
		}else
		{
			Log.w(TAG, "TDA ip is null, not write");
		}
	}
    

    //native interfaces

    private static native void init_native(boolean enable, String libName);
    /**
     * Bound to the library loaded in the constructor; none of these may be called before
     * System.loadLibrary has run.
     */
    private static native int sendAlarm_native(int type, int flag, String des);
    private static native void sendGpsData_native(Object gpsInfo);
    private static native void updatePlatParameters_native();
    private static native void setStreamParameters_native(int chanNo, int mainOrSub, Object encoder);
    private static native int sendFile_native(int filetype, String filepath, int channel);
    private static native int getFilenumInUploading_native(int filetype);
    private static native void setCallback_native(Object callback);
    private static native boolean pollEHNetsdkState_native();
    private static native void registerNetsdk_native();
	private static native void unRegisterNetsdk_native();
	private static native String getTalkIP_native();
	private static native int getTalkPort_native();
	private static native String getTalkId_native();
	private static native int getDataServerHTTPPort_native();
	private static native String getDataServerIP_native();
	private static native int getDataServerHTTPSPort_native();
	private static native int getRegisterErrno_native();
	private static native String getJsonData_native(String json, int len);
	private static native String putJsonData_native(String json, int len);
	private static native int getMegaKeyTag_native();
	private static native int setMegaParameter_native(String megaDataString);
	private static native String getMegaParameter_native();
	private static native int restoreMegaParameter_native(boolean bAllReset);
	private static native String getMegaVersion_native();

    
    
}

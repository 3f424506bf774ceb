/*
 * Wraps a binder service, looked up by name through ServiceManager, and forwards calls for alarms,
 * file uploads, platform registration, server addresses, JSON exchange and platform parameters.
 * The constructors block until the service is found, then link a death recipient. When the binder
 * dies, binderDied clears bAlive and schedules task on a Handler, which retries every 200 ms until
 * it reconnects. Each service call also passes through reInitNetsdkManager, which reconnects
 * synchronously while bAlive is false. Both reconnect paths register every stored transport again,
 * so listeners survive a service restart. Callbacks arrive through the stub classes
 * FileStatusTransport and JsonDataTransport, and MegaPlatPara values travel as a "key=value;"
 * string.
 */
package com.hikvision.netsdk;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

public class NetsdkManager
{
	private static final String TAG = "NewNetsdkManager";
	/**
	 * Current proxy to the remote service. The constructors, task and reInitNetsdkManager replace
	 * it whenever they obtain a new binder.
	 */
	private INetsdkService netsdkService = null;
	/**
	 * Maps each application listener to the binder stub registered for it, so that removal can
	 * unregister the same stub instance the service knows. An entry is stored only after
	 * registration succeeded.
	 */
	private final HashMap<FileStatusListener, FileStatusTransport> mFileStatusTransports = new HashMap<FileStatusListener, FileStatusTransport>();
	/**
	 * Same scheme for JSON listeners; each transport also keeps the nameTag it was registered
	 * with.
	 */
	private final HashMap<JsonDataListener, JsonDataTransport> mJsonDataTransports = new HashMap<JsonDataListener, JsonDataTransport>();

	/**
	 * Type codes that FileStatusTransport uses to choose which listener callback to invoke.
	 */
	public static final int FILE_TYPE_PIC = 0;
	public static final int FILE_TYPE_VIDEO = 1;
	public static final int FILE_TYPE_AUDIO = 2;
	public static final int FILE_TYPE_FACE = 3;
	/**
	 * Delay in milliseconds before task runs again after a death or a failed reconnect.
	 */
	private static final int TIME_SLEEP_BETWEEN_REINIT = 200;
	/**
	 * Overwritten by the named constructor before the first lookup; every reconnect looks up this
	 * same name.
	 */
	private String serviceName = "netsdk";

	/**
	 * True once the current proxy has its death link and its listeners registered again. It stays
	 * false if a constructor fails to link, so the first service call retries.
	 */
	boolean bAlive = false;
	/**
	 * Monitor guarding bAlive, the swap of netsdkService, the listener maps and the
	 * re-registration loops.
	 */
	final Integer lock = new Integer(10);

	IBinder.DeathRecipient deathCallback = new IBinder.DeathRecipient() {

		public void binderDied() {
			Log.e(TAG, "binderDied");
			synchronized(lock) {
				bAlive = false;
				// Removing any pending run before posting keeps at most one reconnect attempt
				// queued, even if deaths are reported twice.
				handler.removeCallbacks(task);
				handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);
			}
		}
	};

        /**
         * Created with no Looper argument, so it binds to the constructing thread's Looper, and
         * task runs on that thread. The constructing thread must therefore have a Looper.
         */
        private Handler handler = new Handler();
        /* reconnects to the service after it died and registers all listeners again */
        private Runnable task = new Runnable()
        {
            public void run()
            {
	        synchronized(lock) {
		    // reInitNetsdkManager may already have reconnected before this delayed run, in which
		    // case nothing is done.
		    if (!bAlive) {
		        Log.e(TAG, "Runnable");
	  	        INetsdkService service = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
			if (service == null) {
			    Log.e(TAG, "get service error: " + serviceName);
			    // Reschedules itself, so lookups repeat every 200 ms until the service is back.
			    handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);	
			    return;
			}
			// Assigned before linking; if the link fails, bAlive stays false and the next run or
			// service call tries again.
			netsdkService = service;

			try {
			    netsdkService.asBinder().linkToDeath(deathCallback, 0);
			} catch (RemoteException e) {
			    e.printStackTrace();
			    handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);
			    return;
				}

			Log.w(TAG, "mFileStatusTransports = " + mFileStatusTransports);
			// A failure for one listener is only logged; the loop continues and bAlive still
			// becomes true.
			for (FileStatusListener listener : mFileStatusTransports.keySet()) {
				FileStatusTransport transport = mFileStatusTransports.get(listener);
				if (transport == null) continue;
				Log.w(TAG, "transport = " + transport);
				try {
					netsdkService.registerFilestatusListener(transport);
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}

			for (JsonDataListener listener : mJsonDataTransports.keySet()) {
				JsonDataTransport transport = mJsonDataTransports.get(listener);
				if (transport == null) continue;
				Log.w(TAG, "11 transport = " + transport);
				try {
					netsdkService.registerJsondataListener(transport, transport.getNameTag());
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}
			bAlive = true;
		    }
	        }
            }
        };

	/**
	 * Blocks the caller, looking up the service once a second until it exists; an interrupted
	 * sleep is logged and the loop keeps going.
	 */
	public NetsdkManager() {
		super();
		Log.w(TAG, "constructing");
		netsdkService = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
		while (netsdkService == null) {
			Log.e(TAG, "get service error: " + serviceName);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			netsdkService = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
		}

		try {
			netsdkService.asBinder().linkToDeath(deathCallback, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		bAlive = true;
	}

	/**
	 * Same as the default constructor, but uses the given service name.
	 */
	public NetsdkManager(String name) {
		super();
		Log.w(TAG, "constructing, name = " + name);
		serviceName = name;

		netsdkService = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
		while (netsdkService == null) {
			Log.e(TAG, "get service error: " + serviceName);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			netsdkService = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
		}

		try {
			netsdkService.asBinder().linkToDeath(deathCallback, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		bAlive = true;
	}

	/**
	 * Holds platform parameters as integer keys mapped to strings. The private constructor means
	 * only the manager creates instances, through getMegaPlatParameter.
	 */
	public class MegaPlatPara {
		/**
		 * The manager itself produces only MEGA_PLAT_ERR_UNKNOW, when the service is unreachable
		 * or the remote call throws; other codes come back from the service.
		 */
		public static final int MEGA_PLAT_ERR_OK = 0;
		public static final int MEGA_PLAT_ERR_IP = 1;
		public static final int MEGA_PLAT_ERR_PORT = 2;
		public static final int MEGA_PLAT_ERR_URL = 3;
		public static final int MEGA_PLAT_ERR_DOMAIN_NAME = 4;
		public static final int MEGA_PLAT_ERR_PUID = 5;
		public static final int MEGA_PLAT_ERR_CMD_PORT = 6;
		public static final int MEGA_PLAT_ERR_USR = 7;
		public static final int MEGA_PLAT_ERR_PWD = 8;
		public static final int MEGA_PLAT_ERR_HEART_CYCLE = 9;
		public static final int MEGA_PLAT_ERR_CHANNEL_ID = 10;
		public static final int MEGA_PLAT_ERR_PREV_LINK = 11;
		public static final int MEGA_PLAT_ERR_UNKNOW = 100;

		public static final int MEGA_PARAM_RESTORE_OK = 0;
		public static final int MEGA_PARAM_RESTORE_BUSY = 1;
		public static final int MEGA_PARAM_RESTORE_UNKOWN = 100;

		/* this instance is used to store the mega plat parameters */
		private HashMap<Integer, String> hikMap;

		/**
		 * The keys are distinct powers of two. flatten writes them in decimal, so KEY_SERVER_PORT
		 * appears as "4".
		 */
		public final static int KEY_PLAT_NAME = 0x00000001;
		public final static int KEY_SERVER_IP = 0x00000002;
		public final static int KEY_SERVER_PORT = 0x00000004;
		public final static int KEY_SERVER_URL = 0x00000008;
		public final static int KEY_DOMAIN_NAME = 0x00000010;
		public final static int KEY_DOMAIN_NAME_DESC = 0x00000020;
		public final static int KEY_PUID = 0x00000040;
		public final static int KEY_PUID_DESC = 0x00000080;
		public final static int KEY_REGISTER_STATUS = 0x00000100;
		public final static int KEY_PU_CMD_PORT = 0x00000200;
		public final static int KEY_REGISTER_USER_NAME = 0x00000400;
		public final static int KEY_REGISTER_USER_NAME_DESC = 0x00000800;
		public final static int KEY_REGISTER_PASSWORD = 0x00001000;
		public final static int KEY_REGISTER_PASSWORD_DESC = 0x00002000;
		public final static int KEY_HEARTBEAT_CYCLE = 0x00004000;
		public final static int KEY_CHANNEL_ID = 0x00008000;
		public final static int KEY_SUB_STREAM_ENABLE = 0x00010000;
		public final static int KEY_PREVIEW_MODE = 0x00020000;
		public final static int KEY_PLAYBACK_MODE = 0x00040000;
		public final static int KEY_PREVIEW_LINK_NUM = 0x00080000;
		public final static int KEY_PREVIEW_LINK_NUM_DESC = 0x00100000;
		public final static int KEY_NAT_ENABLE = 0x00200000;


		private int tagEnabled;

		private MegaPlatPara() {
			super();
			hikMap = new HashMap<Integer, String>();
		}

		/**
		 * Sets the value of the given key.
		 *
		 * @param key the key name to be set.
		 * @param value the value of the given key name.
		 */
		public void set(int key, String value) {
			// '=' and ';' are the separators used by flatten, so a value such as "a;b" would split
			// into a bogus token. A rejected value is only logged, and any earlier value for the
			// key is kept.
			if (value.indexOf('=') != -1 || value.indexOf(';') != -1 || value.indexOf('\0') != -1) {
				Log.e(TAG, "Value \"" + value + "\" contains invalid character (= or ; or \\0)");
				return;
			}

			hikMap.put(new Integer(key), value);
		}

		/** 
		 * Sets the value of the given key.
		 *
		 * @param key the key name to be set.
		 * @param value the integer value of the given key name.
		 */
		public void set(int key, int value) {
			// Decimal integer text never contains a separator, so no check is needed here.
			hikMap.put(new Integer(key), Integer.toString(value));
		}

		/**
		 * Returns the value of the given key.
		 *
		 * @param key the key name.
		 * @return String the the value of the given key name.
		 */
		public String get(int key) {
			// Returns null when the key has not been set.
			return hikMap.get(new Integer(key));
		}

		/**
		 * Returns the integer value of the given key.
		 *
		 * @param key the key name.
		 * @param defaultValue the default value if an exception occur.
		 * @return int the the value of the given key name.
		 */
		public int getInt(int key, int defaultValue) {
			try {
				// A missing key gives null, and Integer.parseInt(null) throws
				// NumberFormatException, so both missing and non-numeric values yield
				// defaultValue. For example, "8000" gives 8000 and "abc" gives the default.
				return Integer.parseInt(hikMap.get(key));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}

		/**
		 * Returns the keys that have a value.
		 *
		 * @return Set
		 * 		The set of keys
		 */
		public Set<Integer> keySet() {
			// This is the map's live key view, so removing keys through it changes the parameters.
			return hikMap.keySet();
		}

		private String flatten() {
			StringBuilder flattened = new StringBuilder();
			for (Integer k : hikMap.keySet()) {
				flattened.append(k);
				flattened.append("=");
				flattened.append(hikMap.get(k));
				flattened.append(";");
			}
			return flattened.toString();
		}

		/**
		 * Replaces all current entries. Tokens without '=' are skipped, and each token is split at
		 * its first '=', so a value keeps any later '='. A non-numeric key throws
		 * NumberFormatException to the caller of getMegaPlatParameter.
		 */
		private void unflatten(String flattened) {
			hikMap.clear();
			StringTokenizer tokenizer = new StringTokenizer(flattened, ";");
			while (tokenizer.hasMoreElements()) {
				String kv = tokenizer.nextToken();
				int pos = kv.indexOf('=');
				if (pos == -1) {
					continue;
				}
				Integer k = Integer.valueOf(kv.substring(0, pos));
				String v = kv.substring(pos + 1);
				hikMap.put(k, v);
			}
		}
	}

	/**
	 * Binder stub handed to the service. Its methods run on binder threads and relay upload events
	 * to the wrapped listener.
	 */
	class FileStatusTransport extends INetsdkServiceFilestatusListener.Stub {

		FileStatusListener listener = null;

		FileStatusTransport(FileStatusListener listener) {
			this.listener = listener;
		}

		@Override
		public void onFileUploadComplete(String Status, int what, int type) {
			if (listener == null) return;
			// The type code selects the callback; an unknown type is logged and dropped.
			if (type == FILE_TYPE_PIC) {
				listener.onPicUploadComplete(Status, what);
			} else if (type == FILE_TYPE_VIDEO) {
				listener.onVideoUploadComplete(Status, what);
			} else if (type == FILE_TYPE_AUDIO) {
				listener.onAudioUploadComplete(Status, what);
		    } else if(type == FILE_TYPE_FACE) {
			Log.w(TAG, "FILE_TYPE_FACE");
			listener.onFaceInfoCallback(Status, what);
		    } else {
			Log.w(TAG, "unsupported file type, type = " + type);
		    }

		}

		@Override
		public void onFileUploading(String Status, int what, int power, int type) {
			// All file types share this one progress callback, with the type passed through.
			listener.onFileUploading(Status, what, power, type);
		}
	}

	/**
	 * Binder stub whose callback result, the string returned by the listener, goes back to the
	 * service.
	 */
	class JsonDataTransport extends INetsdkServicejsondataListener.Stub {
		JsonDataListener listener = null;
		String nameTag = null;

		JsonDataTransport(JsonDataListener listener, String nameTag) {
			this.listener = listener;
			this.nameTag = nameTag;
		}

		/**
		 * The same tag is sent on registration, on re-registration and on unregistration.
		 */
		public String getNameTag() {
			return nameTag;
		}

		@Override
		public String OnJsonDataCallback(String json) {
			return listener.OnJsonDataCallback(json);
		}
	}

	/**
	 * Called first by every service call. Returns 0 if the connection is alive or was
	 * re-established, and -1 when the service lookup fails or the service is already dead.
	 * Re-registration failures are logged and still count as success.
	 */
	int reInitNetsdkManager() {
		// The lock serialises concurrent callers with task, so only the first caller after a death
		// reconnects. The add and remove methods already hold the lock, and Java monitors are
		// re-entrant.
		synchronized(lock) {
		if (!bAlive)
		{
		    Log.e(TAG, "reInitNetsdkManager");
		    INetsdkService service = INetsdkService.Stub.asInterface(ServiceManager.getService(serviceName));
		    if (service == null) {
			Log.e(TAG, "get service error: " + serviceName);
			return -1;
		    }
		    netsdkService = service;

		    try {
			netsdkService.asBinder().linkToDeath(deathCallback, 0);
		    } catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		    }
		    Log.w(TAG, "mFileStatusTransports = " + mFileStatusTransports);
		    for (FileStatusListener listener : mFileStatusTransports.keySet()) {
			    FileStatusTransport transport = mFileStatusTransports.get(listener);
			    if (transport == null) continue;
			    Log.w(TAG, "transport = " + transport);
			    try {
				    netsdkService.registerFilestatusListener(transport);
			    } catch (RemoteException re) {
				    re.printStackTrace();
			    }
		    }

		    for(JsonDataListener listener : mJsonDataTransports.keySet()) {
			JsonDataTransport transport = mJsonDataTransports.get(listener);
			if (transport == null) continue;
			Log.w(TAG, "11 transport = " + transport);
			try {
			    netsdkService.registerJsondataListener(transport, transport.getNameTag());
			} catch (RemoteException re) {
			    re.printStackTrace();
			}
		    }
		    bAlive = true;
		}
		}

		// Also reached directly when bAlive was already true.
		return 0;
	}

	/**
	 * Holds the lock across the remote call. A listener already present is ignored. If
	 * registration throws, no entry is stored, so later reconnects will not register it either.
	 */
	public void addFileStatsListener(FileStatusListener listener) {
		synchronized(lock) {
			Log.w(TAG, "addFileStatsListener");
			if (reInitNetsdkManager() != 0) return;
			if (mFileStatusTransports.get(listener) != null) {
				Log.w(TAG, "listener already exist: " + listener);
				return;
			}

			FileStatusTransport transport = new FileStatusTransport(listener);
			try {
				netsdkService.registerFilestatusListener(transport);
				mFileStatusTransports.put(listener, transport);
				Log.w(TAG, "mFileStatusTransports = " + mFileStatusTransports);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * An unknown listener is a no-op. If unregistering throws, the entry stays and is registered
	 * again on the next reconnect.
	 */
	public void removeFileStatsListener(FileStatusListener listener) {
		synchronized(lock) {
			Log.w(TAG, "removeFileStatsListener");

			if (reInitNetsdkManager() != 0) return;
			try {
				FileStatusTransport transport = mFileStatusTransports.get(listener);
				if (transport != null) {
					netsdkService.unregisterFilestatusListener(transport);
					mFileStatusTransports.remove(listener);
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * Duplicates are detected by listener only, so adding the same listener with another nameTag
	 * is ignored.
	 */
	public void addJsonDataListener(JsonDataListener listener, String nameTag) {
		synchronized(lock) {
			Log.w(TAG, "addJsonDataListener, nameTag = " + nameTag);
			if (reInitNetsdkManager() != 0) return;
			if (mJsonDataTransports.get(listener) != null) {
				Log.w(TAG, "listener already exist: " + listener);
				return;
			}
		
			JsonDataTransport transport = new JsonDataTransport(listener, nameTag);
			try {
			    	netsdkService.registerJsondataListener(transport, transport.getNameTag());
			    	mJsonDataTransports.put(listener, transport);
				Log.w(TAG, "mJsonDataTransports = " + mJsonDataTransports);
	 		} catch (RemoteException re) {
	 			re.printStackTrace();
			}
		}
	}

	/**
	 * Unregisters with the tag stored at registration, not with one supplied here.
	 */
	public void removeJsonDataListener(JsonDataListener listener) {
		synchronized(lock) {
			Log.w(TAG, "removeJsonDataListener");
	 		if (reInitNetsdkManager() != 0) return;
	 		try {
				JsonDataTransport transport = mJsonDataTransports.get(listener);
				if (transport != null) {
					netsdkService.unregisterJsondataListener(transport, transport.getNameTag());
					mJsonDataTransports.remove(listener);
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when the service lookup fails or the service is dead. After a successful
	 * reInitNetsdkManager, netsdkService is non-null.
	 */
	public boolean isNetsdkServiceEnabled() {
		if (reInitNetsdkManager() != 0) return false;
		return (netsdkService != null);
	}

	/**
	 * Remote failures are only logged; the caller gets no result.
	 */
	public void sendAlarm(int id, int status, String recordInfo) {
		if (reInitNetsdkManager() != 0) return;
		try {
			netsdkService.sendAlarm(id, status, recordInfo);
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}

	/**
	 * Send a file through the netsdk service.
	 * The upload status is reported to the registered FileStatusListener.
	 * @param	type	the type of the file, one of FILE_TYPE_PIC,
	 * 					FILE_TYPE_VIDEO, FILE_TYPE_AUDIO, FILE_TYPE_FACE.
	 * @param	filePath	the path of the file.
	 * @param	flag	passed on to the service unchanged.
	 * @return	the result of the service, -1 if the service is not available.
	 */
	public int sendFile(int type, String filePath, int flag) {
		if (reInitNetsdkManager() != 0) return -1;
		// Stays -1 when the remote call throws.
		int ret = -1;
		try {
		    ret = netsdkService.sendFile(type, filePath, flag);
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return ret;
	}

	/**
	 * Get the number of files being uploaded.
	 * @param	type	the type of the file, one of FILE_TYPE_PIC,
	 * 					FILE_TYPE_VIDEO, FILE_TYPE_AUDIO, FILE_TYPE_FACE.
	 * @return	the number of files, -1 on failure.
	 */
	public int getFilenumInUploading(int type) {
		if (reInitNetsdkManager() != 0) return -1;
		int ret = -1;
		try {
		    ret = netsdkService.getFilenumInUploading(type);
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the service result, or -1 if the service is unreachable or the call throws.
	 */
	public int updatePlatParameters() {
		if (reInitNetsdkManager() != 0) return -1;
		int ret = -1;
		try {
		    ret = netsdkService.updatePlatParameters();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return ret;
	}
	
	public int updateStreamParemeters(int irtp_id,int enable) {
		if (reInitNetsdkManager() != 0) return -1;
		int ret = -1;
		try {
		    ret = netsdkService.updateStreamParemeters(irtp_id,enable);
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same silent-failure pattern as sendAlarm.
	 */
	public void updateGpsFlag(){
		if (reInitNetsdkManager() != 0) return;
		try {
		    netsdkService.updateGpsFlag();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}
	
	/**
	 * Reports the result of pollEHNetsdkStatus. false covers both "not registered" and "service
	 * unreachable".
	 */
	public boolean getRegisterState() {
		if (reInitNetsdkManager() != 0) return false;
		boolean ret = false;
		try {
		   ret = netsdkService.pollEHNetsdkStatus();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
		return ret;
	}
	
	public void registerNetsdk() {
		if (reInitNetsdkManager() != 0) return;
		try {
		   netsdkService.registerNetsdk();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}

	public void unregisterNetsdk() {
		if (reInitNetsdkManager() != 0) return;
		try {
		   netsdkService.unregisterNetsdk();
		} catch (RemoteException re) {
			re.printStackTrace();
		}
	}

	/**
	 * null signals failure, for both the lookup and the remote call.
	 */
	public String getTalkServerIP() {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getTalkServerIp();
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	/**
	 * -1 signals failure, for both the lookup and the remote call.
	 */
	public int getTalkServerPort() {
		if (reInitNetsdkManager() != 0) return -1;
		try {
			return netsdkService.getTalkServerPort();
		} catch (RemoteException re) {
			re.printStackTrace();
			return -1;
		}
	}

	public String getTalkServerId() {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getTalkServerId();
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	public String getDataServerIP() {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getDataServerIP();
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	public int getDataServerHTTPPort() {
		if (reInitNetsdkManager() != 0) return -1;
		try {
			return netsdkService.getDataServerHTTPPort();
		} catch (RemoteException re) {
			re.printStackTrace();
			return -1;
		}
	}

	public int getDataServerHTTPSPort() {
		if (reInitNetsdkManager() != 0) return -1;
		try {
			return netsdkService.getDataServerHTTPSPort();
		} catch (RemoteException re) {
			re.printStackTrace();
			return -1;
		}
	}

	/**
	 * -1 signals failure, for both the lookup and the remote call.
	 */
	public int getRegisterErrno() {
		if (reInitNetsdkManager() != 0) return -1;
		try {
			return netsdkService.getRegisterErrno();
		} catch (RemoteException re) {
			re.printStackTrace();
			return -1;
		}
	}

	/**
	 * null signals failure; otherwise returns the service's reply.
	 */
	public String getJsonData(String triggerTag, int originalNo) {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getJsonData(triggerTag, originalNo);
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	public String putJsonData(String json, int originalNo) {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.putJsonData(json, originalNo);
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Get the mega platform key tag of the entire parameters.
	 * @return	the key tag, or MEGA_PLAT_ERR_UNKNOW on failure.
	 */
	public int getMegaPlatKeyTag () {
		if (reInitNetsdkManager() != 0) return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		try {
			return netsdkService.getMegaKeyTag();
		} catch (RemoteException re) {
			re.printStackTrace();
			return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		}
	}
	
	/**
	 * Reached through setMegaPlatParameter; the full parameter string is written to the log.
	 */
	private int setMegaParameter(String megaDataString) {
		if (reInitNetsdkManager() != 0) return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		Log.w(TAG, "setMegaParameter, megaString = " + megaDataString);
		try {
			return netsdkService.setMegaParameter(megaDataString);
		} catch (RemoteException re) {
			re.printStackTrace();
			return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		}
	}
	
	private	String getMegaParameter() {
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getMegaParameter();
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	/**
	 * Get the params of the mega platform
	 * @return megaData 	the params of the mega platform
	 */
	public MegaPlatPara getMegaPlatParameter() {
		// Always returns an instance. When the string is null, the map stays empty, so a failed
		// read looks like empty parameters.
		MegaPlatPara megaData = new MegaPlatPara();
		String megaString = getMegaParameter();
		Log.w(TAG, "getMegaPlatParameter, megaString = " + megaString);
		if (megaString != null) megaData.unflatten(megaString);
		return megaData;
	}

	/**
	 * Set the params of the mega platform
	 * @param	megaData the params will be set
	 * @return	The operation result,defined in MegaPlatPara
	 *
	 */
	public int setMegaPlatParameter(MegaPlatPara megaData) {
		// Only values stored through set reach here, so every value is free of separators.
		return setMegaParameter(megaData.flatten());
	}
	
	
	/**
	 * Reset the params of the mega platform
	 * @param	isDefault whether all params are reset
	 * @return	The Operation result, see the detail in MegaPlatPara.
	 */
	public int restoreMegaPlatParameter(boolean isDefault) {
		// Returns the service's code, or MEGA_PLAT_ERR_UNKNOW if it is unreachable or the call
		// throws.
		if (reInitNetsdkManager() != 0) return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		try {
			return netsdkService.restoreMegaParameter(isDefault);
		} catch (RemoteException re) {
			re.printStackTrace();
			return MegaPlatPara.MEGA_PLAT_ERR_UNKNOW;
		}
	}
	
	/**
	 * Get the version of the mega netsdk
	 * @return	the string of the version
	 */
	public	String getMegaPlatVersion () {
		// null signals failure.
		if (reInitNetsdkManager() != 0) return null;
		try {
			return netsdkService.getMegaVersion();
		} catch (RemoteException re) {
			re.printStackTrace();
			return null;
		}
	}

	/**
	 * Invoked on a binder thread through JsonDataTransport; the returned string goes back to the
	 * service.
	 */
	public interface JsonDataListener {
		/** SDK get json data callback */
		String OnJsonDataCallback(String json);
	}

	/**
	 * FileStatusTransport selects the complete-callback from the file type code, and every
	 * progress event goes to onFileUploading.
	 */
	public interface FileStatusListener {
		void onPicUploadComplete(String Status, int what);
		void onVideoUploadComplete(String Status, int what);
		void onAudioUploadComplete(String Status, int what);
		void onFaceInfoCallback(String Status, int what);
		void onFileUploading(String Status, int what, int power, int type);
	}
}

package com.hikvision.hikmultimedia;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.view.Surface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Client wrapper for the binder service registered as "hikmultimedia". Every public call first
 * runs InitHikMulitmediaManager and returns a fallback (-1, "", null or nothing) without
 * contacting the service when it cannot be obtained or is already dead. Otherwise the service's
 * own result is passed through, so a -1 from the service looks the same as "service unavailable".
 * RemoteException from the forwarded call itself is thrown to the caller.
 */
public class HikMultimediaServiceManager {
	private static final String TAG = "HikMulitmediaServiceManager";
	private IHikMultimediaService multimediaService = null;
	@SuppressLint("UseValueOf")
	private final Integer lock = new Integer(10);

	/**
	 * Delay in milliseconds between reconnect attempts after the binder dies.
	 */
	private final static int TIME_SLEEP_BETWEEN_REINIT = 200;
	/**
	 * Starts false even though the constructor already found the service. The first API call
	 * therefore runs the full init path: lookup, linkToDeath and replay of stored callbacks.
	 */
	private boolean bAlive = false;

	/**
	 * Maps each caller callback to the binder stub registered for it. The same stub must be passed
	 * to unregister, and every stub here is re-registered when InitHikMulitmediaManager
	 * reconnects. Keys match by the callback's equals/hashCode.
	 */
	private final HashMap<HikMultimediaCallBack, HikMultimediaTran> mHikMultimediaTran = new HashMap<HikMultimediaCallBack, HikMultimediaTran>();
	
    private Handler handler = null;

	/**
	 * Blocks the calling thread, polling once per 1000 ms with no upper bound, until the service
	 * is published. Linking the death recipient afterwards lets a service restart clear bAlive.
	 */
	public HikMultimediaServiceManager() {
		multimediaService = IHikMultimediaService.Stub.asInterface(ServiceManager.getService("hikmultimedia"));
		while (multimediaService == null) {
			Log.e(TAG, "get InitHikMulitmediaManager service error");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			multimediaService = IHikMultimediaService.Stub.asInterface(ServiceManager.getService("hikmultimedia"));
		}
		try {
			multimediaService.asBinder().linkToDeath(deathCallback, 0);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Marks the service dead so the next API call reconnects through InitHikMulitmediaManager. The
	 * first death only creates the handler; the reconnect task is posted from later deaths onward.
	 */
	IBinder.DeathRecipient deathCallback = new IBinder.DeathRecipient() {
		public void binderDied() {
			Log.e(TAG, "binderDied");
			synchronized (lock) {
				bAlive = false;
				if (handler == null) {
	                handler = new Handler(Looper.getMainLooper());
	            } else {
	                // Removing before posting keeps at most one reconnect task queued.
	                handler.removeCallbacks(task);
	                handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);
	            }
			}
		}
	};

	// Reconnects to the service after the binder died, retrying until it is available, and
	// registers every stored stub again.
	private Runnable task = new Runnable() {
	    // Skips the work when an API call has already reconnected in the meantime.
	    public void run() {
	    	synchronized (lock) {
	    		// Service not back yet or already dead again: retries every
	    		// TIME_SLEEP_BETWEEN_REINIT ms with no retry limit.
	    		if (InitHikMulitmediaManager() != 0 && handler != null) {
	    			handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);
	    		}
	    	}
		}
	};
	
	/**
	 * Returns 0 when the service is already marked alive or was just reconnected, and -1 when the
	 * lookup returns null or the service is already dead. On reconnect, every stored stub is
	 * registered again so callbacks survive a service restart.
	 */
	int InitHikMulitmediaManager() {
		synchronized (lock) {
			if (!bAlive) {
				Log.e(TAG, "InitHikMulitmediaManager");
				IHikMultimediaService service = IHikMultimediaService.Stub.asInterface(ServiceManager.getService("hikmultimedia"));
				if (service == null) {
					Log.e(TAG, "get InitHikMulitmediaManager service error");
					return -1;
				}
				multimediaService = service;
				try {
					multimediaService.asBinder().linkToDeath(deathCallback, 0);
				} catch (RemoteException e1) {
					e1.printStackTrace();
					return -1;
				}

				Log.d(TAG, "mHikMultimediaTran = " + mHikMultimediaTran);
				Set<HikMultimediaCallBack> keySet = mHikMultimediaTran.keySet();
				for (Iterator<HikMultimediaCallBack> iterator = keySet.iterator(); iterator.hasNext();) {
					HikMultimediaCallBack key = iterator.next();
					HikMultimediaTran transport = mHikMultimediaTran.get(key);
					// Null transports are skipped.
					if (transport == null) {
						continue;
					}
					Log.d(TAG, "transport = " + transport);
					// A failed re-registration is logged and skipped; it does not stop the loop or
					// the reconnect.
					try {
						multimediaService.registerHikMultimediaCallBack(transport);
					} catch (RemoteException re) {
						re.printStackTrace();
					}
				}
				bAlive = true;
			}
		}
		return 0;
	}

	/**
	 * Binder stub handed to the service. Incoming calls arrive on a binder thread and are
	 * forwarded as-is to the wrapped callback, so the callback runs on that thread.
	 */
	class HikMultimediaTran extends IHikMultimediaCallBack.Stub {
		private HikMultimediaCallBack hikMultimediaCallBack;

		HikMultimediaTran(HikMultimediaCallBack l) {
			hikMultimediaCallBack = l;
		}

		@Override
		public void Message(int sessionId, int msgType, String msgData, int msgLen, String usrData) throws RemoteException {
			Log.i("alexlee", "msgData:" + msgData);
			hikMultimediaCallBack.Message(sessionId, msgType, msgData, msgLen, usrData);

		}

	}

	/**
	 * Register hik multimedia event callback function interface.
	 * 
	 * @param callback the callback object
	 */
	public void registerHikMultimediaCallBack(HikMultimediaCallBack callback) {
		synchronized (lock) {
			Log.d(TAG, "addFileStatsListener callback=" + callback);
			// Init runs first so callbacks already stored are replayed before the new one is added.
			if (InitHikMulitmediaManager() != 0) {
				return;
			}
			// A callback already registered is ignored, so it is never registered twice.
			if (mHikMultimediaTran.get(callback) != null) {
				Log.d(TAG, "listener already exist: " + callback);
				return;
			}

			HikMultimediaTran transport = new HikMultimediaTran(callback);

			try {
				multimediaService.registerHikMultimediaCallBack(transport);
				// Stored only after the remote registration succeeds, so a failed registration is not
				// replayed on reconnect.
				mHikMultimediaTran.put(callback, transport);
				Log.d(TAG, "mFileStatusTransports = " + mHikMultimediaTran);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * Unregister hik multimedia event callback function interface.
	 * 
	 * @param callback the callback object
	 */
	public void unregisterHikMultimediaCallBack(HikMultimediaCallBack callback) {
		synchronized (lock) {
			Log.d(TAG, "removeFileStatsListener callback=" + callback);
			// When the service is unavailable the entry stays in the map and is re-registered on the
			// next reconnect.
			if (InitHikMulitmediaManager() != 0) {
				return;
			}
			try {
				HikMultimediaTran transport = mHikMultimediaTran.get(callback);
				Log.d(TAG, "removeFileStatsListener transport=" + transport);
				if (transport != null) {
					// Removed before the remote call, so even if unregistering throws, the callback is
					// not replayed on a later reconnect. An unknown callback is a no-op.
					mHikMultimediaTran.remove(callback);
					multimediaService.unregisterHikMultimediaCallBack(transport);
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * Start recording.
	 * 
	 * @param channel
	 *            channel number
	 * @param streamType
	 *            stream type
	 * @param path
	 *            recording file path
	 * @throws RemoteException
	 */
	public int startRecord(int channel, int streamType, String path)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startRecord(channel, streamType, path);
	}

	/**
	 * Start recording and add notification pop up.
	 * 
	 * @param channel
	 *            channel number
	 * @param streamType
	 *            stream type
	 * @param path
	 *            recording file path
	 * @throws RemoteException
	 */
	public int startRecordAddNotify(int channel, int streamType, String path)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startRecordAddNotify(channel, streamType, path);
	}

	/**
	 * Stop recording.
	 * 
	 * @param channel
	 *            channel number
	 * @throws RemoteException
	 */
	public int stopRecord(int channel) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopRecord(channel);
	}

	/**
	 * Stop recording and delete notification pop up.
	 * 
	 * @param channel
	 *            channel number
	 * @throws RemoteException
	 */
	public int stopRecordDelNotify(int channel) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopRecordDelNotity(channel);
	}

	/**
	 * It is the same as stopRecordDelNotify()function, which stops recording and deletes
	 * notification pop up. Will not report the end of video through voice tip.
	 * 
	 * @param channel
	 *            channel number
	 * @throws RemoteException
	 */
	public int stopRecordDelNotifyNoVoiceTip(int channel) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopRecordDelNotifyNoVoiceTip(channel);
	}

	/**
	 * Implement single or continue shot function.
	 * 
	 * @param channel
	 *            channel number
	 * @param mode
	 *            shooting mode
	 * @param picNum
	 *            number of photos to be captured by continue shot
	 * @param path
	 *            photos pathname
	 * @throws RemoteException
	 */
	public int takePicture(int channel, int mode, int picNum, String path)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.takePicture(channel, mode, picNum, path);
	}

	/**
	 * Set the intrinsic parameters and external parameters of the camera.
	 * 
	 * @param chanNum
	 *            channel number
	 * @param key
	 *            adjustable key values
	 * @param value
	 *            adjustable value 
	 * @throws RemoteException
	 */
	public int setParameter(int chanNum, int key, String value) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.setParameter(chanNum, key, value);
	}

	/**
	 * Get the intrinsic parameters and external parameters of the camera.
	 * 
	 * @param chanNum
	 *            channel number
	 * @param key
	 *            adjustable key values
	 * @throws RemoteException
	 */
	public int getParameter(int chanNum, int key) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.getParameter(chanNum, key);
	}

	/**
	 * Start the microphone recording
	 * 
	 * @param audioSource
	 *            audio source
	 * @param path
	 *            microphone pathname
	 * @throws RemoteException
	 */
	public int startAudioRecord(int audioSource, String path) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startAudioRecord(audioSource, path);
	}

	/**
	 * Stop the microphone recording
	 * 
	 * @throws RemoteException
	 */
	public int stopAudioRecord() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopAudioRecord();
	}

	/**
	 * Start the microphone recording and add notification pop up.
	 * 
	 * @param audioSource
	 *            audio source
	 * @param path
	 *            microphone pathname
	 * @throws RemoteException
	 */
	public int startAudioRecordAddNotify(int audioSource, String path)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startAudioRecordAddNotify(audioSource, path);
	}

	/**
	 * Stop the microphone recording and delete notification pop up.
	 * 
	 * @throws RemoteException
	 */
	public int stopAudioRecordDelNotity() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopAudioRecordDelNotity();
	}

	/**
	 * It is the same as stopAudioRecordDelNotity()function, which stops the recording and deletes the
	 * notification pop up. And Will not report the end of audio through voice tip.
	 * 
	 * @throws RemoteException
	 */
	public int stopAudioRecordDelNotifyNoVoiceTip() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopAudioRecordDelNotifyNoVoiceTip();
	}

	/**
	 * Query video recording status, whether is shooting.
	 * 
	 * @param channel
	 *            channel numbers to check
	 * @return 1 if any of the channels is recording, otherwise 0
	 * @throws RemoteException
	 */
	public int queryRecordStatus(int... channel) throws RemoteException {
		// One remote call per channel, stopping at the first channel that reports 1. For channels
		// (0, 1, 2) with only channel 1 recording: two calls, result 1. An empty argument list
		// returns 0 without a remote call. Any status other than 1, including an error code,
		// counts as not recording.
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		int result = 0;
		int size = channel.length;
		for (int i = 0; i < size; i++) {
			int status = multimediaService.queryRecordStatus(channel[i]);
			if (status == 1) {
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Query microphone status.
	 * 
	 * @throws RemoteException
	 */
	public int queryAudioStatus() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.queryAudioStatus();
	}

	/**
	 * Upload photos or recordings action.
	 * 
	 * @param fileType
	 *            upload file type
	 * @param path
	 *            uploaded file path
	 * @throws RemoteException
	 */
	public int uploadPicture(int fileType, String path) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.uploadPicture(fileType, path);
	}

	/**
	 * Returns the relative start time of the current audiovisual.
	 * 
	 * @param channel
	 *            channel number
	 * @return relative start time
	 * @throws RemoteException
	 */
	public int getStartTime(int channel) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.getStartTime(channel);
	}

	/**
	 * Get microphone file pathname.
	 * 
	 * @throws RemoteException
	 */
	public String getAudioFilePath() throws RemoteException {
		// Returns an empty string rather than -1 when the service is unavailable.
		if (InitHikMulitmediaManager() != 0) {
			return "";
		}
		return multimediaService.getAudioFilePath();
	}

	/**
	 * Returns the maximum amplitude of the recording.
	 * 
	 * @throws RemoteException
	 */
	public int getMaxAmplitude() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.getMaxAmplitude();
	}

	/**
	 * Set the upload status of single image.
	 * 
	 * @param filePath
	 * @param uploadMark
	 * @throws RemoteException
	 */
	public int setPicUploadMark(String filePath, int uploadMark) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.setPicUploadMark(filePath, uploadMark);
	}

	/**
	 * Check the upload status of a single image.
	 * 
	 * @param filePath
	 * @throws RemoteException
	 */
	public int checkPicUploadMark(String filePath) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.checkPicUploadMark(filePath);
	}

	/**
	 * Get the current number of unuploaded images according to 
	 * the folder path, user name, type and SD card index.
	 * 
	 * @param folderPath
	 * @param username
	 * @param type
	 * @param sdcardId
	 * @throws RemoteException
	 */
	public int getPicUploadMarkNum(String folderPath, String username, String type,
			int sdcardId) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.getPicUploadMarkNum(folderPath, username, type, sdcardId);
	}

	/**
	 * Get the current number of unuploaded files according to the folder path.
	 * 
	 * @param folderPath
	 * @throws RemoteException
	 */
	public int getPicUploadMarkNumByPath(String folderPath) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.getPicUploadMarkNumByPath(folderPath);
	}

	/**
	 * Clean the use status of all files.
	 * 
	 * @param oldUseStatus
	 * @param newUseStatus
	 * @throws RemoteException
	 */
	public int cleanAllFileUseStatus(int oldUseStatus, int newUseStatus) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.cleanAllFileUseStatus(oldUseStatus, newUseStatus);
	}

	/**
	 * Set the use status of a single file.
	 * 
	 * @param filePath
	 * @param useStatus
	 * @throws RemoteException
	 */
	public int setFileUseStatus(String filePath, int useStatus) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.setFileUseStatus(filePath, useStatus);
	}

	/**
	 * Check the use status of a single file.
	 * 
	 * @param filePath
	 * @throws RemoteException
	 */
	public int checkFileUseStatus(String filePath) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.checkFileUseStatus(filePath);
	}

	/**
	 * Delete the file.
	 * 
	 * @param filePath
	 * @throws RemoteException
	 */
	public int deleteFile(String filePath) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.deleteFile(filePath);
	}

	/**
	 * Clean all the upload status of files.
	 * 
	 * @param oldUploadMark
	 * @param newUploadMark
	 * @throws RemoteException
	 */
	public int cleanAllFileUploadMarkDB(int oldUploadMark, int newUploadMark)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.cleanAllFileUploadMarkDB(oldUploadMark, newUploadMark);
	}

	/**
	 * Set the record mode and time.
	 * 
	 * @param channel
	 *            channel number
	 * @param recordLength
	 *            recording time segmentation
	 * @throws RemoteException
	 */
	public int setRecordMode(int channel, int recordLength) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.setRecordMode(channel, recordLength);
	}

	/**
	 * Set the device status.
	 * 
	 * @param type
	 *            :Device status
	 * @param status
	 *            :Values of device status
	 * @throws RemoteException
	 */
	public int setDeviceStatus(int type, int status) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setDeviceStatus type:" + type + " status: " + status);
		return multimediaService.setDeviceStatus(type, status);
	}

	/**
	 * Mark the current important file.
	 * 
	 * @param flag
	 * @throws RemoteException
	 */
	public int setImportantFlag(int flag) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setImportantFlag flag:" + flag);
		return multimediaService.setImportantFlag(flag);
	}

	/**
	 * Get the important flag of the file.
	 * 
	 * @throws RemoteException
	 */
	public int getImportantFlag() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "getImportantFlag");
		return multimediaService.getImportantFlag();
	}

	/**
	 * Get microphone recording time.
	 * 
	 * @throws RemoteException
	 */
	public int getAudioRecTime() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "getAudioRecTime");
		return multimediaService.getAudioRecTime();
	}

	/**
	 * Set the light on/off.
	 * 
	 * @param isOn
	 * @throws RemoteException
	 */
	public int setLightMode(int isOn) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setLightMode");
		return multimediaService.setLightMode(isOn);
	}

	/**
	 * Set the infrared light mode.
	 * 
	 * @param mode
	 * @throws RemoteException
	 */
	public int setIRMode(int mode) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setIRMode");
		return multimediaService.setIRMode(mode);
	}

	/**
	 * Set video surface.
	 * 
	 * @param chanNum
	 *            channel number
	 * @param surface
	 *            :Incoming Surface
	 * @throws RemoteException
	 */
	public int setPreviewSurface(int chanNum, Surface surface) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.setPreviewSurface(chanNum, surface);
	}

	/**
	 * Start video preview.
	 * 
	 * @param chanNum
	 * @throws RemoteException
	 */
	public int startPreview(int chanNum) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startPreview(chanNum);
	}

	/**
	 * Stop video preview.
	 * 
	 * @param chanNum
	 * @throws RemoteException
	 */
	public int stopPreview(int chanNum) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopPreview(chanNum);
	}

	/**
	 * Start getting preview data.
	 * 
	 * @param chanNum
	 * @param interval
	 * @throws RemoteException
	 */
	public int startGetPreviewData(int chanNum, int interval) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startGetPreviewData(chanNum, interval);
	}

	/**
	 * Stop getting preview data.
	 * 
	 * @param chanNum
	 * @throws RemoteException
	 */
	public int stopGetPreviewData(int chanNum) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopGetPreviewData(chanNum);
	}

	/**
	 * Start audio keyword test.
	 * 
	 * @throws RemoteException
	 */
	public int startAudioKWS() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startAudioKWS();
	}

	/**
	 * Stop audio keyword test.
	 * 
	 * @param sessionId
	 * @throws RemoteException
	 */
	public int stopAudioKWS(int sessionId) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopAudioKWS(sessionId);
	}

	/**
	 * Start the external camera monitoring.
	 * 
	 * @throws RemoteException
	 */
	public int startExtCamMonitor() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.startExtCamMonitor();
	}

	/**
	 * Stop the external camera monitoring.
	 * 
	 * @param sessionId
	 * @throws RemoteException
	 */
	public int stopExtCamMonitor(int sessionId) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		return multimediaService.stopExtCamMonitor(sessionId);
	}

	/**
	 * Set the date overlay in the picture.
	 * 
	 * @param chanNum
	 * @param language
	 * @param posX
	 * @param posY
	 * @param dateFormat
	 * @param disEnable
	 * @throws RemoteException
	 */
	public int setOSDDate(int chanNum, int language, int posX, int posY, int dateFormat,
			int disEnable) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setOSDDate");
		return multimediaService.setOSDDate(chanNum, language, posX, posY, dateFormat, disEnable);
	}

	/**
	 * Set the GPS overlay in the picture.
	 * 
	 * @param chanNum
	 * @param posX
	 * @param posY
	 * @param disEnable
	 * @throws RemoteException
	 */
	public int setOSDGPS(int chanNum, int posX, int posY, int disEnable) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setOSDGPS");
		return multimediaService.setOSDGPS(chanNum, posX, posY, disEnable);
	}

	/**
	 * Set the strings and its position on the display screen.
	 * 
	 * @param chanNum
	 * @param lineNum
	 * @param posX
	 * @param posY
	 * @param strInfo
	 * @param disEnable
	 * @throws RemoteException
	 */
	public int setOSDString(int chanNum, int lineNum, int posX, int posY, String strInfo, int disEnable)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setOSDString");
		return multimediaService.setOSDString(chanNum, lineNum, posX, posY, strInfo, disEnable);
	}

	/**
	 * Change the filename(Including path).
	 * 
	 * @param oldFilePath
	 *            Old file name
	 * @param newFilePath
	 *            new file name
	 * @throws RemoteException
	 */
	public int changeFileName(String oldFilePath, String newFilePath) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "changeFileName");
		return multimediaService.changeFileName(oldFilePath, newFilePath);
	}

	/**
	 * Speech synthesis playing method.
	 * 
	 * @param context
	 *            :Speech synthesis text
	 * @throws RemoteException
	 */
	public int hikTTSSpeak(String context) throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "HikTTSSpeak");
		return multimediaService.hikTTSSpeak(context);
	}

	/**
	 * Stop speech synthesis playing.
	 * 
	 * @throws RemoteException
	 */
	public void hikTTSStop() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			// Returns silently when the service is unavailable; the caller cannot tell the stop
			// was skipped.
			return;
		}
		Log.d(TAG, "HikTTSStop");
		multimediaService.hikTTSStop();
	}

	public int setFileTags(int tagCount, String tag1Code, String tag2Code)
			throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return -1;
		}
		Log.d(TAG, "setFileTags");
		return multimediaService.setFileTags(tagCount, tag1Code, tag2Code);
	}

	public String getFileTag1() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			// Returns null when the service is unavailable, unlike getAudioFilePath, which returns
			// "".
			return null;
		}
		Log.d(TAG, "getFileTag1");
		return multimediaService.getFileTag1();
	}

	public String getFileTag2() throws RemoteException {
		if (InitHikMulitmediaManager() != 0) {
			return null;
		}
		Log.d(TAG, "getFileTag2");
		return multimediaService.getFileTag2();
	}

}

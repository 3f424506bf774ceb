/*
 * Forwards each callback it receives to the NetsdkService given to its constructor, most of them
 * unchanged and some after a log line. Parameter reads and writes turn a name plus channel and
 * stream numbers into one key. An NTP time-set request is handled locally by setting the system
 * clock and is not forwarded. Log queries widen second timestamps to milliseconds, and getAuthInfo
 * builds a signed authorization string from an HMAC-SHA1 digest.
 */
package com.hikvision.netsdk;

import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

class JniNetsdkServiceCallback {
	
	/**
	 * Set only by the constructor and used by every method, so building with null makes each call
	 * throw NullPointerException.
	 */
	private NetsdkService netsdkService = null;

    JniNetsdkServiceCallback(NetsdkService obj) {
        netsdkService = obj;
    }
    
    
    public void onFileUploadComplete(String filename, int flag, int type) {
    	Log.w("NetsdkService", "onFileUploadComplete: filename: " + filename + " flag: " + flag + " type: " + type);
    	netsdkService.notifyFileUploadStatus(filename, flag, type);
    }
    
    public void onFileUploading(String filename, int uploadedlen, int fileflag, int type) {
    	netsdkService.notifyFileUploading(filename, uploadedlen, fileflag, type);
    }
    
    public String getJsonDataByNative(String paraName) {
    	return netsdkService.getJsonDataByNative(paraName);
    }
    
    public String putJsonDataByNative(String strFileName, String strData) {
    	return netsdkService.putJsonDataByNative(strFileName, strData);
    }
    
    //获取IP地址的本地回调函数    
    public String getCurNetworkIpAddr() {
		return netsdkService.getNetworkIpAddr();
        
    }
    
    public String getSecondNetworkIpAddr() {
		return netsdkService.getSecondNetworkIpAddr();
        
    }
    
    public String getActiveNetworkInterfaceName() {
    	return netsdkService.getActiveNetworkInterfaceName();
    }
    
    public int getIntParameter(String paraName, int channelNo, int streamType) {
    	String inputName = paraName;
    	// Both numbers must be non-negative to qualify the name; for example "bps" with channel 1
    	// and stream 0 gives key "bps_1_0", while -1 for either keeps the bare name.
    	if(channelNo >= 0 && streamType >= 0) {
    		inputName = paraName + "_" + channelNo + "_" + streamType;
    	}
    	
    	return netsdkService.getIntParameter(inputName);
    }
    
     
    /**
     * Uses the same key rule as getIntParameter, so a value stored under a qualified key is found
     * only with the same channel and stream.
     */
    public String getStringParameter(String paraName, int channelNo, int streamType) {
    	String inputName = paraName;
    	if(channelNo >= 0 && streamType >= 0) {
    		inputName = paraName + "_" + channelNo + "_" + streamType;
    	}
    	
    	return netsdkService.getStringParameter(inputName);
    }
    

    public int setParameter(String paraName, String value, int channelNo, int streamType) {
    	String inputName = paraName;
    	//特殊处理底层丢来的NTP对时
    	if("NTPADJUSTTIME".equals(paraName)) {
    		long timeSecond = channelNo;
    		// Seconds are widened to long before scaling; channelNo 100 and streamType 250000 give
    		// 100*1000 + 250 = 100250 ms, and any leftover microseconds are dropped by integer
    		// division.
    		long mSecond = timeSecond * 1000 + (streamType/1000);
    		Log.w("NetsdkService", "time sec = " + timeSecond + ", msec = " + mSecond + ", usec = " + streamType);
			SystemClock.setCurrentTimeMillis(mSecond);
			return 0;
    	}
    	// Reached for every name except the NTP one, with the same suffix rule as the getters so
    	// reads and writes meet on one key.
    	if(channelNo >= 0 && streamType >= 0) {
    		inputName = paraName + "_" + channelNo + "_" + streamType;
    	}

    	return netsdkService.setParameter(inputName, value);
    }
    

    public int setStreamParameter(ENCODERInfo e, int channelNo, int streamType) {
    	Log.w("NetsdkService", "type = " + e.streamType + " resolution = " + e.resolution +" quality = " + e.quality + " bpstype = " + e.bpsType + " bps = " + e.bps + " fps = " + e.fps + " interval = " + e.IFrameInterval);
    	return netsdkService.setStreamParameter(e, channelNo, streamType);
    }

    public void notifyRegisterState(boolean status) {
    	Log.w("NetsdkService", "notifyRegisterState, flag = " + status);
    	netsdkService.notifyRegisterState(status);
    }
    
    public void notifyStreamState(boolean status) {
    	Log.w("NetsdkService", "notifyStreamState, flag = " + status);
    	netsdkService.notifyStreamState(status);
    }
    
    public void notifyVoiceState(boolean status) {
    	Log.w("NetsdkService", "notifyVoiceState, flag = " + status);
    	netsdkService.notifyVoiceState(status);
    }
    
    
    public Object[] queryDeviceLoginfo(int startTime, int endTime, int majorType, int minorType, int queryType, int queryIndex) {
    	Log.w("NetsdkService", "queryDeviceLoginfo, starttime = " + startTime + " endtime = " + endTime + " majortype = " + majorType + " minortype = " + minorType + " num = " + queryType + " index = " + queryIndex);
    	
    	// Casting to long before multiplying keeps the product from overflowing int: 2000000000
    	// seconds times 1000 is past Integer.MAX_VALUE but fits in a long.
    	return netsdkService.queryDeviceLoginfo((long)startTime*1000, (long)endTime*1000,majorType, minorType,queryType, queryIndex);
    }
    
    public void writeLogInfo(int infoType,String infoMemo,String remoteAddr,int type,int value,String assistMemo) {
    	netsdkService.writeLogInfo(infoType,infoMemo,remoteAddr,type,value,assistMemo);
    }
    
    public void issueInfomationFromPlatform(String msgId, String msgType, int isAffirm, int nDataId) {
    	netsdkService.issueInfomationFromPlatform(msgId,msgType,isAffirm,nDataId);
    }
    
    public void alarmResultFromPlatform(String info) {
    	netsdkService.alarmResultFromPlatform(info);
    }
    
    public void reportTDA() {
    	netsdkService.reportTDA();
    }
    
    public int isSupportMultiCards() {
    	return netsdkService.isSupportMultiCards();
    }
    
    public String getCurWifiInfo() {
    	return netsdkService.getCurWifiInfo();
    }
    
    public Object getCurNetInfo() {
    	return netsdkService.queryNetinfo();
    }
    
    public Object getHikUserInfo() {
    	return netsdkService.getHikUserInfo();
    }
    
    /**
     * Builds a fixed prefix, a space, accessKey, a colon, and then the Base64 HMAC-SHA1 of
     * originalStr keyed by secretKey; originalStr must be non-null because its length is logged
     * first.
     */
    public String getAuthInfo(String accessKey, String secretKey, String originalStr) {
    	Log.w("NetsdkService", "accesskey = " + accessKey);
    	Log.w("NetsdkService", "stringToSign = " + originalStr + ", len = " + originalStr.length());
		
    	StringBuffer auth_data = new StringBuffer("");
		
	    auth_data.append("hikcstor").append(" ");
		
	    auth_data.append(accessKey).append(":");
	
	    byte[] byteData = getHMACData(originalStr, secretKey);
	    byteData = Base64.encode(byteData, Base64.NO_WRAP);//Must use NO_WRAP to avoid '\n' at end of string  
	    String signature = new String(byteData);
		
	    auth_data.append(signature);
	    return auth_data.toString();
    }
    
    /**
     * Computes HMAC-SHA1 over the data's bytes with the key's bytes, both in the platform default
     * charset; on an invalid key or a missing algorithm it prints the stack trace and returns
     * null.
     */
    private static byte[] getHMACData(String data, String sKey)  
    {
		byte[] byteHMAC = null;
		final String MAC_NAME = "HmacSHA1";
		javax.crypto.Mac mac;
	    try  
	    {  
	        mac = javax.crypto.Mac.getInstance(MAC_NAME);
	        javax.crypto.spec.SecretKeySpec spec = new  
	        javax.crypto.spec.SecretKeySpec(sKey.getBytes(), MAC_NAME);
	        mac.init(spec);
	        byteHMAC = mac.doFinal(data.getBytes());
	    }  
	    catch (java.security.InvalidKeyException e1)  
	    {  
	        e1.printStackTrace();
	    }  
	    catch (java.security.NoSuchAlgorithmException e2)  
	    {  
	        e2.printStackTrace();
	    }  
	    return byteHMAC;
    }
}

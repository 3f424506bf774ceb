/*
 * Wraps two native calls that return byte arrays behind a lazily created single instance. If the
 * library fails to load, the error is only printed, so the native calls fail later.
 */
package com.hikvision.hiknfc;

public class HikNfcClient {

	private static HikNfcClient sClient;
	public native byte[] bspRfGetUid();
	public native byte[] bspRfReadFmOne();
	
	public static HikNfcClient getInstance(){
		if(sClient == null){
			synchronized (HikNfcClient.class) {
				if(sClient == null){
					sClient = new HikNfcClient();
				}
			}
		}
		return sClient;
	}
	
	static {
		try{
			System.loadLibrary("hiknfc"); //可能抛异常
		}
		catch (Throwable e){
			e.printStackTrace();
		}
	}
}

/*
 * Declares native text-to-speech calls that each return an int. The static block loads the native
 * library when the class initializes, and a load failure is not caught there.
 */
package com.hikvision.hikttsapi;

public class HikTTSAPI{
  
	public native int TTSInit();
	public native int TTSDeInit();
	public native int TTSSetParam(int type, int param);
	public native int TTSGetStatus(int status);
	public native int TTSSpeak(String speaktext, int txtlen);
	public native int TTSStop();
	public native int TTSSetPitch(int pitch);
	public native int TTSSetVolume(int volume);
	public native int TTSSetSpeed(int speed);
	public native int native_setup();
	
	static
	{
		System.loadLibrary("hikTTS"); // 导入动态库
	}	
};

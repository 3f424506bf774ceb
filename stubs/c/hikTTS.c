/*
 * Stand-in for libhikTTS, the device's speech synthesizer behind HikTTSAPI. It speaks nothing:
 * every call prints one line, TTSSpeak with the text it would speak.
 */
#define STUB_NAME "hikTTS"
#include "stub.h"
#include "com_hikvision_hikttsapi_HikTTSAPI.h"

#define F(name) JNIEXPORT jint JNICALL Java_com_hikvision_hikttsapi_HikTTSAPI_##name

F(TTSInit)(JNIEnv *env, jobject o) { say("TTSInit()"); return 0; }
F(TTSDeInit)(JNIEnv *env, jobject o) { say("TTSDeInit()"); return 0; }
F(TTSSetParam)(JNIEnv *env, jobject o, jint type, jint param) { say("TTSSetParam(%d, %d)", type, param); return 0; }
F(TTSGetStatus)(JNIEnv *env, jobject o, jint status) { say("TTSGetStatus(%d)", status); return 0; }
F(TTSStop)(JNIEnv *env, jobject o) { say("TTSStop()"); return 0; }
F(TTSSetPitch)(JNIEnv *env, jobject o, jint pitch) { say("TTSSetPitch(%d)", pitch); return 0; }
F(TTSSetVolume)(JNIEnv *env, jobject o, jint volume) { say("TTSSetVolume(%d)", volume); return 0; }
F(TTSSetSpeed)(JNIEnv *env, jobject o, jint speed) { say("TTSSetSpeed(%d)", speed); return 0; }
F(native_1setup)(JNIEnv *env, jobject o) { say("native_setup()"); return 0; }

F(TTSSpeak)(JNIEnv *env, jobject o, jstring text, jint len)
{
    STR(t, text);
    say("TTSSpeak(%s, %d)", t, len);
    return 0;
}

/*
 * Stand-in for libhikmedia_jni, the media library behind HikMediaClient. It prints every call
 * and keeps only the camera parameter string and the wireless parameter string of each channel.
 * aesEncrypt and aesDecrypt hand on to OpenSSL: AES in ECB mode with PKCS#7 padding, with a key
 * of keyLen bytes (16, 24 or 32).
 */
#define STUB_NAME "hikmedia_jni"
#include "stub.h"
#include "com_hikvision_media_HikMediaClient.h"
#include <openssl/evp.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_hikvision_media_HikMediaClient_##name
#define CHANNELS 8

static char cameraParams[CHANNELS][1024];
static char wirelessParams[CHANNELS][256];

static int valid(int ch) { return ch >= 0 && ch < CHANNELS; }

F(jint, startPreview)(JNIEnv *env, jobject o, jint ch) { say("startPreview(%d)", ch); return 0; }
F(jint, stopPreview)(JNIEnv *env, jobject o, jint ch) { say("stopPreview(%d)", ch); return 0; }

F(jint, startLiveStream)(JNIEnv *env, jobject o, jint ch, jint link, jint type, jint port, jint proxy)
{
    say("startLiveStream(%d, %d, %d, %d, %d)", ch, link, type, port, proxy);
    return 0;
}

F(jint, stopLiveStream)(JNIEnv *env, jobject o, jint ch) { say("stopLiveStream(%d)", ch); return 0; }

F(jint, setPreviewSurface)(JNIEnv *env, jobject o, jint ch, jobject surface)
{
    say("setPreviewSurface(%d, %s)", ch, surface ? "surface" : "(null)");
    return 0;
}

F(jint, init)(JNIEnv *env, jobject o) { say("init()"); return 0; }
F(jint, release)(JNIEnv *env, jobject o) { say("release()"); return 0; }
F(jint, startVoiceTalk)(JNIEnv *env, jobject o) { say("startVoiceTalk()"); return 0; }
F(jint, stopVoiceTalk)(JNIEnv *env, jobject o, jint ch) { say("stopVoiceTalk(%d)", ch); return 0; }
F(jint, startAudioKWS)(JNIEnv *env, jobject o) { say("startAudioKWS()"); return 0; }
F(jint, stopAudioKWS)(JNIEnv *env, jobject o, jint ch) { say("stopAudioKWS(%d)", ch); return 0; }
F(jint, startExtCamMonitor)(JNIEnv *env, jobject o) { say("startExtCamMonitor()"); return 0; }
F(jint, stopExtCamMonitor)(JNIEnv *env, jobject o, jint ch) { say("stopExtCamMonitor(%d)", ch); return 0; }

F(jint, takePicture)(JNIEnv *env, jobject o, jint ch, jint w, jint h)
{
    say("takePicture(%d, %d, %d)", ch, w, h);
    return 0;
}

F(jint, cameraSetParameters)(JNIEnv *env, jobject o, jint ch, jstring params)
{
    STR(p, params);
    say("cameraSetParameters(%d, %s)", ch, p);
    if (!valid(ch))
        return -1;
    snprintf(cameraParams[ch], sizeof cameraParams[ch], "%s", params ? p : "");
    return 0;
}

F(jstring, cameraGetParameters)(JNIEnv *env, jobject o, jint ch)
{
    say("cameraGetParameters(%d)", ch);
    return valid(ch) ? (*env)->NewStringUTF(env, cameraParams[ch]) : NULL;
}

F(jint, setParameter)(JNIEnv *env, jobject o, jint ch, jint type, jstring params)
{
    STR(p, params);
    say("setParameter(%d, %d, %s)", ch, type, p);
    return 0;
}

F(jint, getParameter)(JNIEnv *env, jobject o, jint ch, jint type) { say("getParameter(%d, %d)", ch, type); return 0; }
F(jint, startGetAudioData)(JNIEnv *env, jobject o, jobject weak) { say("startGetAudioData()"); return 0; }
F(jint, stopGetAudioData)(JNIEnv *env, jobject o) { say("stopGetAudioData()"); return 0; }

F(jint, startGetPreviewData)(JNIEnv *env, jobject o, jint ch, jint type, jobject weak)
{
    say("startGetPreviewData(%d, %d)", ch, type);
    return 0;
}

F(jint, stopGetPreviewData)(JNIEnv *env, jobject o, jint ch) { say("stopGetPreviewData(%d)", ch); return 0; }

F(jint, setOSDString__IIILjava_lang_String_2)(JNIEnv *env, jobject o, jint ch, jint x, jint y, jstring text)
{
    STR(t, text);
    say("setOSDString(%d, %d, %d, %s)", ch, x, y, t);
    return 0;
}

F(jint, setOSDDate)(JNIEnv *env, jobject o, jint ch, jint x, jint y, jint format, jint osd, jint tension)
{
    say("setOSDDate(%d, %d, %d, %d, %d, %d)", ch, x, y, format, osd, tension);
    return 0;
}

F(jint, setOSDGPS)(JNIEnv *env, jobject o, jint ch, jint row, jint pitch, jint x)
{
    say("setOSDGPS(%d, %d, %d, %d)", ch, row, pitch, x);
    return 0;
}

F(jint, setOSDString__IIIILjava_lang_String_2I)(JNIEnv *env, jobject o, jint ch, jint row, jint pitch, jint x, jstring text, jint format)
{
    STR(t, text);
    say("setOSDString(%d, %d, %d, %d, %s, %d)", ch, row, pitch, x, t, format);
    return 0;
}

F(jint, setOSDImg)(JNIEnv *env, jobject o, jint ch, jint row, jint pitch, jstring img, jint color)
{
    STR(p, img);
    say("setOSDImg(%d, %d, %d, %s, %d)", ch, row, pitch, p, color);
    return 0;
}

F(jint, wirelessCameraDiscon)(JNIEnv *env, jobject o, jint ch) { say("wirelessCameraDiscon(%d)", ch); return 0; }

F(jint, wirelessCameraConnect)(JNIEnv *env, jobject o, jint ch, jint enable, jint mode, jstring ssid, jint auth, jstring info, jstring hot, jint reserve)
{
    STR(s, ssid);
    STR(i, info);
    STR(h, hot);
    say("wirelessCameraConnect(%d, %d, %d, %s, %d, %s, %s, %d)", ch, enable, mode, s, auth, i, h, reserve);
    return 0;
}

F(jint, configWirelessParam)(JNIEnv *env, jobject o, jint ch, jint flag, jint level, jint mode, jint autoConn, jint reserve)
{
    say("configWirelessParam(%d, %d, %d, %d, %d, %d)", ch, flag, level, mode, autoConn, reserve);
    if (!valid(ch))
        return -1;
    snprintf(wirelessParams[ch], sizeof wirelessParams[ch], "wifiFlag=%d;wifiLevel=%d;connMode=%d;autoConn=%d;",
             flag, level, mode, autoConn);
    return 0;
}

F(jstring, getWirelessParam)(JNIEnv *env, jobject o, jint ch)
{
    say("getWirelessParam(%d)", ch);
    return valid(ch) ? (*env)->NewStringUTF(env, wirelessParams[ch]) : NULL;
}

F(void, setCallback)(JNIEnv *env, jobject o, jobject cb) { say("setCallback()"); }

static jbyteArray aes(JNIEnv *env, int encrypt, jstring key, jint keyLen, jbyteArray data, jint dataLen)
{
    const EVP_CIPHER *type = keyLen == 16 ? EVP_aes_128_ecb() : keyLen == 24 ? EVP_aes_192_ecb()
                           : keyLen == 32 ? EVP_aes_256_ecb() : NULL;
    if (type == NULL || key == NULL || data == NULL || (*env)->GetStringUTFLength(env, key) < keyLen
        || (*env)->GetArrayLength(env, data) < dataLen)
        return NULL;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    unsigned char out[dataLen + 32];
    int n = 0, last = 0, ok;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    ok = EVP_CipherInit_ex(ctx, type, NULL, (const unsigned char *) k, NULL, encrypt)
         && EVP_CipherUpdate(ctx, out, &n, (const unsigned char *) in, dataLen)
         && EVP_CipherFinal_ex(ctx, out + n, &last);
    EVP_CIPHER_CTX_free(ctx);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    (*env)->ReleaseStringUTFChars(env, key, k);
    if (!ok)
        return NULL;
    jbyteArray result = (*env)->NewByteArray(env, n + last);
    (*env)->SetByteArrayRegion(env, result, 0, n + last, (const jbyte *) out);
    return result;
}

F(jbyteArray, aesEncrypt)(JNIEnv *env, jobject o, jstring key, jint keyLen, jbyteArray data, jint dataLen)
{
    say("aesEncrypt(key, %d, data, %d)", keyLen, dataLen);
    return aes(env, 1, key, keyLen, data, dataLen);
}

F(jbyteArray, aesDecrypt)(JNIEnv *env, jobject o, jstring key, jint keyLen, jbyteArray data, jint dataLen)
{
    say("aesDecrypt(key, %d, data, %d)", keyLen, dataLen);
    return aes(env, 0, key, keyLen, data, dataLen);
}

F(jint, startPlayBack_1native)(JNIEnv *env, jobject o, jint user, jint ch, jint seek, jobject obj)
{
    say("startPlayBack_native(%d, %d, %d)", user, ch, seek);
    return 0;
}

F(jint, stopPlayBack_1native)(JNIEnv *env, jobject o, jint ch) { say("stopPlayBack_native(%d)", ch); return 0; }

F(jint, inputPlayBackData_1native)(JNIEnv *env, jobject o, jint ch, jbyteArray data, jint len)
{
    say("inputPlayBackData_native(%d, %d)", ch, len);
    return 0;
}

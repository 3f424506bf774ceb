/*
 * Stand-in for libnetsdk_servers, the closed SDK that links the device to a remote platform. It
 * prints every call, with the fields of the GPS and encoder objects it gets, and keeps only the
 * platform registration flag and the mega-platform parameter string. It reaches no platform and
 * never calls back: what the SDK reports is delivered by calling the JniNetsdkServiceCallback
 * methods.
 */
#define STUB_NAME "netsdk_servers"
#include "stub.h"
#include "com_hikvision_netsdk_NetsdkService.h"
#include <stdlib.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_hikvision_netsdk_NetsdkService_##name

static int registered;
static char *megaParameter;

static jint intField(JNIEnv *env, jobject o, const char *name)
{
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

static const char *strField(JNIEnv *env, jobject o, const char *name, char *buf, size_t n)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;");
    jstring s = (jstring) (*env)->GetObjectField(env, o, id);
    jstr(env, s, buf, n);
    (*env)->DeleteLocalRef(env, s);
    return buf;
}

F(void, init_1native)(JNIEnv *env, jclass c, jboolean enable, jstring lib)
{
    STR(l, lib);
    say("init_native(%d, %s)", enable, l);
}

F(jint, sendAlarm_1native)(JNIEnv *env, jclass c, jint type, jint flag, jstring des)
{
    STR(d, des);
    say("sendAlarm_native(%d, %d, %s)", type, flag, d);
    return 0;
}

F(void, sendGpsData_1native)(JNIEnv *env, jclass c, jobject gps)
{
    jclass k = (*env)->GetObjectClass(env, gps);
    jlong time = (*env)->GetLongField(env, gps, (*env)->GetFieldID(env, k, "time", "J"));
    jbyte ew = (*env)->GetByteField(env, gps, (*env)->GetFieldID(env, k, "divisionEW", "B"));
    jbyte ns = (*env)->GetByteField(env, gps, (*env)->GetFieldID(env, k, "divisionNS", "B"));
    say("sendGpsData_native(time=%lld, longitude=%d%c, latitude=%d%c, direction=%d, speed=%d, gpsType=%d, altitude=%d)",
        (long long) time, intField(env, gps, "longitude"), ew, intField(env, gps, "latitude"), ns,
        intField(env, gps, "direction"), intField(env, gps, "speed"), intField(env, gps, "gpsType"),
        intField(env, gps, "altitude"));
}

F(void, updatePlatParameters_1native)(JNIEnv *env, jclass c) { say("updatePlatParameters_native()"); }

F(void, setStreamParameters_1native)(JNIEnv *env, jclass c, jint ch, jint mainOrSub, jobject e)
{
    char res[64], bps[64], fps[64], iframe[64], netbps[64], recbps[64];
    say("setStreamParameters_native(%d, %d, streamType=%d, resolution=%s, quality=%d, bpsType=%d, bps=%s, fps=%s, IFrameInterval=%s, max_netbps=%s, max_recbps=%s)",
        ch, mainOrSub, intField(env, e, "streamType"), strField(env, e, "resolution", res, sizeof res),
        intField(env, e, "quality"), intField(env, e, "bpsType"), strField(env, e, "bps", bps, sizeof bps),
        strField(env, e, "fps", fps, sizeof fps), strField(env, e, "IFrameInterval", iframe, sizeof iframe),
        strField(env, e, "max_netbps", netbps, sizeof netbps), strField(env, e, "max_recbps", recbps, sizeof recbps));
}

F(jint, sendFile_1native)(JNIEnv *env, jclass c, jint type, jstring path, jint channel)
{
    STR(p, path);
    say("sendFile_native(%d, %s, %d)", type, p, channel);
    return 0;
}

F(jint, getFilenumInUploading_1native)(JNIEnv *env, jclass c, jint type)
{
    say("getFilenumInUploading_native(%d)", type);
    return 0;
}

F(void, setCallback_1native)(JNIEnv *env, jclass c, jobject cb) { say("setCallback_native()"); }

F(jboolean, pollEHNetsdkState_1native)(JNIEnv *env, jclass c)
{
    say("pollEHNetsdkState_native()");
    return registered ? JNI_TRUE : JNI_FALSE;
}

F(void, registerNetsdk_1native)(JNIEnv *env, jclass c) { say("registerNetsdk_native()"); registered = 1; }
F(void, unRegisterNetsdk_1native)(JNIEnv *env, jclass c) { say("unRegisterNetsdk_native()"); registered = 0; }
F(jstring, getTalkIP_1native)(JNIEnv *env, jclass c) { say("getTalkIP_native()"); return NULL; }
F(jint, getTalkPort_1native)(JNIEnv *env, jclass c) { say("getTalkPort_native()"); return 0; }
F(jstring, getTalkId_1native)(JNIEnv *env, jclass c) { say("getTalkId_native()"); return NULL; }
F(jint, getDataServerHTTPPort_1native)(JNIEnv *env, jclass c) { say("getDataServerHTTPPort_native()"); return 0; }
F(jstring, getDataServerIP_1native)(JNIEnv *env, jclass c) { say("getDataServerIP_native()"); return NULL; }
F(jint, getDataServerHTTPSPort_1native)(JNIEnv *env, jclass c) { say("getDataServerHTTPSPort_native()"); return 0; }
F(jint, getRegisterErrno_1native)(JNIEnv *env, jclass c) { say("getRegisterErrno_native()"); return 0; }

F(jstring, getJsonData_1native)(JNIEnv *env, jclass c, jstring json, jint len)
{
    STR(j, json);
    say("getJsonData_native(%s, %d)", j, len);
    return NULL;
}

F(jstring, putJsonData_1native)(JNIEnv *env, jclass c, jstring json, jint len)
{
    STR(j, json);
    say("putJsonData_native(%s, %d)", j, len);
    return NULL;
}

F(jint, getMegaKeyTag_1native)(JNIEnv *env, jclass c) { say("getMegaKeyTag_native()"); return 0; }

F(jint, setMegaParameter_1native)(JNIEnv *env, jclass c, jstring value)
{
    const char *v = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    say("setMegaParameter_native(%s)", v);
    free(megaParameter);
    megaParameter = strdup(v);
    if (value)
        (*env)->ReleaseStringUTFChars(env, value, v);
    return 0;
}

F(jstring, getMegaParameter_1native)(JNIEnv *env, jclass c)
{
    say("getMegaParameter_native()");
    return megaParameter ? (*env)->NewStringUTF(env, megaParameter) : NULL;
}

F(jint, restoreMegaParameter_1native)(JNIEnv *env, jclass c, jboolean all)
{
    say("restoreMegaParameter_native(%d)", all);
    free(megaParameter);
    megaParameter = NULL;
    return 0;
}

F(jstring, getMegaVersion_1native)(JNIEnv *env, jclass c) { say("getMegaVersion_native()"); return NULL; }

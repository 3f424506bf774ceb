/*
 * Stand-in for libhikmultimedia_jni, the camera, recorder and OSD device library behind
 * HikMultimediaService. It prints every call and keeps only the state that the Java side reads
 * back: record status per channel, audio status and file, camera parameters, the important flag,
 * file tags, and upload marks and use status per file. It never calls back: what the device
 * reports is delivered by calling HikMultimediaService.notifyHikMultimediaCallBack.
 */
#define STUB_NAME "hikmultimedia_jni"
#include "stub.h"
#include "com_hikvision_hikmultimedia_HikMultimediaService.h"
#include <stdlib.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_hikvision_hikmultimedia_HikMultimediaService_##name
#define CHANNELS 8
#define PARAMS 256
#define FILES 256

static int recording[CHANNELS];
static int audio;
static char audioPath[1024];
static int importantFlag;
static char tag1[256], tag2[256];

static struct { int chan, key, value; } params[PARAMS];
static int paramCount;

/* per file: its upload mark and its use status */
enum { MARK, USE };
static struct { char path[1024]; int state[2]; } files[FILES];
static int fileCount;

static int setRecording(int channel, int on)
{
    if (channel < 0 || channel >= CHANNELS)
        return -1;
    recording[channel] = on;
    return 0;
}

/* the entry of a path, made when create is set and there is room */
static int fileIndex(const char *path, int create)
{
    for (int i = 0; i < fileCount; i++)
        if (strcmp(files[i].path, path) == 0)
            return i;
    if (!create || fileCount == FILES)
        return -1;
    snprintf(files[fileCount].path, sizeof files[fileCount].path, "%s", path);
    files[fileCount].state[MARK] = 0;
    files[fileCount].state[USE] = 0;
    return fileCount++;
}

static jint setState(const char *name, JNIEnv *env, jstring path, int which, jint value)
{
    STR(p, path);
    say("%s(%s, %d)", name, p, value);
    int i = fileIndex(p, 1);
    if (i < 0)
        return -1;
    files[i].state[which] = value;
    return 0;
}

static jint checkState(const char *name, JNIEnv *env, jstring path, int which)
{
    STR(p, path);
    say("%s(%s)", name, p);
    int i = fileIndex(p, 0);
    return i < 0 ? 0 : files[i].state[which];
}

static jint replaceState(const char *name, int which, jint oldValue, jint newValue)
{
    say("%s(%d, %d)", name, oldValue, newValue);
    for (int i = 0; i < fileCount; i++)
        if (files[i].state[which] == oldValue)
            files[i].state[which] = newValue;
    return 0;
}

F(jint, startPreRecord_1native)(JNIEnv *env, jclass c, jint ch) { say("startPreRecord_native(%d)", ch); return 0; }
F(jint, stopPreRecord_1native)(JNIEnv *env, jclass c, jint ch) { say("stopPreRecord_native(%d)", ch); return 0; }

F(jint, startRecord_1native)(JNIEnv *env, jclass c, jint ch, jint type)
{
    say("startRecord_native(%d, %d)", ch, type);
    return setRecording(ch, 1);
}

F(jint, startRecordToPath_1native)(JNIEnv *env, jclass c, jint ch, jint type, jstring path)
{
    STR(p, path);
    say("startRecordToPath_native(%d, %d, %s)", ch, type, p);
    return setRecording(ch, 1);
}

F(jint, stopRecord_1native)(JNIEnv *env, jclass c, jint ch)
{
    say("stopRecord_native(%d)", ch);
    return setRecording(ch, 0);
}

F(jint, queryRecordStatus_1native)(JNIEnv *env, jclass c, jint ch)
{
    say("queryRecordStatus_native(%d)", ch);
    return (ch >= 0 && ch < CHANNELS) ? recording[ch] : -1;
}

F(jint, takePicture_1native)(JNIEnv *env, jclass c, jint ch, jint mode, jint num)
{
    say("takePicture_native(%d, %d, %d)", ch, mode, num);
    return 0;
}

F(jint, takePictureToPath_1native)(JNIEnv *env, jclass c, jint ch, jint mode, jint num, jstring path)
{
    STR(p, path);
    say("takePictureToPath_native(%d, %d, %d, %s)", ch, mode, num, p);
    return 0;
}

F(jint, setParameter_1native)(JNIEnv *env, jclass c, jint ch, jint key, jstring value)
{
    STR(v, value);
    say("setParameter_native(%d, %d, %s)", ch, key, v);
    int i;
    for (i = 0; i < paramCount; i++)
        if (params[i].chan == ch && params[i].key == key)
            break;
    if (i == paramCount) {
        if (paramCount == PARAMS)
            return -1;
        paramCount++;
    }
    params[i].chan = ch;
    params[i].key = key;
    params[i].value = atoi(v);
    return 0;
}

F(jint, getParameter_1native)(JNIEnv *env, jclass c, jint ch, jint key)
{
    say("getParameter_native(%d, %d)", ch, key);
    for (int i = 0; i < paramCount; i++)
        if (params[i].chan == ch && params[i].key == key)
            return params[i].value;
    return 0;
}

F(jint, startAudioRecordToPath_1native)(JNIEnv *env, jclass c, jint source, jstring path)
{
    jstr(env, path, audioPath, sizeof audioPath);
    say("startAudioRecordToPath_native(%d, %s)", source, audioPath);
    audio = 1;
    return 0;
}

F(jint, startAudioRecord_1native)(JNIEnv *env, jclass c, jint source)
{
    say("startAudioRecord_native(%d)", source);
    audioPath[0] = '\0';
    audio = 1;
    return 0;
}

F(jint, stopAudioRecord_1native)(JNIEnv *env, jclass c)
{
    say("stopAudioRecord_native()");
    audio = 0;
    return 0;
}

F(jint, queryAudioStatus_1native)(JNIEnv *env, jclass c) { say("queryAudioStatus_native()"); return audio; }

F(jstring, getAudioFilePath_1native)(JNIEnv *env, jclass c)
{
    say("getAudioFilePath_native()");
    return audioPath[0] ? (*env)->NewStringUTF(env, audioPath) : NULL;
}

F(jint, native_1setup)(JNIEnv *env, jclass c, jobject weak) { say("native_setup()"); return 0; }
F(void, setCallback_1native)(JNIEnv *env, jclass c, jobject cb) { say("setCallback_native()"); }
F(void, hiknative_1init)(JNIEnv *env, jclass c) { say("hiknative_init()"); }

F(jint, setRecordMode_1native)(JNIEnv *env, jclass c, jint ch, jint len)
{
    say("setRecordMode_native(%d, %d)", ch, len);
    return 0;
}

F(jint, getStartTime_1native)(JNIEnv *env, jclass c, jint ch) { say("getStartTime_native(%d)", ch); return 0; }
F(jint, getMaxAmplitude_1native)(JNIEnv *env, jclass c) { say("getMaxAmplitude_native()"); return 0; }
F(jint, getAudioRecTime_1native)(JNIEnv *env, jclass c) { say("getAudioRecTime_native()"); return 0; }

F(jint, setFileUseStatus_1native)(JNIEnv *env, jclass c, jstring path, jint status)
{
    return setState("setFileUseStatus_native", env, path, USE, status);
}

F(jint, checkFileUseStatus_1native)(JNIEnv *env, jclass c, jstring path)
{
    return checkState("checkFileUseStatus_native", env, path, USE);
}

F(jint, cleanAllFileUseStatus_1native)(JNIEnv *env, jclass c, jint oldStatus, jint newStatus)
{
    return replaceState("cleanAllFileUseStatus_native", USE, oldStatus, newStatus);
}

F(jint, setPicUploadMark_1native)(JNIEnv *env, jclass c, jstring path, jint mark)
{
    return setState("setPicUploadMark_native", env, path, MARK, mark);
}

F(jint, checkPicUploadMark_1native)(JNIEnv *env, jclass c, jstring path)
{
    return checkState("checkPicUploadMark_native", env, path, MARK);
}

/* files under the folder that are not uploaded yet (mark other than 1, upload success) */
F(jint, getPicUploadMarkNum_1native)(JNIEnv *env, jclass c, jstring folder, jstring user, jstring type, jint sd)
{
    STR(f, folder);
    STR(u, user);
    STR(t, type);
    say("getPicUploadMarkNum_native(%s, %s, %s, %d)", f, u, t, sd);
    int n = 0;
    for (int i = 0; i < fileCount; i++)
        if (strncmp(files[i].path, f, strlen(f)) == 0 && files[i].state[MARK] != 1)
            n++;
    return n;
}

F(jint, cleanAllFileUploadMarkDB_1native)(JNIEnv *env, jclass c, jint oldMark, jint newMark)
{
    return replaceState("cleanAllFileUploadMarkDB_native", MARK, oldMark, newMark);
}

/* forgets the marks and use status of every file under the root */
F(jint, cleanFileInfoDB_1native)(JNIEnv *env, jclass c, jstring root)
{
    STR(r, root);
    say("cleanFileInfoDB_native(%s)", r);
    int kept = 0;
    for (int i = 0; i < fileCount; i++)
        if (strncmp(files[i].path, r, strlen(r)) != 0)
            files[kept++] = files[i];
    fileCount = kept;
    return 0;
}

F(jint, deleteFile_1native)(JNIEnv *env, jclass c, jstring path)
{
    STR(p, path);
    say("deleteFile_native(%s)", p);
    return remove(p) == 0 ? 0 : -1;
}

F(jint, changeFileName_1native)(JNIEnv *env, jclass c, jstring from, jstring to)
{
    STR(a, from);
    STR(b, to);
    say("changeFileName_native(%s, %s)", a, b);
    return rename(a, b) == 0 ? 0 : -1;
}

F(jint, setDeviceStatus_1native)(JNIEnv *env, jclass c, jint type, jint status)
{
    say("setDeviceStatus_native(%d, %d)", type, status);
    return 0;
}

F(jint, setImportantFlag_1native)(JNIEnv *env, jclass c, jint flag)
{
    say("setImportantFlag_native(%d)", flag);
    importantFlag = flag;
    return 0;
}

F(jint, getImportantFlag_1native)(JNIEnv *env, jclass c) { say("getImportantFlag_native()"); return importantFlag; }
F(jint, setLightMode_1native)(JNIEnv *env, jclass c, jint on) { say("setLightMode_native(%d)", on); return 0; }
F(jint, setIRMode_1native)(JNIEnv *env, jclass c, jint mode) { say("setIRMode_native(%d)", mode); return 0; }

F(jint, setPreviewSurface_1native)(JNIEnv *env, jclass c, jint ch, jobject surface)
{
    say("setPreviewSurface_native(%d, %s)", ch, surface ? "surface" : "(null)");
    return 0;
}

F(jint, startPreview_1native)(JNIEnv *env, jclass c, jint ch) { say("startPreview_native(%d)", ch); return 0; }
F(jint, stopPreview_1native)(JNIEnv *env, jclass c, jint ch) { say("stopPreview_native(%d)", ch); return 0; }

F(jint, startGetPreviewData_1native)(JNIEnv *env, jclass c, jint ch, jint interval)
{
    say("startGetPreviewData_native(%d, %d)", ch, interval);
    return 0;
}

F(jint, stopGetPreviewData_1native)(JNIEnv *env, jclass c, jint ch) { say("stopGetPreviewData_native(%d)", ch); return 0; }
F(jint, startAudioKWS_1native)(JNIEnv *env, jclass c) { say("startAudioKWS_native()"); return 0; }
F(jint, stopAudioKWS_1native)(JNIEnv *env, jclass c, jint id) { say("stopAudioKWS_native(%d)", id); return 0; }
F(jint, startExtCamMonitor_1native)(JNIEnv *env, jclass c) { say("startExtCamMonitor_native()"); return 0; }
F(jint, stopExtCamMonitor_1native)(JNIEnv *env, jclass c, jint id) { say("stopExtCamMonitor_native(%d)", id); return 0; }

F(jint, setOSDDate_1native)(JNIEnv *env, jclass c, jint ch, jint lang, jint x, jint y, jint format, jint enable)
{
    say("setOSDDate_native(%d, %d, %d, %d, %d, %d)", ch, lang, x, y, format, enable);
    return 0;
}

F(jint, setOSDGPS_1native)(JNIEnv *env, jclass c, jint ch, jint x, jint y, jint enable)
{
    say("setOSDGPS_native(%d, %d, %d, %d)", ch, x, y, enable);
    return 0;
}

F(jint, setOSDString_1native)(JNIEnv *env, jclass c, jint ch, jint line, jint x, jint y, jstring text, jint enable)
{
    STR(t, text);
    say("setOSDString_native(%d, %d, %d, %d, %s, %d)", ch, line, x, y, t, enable);
    return 0;
}

F(jint, setOSDImg_1native)(JNIEnv *env, jclass c, jint ch, jint x, jint y, jstring img, jint enable)
{
    STR(p, img);
    say("setOSDImg_native(%d, %d, %d, %s, %d)", ch, x, y, p, enable);
    return 0;
}

F(jint, setFileTags_1native)(JNIEnv *env, jclass c, jint count, jstring t1, jstring t2)
{
    jstr(env, t1, tag1, sizeof tag1);
    jstr(env, t2, tag2, sizeof tag2);
    say("setFileTags_native(%d, %s, %s)", count, tag1, tag2);
    if (t1 == NULL)
        tag1[0] = '\0';
    if (t2 == NULL)
        tag2[0] = '\0';
    return 0;
}

F(jstring, getFileTag1_1native)(JNIEnv *env, jclass c)
{
    say("getFileTag1_native()");
    return tag1[0] ? (*env)->NewStringUTF(env, tag1) : NULL;
}

F(jstring, getFileTag2_1native)(JNIEnv *env, jclass c)
{
    say("getFileTag2_native()");
    return tag2[0] ? (*env)->NewStringUTF(env, tag2) : NULL;
}

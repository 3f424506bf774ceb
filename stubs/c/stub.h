/*
 * Shared by the stand-in native libraries in this folder: each JNI call prints one line with its
 * name and arguments to stderr, so a run shows what the device or SDK received.
 */
#ifndef STUB_H
#define STUB_H

#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void say(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    fprintf(stderr, "[%s] ", STUB_NAME);
    vfprintf(stderr, fmt, ap);
    fputc('\n', stderr);
    fflush(stderr);
    va_end(ap);
}

/* copies a Java string into buf; null becomes "(null)" */
static const char *jstr(JNIEnv *env, jstring s, char *buf, size_t n)
{
    if (s == NULL) {
        snprintf(buf, n, "(null)");
        return buf;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

#define STR(var, js) char var[1024]; jstr(env, js, var, sizeof var)
#define JNI(ret, cls, name) JNIEXPORT ret JNICALL Java_com_hikvision_##cls##_##name

#endif

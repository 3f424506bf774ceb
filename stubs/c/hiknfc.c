/*
 * Stand-in for libhiknfc, the device's NFC reader behind HikNfcClient. The card on the reader is
 * the file that the environment variable HIK_NFC_CARD names, holding the card's bytes; with no
 * such file there is no card and both reads give null. The UID is the first four bytes, as in
 * block 0 of an M1 card.
 */
#define STUB_NAME "hiknfc"
#include "stub.h"
#include "com_hikvision_hiknfc_HikNfcClient.h"
#include <stdlib.h>

static jbyteArray readCard(JNIEnv *env, size_t limit)
{
    const char *name = getenv("HIK_NFC_CARD");
    FILE *f = name ? fopen(name, "rb") : NULL;
    if (f == NULL)
        return NULL;
    unsigned char buf[4096];
    size_t n = fread(buf, 1, limit < sizeof buf ? limit : sizeof buf, f);
    fclose(f);
    if (n == 0)
        return NULL;
    jbyteArray out = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (const jbyte *) buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_hikvision_hiknfc_HikNfcClient_bspRfGetUid(JNIEnv *env, jobject o)
{
    say("bspRfGetUid()");
    return readCard(env, 4);
}

JNIEXPORT jbyteArray JNICALL Java_com_hikvision_hiknfc_HikNfcClient_bspRfReadFmOne(JNIEnv *env, jobject o)
{
    say("bspRfReadFmOne()");
    return readCard(env, 4096);
}

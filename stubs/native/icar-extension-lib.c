/*
 * Stand-in for the project's "icar-extension-lib" behind SQLiteCipherHelper.stringPassWord: returns
 * a value derived from the Android ID (its 64-bit FNV-1a hash in hex), not the project's password.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_pelrotro_apirest_SQLiteCipherHelper_stringPassWord(JNIEnv *env, jobject self, jstring androidId) {
    const char *id = (*env)->GetStringUTFChars(env, androidId, NULL);
    unsigned long long hash = 14695981039346656037ULL;
    for (const char *p = id; *p; p++) hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
    (*env)->ReleaseStringUTFChars(env, androidId, id);
    char out[17];
    snprintf(out, sizeof out, "%016llx", hash);
    return (*env)->NewStringUTF(env, out);
}

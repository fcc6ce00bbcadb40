/*
 * Stand-in for the project's "native-lib" behind com.calvafen.crosswalk.helper.DotComURL: each
 * value is the Java system property native-lib.<A|K|V><index>, filled by the start and the tests
 * (A and V values encrypted as AesValueDecryptor expects, K the key); unset gives null.
 */
#include <jni.h>
#include <stdio.h>

static jstring setting(JNIEnv *env, char kind, jint index) {
    char name[32];
    snprintf(name, sizeof name, "native-lib.%c%d", kind, (int) index);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_calvafen_crosswalk_helper_DotComURL_stringA(JNIEnv *env, jclass c, jint index) {
    return setting(env, 'A', index);
}

JNIEXPORT jstring JNICALL Java_com_calvafen_crosswalk_helper_DotComURL_stringK(JNIEnv *env, jclass c, jint index) {
    return setting(env, 'K', index);
}

JNIEXPORT jstring JNICALL Java_com_calvafen_crosswalk_helper_DotComURL_stringV(JNIEnv *env, jclass c, jint index) {
    return setting(env, 'V', index);
}

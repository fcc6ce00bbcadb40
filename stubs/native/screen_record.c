/*
 * Stand-in for the board's libscreen_record (natives of com.renvivex.vtv.impl.ScreenRecordHelper).
 * The board encodes the screen into frames; this stand-in keeps the recording state and, while
 * recording, hands out one YUV420-sized test frame (every byte = frame number) per 40 ms frame
 * period.
 */
#include <jni.h>
#include <time.h>

static volatile int recording;
static int frame_size;
static unsigned char frame_no;

static jboolean start(jint width, jint height) {
    if (recording || width <= 0 || height <= 0) return JNI_FALSE;
    frame_size = width * height * 3 / 2;
    frame_no = 0;
    recording = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_renvivex_vtv_impl_ScreenRecordHelper_startRecordScreen__II(
        JNIEnv *env, jclass cls, jint width, jint height) {
    return start(width, height);
}

JNIEXPORT jboolean JNICALL Java_com_renvivex_vtv_impl_ScreenRecordHelper_startRecordScreen__IIZ(
        JNIEnv *env, jclass cls, jint width, jint height, jboolean rotate) {
    /* A rotated capture has the same frame size. */
    return start(width, height);
}

JNIEXPORT jboolean JNICALL Java_com_renvivex_vtv_impl_ScreenRecordHelper_finishRecordScreen(
        JNIEnv *env, jclass cls) {
    if (!recording) return JNI_FALSE;
    recording = 0;
    return JNI_TRUE;
}

/* Returns the bytes written into data, or -1 when not recording. */
JNIEXPORT jint JNICALL Java_com_renvivex_vtv_impl_ScreenRecordHelper_getRecordScreenData(
        JNIEnv *env, jclass cls, jbyteArray data) {
    struct timespec period = {0, 40 * 1000 * 1000};
    jint n;
    jbyte *bytes;
    if (!recording || data == NULL) return -1;
    nanosleep(&period, NULL);
    n = (*env)->GetArrayLength(env, data);
    if (n > frame_size) n = frame_size;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jint i = 0; i < n; i++) bytes[i] = (jbyte) frame_no;
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
    frame_no++;
    return n;
}

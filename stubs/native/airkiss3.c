/*
 * Stand-in for Tencent's native AirKiss3 library (libairkiss3.so, with libstlport_shared.so beside it):
 * the JNI functions com.tencent.wechat.AirKiss3 declares. It keeps an instance's device data and
 * started state; it opens no socket. The library's callbacks into Java (AirKiss3.onDeviceCallback)
 * are played by a test or the start command's input.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

struct ak3_device {
	char type[64];
	char id[64];
	char name[64];
	int services;
	int port;
	int started;
};

static void copy_str(JNIEnv *env, jstring s, char *dst, size_t len)
{
	const char *c;
	dst[0] = 0;
	if (s == NULL)
		return;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	strncpy(dst, c, len - 1);
	dst[len - 1] = 0;
	(*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jlong JNICALL Java_com_tencent_wechat_AirKiss3_deviceInit(JNIEnv *env, jclass cls,
		jstring type, jstring id, jstring name, jint services, jshort port)
{
	struct ak3_device *dev = calloc(1, sizeof(*dev));
	if (dev == NULL)
		return 0;
	copy_str(env, type, dev->type, sizeof(dev->type));
	copy_str(env, id, dev->id, sizeof(dev->id));
	copy_str(env, name, dev->name, sizeof(dev->name));
	dev->services = services;
	dev->port = port;
	return (jlong) (intptr_t) dev;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceFree(JNIEnv *env, jclass cls, jlong instance)
{
	free((void *) (intptr_t) instance);
}

JNIEXPORT jint JNICALL Java_com_tencent_wechat_AirKiss3_deviceStart(JNIEnv *env, jclass cls, jlong instance)
{
	struct ak3_device *dev = (struct ak3_device *) (intptr_t) instance;
	if (dev == NULL)
		return -1;
	dev->started = 1;
	return 0;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceStop(JNIEnv *env, jclass cls, jlong instance)
{
	struct ak3_device *dev = (struct ak3_device *) (intptr_t) instance;
	if (dev != NULL)
		dev->started = 0;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceNotify(JNIEnv *env, jclass cls, jlong instance,
		jstring args)
{
}

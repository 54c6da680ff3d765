/*
 * Stand-in for Tencent's native AirKiss3 library (libairkiss3.so, with libstlport_shared.so beside it):
 * the JNI functions com.tencent.wechat.AirKiss3 declares. An instance keeps its device data; started, it
 * listens on 127.0.0.1 at the port given to deviceInit (TCP) and turns what a phone sends into calls of
 * AirKiss3.onDeviceCallback(instance, event, errcode, data, session). One connection is one session
 * (numbered from 1); the phone sends frames of 1 byte event, 4 bytes big-endian length, then the data:
 *   1 music (JSON: user, services.wxmsg_music {title, data_url})
 *   2 file  (JSON: user, services.wxmsg_file {type, size}), then
 *   3 file data (a chunk of the file's bytes)
 * A music or file frame the device does not offer (services of deviceInit) is called back as an error
 * (AK3_EVENT_ERROR, ERROR_DEV_NOT_SUPPORT_SERVICE); a closed connection as AK3_EVENT_TCP_DISCONNECTED.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>
#include <pthread.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define AK3_EVENT_ERROR -1
#define AK3_EVENT_TCP_DISCONNECTED -2
#define ERROR_CREATE_TCP_SOCKET -2
#define ERROR_DEV_NOT_SUPPORT_SERVICE -5
#define MAX_FRAME (16 << 20)

struct ak3_device {
	char type[64];
	char id[64];
	char name[64];
	int services;
	int port;
	int started;
	int listen_fd;
	int conn_fd;
	long sessions;
	JavaVM *vm;
	jclass cls;
	pthread_t thread;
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

static void callback(JNIEnv *env, struct ak3_device *dev, int event, int err, const char *data, int len, long session)
{
	jmethodID m = (*env)->GetStaticMethodID(env, dev->cls, "onDeviceCallback", "(JII[BJ)V");
	jbyteArray bytes = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) data);
	(*env)->CallStaticVoidMethod(env, dev->cls, m, (jlong) (intptr_t) dev, event, err, bytes, (jlong) session);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, bytes);
}

static int read_full(int fd, char *buf, int len)
{
	int got = 0, n;
	while (got < len) {
		n = read(fd, buf + got, len - got);
		if (n <= 0)
			return -1;
		got += n;
	}
	return 0;
}

/* One phone's connection: its frames, then the disconnection. */
static void serve(JNIEnv *env, struct ak3_device *dev, int fd, long session)
{
	unsigned char head[5];
	char *data;
	int len, event;
	while (read_full(fd, (char *) head, 5) == 0) {
		event = head[0];
		len = (head[1] << 24) | (head[2] << 16) | (head[3] << 8) | head[4];
		if (len < 0 || len > MAX_FRAME || (data = malloc(len + 1)) == NULL)
			break;
		if (read_full(fd, data, len) != 0) {
			free(data);
			break;
		}
		if ((event == 1 && !(dev->services & 1)) || (event == 2 && !(dev->services & 2)))
			callback(env, dev, AK3_EVENT_ERROR, ERROR_DEV_NOT_SUPPORT_SERVICE, "", 0, session);
		else
			callback(env, dev, event, 0, data, len, session);
		free(data);
	}
	callback(env, dev, AK3_EVENT_TCP_DISCONNECTED, 0, "", 0, session);
}

static void *accept_loop(void *arg)
{
	struct ak3_device *dev = arg;
	JNIEnv *env;
	int fd;
	if ((*dev->vm)->AttachCurrentThread(dev->vm, (void **) &env, NULL) != 0)
		return NULL;
	while (dev->started && (fd = accept(dev->listen_fd, NULL, NULL)) >= 0) {
		dev->conn_fd = fd;
		serve(env, dev, fd, ++dev->sessions);
		dev->conn_fd = -1;
		close(fd);
	}
	(*dev->vm)->DetachCurrentThread(dev->vm);
	return NULL;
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
	dev->port = (unsigned short) port;
	dev->listen_fd = -1;
	dev->conn_fd = -1;
	(*env)->GetJavaVM(env, &dev->vm);
	dev->cls = (*env)->NewGlobalRef(env, cls);
	return (jlong) (intptr_t) dev;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceStop(JNIEnv *env, jclass cls, jlong instance);

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceFree(JNIEnv *env, jclass cls, jlong instance)
{
	struct ak3_device *dev = (struct ak3_device *) (intptr_t) instance;
	if (dev == NULL)
		return;
	Java_com_tencent_wechat_AirKiss3_deviceStop(env, cls, instance);
	(*env)->DeleteGlobalRef(env, dev->cls);
	free(dev);
}

JNIEXPORT jint JNICALL Java_com_tencent_wechat_AirKiss3_deviceStart(JNIEnv *env, jclass cls, jlong instance)
{
	struct ak3_device *dev = (struct ak3_device *) (intptr_t) instance;
	struct sockaddr_in addr;
	int one = 1;
	if (dev == NULL)
		return -1;
	if (dev->started)
		return 0;
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_port = htons(dev->port);
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	dev->listen_fd = socket(AF_INET, SOCK_STREAM, 0);
	if (dev->listen_fd < 0)
		return ERROR_CREATE_TCP_SOCKET;
	setsockopt(dev->listen_fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
	if (bind(dev->listen_fd, (struct sockaddr *) &addr, sizeof(addr)) != 0 || listen(dev->listen_fd, 4) != 0) {
		close(dev->listen_fd);
		dev->listen_fd = -1;
		return ERROR_CREATE_TCP_SOCKET;
	}
	dev->started = 1;
	if (pthread_create(&dev->thread, NULL, accept_loop, dev) != 0) {
		dev->started = 0;
		close(dev->listen_fd);
		dev->listen_fd = -1;
		return ERROR_CREATE_TCP_SOCKET;
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceStop(JNIEnv *env, jclass cls, jlong instance)
{
	struct ak3_device *dev = (struct ak3_device *) (intptr_t) instance;
	if (dev == NULL || !dev->started)
		return;
	dev->started = 0;
	shutdown(dev->listen_fd, SHUT_RDWR);
	if (dev->conn_fd >= 0)
		shutdown(dev->conn_fd, SHUT_RDWR);
	pthread_join(dev->thread, NULL);
	close(dev->listen_fd);
	dev->listen_fd = -1;
}

JNIEXPORT void JNICALL Java_com_tencent_wechat_AirKiss3_deviceNotify(JNIEnv *env, jclass cls, jlong instance,
		jstring args)
{
}

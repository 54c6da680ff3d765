/*
 * Stand-in for the TV's native subtitle display library (libtsubdisplay_jni.so): the JNI functions
 * com.ralsadex.media.SubtitleDisplay declares. It keeps the subtitle device's state: whether it is open, the
 * position it was last given and the cues it is handed (until the device is destroyed). It has no subtitle plane
 * to draw on: it shows each cue in the host's log (android.util.Log, tag "tsubdisplay").
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct cue {
	int type;
	int duration;
	char *text;
	struct cue *next;
};

static int opened;
static int position[7]; /* mode, delay, subtitle length, x, y, w, h */
static struct cue *cues, *last;

static void show(JNIEnv *env, struct cue *c)
{
	char head[128];
	char *line;
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");

	snprintf(head, sizeof(head), "type %d at %d,%d,%d,%d for %d ms: ", c->type, position[3], position[4],
			position[5], position[6], c->duration);
	line = malloc(strlen(head) + strlen(c->text) + 1);
	strcpy(line, head);
	strcat(line, c->text);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "tsubdisplay"),
			(*env)->NewStringUTF(env, line));
	free(line);
}

static void keep(JNIEnv *env, int type, int duration, const char *text)
{
	struct cue *c = calloc(1, sizeof(*c));
	c->type = type;
	c->duration = duration;
	c->text = strdup(text);
	if (last != NULL)
		last->next = c;
	else
		cues = c;
	last = c;
	show(env, c);
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay_native_1init(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay__1CreatSubtitleDev(JNIEnv *env, jclass cls)
{
	opened = 1;
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay__1DestroySubtitleDevice(JNIEnv *env, jclass cls)
{
	while (cues != NULL) {
		struct cue *next = cues->next;
		free(cues->text);
		free(cues);
		cues = next;
	}
	last = NULL;
	opened = 0;
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay__1Writedata(JNIEnv *env, jclass cls, jint type,
		jint datalen, jint duration, jstring data)
{
	const char *text;
	if (!opened || data == NULL)
		return;
	text = (*env)->GetStringUTFChars(env, data, NULL);
	keep(env, type, duration, text);
	(*env)->ReleaseStringUTFChars(env, data, text);
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay__1Writedata_1bitmap(JNIEnv *env, jclass cls,
		jint type, jint width, jint height, jint duration, jintArray subdata)
{
	char text[64];
	if (!opened)
		return;
	snprintf(text, sizeof(text), "[bitmap %dx%d]", width, height);
	keep(env, type, duration, text);
}

JNIEXPORT void JNICALL Java_com_ralsadex_media_SubtitleDisplay__1SetSubPosition(JNIEnv *env, jclass cls, jint mode,
		jint delay, jint subtitle_length, jint x, jint y, jint w, jint h)
{
	int values[7] = { mode, delay, subtitle_length, x, y, w, h };
	memcpy(position, values, sizeof(position));
}

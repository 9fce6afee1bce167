/* Stand-in for the cocos2d-x Lua engine: each call into Lua is logged through android.util.Log.i, tag "lua". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_game_core_GameHelper_nativeCallLuaFunc(JNIEnv *env, jclass cls, jstring code, jint data, jstring arg) {
	const char *c = code ? (*env)->GetStringUTFChars(env, code, NULL) : "null";
	const char *a = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
	char line[4096];
	snprintf(line, sizeof line, "%s %d %s", c, data, a);
	if (code) (*env)->ReleaseStringUTFChars(env, code, c);
	if (arg) (*env)->ReleaseStringUTFChars(env, arg, a);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "lua"), (*env)->NewStringUTF(env, line));
}

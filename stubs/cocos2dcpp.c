/*
 * Stand-in for the game's native library (libcocos2dcpp, the Cocos2d-x engine and game logic,
 * which are not rebuilt). It implements each native method that the Java side calls, and reports
 * every call with its arguments through android.util.Log under the tag "cocos2dcpp".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call, jstring a, jstring b)
{
    char line[4096];
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    if (sb)
        snprintf(line, sizeof line, "%s(%s, %s)", call, sa ? sa : "null", sb);
    else if (sa)
        snprintf(line, sizeof line, "%s(%s)", call, sa);
    else
        snprintf(line, sizeof line, "%s()", call);
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

/* The stand-in game does not handle back, so the shutdown prompt opens. */
JNIEXPORT jboolean JNICALL Java_com_privetor_yogaretreat_YogaRetreatApp_onBackKeyPressed(JNIEnv *env, jobject self)
{
    report(env, "onBackKeyPressed", NULL, NULL);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_privetor_yogaretreat_YogaRetreatStatics_handlePromptResponse(JNIEnv *env, jclass cls, jstring script)
{
    report(env, "handlePromptResponse", script, NULL);
}

/* The game grants every purchase handed to it. */
JNIEXPORT jboolean JNICALL Java_com_privetor_yogaretreat_YogaRetreatStatics_providePurchase(JNIEnv *env, jclass cls, jstring serverId, jstring payload)
{
    report(env, "providePurchase", serverId, payload);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_privetor_yogaretreat_YogaRetreatStatics_markPendingPurchase(JNIEnv *env, jclass cls)
{
    report(env, "markPendingPurchase", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_privetor_yogaretreat_YogaRetreatStatics_submitErrorReport(JNIEnv *env, jclass cls, jstring report_, jstring deviceInfo)
{
    report(env, "submitErrorReport", report_, deviceInfo);
}

JNIEXPORT void JNICALL Java_com_privetor_yogaretreat_YogaRetreatStatics_handleActivityDestroyed(JNIEnv *env, jclass cls)
{
    report(env, "handleActivityDestroyed", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_privetor_android_social_FacebookDelegate_JNICallback(JNIEnv *env, jobject self, jstring key, jstring value)
{
    report(env, "JNICallback", key, value);
}

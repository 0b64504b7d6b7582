package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service (not rebuilt): records nothing. Its SDK is on Maven Central,
 * but those class files carry no stack-map frames, so the JVM that runs Robolectric refuses them.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

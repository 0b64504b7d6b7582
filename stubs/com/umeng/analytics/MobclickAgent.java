package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service (not served; not rebuilt): records nothing.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

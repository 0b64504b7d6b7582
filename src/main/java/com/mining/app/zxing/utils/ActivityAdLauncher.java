package com.mining.app.zxing.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen where an interstitial ad may show first; the ad is the ad service's and is not
 * part of this app, so the screen starts at once.
 */
public final class ActivityAdLauncher {
    private ActivityAdLauncher() {
    }

    public static void launchWithAd(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

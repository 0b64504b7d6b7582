package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's promotion library (not served): rating opens the app's store page,
 * and the gift entries are shown.
 */
public final class PromotionUtils {
    private PromotionUtils() {
    }

    public static void showRateDialog(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store on this device.
        }
    }

    public static boolean isGiftEnabled(Context context) {
        return true;
    }
}

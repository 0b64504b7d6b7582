/*
 * Reports portrait from the resources' current configuration; landscape, square and undefined
 * orientations all count as not portrait.
 */
package com.mining.app.zxing.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class OrientationUtil {
    private OrientationUtil() {
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

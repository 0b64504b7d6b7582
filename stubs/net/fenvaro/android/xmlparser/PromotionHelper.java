package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * Stand-in for the maker's promotion library (not served, and its server is not rebuilt): there
 * is no server, so the app list is always empty, nothing is promoted and the user is not ad-free.
 */
public final class PromotionHelper {
    private static AppListListener listener;

    private PromotionHelper() {
    }

    /** With no server the load ends at once, empty; the listener hears of it after onCreate. */
    public static void loadAppList(Activity activity, String listPath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAppListLoaded(new ArrayList<PromotionApp>());
                }
            }
        });
    }

    public static void setAppListListener(Activity activity, AppListListener appListListener) {
        listener = appListListener;
    }

    /** Nothing here reads the list back: with no server it is always empty. */
    public static void setAppList(ArrayList<PromotionApp> apps) {
    }

    public static boolean isAdFree(Context context) {
        return false;
    }

    public static boolean shouldShowPromotion() {
        return false;
    }

    public static void showPromotion(Activity activity) {
    }

    /** Nothing to promote: the drawer's promotion row stays hidden. */
    public static void showPromotionIcon(Activity activity, View layout, ImageView icon, TextView info) {
        layout.setVisibility(View.GONE);
    }

    public static int getNewAppCount() {
        return 0;
    }

    public static boolean isGiftHidden() {
        return false;
    }

    public static void setupGiftMenu(Activity activity, MenuItem item, GiftSwitchView giftView) {
    }

    public static void refreshGift(Activity activity) {
    }

    public static void refreshGift(Activity activity, GiftSwitchView giftView) {
    }

    /** There is no update server to ask. */
    public static void checkUpdate(Activity activity) {
        Toast.makeText(activity, "No update server in this build", Toast.LENGTH_SHORT).show();
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public static void onBackPressed(Activity activity) {
        activity.finish();
    }

    public static void release() {
        listener = null;
    }
}

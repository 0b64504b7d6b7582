package net.fenvaro.android.xmlparser.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import net.fenvaro.android.xmlparser.RewardCallback;

/**
 * Stand-in for the maker's ad library (not served; the ad service is not rebuilt): banners are
 * empty views and no rewarded video ever plays, so no reward comes unless giveReward is called,
 * which only tests do.
 */
public final class AdsHelper {
    private static final AdsHelper INSTANCE = new AdsHelper();
    private RewardCallback rewardCallback;

    public static AdsHelper getInstance() {
        return INSTANCE;
    }

    public AdView loadBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity);
        container.addView(adView);
        return adView;
    }

    public void showRewardedVideo(Activity activity, RewardCallback callback) {
        this.rewardCallback = callback;
    }

    /** For tests: acts as if the last requested video had been watched to its end. */
    public void giveReward() {
        if (rewardCallback != null) {
            rewardCallback.onRewarded();
        }
    }
}

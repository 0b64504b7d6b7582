package net.fenvaro.android.xmlparser;

/**
 * Stand-in for the maker's ad library (not served): told when a rewarded video has been watched.
 */
public interface RewardCallback {
    void onRewarded();
}

/*
 * Lets the user toggle beep, vibrate and bulk scanning, and offers rows for update checks, rating,
 * privacy and the gift screen. The three flags are stored in the inherited sharedPreferences under
 * preferences_play_beep, preferences_vibrate and preferences_bulk_mode. onCreate binds the views,
 * then loads the saved values into the fields and checkboxes and sets up the ad and gift rows.
 * Tapping a row only flips its checkbox. The values are written back when the user leaves through
 * the return button or the back key. onDestroy releases the gift view and the ad banner.
 */
package com.example.qrbarcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.AppListListener;
import net.fenvaro.android.xmlparser.PromotionApp;
import net.fenvaro.android.xmlparser.PromotionHelper;
import net.fenvaro.android.xmlparser.ads.AdsHelper;
import net.fenvaro.android.xmlparser.utils.PromotionUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import tools.scanner.barcodescan.R;

/**
 * Settings screen for beep, vibrate and bulk scanning. It also passes itself to
 * PromotionHelper.setAppListListener, and the onAppListLoaded callback further down is its side
 * of that.
 */
public class SettingActivity extends BaseActivity implements AppListListener {
    /**
     * Copies of the checkbox states; loadSettings fills them from storage and readCheckBoxes
     * refreshes them just before each save.
     */
    private boolean beepEnabled, vibrateEnabled, bulkModeEnabled;
    private CheckBox beepCheckBox, vibrateCheckBox, seriesScanCheckBox;
    /**
     * adLayout is created in code inside adContainer, the googlead view, and only when ads are
     * shown; the other layouts come from the XML.
     */
    private LinearLayout beepLayout, vibrateLayout, seriesScanLayout, checkUpdateLayout, rateLayout, privacyLayout, recommendLayout, adLayout, adContainer;
    private ImageView returnButton;
    private GiftSwitchView giftView;
    private AdView adView;

    private void readCheckBoxes() {
        this.beepEnabled = this.beepCheckBox.isChecked();
        this.vibrateEnabled = this.vibrateCheckBox.isChecked();
        this.bulkModeEnabled = this.seriesScanCheckBox.isChecked();
    }

    /**
     * The checkboxes, not the fields, are the source of truth, so they are read first. commit
     * writes synchronously, so the values are stored before the activity finishes.
     */
    private void saveSettings() {
        readCheckBoxes();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("preferences_play_beep", this.beepEnabled);
        editor.putBoolean("preferences_vibrate", this.vibrateEnabled);
        editor.putBoolean("preferences_bulk_mode", this.bulkModeEnabled);
        editor.commit();
    }

    /**
     * When PromotionHelper.isAdFree(this) is false, a full-width, wrap-height row is added to
     * adContainer to host the AdView. Otherwise adView stays null, which onDestroy allows for.
     */
    private void setupAds() {
        // Registering this activity as the listener is what routes the loaded list to
        // onAppListLoaded.
        PromotionHelper.loadAppList(this, "/ToolAppList.xml");
        PromotionHelper.setAppListListener(this, this);
        if (!PromotionHelper.isAdFree(this)) {
            this.adLayout = new LinearLayout(getApplicationContext());
            // Full width and content height, so the banner sets the row's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.adLayout.setLayoutParams(params);
            this.adContainer.addView(this.adLayout);
            this.adView = AdsHelper.getInstance().loadBanner(this, this.adLayout);
        }
        // The divider and the recommend row are shown or hidden together.
        if (PromotionUtils.isGiftEnabled(this)) {
            findViewById(R.id.setting_view_recommend_dividing_line).setVisibility(View.VISIBLE);
            this.recommendLayout.setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.setting_view_recommend_dividing_line).setVisibility(View.GONE);
        this.recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Defaults when nothing is stored yet: beep on, vibrate on, bulk mode off.
     */
    private void loadSettings() {
        this.beepEnabled = sharedPreferences.getBoolean("preferences_play_beep", true);
        this.vibrateEnabled = sharedPreferences.getBoolean("preferences_vibrate", true);
        this.bulkModeEnabled = sharedPreferences.getBoolean("preferences_bulk_mode", false);
    }

    private void setupViews() {
        // Must run after bindViews, because the checkboxes and layouts used here must already be
        // found. Loading comes first so the checkboxes can be set from the stored values at the
        // end.
        loadSettings();
        setupAds();
        this.returnButton.setOnClickListener(this);
        this.beepLayout.setOnClickListener(this);
        this.vibrateLayout.setOnClickListener(this);
        this.seriesScanLayout.setOnClickListener(this);
        this.checkUpdateLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.recommendLayout.setOnClickListener(this);
        this.beepCheckBox.setChecked(this.beepEnabled);
        this.vibrateCheckBox.setChecked(this.vibrateEnabled);
        this.seriesScanCheckBox.setChecked(this.bulkModeEnabled);
    }

    private void bindViews() {
        this.beepLayout = (LinearLayout) findViewById(R.id.setting_beep_layout);
        this.vibrateLayout = (LinearLayout) findViewById(R.id.setting_vil_layout);
        this.seriesScanLayout = (LinearLayout) findViewById(R.id.setting_serious_layout);
        this.adContainer = (LinearLayout) findViewById(R.id.googlead);
        this.giftView = (GiftSwitchView) findViewById(R.id.iv_gift_cover);
        this.returnButton = (ImageView) findViewById(R.id.activity_setting_btn_return);
        this.beepCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_beep);
        // At this point the fields still hold their false defaults, because loadSettings has not
        // run yet; setupViews sets the checkboxes again afterwards.
        this.beepCheckBox.setChecked(this.beepEnabled);
        this.vibrateCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_vibrate);
        this.vibrateCheckBox.setChecked(this.vibrateEnabled);
        this.seriesScanCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_series_scan);
        this.seriesScanCheckBox.setChecked(this.bulkModeEnabled);
        this.checkUpdateLayout = (LinearLayout) findViewById(R.id.setting_ll_check_update);
        this.rateLayout = (LinearLayout) findViewById(R.id.setting_ll_rate);
        this.privacyLayout = (LinearLayout) findViewById(R.id.setting_ll_privacy);
        this.recommendLayout = (LinearLayout) findViewById(R.id.setting_ll_recommend);
    }

    @Override
    public void onBackPressed() {
        // Saves before super.onBackPressed finishes the activity, so changes made by tapping rows
        // are not lost.
        saveSettings();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.returnButton) {
            saveSettings();
            finish();
        } else if (view == this.beepLayout) {
            // Flips the checkbox only; nothing is stored until the user leaves the screen.
            if (this.beepCheckBox.isChecked()) {
                this.beepCheckBox.setChecked(false);
            } else {
                this.beepCheckBox.setChecked(true);
            }
        } else if (view == this.vibrateLayout) {
            if (this.vibrateCheckBox.isChecked()) {
                this.vibrateCheckBox.setChecked(false);
            } else {
                this.vibrateCheckBox.setChecked(true);
            }
        } else if (view == this.seriesScanLayout) {
            if (this.seriesScanCheckBox.isChecked()) {
                this.seriesScanCheckBox.setChecked(false);
            } else {
                this.seriesScanCheckBox.setChecked(true);
            }
        } else if (view == this.checkUpdateLayout) {
            // The remaining rows hand off to PromotionHelper, PromotionUtils or other activities,
            // and touch no settings.
            PromotionHelper.checkUpdate(this);
        } else if (view == this.rateLayout) {
            PromotionUtils.showRateDialog(this);
        } else if (view == this.privacyLayout) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else if (view == this.recommendLayout) {
            startActivity(new Intent(this, GiftActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each reference is released and set to null. The checks also allow for setupAds skipping
        // the ad row, which leaves adView and adLayout null.
        if (this.giftView != null) {
            this.giftView.release();
        }
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
            this.adContainer = null;
        }
        if (this.adLayout != null) {
            this.adLayout.removeAllViews();
            this.adLayout = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onAppListLoaded(ArrayList<PromotionApp> appInfos) {
        PromotionHelper.setAppList(appInfos);
        invalidateOptionsMenu();
        if (PromotionUtils.isGiftEnabled(this)) {
            if (!PromotionHelper.isGiftHidden()) {
                PromotionHelper.refreshGift(this, this.giftView);
                return true;
            }
        }
        return true;
    }
}

/*
 * Drives the settings screen and the main screen's drawer. openSettings clicks the drawer's
 * settings entry and builds SettingActivity from the resulting intent. The first test changes
 * options, leaves, then feeds a QR frame to the camera preview to check that the scan obeys the
 * saved choices. It then reopens settings and leaves through the return button. The other tests
 * check that each entry starts its screen, the drawer closes, a reward hides the ad rows, and exit
 * or back finishes the activity.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.qrbarcode.history.HistoryDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import java.time.Duration;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.ads.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.scanner.barcodescan.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDrawerTest {
    /**
     * Consumes the next started intent and returns its class name. Throws if nothing was started.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static SettingActivity openSettings(Activity main) {
        main.findViewById(R.id.setting_menu_layout).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static boolean checked(Activity settings, int box) {
        return ((CheckBox) settings.findViewById(box)).isChecked();
    }

    @Test
    public void settingsSavedOnBackOrReturnAreWhatTheNextScanFollows() throws Exception {
        final Activity main = AppLauncher.launch().get();
        SettingActivity settings = openSettings(main);
        // Defaults: beep and vibrate on, series scan off.
        assertTrue(checked(settings, R.id.setting_checkbox_beep));
        assertTrue(checked(settings, R.id.setting_checkbox_vibrate));
        assertFalse(checked(settings, R.id.setting_checkbox_series_scan));
        // Clicking the rows, not the boxes, must toggle the boxes: vibrate goes off and series
        // scan goes on.
        settings.findViewById(R.id.setting_vil_layout).performClick();
        settings.findViewById(R.id.setting_serious_layout).performClick();
        assertFalse(checked(settings, R.id.setting_checkbox_vibrate));
        assertTrue(checked(settings, R.id.setting_checkbox_series_scan));
        // Back must finish the screen. The scan below shows whether the choices were also saved.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        Camera camera = AppLauncher.createSurface(main);
        shadowOf(camera).invokePreviewCallback(AppLauncher.frame(
                new MultiFormatWriter().encode("after settings", BarcodeFormat.QR_CODE, 200, 200), false));
        // waitFor polls until the history holds exactly the one decoded scan, since decoding may
        // not finish at once.
        assertTrue(AppLauncher.waitFor(() -> HistoryDatabase.getInstance(main).getAllItems().size() == 1));
        // With series scan on, no result screen starts; the batch toast appears instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.batch_identification), ShadowToast.getTextOfLatestToast());
        // Zero milliseconds, because vibrate was turned off.
        assertEquals(0, shadowOf((Vibrator) main.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());

        settings = openSettings(main);
        // The reopened screen still shows vibrate off, so the choice was saved.
        assertFalse(checked(settings, R.id.setting_checkbox_vibrate));
        // Series scan is toggled back off and saved through the return button. The preference is
        // read with a default of true, so a missing key fails the check.
        settings.findViewById(R.id.setting_serious_layout).performClick();
        settings.findViewById(R.id.activity_setting_btn_return).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(main.getSharedPreferences("QRcode", 0).getBoolean("preferences_bulk_mode", true));
    }

    @Test
    public void settingsPromotionRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = openSettings(AppLauncher.launch().get());
        settings.findViewById(R.id.setting_ll_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), started(settings));
        settings.findViewById(R.id.setting_ll_recommend).performClick();
        assertEquals(GiftActivity.class.getName(), started(settings));
    }

    @Test
    public void drawerEntriesOpenTheirScreensOrAct() throws Exception {
        Activity main = AppLauncher.launch().get();
        // Parallel arrays of entry and expected screen. Each intent is read right after its click,
        // so only one is queued at a time.
        int[] entries = {R.id.histroy_menu_layout, R.id.generate_menu_layout, R.id.setting_menu_layout, R.id.recommend_menu_layout};
        Class<?>[] screens = {HistoryActivity.class, GenerateQrCodeActivity.class, SettingActivity.class, GiftActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ml_menu_gift, 0);
        assertEquals(GiftActivity.class.getName(), started(main));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.scan_menu_layout).performClick();
        // Closing animates. Each step advances the main looper 16 ms and calls computeScroll, for
        // at most 100 steps (1.6 s), before the final check.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.video_ad_menu_layout).performClick();
        // Calls the callback that showRewardedVideo stored when the video row was clicked. The
        // reward must hide both the video row and the banner.
        AdsHelper.getInstance().giveReward();
        assertEquals(View.GONE, main.findViewById(R.id.video_ad_menu_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.googlead).getVisibility());

        main.findViewById(R.id.exit_menu_layout).performClick();
        assertTrue(main.isFinishing());
        // A fresh instance, since the first is finishing. Back on the main screen must also finish
        // it.
        Activity other = AppLauncher.launch().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}

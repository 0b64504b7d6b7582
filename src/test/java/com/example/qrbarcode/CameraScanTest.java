/*
 * Drives camera scanning end to end in Robolectric. Each test launches a fresh install, creates
 * the preview surface to open the camera, and feeds synthetic NV21 frames from AppLauncher.frame
 * through the shadow camera's preview callback. It then polls with AppLauncher.waitFor until the
 * result reaches the history database. Results are checked through history rows, the shadow
 * vibrator, started intents and toasts. The last two tests cover the torch menu item and the
 * dialogs shown after the camera permission is refused.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import com.example.qrbarcode.history.HistoryDatabase;
import com.example.qrbarcode.history.HistoryItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.scanner.barcodescan.R;

@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    /**
     * width and height set the pixel size of the returned matrix, which AppLauncher.frame centres
     * in a 640x480 frame, so it must fit that frame, or 480x640 when turned.
     */
    private static BitMatrix code(String text, BarcodeFormat format, int width, int height) throws Exception {
        return new MultiFormatWriter().encode(text, format, width, height);
    }

    /**
     * Reads every row again on each call, so it can be polled from inside waitFor.
     */
    private static List<HistoryItem> history(Activity activity) {
        return HistoryDatabase.getInstance(activity).getAllItems();
    }

    @Test
    public void previewFramesWithCodesAreSavedAndShown() throws Exception {
        ActivityController<? extends Activity> controller = AppLauncher.launch();
        final Activity activity = controller.get();
        Camera camera = AppLauncher.createSurface(activity);

        // The 240x240 QR code sits unturned in the 640x480 frame at left 200 and top 120.
        shadowOf(camera).invokePreviewCallback(AppLauncher.frame(code("https://example.org/a", BarcodeFormat.QR_CODE, 240, 240), false));
        // The decode runs on another thread, so the history is polled rather than read at once.
        assertTrue(AppLauncher.waitFor(() -> history(activity).size() == 1));
        HistoryItem row = history(activity).get(0);
        assertEquals("URI", row.getType());
        assertEquals("QR_CODE", row.getFormat());
        assertTrue(new File(row.getPath()).isFile());
        // A successful scan vibrates for 200 ms.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleResultStringActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/a", started.getStringExtra("resultString"));

        // Back from the result screen, the camera scans again.
        camera = AppLauncher.createSurface(controller.pause().resume().get());
        // A 14-digit CODE_128 value loses its leading zero.
        shadowOf(camera).invokePreviewCallback(AppLauncher.frame(code("01234567890123", BarcodeFormat.CODE_128, 360, 80), true));
        // Turned, the 360x80 code is 80 wide and 360 tall in the frame, placed at left 280 and top
        // 60.
        assertTrue(AppLauncher.waitFor(() -> history(activity).size() == 2));
        // The newest row comes first, so index 0 is this second scan and not the QR code above.
        assertEquals("CODE_128", history(activity).get(0).getFormat());
        assertEquals("1234567890123", history(activity).get(0).getText());
    }

    @Test
    public void frameWithoutCodeAsksForTheNextFrame() throws Exception {
        final Activity activity = AppLauncher.launch().get();
        Camera camera = AppLauncher.createSurface(activity);
        // An all-white 10x10 matrix leaves the frame a uniform field, so the decoder finds nothing
        // in it.
        byte[] blank = AppLauncher.frame(new BitMatrix(10), false);
        shadowOf(camera).invokePreviewCallback(blank);
        // The callback unregisters itself per frame; a second frame arrives only if asked for again.
        final Camera theCamera = camera;
        // The supplier delivers a frame on every poll, so the test passes once the app has asked
        // for frames again and decoded one. If the app never asks again, waitFor gives false after
        // its 200 tries.
        assertTrue(AppLauncher.waitFor(() -> {
            shadowOf(theCamera).invokePreviewCallback(AppLauncher.frame(codeQuietly("again"), false));
            return history(activity).size() == 1;
        }));
        assertEquals("again", history(activity).get(0).getText());
    }

    /**
     * Turns code()'s checked exception into an AssertionError so that it can be called inside the
     * BooleanSupplier lambda, which can throw no checked exception.
     */
    private static BitMatrix codeQuietly(String text) {
        try {
            return code(text, BarcodeFormat.QR_CODE, 200, 200);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bulkModeOnlySavesAndToasts() throws Exception {
        final Activity activity = AppLauncher.launch().get();
        // commit() writes synchronously, and it runs before the surface is created, so bulk mode
        // is set before any frame is decoded.
        activity.getSharedPreferences("QRcode", 0).edit().putBoolean("preferences_bulk_mode", true).commit();
        Camera camera = AppLauncher.createSurface(activity);
        shadowOf(camera).invokePreviewCallback(AppLauncher.frame(code("bulk one", BarcodeFormat.QR_CODE, 200, 200), false));
        assertTrue(AppLauncher.waitFor(() -> history(activity).size() == 1));
        // In bulk mode no result screen starts; only the history row and the batch toast show the
        // scan.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.batch_identification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashlightItemSwitchesTheTorch() throws Exception {
        Activity activity = AppLauncher.launch().get();
        Camera camera = AppLauncher.createSurface(activity);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The same item toggles the flash: the first invocation turns the torch on, and the second
        // turns it off, both read back from the camera's parameters.
        toolbar.getMenu().performIdentifierAction(R.id.flashlight, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        toolbar.getMenu().performIdentifierAction(R.id.flashlight, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void refusedCameraPermissionDialogOpensSettingsAsksAgainOrCloses() throws Exception {
        Activity activity = AppLauncher.launch(false).get();
        // Launched without the grant, the activity asks for the camera permission during setup.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // "Don't ask again": the dialog leads to the app's settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        // In this first dialog, the negative button opens the app's details settings.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Refused once: the dialog asks again, or closes the app.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // After a plain refusal, the negative button asks for the permission again, which shows up
        // as a new request object.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // In the next dialog, the positive button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
    }
}

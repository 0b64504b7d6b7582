/*
 * Covers decoding a picture picked from the gallery. The toolbar's gallery item starts a
 * GET_CONTENT request for images. Each test answers it with a file URI of a PNG drawn from a zxing
 * matrix, then waits for the result screen or a toast. The picture helper surrounds the code with
 * a 20-pixel white border. When turned, it stores the picture a quarter turn round with an EXIF
 * orientation tag, so decoding succeeds only if the app applies the tag. Storage permissions are
 * granted before launch, except in the last test, which refuses them.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import com.example.qrbarcode.history.HistoryDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.scanner.barcodescan.R;

// Native graphics: rotating a picture needs real bitmaps.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScanTest {
    /**
     * Each test gets a new folder for its pictures, which is deleted afterwards, so the returned
     * URIs are valid only inside that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A PNG picture of code; turned, it is stored a quarter turned with the EXIF tag that rights it. */
    private Uri picture(String text, BarcodeFormat format, boolean turned) throws Exception {
        // The matrix is 300x120, so with the border the PNG is 340x160, or 160x340 when turned.
        return picture(new MultiFormatWriter().encode(text, format, 300, 120), turned);
    }

    private Uri picture(BitMatrix code, boolean turned) throws Exception {
        // The 20-pixel margin on each side adds 40 to both dimensions.
        int width = code.getWidth() + 40;
        int height = code.getHeight() + 40;
        BufferedImage image = turned ? new BufferedImage(height, width, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds checks come before code.get, so the matrix is only read inside its
                // range; pixel (20, 20) reads code cell (0, 0).
                boolean black = x >= 20 && y >= 20 && x < width - 20 && y < height - 20 && code.get(x - 20, y - 20);
                int rgb = black ? 0x000000 : 0xFFFFFF;
                if (turned) {
                    // Pixel (x, y) is stored at (height-1-y, x); for a 340x160 picture, pixel (0,
                    // 0) lands at (159, 0), the top-right corner of the stored image.
                    image.setRGB(height - 1 - y, x, rgb);
                } else {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        if (turned) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // The orientation is added to the already written PNG, so only the tag tells a reader
            // how to right the picture.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }
        return Uri.fromFile(file);
    }

    private static Activity launchWithStorage() throws Exception {
        // With both storage permissions granted before launch, the gallery item goes straight to
        // the picker instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppLauncher.launch().get();
    }

    private static Intent pickFromGallery(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickedPicturesAreDecodedSavedAndShown() throws Exception {
        final Activity activity = launchWithStorage();
        Intent picker = pickFromGallery(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // receiveResult hands the URI back as if the picker had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(picture("gallery code", BarcodeFormat.QR_CODE, false)));
        // peek leaves the intent in the queue for the next line to take.
        assertTrue(AppLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleResultStringActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("gallery code", result.getStringExtra("resultString"));
        // The decoded text is also saved as the first history row.
        assertEquals("gallery code", HistoryDatabase.getInstance(activity).getAllItems().get(0).getText());

        // A barcode stored turned decodes only once its EXIF orientation is applied.
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK,
                new Intent().setData(picture("TURNED-128", BarcodeFormat.CODE_128, true)));
        assertTrue(AppLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("TURNED-128", shadowOf(activity).getNextStartedActivity().getStringExtra("resultString"));
    }

    @Test
    public void codeWithEmptyTextIsNotSavedAndCameraScansStillShowResults() throws Exception {
        final Activity activity = launchWithStorage();
        // The writers refuse empty text; the encoder itself gives a QR code holding none.
        ByteMatrix modules = Encoder.encode("", ErrorCorrectionLevel.L).getMatrix();
        // Each module becomes an 8x8 block, so a symbol n modules wide gives an 8n-pixel square in
        // which pixel (x, y) reads module (x/8, y/8).
        BitMatrix empty = new BitMatrix(modules.getWidth() * 8);
        for (int y = 0; y < empty.getHeight(); y++) {
            for (int x = 0; x < empty.getWidth(); x++) {
                // Only modules holding 1 are set dark; every other pixel stays light.
                if (modules.get(x / 8, y / 8) == 1) {
                    empty.set(x, y);
                }
            }
        }
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK,
                new Intent().setData(picture(empty, false)));
        final String nothing = activity.getString(R.string.scan_null);
        // A code that decodes to no text gives the scan_null toast and saves no history row.
        assertTrue(AppLauncher.waitFor(() -> nothing.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(HistoryDatabase.getInstance(activity).getAllItems().isEmpty());

        // A camera scan made afterwards still starts the result screen with its text.
        shadowOf(AppLauncher.createSurface(activity)).invokePreviewCallback(AppLauncher.frame(
                new MultiFormatWriter().encode("after empty", BarcodeFormat.QR_CODE, 240, 240), false));
        assertTrue(AppLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("after empty", shadowOf(activity).getNextStartedActivity().getStringExtra("resultString"));
    }

    @Test
    public void pictureWithoutCodeShowsFailureToast() throws Exception {
        final Activity activity = launchWithStorage();
        // A blank 50x50 picture with nothing to decode.
        BufferedImage blank = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile();
        ImageIO.write(blank, "png", file);
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        final String failure = activity.getString(R.string.identification_failure);
        assertTrue(AppLauncher.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
        // A failure starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedStoragePermissionShowsDialog() throws Exception {
        Activity activity = AppLauncher.launch().get();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The result carries one denial for each of its two entries; the first entry is the read
        // permission checked above.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }
}

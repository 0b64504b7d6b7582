/*
 * Checks the code generation screen by generating codes and reading them back. openGenerate
 * reaches the screen from the launcher's generate entry. generate picks a spinner type, types data
 * and presses the button, and shownCode waits for the image and decodes it with zxing. The tests
 * cover typed input, empty or invalid input, codes built from an app or a contact chosen in picker
 * activities, and encode requests from other apps or shared vCards. Each picker is built from the
 * intent the screen started, and its result is handed back with receiveResult.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tools.scanner.barcodescan.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateTest {
    /**
     * Spinner positions of the types that tests name; other tests pass positions 0 to 3 and 10 as
     * literals.
     */
    private static final int LOCATION = 4;
    private static final int CONTACT = 5;
    private static final int APP = 6;
    private static final int CODE_128 = 7;

    /**
     * Builds the screen from the intent the generate entry's click started, so it gets the same
     * extras as when opened from the main screen.
     */
    private static GenerateQrCodeActivity openGenerate() throws Exception {
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.generate_menu_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GenerateQrCodeActivity.class, intent).setup().get();
    }

    /**
     * The image is cleared first so that shownCode waits for this press's code and does not read
     * the previous one; an encode that fails leaves the image null.
     */
    private static void generate(GenerateQrCodeActivity screen, int type, String data) {
        ((ImageView) screen.findViewById(R.id.generate_image)).setImageDrawable(null);
        ((Spinner) screen.findViewById(R.id.generate_type)).setSelection(type);
        ((TextView) screen.findViewById(R.id.generate_data)).setText(data);
        screen.findViewById(R.id.generate_button).performClick();
    }

    /** The text that zxing's reader finds in the code the screen shows, once drawn. */
    private static String shownCode(Activity screen) throws Exception {
        final ImageView image = screen.findViewById(R.id.generate_image);
        // Polls because the code may be drawn after the click returns; if no drawable appears, the
        // assertion fails once waitFor times out.
        assertTrue(AppLauncher.waitFor(() -> image.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The packed ARGB ints from getPixels go straight into RGBLuminanceSource, and decode
        // throws NotFoundException when it finds no code, which fails the test.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void eachTypedInputBecomesItsCode() throws Exception {
        GenerateQrCodeActivity screen = openGenerate();
        // Each case holds a spinner position, the typed input and the expected decoded text; for
        // example, position 1 turns the address into its mailto form, and the location input loses
        // the space after its comma.
        String[][] cases = {{"0", "hello", "hello"}, {"1", "a@b.org", "mailto:a@b.org"},
                {"2", "5551234", "tel:5551234"}, {"3", "5551234", "sms:5551234"},
                {"" + LOCATION, "1.5, -2.0", "geo:1.5,-2.0"}, {"" + CODE_128, "ABC-123", "ABC-123"}};
        for (String[] c : cases) {
            generate(screen, Integer.parseInt(c[0]), c[1]);
            assertEquals(c[2], shownCode(screen));
        }
        // After the loop these views still show the last case, the CODE_128 one.
        assertEquals("ABC-123", ((TextView) screen.findViewById(R.id.generate_contents)).getText().toString());
        assertEquals(screen.getString(R.string.contents_text), ((TextView) screen.findViewById(R.id.generate_title)).getText().toString());
    }

    @Test
    public void inputThatYieldsNothingGivesMessages() throws Exception {
        GenerateQrCodeActivity screen = openGenerate();
        // Input of only spaces counts as empty, and so does a location that is not a number pair.
        generate(screen, 1, "   ");
        assertEquals(screen.getString(R.string.encode_empty), ShadowToast.getTextOfLatestToast());
        generate(screen, LOCATION, "north");
        assertEquals(screen.getString(R.string.encode_empty), ShadowToast.getTextOfLatestToast());
        // EAN_13 takes digits only: the writer fails off the UI thread.
        generate(screen, 10, "not digits");
        final String failed = screen.getString(R.string.encode_failed);
        // This failure is reported asynchronously, so the toast is polled, and it leaves no image
        // set.
        assertTrue(AppLauncher.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((ImageView) screen.findViewById(R.id.generate_image)).getDrawable());
    }

    @Test
    public void pickedAppIsEncodedAsItsMarketLink() throws Exception {
        // Installs two packages in the shadow package manager; the picker is expected to list
        // three entries in all, with Maps at index 0.
        for (String[] app : new String[][]{{"com.example.camera", "Camera"}, {"com.example.maps", "Maps"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        GenerateQrCodeActivity screen = openGenerate();
        // The APP type ignores the typed data and starts the app picker instead.
        generate(screen, APP, "");
        Intent request = shadowOf(screen).getNextStartedActivity();
        final TheAppPickerActivity picker = Robolectric.buildActivity(TheAppPickerActivity.class, request).setup().get();
        // The picker's list fills asynchronously, so its adapter count is polled.
        assertTrue(AppLauncher.waitFor(() -> picker.appList.getAdapter().getCount() == 3));
        assertEquals("Maps", ((com.example.qrbarcode.appinfo.AppItem) picker.appList.getAdapter().getItem(0)).getLabel());
        // Clicking row 0 sets the picker's result, which receiveResult then relays to the screen
        // as if the picker had finished.
        picker.appList.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The chosen package is encoded as its market details link.
        assertEquals("market://details?id=com.example.maps", shownCode(screen));
    }

    /** The device's contacts: two people, as the contacts provider's data rows. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values follow the caller's projection in the order contact id, display name,
            // mimetype, data; a projection in another order would misalign them.
            MatrixCursor rows = new MatrixCursor(projection);
            String name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
            String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            String email = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
            // Contact 1 has four data rows and contact 2 has one, so grouping by id gives two
            // entries. Contact 1's second phone comes after its email row.
            rows.addRow(new Object[]{1L, "Ann Lee", name, "Ann Lee"});
            rows.addRow(new Object[]{1L, "Ann Lee", phone, "555"});
            rows.addRow(new Object[]{1L, "Ann Lee", email, "ann@example.org"});
            rows.addRow(new Object[]{1L, "Ann Lee", phone, "666"});
            rows.addRow(new Object[]{2L, "Bob Roe", phone, "777"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        /**
         * Only query serves data; getType, insert, delete and update are inert stubs.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsEncodedAsMecard() throws Exception {
        // Registers the fake provider under the contacts authority, so the picker's queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting contacts access lets the picker query without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        GenerateQrCodeActivity screen = openGenerate();
        generate(screen, CONTACT, "");
        Intent request = shadowOf(screen).getNextStartedActivity();
        TheContactPickerActivity picker = Robolectric.buildActivity(TheContactPickerActivity.class, request).setup().get();
        ListView list = picker.findViewById(R.id.app_picker_listview);
        // One list entry for each contact id.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The MECARD holds the name, then both phones, then the email, although the email row came
        // between the phones, and ends with ";;".
        assertEquals("MECARD:N:Ann Lee;TEL:555;TEL:666;EMAIL:ann@example.org;;", shownCode(screen));
    }

    @Test
    public void otherAppsEncodeAndSharedVcardAreEncodedAtOnce() throws Exception {
        // An ENCODE action from another app resolves to the generate screen, and the data is
        // encoded at launch without pressing the button.
        Intent encode = new Intent("com.example.qrbarcode.client.android.ENCODE")
                .putExtra("ENCODE_TYPE", "TEXT_TYPE").putExtra("ENCODE_DATA", "from another app");
        assertEquals(GenerateQrCodeActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(encode, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(GenerateQrCodeActivity.class, encode).setup().get();
        assertEquals("from another app", shownCode(screen));

        File vcard = File.createTempFile("contact", ".vcf");
        try (FileOutputStream out = new FileOutputStream(vcard)) {
            out.write("BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nTEL:555\nEMAIL:ann@example.org\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8));
        }
        // The vCard is shared as a stream URI with the vCard type.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vcard));
        assertEquals(GenerateQrCodeActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(send, 0).activityInfo.name);
        screen = Robolectric.buildActivity(GenerateQrCodeActivity.class, send).setup().get();
        // A code built from a vCard carries an empty URL entry, unlike the contact picker's
        // MECARD, which has none.
        assertEquals("MECARD:N:Ann Lee;TEL:555;EMAIL:ann@example.org;URL:;;", shownCode(screen));
    }
}

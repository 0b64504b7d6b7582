/*
 * Exercises the history screen end to end. openHistory saves two scans through MainActivity and
 * opens the history screen from the drawer. follow turns each started intent into a running
 * activity. The first test checks row order, the icon colour for each type, copy and delete from a
 * row's popup menu, clear, and that no cursor was left open. The second follows a row to the
 * result screen and then to the full-screen picture, including the case where the picture file has
 * been deleted.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPopupMenu;

import tools.scanner.barcodescan.R;

// Native graphics: the screens show real pictures, and a missing file decodes to none.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
    /**
     * ARGB colours that the centre pixel of a row's type icon must have: the first for the URL
     * scan, the second for the plain-text scan.
     */
    private static final int URI_ICON = 0xFF1E88E5;
    private static final int TEXT_ICON = 0xFF607D8B;

    /** The drawer's history entry, after two scans: a URL, then plain text. */
    private static HistoryActivity openHistory() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.launch().get();
        // A solid red picture, so the full-screen view can later be checked by its centre pixel.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        main.saveScanResult(new Result("https://example.org", null, null, BarcodeFormat.QR_CODE), picture);
        main.saveScanResult(new Result("plain words", null, null, BarcodeFormat.QR_CODE), picture);
        // Each save queues a started intent. Both are discarded here so that follow reads the
        // intent sent by the drawer's history entry.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.histroy_menu_layout).performClick();
        return follow(main, HistoryActivity.class);
    }

    /**
     * Fails if the next started intent targets another class, and throws if nothing was started.
     * Otherwise it builds the activity from that intent and runs it through setup.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int iconColor(View row) {
        // The icon must be a BitmapDrawable, or the cast throws. The centre pixel is read with
        // integer division, so a 41x41 icon is sampled at (20, 20).
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.history_item_btn_tally)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static void choose(int index) {
        // Calls the latest popup's listener directly with the item at index. The test uses 0 as
        // copy and 1 as delete.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }

    @Test
    public void historyListsScansAndCopiesDeletesAndClears() throws Exception {
        // Drops close-guard errors left by earlier tests, so the check at the end sees only this
        // test's.
        ShadowCloseGuard.reset();
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        // The list is newest first, so row 0 is "plain words", which was saved second.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("plain words", ((TextView) newest.findViewById(R.id.history_item_title)).getText().toString());
        assertEquals(TEXT_ICON, iconColor(newest));
        assertEquals(URI_ICON, iconColor(list.getAdapter().getView(1, null, list)));

        // getView with a null recycled view inflates a new row. Clicking that row's popup button
        // opens the menu that choose then reads.
        list.getAdapter().getView(1, null, list).findViewById(R.id.history_item_btn_popu).performClick();
        choose(0);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Copy left two rows. Deleting row 0, the plain text, leaves only the URL.
        list.getAdapter().getView(0, null, list).findViewById(R.id.history_item_btn_popu).performClick();
        choose(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("https://example.org", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.history_item_title)).getText().toString());

        // Clear must empty the adapter and show the empty-state view.
        history.findViewById(R.id.history_btn_clear).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty).getVisibility());
        // Each load of the list closed its cursor.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // String.valueOf turns a null message into "null", so contains never throws. The
            // message itself names any leak in the failure.
            assertFalse(open.getMessage(), String.valueOf(open.getMessage()).contains("Cursor"));
        }
    }

    @Test
    public void rowOpensResultWhosePictureOpensFullScreen() throws Exception {
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.history_list);
        // Row 1 is the URL scan, clicked with position and id both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        HandleResultStringActivity result = follow(history, HandleResultStringActivity.class);
        assertEquals("https://example.org", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        // Type and format are built from the same string resources, filled with "URI" and
        // "QR_CODE".
        assertEquals(result.getString(R.string.result_type, "URI"), ((TextView) result.findViewById(R.id.result_type)).getText().toString());
        assertEquals(result.getString(R.string.result_format, "QR_CODE"), ((TextView) result.findViewById(R.id.result_format)).getText().toString());
        // Only checks that something follows the "Time: " prefix; the time itself is not compared.
        assertTrue(((TextView) result.findViewById(R.id.result_time)).getText().length() > "Time: ".length());

        result.findViewById(R.id.result_image).performClick();
        // Peeking leaves the intent queued for follow. It is kept so the full-screen view can be
        // rebuilt once the file is gone.
        Intent show = shadowOf(result).peekNextStartedActivity();
        ShowImageActivity image = follow(result, ShowImageActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.show_image_pv)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The bounds accept the red picture without demanding its exact pixel value.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);

        // With its file gone, the full-screen view shows the logo.
        assertTrue(new File(show.getStringExtra("imagePath")).delete());
        // A second full-screen view is built from the same intent, now pointing at the deleted
        // file.
        ShowImageActivity missing = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        Bitmap logo = ((BitmapDrawable) ((ImageView) missing.findViewById(R.id.show_image_pv)).getDrawable()).getBitmap();
        // The logo's centre pixel must match this exact colour.
        assertEquals(0xFF0090FF, logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
    }
}

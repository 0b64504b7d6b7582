/*
 * Launches the app through AppLauncher with the camera granted, then prints what is visible to
 * standard output: the toolbar title, each toolbar menu item with hidden ones marked, and every
 * non-empty text under the drawer, found by the recursive printTexts. It then draws the whole
 * window into a bitmap the size of the decor view and saves that as a PNG, which needs the native
 * graphics mode to get real pixels.
 */
package com.example.qrbarcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tools.scanner.barcodescan.R;

/**
 * The start, not a test: `mvn -q test -Pstart` brings the launcher activity up in Robolectric, the
 * host, with the camera permission granted, prints what the screen shows and writes
 * target/start-screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppLauncher.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Started: " + activity.getClass().getName());
        System.out.println("Toolbar title: " + toolbar.getTitle());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Index 1 skips the drawer's first child, which DrawerLayout lays out as the main content,
        // so only the drawer panel's texts are printed.
        printTexts("Drawer entry: ", drawer.getChildAt(1));

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid the
        // window out at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(String prefix, View view) {
        // A GONE view and all its children are skipped; INVISIBLE views still print.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A TextView with text is printed and not searched further; an empty TextView or a view
        // that is not a group prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(prefix, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

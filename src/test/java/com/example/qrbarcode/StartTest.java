/*
 * Launches the app and checks that the main screen's toolbar title is the app name.
 */
package com.example.qrbarcode;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.scanner.barcodescan.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsAppNameInToolbar() throws Exception {
        Toolbar toolbar = AppLauncher.launch().get().findViewById(R.id.toolbar);
        assertEquals("QR Barcode Scanner", toolbar.getTitle().toString());
    }
}

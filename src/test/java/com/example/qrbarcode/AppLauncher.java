package com.example.qrbarcode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.preview.core.manager.CameraManager;

import com.example.qrbarcode.history.HistoryDatabase;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import tools.scanner.barcodescan.R;

/** Starts the app as the launcher does, through the manifest's launcher entry, on a fresh install. */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static ActivityController<? extends Activity> launch() throws Exception {
        return launch(true);
    }

    public static ActivityController<? extends Activity> launch(boolean grantCamera) throws Exception {
        // Robolectric keeps static fields between tests; a fresh install has no open history.
        Field instance = HistoryDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        if (grantCamera) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Creates the preview's surface, as the window does on a device, and returns the opened camera. */
    public static Camera createSurface(Activity activity) throws Exception {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field camera = CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(CameraManager.get());
    }

    /**
     * A 640x480 NV21 preview frame holding code at its centre; turned, the code's rows run down
     * the frame, as a camera held in portrait sees them.
     */
    public static byte[] frame(BitMatrix code, boolean turned) {
        int width = 640;
        int height = 480;
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0x80);
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xF0);
        int codeWidth = turned ? code.getHeight() : code.getWidth();
        int codeHeight = turned ? code.getWidth() : code.getHeight();
        int left = (width - codeWidth) / 2;
        int top = (height - codeHeight) / 2;
        for (int y = 0; y < codeHeight; y++) {
            for (int x = 0; x < codeWidth; x++) {
                boolean black = turned ? code.get(codeHeight - 1 - y, x) : code.get(x, y);
                if (black) {
                    frame[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        return frame;
    }

    /** Runs the main looper until done holds, while other threads work; false after 10 s. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}

package app.camera.preview.core.manager;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import app.camera.preview.CameraPreviewCallback;
import app.camera.preview.ConfigManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mining.app.zxing.utils.OrientationUtil;
import com.mining.app.zxing.utils.ResizeAbleSurfaceView;

import java.io.IOException;

/**
 * Owns the camera: opens it on a surface, runs the preview, hands single preview frames to a
 * Handler and switches the torch. One instance at a time, made by init and dropped by release.
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private final ConfigManager configManager;
    private final CameraPreviewCallback previewCallback;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new ConfigManager(context);
        // Not one-shot: the callback unregisters itself after each frame it hands on.
        this.previewCallback = new CameraPreviewCallback(configManager, false);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Closes the camera, if open, and drops the instance. */
    public static void release() {
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
        }
    }

    /** Closes any camera left open, so the next openDriver starts from its defaults. */
    public void prepare() {
        closeDriver();
    }

    /**
     * Opens the camera, sets it up, shows its preview on holder and sizes the preview view to the
     * screen's width at the preview's shape.
     */
    public void openDriver(SurfaceHolder holder, ResizeAbleSurfaceView previewView) throws IOException {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("No camera");
        }
        camera.setPreviewDisplay(holder);
        configManager.initFromCameraParameters(camera);
        configManager.setDesiredCameraParameters(camera);
        Point screen = configManager.getScreenResolution();
        Point preview = configManager.getCameraResolution();
        boolean portrait = OrientationUtil.isPortrait(context);
        int shownWidth = portrait ? preview.y : preview.x;
        int shownHeight = portrait ? preview.x : preview.y;
        previewView.resize(screen.x, screen.x * shownHeight / shownWidth);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setPreviewHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message, with its width and height. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setPreviewHandler(handler, message);
            camera.setPreviewCallback(previewCallback);
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            configManager.setTorch(camera, on);
        }
    }

    /**
     * The luminance of a preview frame, turned a quarter clockwise in portrait so that it stands
     * as the preview shows it.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (OrientationUtil.isPortrait(context)) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int swap = width;
            width = height;
            height = swap;
        }
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}

/*
 * Chooses the camera preview size and applies the scan settings. initFromCameraParameters must run
 * first, because setDesiredCameraParameters reads the cameraResolution it stores. The screen and
 * preview sizes are kept as Points so the camera's owner can size its view. setTorch changes only
 * the flash mode.
 */
package app.camera.preview;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.mining.app.zxing.utils.OrientationUtil;

import java.util.List;

/**
 * Reads the screen and the camera's parameters, and sets the camera up for scanning.
 */
public final class ConfigManager {
    private final Context context;
    /**
     * Both stay null until initFromCameraParameters runs, and the getters return them as they are.
     */
    private Point screenResolution;
    private Point cameraResolution;

    public ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Of the preview sizes the camera offers, takes the one closest in shape to the screen, the
     * larger on a tie.
     */
    public void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        // Starts from the camera's current preview size, which becomes the result when the camera
        // lists no supported sizes.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            // Camera sizes are landscape, so compare with the screen's long side over its short.
            float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                    / Math.min(screenResolution.x, screenResolution.y);
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // Example: on a 1080 x 1920 screen the ratio is 16/9, so 1280 x 720 and 1920 x
                // 1080 both differ by 0, and the tie goes to 1920 x 1080 by its width.
                if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        cameraResolution = new Point(best.width, best.height);
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Uses the size picked in initFromCameraParameters; cameraResolution is null until that
        // has run, so it must be called first.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the camera offers it; otherwise the camera keeps its
        // current focus mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // In portrait the shown preview is turned a quarter, so the landscape preview stands
        // upright on the screen.
        camera.setDisplayOrientation(OrientationUtil.isPortrait(context) ? 90 : 0);
    }

    public void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        // Torch keeps the flash lit continuously and off turns it out; the parameters are read
        // fresh, so the other settings stay as they are.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }
}

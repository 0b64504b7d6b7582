/*
 * Runs a decode loop across two threads. This handler lives on the main looper, while
 * decodeHandler runs on the decode HandlerThread and alone calls decode, so the reader is used
 * from that thread only. decode posts decode_failed or decode_succeeded back here, and only then
 * is another frame asked for, so frames are decoded one at a time. Nothing sets decoding back to
 * true, so an instance delivers at most one result.
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.camera.preview.core.manager.CameraManager;

import com.example.qrbarcode.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import tools.scanner.barcodescan.R;

/**
 * Asks the camera for one preview frame at a time and decodes it on its own thread. A found code
 * goes to MainActivity.saveScanResult on the main thread; a frame without one brings the next.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * The linear formats added when decode1D is set and no explicit formats are given.
     */
    private static final EnumSet<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

    private final MainActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Starts true. The first result or stopDecoding sets it false, after which handleMessage
     * ignores every message.
     */
    private boolean decoding = true;

    /**
     * decodeFormats, when given, are the formats to look for; otherwise the three flags choose
     * them. Starts the preview and asks for the first frame.
     */
    public CaptureActivityHandler(MainActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, boolean decode1D, boolean decodeQR, boolean decodeDataMatrix) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = CameraManager.get();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            if (decode1D) {
                decodeFormats.addAll(ONE_D_FORMATS);
            }
            if (decodeQR) {
                decodeFormats.add(BarcodeFormat.QR_CODE);
            }
            if (decodeDataMatrix) {
                decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            }
        }
        // With no format chosen, zxing looks for all of them.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Created after decodeThread.start(), because the thread's looper exists only once the
        // thread runs; messages other than decode are ignored.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview must be running before the frame request, because requestPreviewFrame does
        // nothing while the camera is not previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        // Gives the camera callback decodeHandler, so the next frame's data, width and height
        // reach decode on the decode thread.
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        activity.drawViewfinder();
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state after every frame, found or not, so the next frame starts
            // fresh.
            reader.reset();
        }
        if (result == null) {
            // Sent to this handler, so the retry runs on the main thread.
            Message.obtain(this, R.id.decode_failed).sendToTarget();
            return;
        }
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        // The Result goes at index 0 and the thumbnail at index 1, the order handleMessage
        // unpacks.
        Message.obtain(this, R.id.decode_succeeded, new Object[]{result, bitmap}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (!decoding) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            // Cleared before saveScanResult, so any message still queued is dropped.
            decoding = false;
            Object[] found = (Object[]) message.obj;
            activity.saveScanResult((Result) found[0], (Bitmap) found[1]);
        } else if (message.what == R.id.decode_failed) {
            restartPreviewAndDecode();
        }
    }

    /** Drops frames still being decoded; no result arrives after this. */
    public void stopDecoding() {
        decoding = false;
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /** Stops the preview and ends the decode thread, waiting for it briefly. */
    public void quitSynchronously() {
        // Stops results first, then the preview, which clears the camera's preview callback so no
        // new frame reaches the decode thread.
        stopDecoding();
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress; on interrupt, the interrupt flag is
            // set again for the caller.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removes any message the decode thread posted while it was being joined.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}

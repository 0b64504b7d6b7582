/*
 * Encodes text into a square barcode bitmap on a separate thread and reports the outcome through a
 * Handler. On success it sends R.id.encode_succeeded with the bitmap as the message object. If
 * encoding throws a WriterException or an IllegalArgumentException, it sends R.id.encode_failed
 * with no payload.
 */
package com.example.qrbarcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import tools.scanner.barcodescan.R;

final class EncodeThread extends Thread {
    private static final String TAG = EncodeThread.class.getSimpleName();
    private final BarcodeFormat format;
    private final String contents;
    private final Handler handler;
    private final int dimension;

    EncodeThread(String contents, Handler handler, int dimension, BarcodeFormat format) {
        this.contents = contents;
        this.handler = handler;
        this.dimension = dimension;
        this.format = format;
    }

    @Override
    public void run() {
        try {
            // The single dimension is used for both width and height.
            Bitmap bitmap = IntentEncoder.encodeBitmap(this.contents, this.format, this.dimension, this.dimension);
            // Message.obtain sets the handler as the target, so sendToTarget delivers the message
            // on the handler's own thread.
            Message message = Message.obtain(this.handler, R.id.encode_succeeded);
            message.obj = bitmap;
            message.sendToTarget();
        } catch (WriterException | IllegalArgumentException e) {
            Message.obtain(this.handler, R.id.encode_failed).sendToTarget();
        }
    }
}

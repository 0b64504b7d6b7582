/*
 * Forwards a camera preview frame, together with the resolution read from ConfigManager, as a
 * message to the Handler set through setPreviewHandler. When oneShot is false, the first frame
 * also clears the camera's preview callback. With no handler set, the frame is dropped.
 */
package app.camera.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * CameraPreviewCallback接收摄像头捕获的每一帧，然后发送到Handler
 */
public final class CameraPreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = CameraPreviewCallback.class.getSimpleName();

  private final ConfigManager configManager;
  private final boolean oneShot;

  private Handler previewHandler;
  private int previewMessage;

  public CameraPreviewCallback(ConfigManager configManager, boolean oneShot) {
    this.configManager = configManager;
    this.oneShot = oneShot;
  }



  public void setPreviewHandler(Handler previewHandler, int previewMessage) {
    this.previewHandler = previewHandler;
    this.previewMessage = previewMessage;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    //得到长和宽信息
    Point cameraResolution = configManager.getCameraResolution();
    if (!oneShot) {
      camera.setPreviewCallback(null);
    }
    //检查以确保previewHandler是有效的
    Handler thePreviewHandler = previewHandler;
    if (thePreviewHandler != null) {
      //创建一个发送的message和数据
      Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
          cameraResolution.y, data);
      // The receiver reads the width from arg1, the height from arg2 and the raw frame bytes from
      // obj.
      message.sendToTarget();
    }
  }

}

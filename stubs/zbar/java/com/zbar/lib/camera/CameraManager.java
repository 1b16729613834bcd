/*
 * Stand-in for the ZBar scanner library's CameraManager (a device library that no registry serves):
 * it opens no camera. The "preview" has the size of the activity's screen, and the torch calls do
 * nothing. Codes reach the scan screen through decode.CaptureActivityHandler.decoded(String).
 */
package com.zbar.lib.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private Point resolution;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(Activity activity, SurfaceHolder holder) throws IOException {
        resolution = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(resolution);
    }

    public void closeDriver() {
        resolution = null;
    }

    public Point getCameraResolution() {
        return resolution;
    }

    public void openLight() {
    }

    public void closeLight() {
    }
}

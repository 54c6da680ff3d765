// Stand-in for MediaTek's screen capture (host part): writes a JPEG of the given size, black, as the video plane is
// not readable here.
package com.mediatek.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureScreen {
    private static CaptureScreen instance;

    public static synchronized CaptureScreen getInstance() {
        if (instance == null) {
            instance = new CaptureScreen();
        }
        return instance;
    }

    public boolean captureJPGPictureOnce(int mode, Rect rect, File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()), Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}

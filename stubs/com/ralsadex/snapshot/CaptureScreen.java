// Stand-in for TCL's screen snapshot service (host part): draws the screen it is given (a view the host hands in, or
// the window of the Activity given as context) into a picture of the asked size and returns it as JPEG bytes; with no
// screen the picture is black, like a video plane that cannot be read.
package com.ralsadex.snapshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CaptureScreen {
    public interface CaptureCallback {
        void captureRGB_callback(byte[] data, int length);
    }

    private static CaptureScreen instance;
    private static View screen;
    private Context context;

    public static synchronized CaptureScreen getInstance() {
        if (instance == null) {
            instance = new CaptureScreen();
        }
        return instance;
    }

    /** Host side: the view that is on the screen. */
    public static void setScreen(View view) {
        screen = view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void CapturePictureProcess(int width, int height, CaptureCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        View view = screen;
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            canvas.scale((float) width / view.getWidth(), (float) height / view.getHeight());
            view.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        callback.captureRGB_callback(data, data.length);
    }
}

package com.ralsadex.weixin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.cloud.HttpStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePlayerActivityTest {
    private static final int[] COLORS = {0xffff0000, 0xff00ff00, 0xff0000ff};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpStandIn server;

    @Before
    public void serveImages() throws Exception {
        for (int i = 0; i < COLORS.length; i++) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64; p++) {
                img.setRGB(p % 8, p / 8, COLORS[i]);
            }
            ImageIO.write(img, "png", new File(folder.getRoot(), i + ".png"));
        }
        server = new HttpStandIn(folder.getRoot(), new PrintStream(new java.io.ByteArrayOutputStream()));
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the full-screen picture shows the colour, or fails after 10 s. */
    static void waitForColor(ImageView view, int color) throws InterruptedException {
        int seen = 0;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                seen = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                if (seen == color) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        assertEquals(Integer.toHexString(color), Integer.toHexString(seen));
    }

    @Test
    public void opensOnTheChosenImageAndMovesWithTheRemoteKeys() throws Exception {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < COLORS.length; i++) {
            list.add(server.url(i + ".png"));
        }
        Intent intent = new Intent().putExtra("playstyle", "CLICK_TO_PLAY").putExtra("openid", "o1")
                .putExtra("index", 1).putStringArrayListExtra("playList", list);
        ActivityController<ImagePlayerActivity> c =
                Robolectric.buildActivity(ImagePlayerActivity.class, intent).setup();
        ImagePlayerActivity a = c.get();
        ImageView picture = (ImageView) a.findViewById(R.id.switcher);
        waitForColor(picture, COLORS[1]);

        a.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitForColor(picture, COLORS[2]);
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitForColor(picture, COLORS[2]);
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitForColor(picture, COLORS[0]);

        View gallery = a.findViewById(R.id.gallery_layout);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, gallery.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}

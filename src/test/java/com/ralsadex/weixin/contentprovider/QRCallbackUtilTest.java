package com.ralsadex.weixin.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.weixin.db.DeviceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCallbackUtilTest {

    @Test
    public void bindCodeDecodesBackToTheSavedBindAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<Bitmap> got = new ArrayBlockingQueue<Bitmap>(1);
        new QRCallbackUtil(context, 225, 225, "2").registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                got.add(bitmap);
            }
        });
        // the code waits for the bind address the login brings
        Thread.sleep(300);
        String address = "http://weixin.qq.com/q/tv-bind-0123456789";
        new DeviceDao(context).save("m42", address);

        Bitmap bmp = got.poll(10, TimeUnit.SECONDS);
        assertNotNull(bmp);
        assertEquals(225, bmp.getWidth());
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)));
        assertEquals(address, new QRCodeReader().decode(bin).getText());
    }
}

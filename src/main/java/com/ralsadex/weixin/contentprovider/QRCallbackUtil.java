package com.ralsadex.weixin.contentprovider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.db.DeviceDao;

import java.util.EnumMap;
import java.util.Map;

/**
 * 绑定二维码：取登录后保存的绑定地址，画成二维码图片，在后台线程中交给回调
 */
public class QRCallbackUtil {
	/** 登录前还没有绑定地址：每隔这么久再取一次 */
	private static final int RETRY_MS = 500;
	private static final int RETRIES = 60;

	private Context context;
	private int width;
	private int height;
	private String cfrom;

	public interface QRBMPCallback {
		void callback(Bitmap bitmap);
	}

	public QRCallbackUtil(Context context, int width, int height, String cfrom) {
		this.context = context.getApplicationContext();
		this.width = width;
		this.height = height;
		this.cfrom = cfrom;
	}

	public void registerQrbmpCallback(final QRBMPCallback callback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceDao dao = new DeviceDao(context);
				for (int i = 0; i < RETRIES; i++) {
					String url;
					try {
						url = dao.findQrUrl();
					} catch (RuntimeException e) {
						Logger.i("QRCallbackUtil: " + e);
						return;
					}
					if (url.length() > 0) {
						Bitmap bitmap = encode(url, width, height);
						if (bitmap != null) {
							callback.callback(bitmap);
						}
						return;
					}
					try {
						Thread.sleep(RETRY_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
				Logger.i("QRCallbackUtil: no bind address (cfrom " + cfrom + ")");
			}
		}, "qrcode");
		thread.setDaemon(true);
		thread.start();
	}

	/** 文字画成黑白二维码 */
	public static Bitmap encode(String text, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}

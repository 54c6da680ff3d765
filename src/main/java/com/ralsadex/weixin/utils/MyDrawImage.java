package com.ralsadex.weixin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 把图片资源解码后设到页面的 ImageView 上，离开页面时回收
 */
public class MyDrawImage {
	private Activity activity;
	private int[] drawableIds;
	private int[] imageViewIds;
	private Bitmap[] bitmaps;

	public MyDrawImage(Context context, int[] drawableIds, int[] imageViewIds) {
		this.activity = (Activity) context;
		this.drawableIds = drawableIds;
		this.imageViewIds = imageViewIds;
	}

	public void creatSrcImageView() {
		bitmaps = new Bitmap[imageViewIds.length];
		for (int i = 0; i < imageViewIds.length && i < drawableIds.length; i++) {
			ImageView view = (ImageView) activity.findViewById(imageViewIds[i]);
			bitmaps[i] = BitmapFactory.decodeResource(activity.getResources(), drawableIds[i]);
			if (view == null) {
				continue;
			}
			if (bitmaps[i] != null) {
				view.setImageBitmap(bitmaps[i]);
			} else {
				view.setImageResource(drawableIds[i]);
			}
		}
	}

	public void recycleImageView() {
		if (bitmaps == null) {
			return;
		}
		for (int i = 0; i < imageViewIds.length; i++) {
			ImageView view = (ImageView) activity.findViewById(imageViewIds[i]);
			if (view != null) {
				view.setImageDrawable(null);
			}
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
			}
		}
		bitmaps = null;
	}
}

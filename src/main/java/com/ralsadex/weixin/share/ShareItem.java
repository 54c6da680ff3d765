/*
 * Grid cell view for one shared message. It inflates its own layout, then setData fills the
 * thumbnail through the shared ImageLoader and shows or hides the video icon and duration overlay
 * according to the message type. setIcon and setClassify each update a single part, and
 * changeDelStatus toggles the delete marker. Each setter ends with invalidate so the cell redraws.
 */
package com.ralsadex.weixin.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.WeiXinMsg;

public class ShareItem extends RelativeLayout {
	public static Bitmap classifyIcon = null;
	public int mIndex = -1;
	public boolean isCLearData = false;
	private Context mContext;
	private View view;
	private ImageView thumbView;// 缩略图
	private TextView duration;// 播放时长
	private ImageView videoicon;
	private TextView filesize;
	private ImageView delImageView;// 删除icon
	private String classify;
	private ImageLoader image_loader = ImageLoader.getInstance();
	/**
	 * Shows the placeholder drawable while an image loads and caches results in memory and on
	 * disk; RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
	 * alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.big_rectangle_photo_bg) // 资源加载中显示的图片
			.showImageForEmptyUri(0) // url为空时显示的图片
			.showImageOnFail(0) // 图片加载失败时显示的图片
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public ShareItem(Context context) {
		super(context);
		init(context);
	}

	public ShareItem(Context context, int index) {
		super(context);
		this.mIndex = index;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		// With this as root, the inflated layout is attached to the cell, so the lookups below
		// search the cell's own children.
		view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.shareitem, this);
		thumbView = (ImageView) view.findViewById(R.id.thumbView);
		delImageView = (ImageView) view.findViewById(R.id.del);
		filesize = (TextView) view.findViewById(R.id.filesize);
		duration = (TextView) view.findViewById(R.id.duration);
		videoicon = (ImageView) view.findViewById(R.id.videoicon);
	}

	// 清空当前页的数据
	public void clearnData() {
		isCLearData = true;
	}

	public void setIcon(String iconurl) {
		image_loader.displayImage(iconurl, thumbView, options);
		invalidate();
	}

	public void setClassify(String classify) {
		this.classify = classify;
		invalidate();
	}

	public void setData(WeiXinMsg info, int position) {
		if (null != info) {
			thumbView.setImageResource(R.drawable.big_rectangle_photo_bg);
			// A null message type throws here; types other than image and video keep only the
			// placeholder and leave the overlays as they were.
			if (info.getMsgtype().equals("image")) {
				image_loader.displayImage(info.getUrl(), thumbView, options);
				videoicon.setVisibility(View.INVISIBLE);
				filesize.setVisibility(View.INVISIBLE);
				duration.setVisibility(View.INVISIBLE);
			} else if (info.getMsgtype().equals("video")) {
				image_loader.displayImage(info.getThumbmediaid(), thumbView, options);
				thumbView.setBackgroundResource(R.drawable.big_rectangle_video_bg);
				videoicon.setVisibility(View.VISIBLE);
				// Both null and the literal text "null" are skipped. The value is read as
				// milliseconds, so 95000 shows as 01:35, and non-numeric text throws
				// NumberFormatException. Because only minutes and seconds are shown, durations of
				// an hour or more wrap round.
				if (null != info.getFileTime() && !info.getFileTime().equals("null")) {
					String time = (String) DateFormat.format("mm:ss",
							Long.valueOf(info.getFileTime()));
					duration.setVisibility(View.VISIBLE);
					duration.setText(time);
				} else {
					duration.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			setVisibility(View.GONE);
		}
		invalidate();
	}

	public void changeDelStatus(boolean delStatus) {
		if (delStatus) {
			delImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space, so the cell layout does not shift when delete
			// mode toggles.
			delImageView.setVisibility(View.INVISIBLE);
		}
		invalidate();
	}
}

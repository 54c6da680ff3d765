/*
 * A focusable RelativeLayout tile for one bound user. It inflates R.layout.appitem into itself.
 * setData fills in the nickname, loads the avatar asynchronously through Universal Image Loader,
 * and shows or hides a badge with the new-message count. changeDelStatus toggles a delete marker,
 * and clearnData only raises the public isCLearData flag. mIndex holds the position passed to the
 * two-argument constructor, or -1.
 */
package com.ralsadex.weixin.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;

public class AppItem extends RelativeLayout {

	public static Bitmap classifyIcon = null;
	public int mIndex = -1; // app序号

	private View view;
	private ImageView headImageView;
	private ImageView delImageView;
	private TextView devNick;
	private String classify;
	public boolean isCLearData = false;
	private Context mContext;
	private RelativeLayout newlaout;
	private TextView newsnum;
	public AppItem(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Field initializers run before either constructor body, so the loader and options are ready
	 * by the time init and setData run. The options show the default portrait while loading, cache
	 * in memory and on disk, and decode as RGB_565.
	 */
	private ImageLoader image_loader =ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.defaultuserportrait)
	.showImageForEmptyUri(0)
	.showImageOnFail(0)
	.cacheInMemory()
	.cacheOnDisc()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	public AppItem(Context context, int index) {
		super(context);
		mIndex = index;
		init(context);
	}

	/**
	 * Inflating with this tile as root attaches the layout to the tile itself, which is why the
	 * badge views can be found with the tile's own findViewById.
	 */
	private void init(Context context) {
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.appitem, this);
		headImageView = (ImageView) view.findViewById(R.id.devicehead);
		devNick = (TextView) view.findViewById(R.id.devicenick);
		delImageView = (ImageView) view.findViewById(R.id.deluser);
		newlaout = (RelativeLayout)findViewById(R.id.newlaout);
		newsnum = (TextView)findViewById(R.id.newsnum);
	}

	public void clearnData() {
		isCLearData = true;
	}

	public void setAppName(String appName) {
		devNick.setText(appName);
		invalidate();
	}

	public void setIcon(String iconurl) {
		invalidate();
	}

	public void setClassify(String classify) {
		this.classify = classify;
		invalidate();
	}

	/**
	 * A null user hides the whole tile with GONE. The badge appears only when the count string
	 * parses above zero, such as "3"; null or "0" hides it, and a non-numeric string throws
	 * NumberFormatException.
	 */
	public void setData(BinderUser info,int index) {
		if(info != null){
			Log.i("tracelog", "info.getHeadimgurl()="+info.getHeadimgurl());
			devNick.setText(info.getNickname());
			image_loader.displayImage(info.getHeadimgurl(),headImageView,options);
			if(info.getNewsnum() != null && Integer.valueOf(info.getNewsnum()) > 0){
				newlaout.setVisibility(View.VISIBLE);
				newsnum.setText(info.getNewsnum());
			}else{
				newlaout.setVisibility(View.INVISIBLE);
			}
		}else{
			setVisibility(View.GONE);
		}
		invalidate();
	}

	/**
	 * INVISIBLE rather than GONE keeps the marker's space, so the tile layout does not shift when
	 * delete mode toggles.
	 */
	public void changeDelStatus(boolean delStatus) {
		if (delStatus) {
			delImageView.setVisibility(View.VISIBLE);
		} else {
			delImageView.setVisibility(View.INVISIBLE);
		}
		invalidate();
	}

	public String getAppName() {
		return (String) devNick.getText();
	}
}

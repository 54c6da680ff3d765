/*
 * A custom-styled dialog whose layout, size and screen offsets come from the constructor used. The
 * one-argument form builds a fixed 552x250 content view without buttons, while the type form picks
 * one of four layouts and binds only that layout's views. The setters then fill those views, so
 * each must be matched to a type that bound its targets, and setButton needs setSysMsg to have run
 * first. Clicking OK or Cancel dismisses the dialog before running the listener registered for
 * that button, if any.
 */
package com.ralsadex.weixin.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.SysMsg;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.ui.commons.MyDialogListener;
import com.ralsadex.weixin.utils.UIUtils;

public class MyDialog extends Dialog implements View.OnClickListener,
		DialogInterface {
	/**
	 * Shared ImageLoader singleton that loads head and poster images by URL into the bound views.
	 */
	private ImageLoader image_loader = ImageLoader.getInstance();
	private Button cancel_Button, ok_Button;
	private TextView username, content, recommend, texttile, imagetitle;
	private TextView contentTextView;
	private SysMsg sysMsg;
	/**
	 * Invoked by onClick after dismiss; either may stay null, in which case a click only closes
	 * the dialog.
	 */
	private MyDialogListener okMyDialog1Listener, cancelMyDialog1Listener;
	private ImageView headImageView, poster_sysmsg, poster;
	private ImageView title_bg_down;

	/**
	 * Binds the head image, name, recommend and content views of appinstall_layout. ok_Button and
	 * cancel_Button stay unset here, so the button methods need the typed constructor.
	 */
	public MyDialog(Context context) {
		super(context, R.style.CustomDialog);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The FILL_PARENT values passed above are overwritten, giving a fixed content area of 552
		// by 250 pixels.
		lp1.width = 552;
		lp1.height = 250;
		View v = View.inflate(context, R.layout.appinstall_layout, null);
		setContentView(v, lp1);
		headImageView = (ImageView) v.findViewById(R.id.user_head_image);
		username = (TextView) v.findViewById(R.id.user_name_textview);
		recommend = (TextView) v.findViewById(R.id.recommend_textview);
		content = (TextView) v.findViewById(R.id.moviename);
		
		this.getWindow().setType(2003);
		// The x and y offsets are set on the window attributes and applied by passing them back to
		// setAttributes.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.x = 620;
		params.y = 360;
		this.getWindow().setAttributes(params);
	}

	/**
	 * Each branch inflates a layout, sets its size, binds its views and wires the button
	 * listeners. A type that matches no branch leaves the dialog without content.
	 */
	public MyDialog(Context context, int type) {
		super(context, R.style.CustomDialog);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		View v;
		if (type == WeiConstant.TipType.sysmsg_text) {
			lp1.width = 552;
			lp1.height = 270;
			v = View.inflate(context, R.layout.unbind_text_dialog, null);
			texttile = (TextView) v.findViewById(R.id.texttile);
			contentTextView = (TextView) v.findViewById(R.id.textcontent);
			// Scrolling movement lets a long message scroll inside the fixed-height text view.
			contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			ok_Button = (Button) v.findViewById(R.id.loadOkId);
			ok_Button.setOnClickListener(this);
			cancel_Button = (Button) v.findViewById(R.id.loadCancelId);
			cancel_Button.setOnClickListener(this);
			setContentView(v, lp1);
			this.getWindow().setType(2003);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.x = 620;
			params.y = 360;
			this.getWindow().setAttributes(params);
		} else if (type == WeiConstant.TipType.sysmsg_image) {
			Log.d("GetWeiXinSysMsgReceiver", "11111111");
			lp1.width = 502;
			lp1.height = 344;
			v = View.inflate(context, R.layout.unbind_pic_dialog, null);
			imagetitle = (TextView) v.findViewById(R.id.title);
			poster_sysmsg = (ImageView) v.findViewById(R.id.poster);
			ok_Button = (Button) v.findViewById(R.id.loadOkId);
			ok_Button.setOnClickListener(this);
			// OK takes initial focus here and in the video and text layouts, so the select key
			// confirms by default.
			ok_Button.requestFocus();
			cancel_Button = (Button) v.findViewById(R.id.loadCancelId);
			cancel_Button.setOnClickListener(this);
			setContentView(v, lp1);
			this.getWindow().setType(2003);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.x = 640;
			params.y = 300;
			this.getWindow().setAttributes(params);
		} else if (type == WeiConstant.TipType.video) {
			lp1.width = 552;
			lp1.height = 270;
			v = View.inflate(context, R.layout.videodl_layout, null);
			username = (TextView) v.findViewById(R.id.user_name_textview);
			content = (TextView) v.findViewById(R.id.user_send_textview);
			headImageView = (ImageView) v.findViewById(R.id.user_head_image);
			ok_Button = (Button) v.findViewById(R.id.loadOkId);
			ok_Button.setOnClickListener(this);
			ok_Button.requestFocus();
			cancel_Button = (Button) v.findViewById(R.id.loadCancelId);
			cancel_Button.setOnClickListener(this);
			setContentView(v, lp1);
			this.getWindow().setType(2003);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.x = 620;
			params.y = 360;
			this.getWindow().setAttributes(params);
		} else if (type == WeiConstant.TipType.text) {
			lp1.width = 552;
			lp1.height = 270;
			v = View.inflate(context, R.layout.textdl_layout, null);
			username = (TextView) v.findViewById(R.id.user_name_textview);
			contentTextView = (TextView) v.findViewById(R.id.textcontent);
			contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			headImageView = (ImageView) v.findViewById(R.id.user_head_image);
			ok_Button = (Button) v.findViewById(R.id.loadOkId);
			ok_Button.setOnClickListener(this);
			ok_Button.requestFocus();
			setContentView(v, lp1);
			this.getWindow().setType(2003);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.x = 620;
			params.y = 360;
		}
		

	}
	/**
	 * Head image and name are set only when given. The content buffer is always converted by
	 * UIUtils.StringToSpannale and shown in contentTextView, which only the sysmsg_text and text
	 * types bind.
	 */
	public void setTextContent(Context context,String headurl,String shareName,StringBuffer contentstr){
		if (headurl != null) {
			image_loader.displayImage(headurl, headImageView);
		}
		if (shareName != null) {
			username.setText(shareName);
		}
		contentTextView.setText(UIUtils.StringToSpannale(contentstr, context));
	}
	/**
	 * Needs the one-argument or video constructor, which bind content. recommend is filled only
	 * when bound, and only the one-argument form binds it.
	 */
	public void setContent(String headurl, String imgurl, String shareName,
			String tips, String content) {
		image_loader.displayImage(headurl, headImageView);
		username.setText(shareName);
		if (recommend != null) {
			recommend.setText(tips);
		}
		this.content.setText(content);
	}

	/**
	 * Null arguments leave the matching view unchanged, so a caller can update only some of the
	 * fields.
	 */
	public void setContent(String headurl, String shareName, String content) {
		if (headurl != null) {
			image_loader.displayImage(headurl, headImageView);
		}
		if (shareName != null) {
			username.setText(shareName);
		}
		if (content != null) {
			this.content.setText(content);
		}
	}

	public void setNoButton() {
		// title_bg_down is never bound to a view
		if (title_bg_down != null) {
			title_bg_down.setVisibility(View.GONE);
		}
		ok_Button.setVisibility(View.GONE);
		cancel_Button.setVisibility(View.GONE);
	}

	/**
	 * For the sysmsg_text type; the content string is parsed as HTML with no image getter or tag
	 * handler.
	 */
	public void setContent_text(String title, String content) {
		texttile.setText(title);
		contentTextView.setText(Html.fromHtml(content, null, null));
	}

	/**
	 * For the sysmsg_image type; the poster loads by URL through the image loader rather than
	 * being set directly.
	 */
	public void setContent_image(String title, String url) {
		imagetitle.setText(title);
		image_loader.displayImage(url, poster_sysmsg);
	}

	public void setSysMsg(SysMsg msysMsg) {
		this.sysMsg = msysMsg;
	}

	public SysMsg getSysMsg() {
		return this.sysMsg;
	}

	/**
	 * A null yes or no label hides that button instead of showing an empty one. Requires setSysMsg
	 * to have run first.
	 */
	public void setButton() {
		if (sysMsg.getyeslabel() != null) {
			ok_Button.setText(sysMsg.getyeslabel());
			ok_Button.requestFocus();
		} else {
			ok_Button.setVisibility(View.GONE);
		}
		if (sysMsg.getnolabel() != null) {
			cancel_Button.setText(sysMsg.getnolabel());
		} else {
			cancel_Button.setVisibility(View.GONE);
		}
	}

	private void setTwoButton() {
		RelativeLayout okParent = (RelativeLayout) ok_Button.getParent();
		RelativeLayout cancleParent = (RelativeLayout) cancel_Button
				.getParent();
		okParent.setVisibility(View.VISIBLE);
		cancleParent.setVisibility(View.VISIBLE);
	}

	public void setOkText(String text) {
		ok_Button.setText(text);
	}

	public void setCancleText(String text) {
		cancel_Button.setText(text);
	}

	public void setOnOkButtonListener(MyDialogListener myDialog1Listener) {
		this.okMyDialog1Listener = myDialog1Listener;
	}

	public void setOnCancelButtonListener(MyDialogListener myDialog1Listener) {
		this.cancelMyDialog1Listener = myDialog1Listener;
	}

	@Override
	public void onClick(View v) {
		// Compares view ids rather than references, so the two buttons need distinct ids. dismiss
		// runs before the callback, so a listener acts on a dialog that is already closing.
		if (v.getId() == ok_Button.getId()) {
			this.dismiss();
			if (okMyDialog1Listener != null) {
				okMyDialog1Listener.callBack();
			}
		} else if (v.getId() == cancel_Button.getId()) {
			this.dismiss();
			if (cancelMyDialog1Listener != null) {
				cancelMyDialog1Listener.callBack();
			}
		}
	}

}

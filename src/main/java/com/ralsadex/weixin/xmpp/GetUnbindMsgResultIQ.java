package com.ralsadex.weixin.xmpp;

/**
 * 解绑提示请求的结果
 */
public class GetUnbindMsgResultIQ extends UserContentIQ {
	private String errorcode;
	private String errormsg;
	private String model;
	private String text;
	private String img;

	public GetUnbindMsgResultIQ(String content) {
		super(content);
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getText() {
		// a tip with no text (no <text>, or an empty one) reads as empty
		return text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

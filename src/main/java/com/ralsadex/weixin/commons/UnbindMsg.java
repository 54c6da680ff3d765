package com.ralsadex.weixin.commons;

/**
 * 解绑提示：type 为 text 或 image
 */
public class UnbindMsg implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String text;
	private String img;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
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

package com.ralsadex.weixin.commons;

/**
 * 推广页数据(海报、标语、可播放的视频)
 */
public class ExtensionMsg implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String errorcode;
	private String extendWord;
	private String extendImage;
	private String type;
	private String vedio_id;
	private String vedio_name;
	private String cover_id;
	private String showid;
	private String cats;
	private String vid;
	private String title;
	private String point;
	private String img;

	public String geterrorcode() {
		return errorcode;
	}

	public void seterrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getextendWord() {
		return extendWord;
	}

	public void setextendWord(String extendWord) {
		this.extendWord = extendWord;
	}

	public String getextendImage() {
		return extendImage;
	}

	public void setextendImage(String extendImage) {
		this.extendImage = extendImage;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getvedio_id() {
		return vedio_id;
	}

	public void setvedio_id(String vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getvedio_name() {
		return vedio_name;
	}

	public void setvedio_name(String vedio_name) {
		this.vedio_name = vedio_name;
	}

	public String getcover_id() {
		return cover_id;
	}

	public void setcover_id(String cover_id) {
		this.cover_id = cover_id;
	}

	public String getshowid() {
		return showid;
	}

	public void setshowid(String showid) {
		this.showid = showid;
	}

	public String getcats() {
		return cats;
	}

	public void setcats(String cats) {
		this.cats = cats;
	}

	public String getvid() {
		return vid;
	}

	public void setvid(String vid) {
		this.vid = vid;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String getpoint() {
		return point;
	}

	public void setpoint(String point) {
		this.point = point;
	}

	public String getimg() {
		return img;
	}

	public void setimg(String img) {
		this.img = img;
	}
}

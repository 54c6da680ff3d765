package com.ralsadex.weixin.commons;

/**
 * 微信用户发来的一条消息(图片、视频、文字、音乐、应用)，也是分享记录表的一行
 */
public class WeiXinMsg implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int dbid;
	private String openid;
	private String msgtype;
	private String content;
	private String url;
	private String createtime;
	private String thumbmediaid;
	private String fileName;
	private String fileSize;
	private String fileTime;
	private String offlinemsg;
	private String resource;
	private String appid;
	private String appname;
	private String packagename;
	private String imgurl;
	private String version;
	private String size;
	private String player;
	private String coverID;
	private String videoID;

	public int getDbid() {
		return dbid;
	}

	public void setDbid(int dbid) {
		this.dbid = dbid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getThumbmediaid() {
		return thumbmediaid;
	}

	public void setThumbmediaid(String thumbmediaid) {
		this.thumbmediaid = thumbmediaid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	public String getofflinemsg() {
		return offlinemsg;
	}

	public void setofflinemsg(String offlinemsg) {
		this.offlinemsg = offlinemsg;
	}

	public String getresource() {
		return resource;
	}

	public void setresource(String resource) {
		this.resource = resource;
	}

	public String getappid() {
		return appid;
	}

	public void setappid(String appid) {
		this.appid = appid;
	}

	public String getappname() {
		return appname;
	}

	public void setappname(String appname) {
		this.appname = appname;
	}

	public String getpackagename() {
		return packagename;
	}

	public void setpackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getimgurl() {
		return imgurl;
	}

	public void setimgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getversion() {
		return version;
	}

	public void setversion(String version) {
		this.version = version;
	}

	public String getsize() {
		return size;
	}

	public void setsize(String size) {
		this.size = size;
	}

	public String getplayer() {
		return player;
	}

	public void setplayer(String player) {
		this.player = player;
	}

	public String getcoverID() {
		return coverID;
	}

	public void setcoverID(String coverID) {
		this.coverID = coverID;
	}

	public String getvideoID() {
		return videoID;
	}

	public void setvideoID(String videoID) {
		this.videoID = videoID;
	}
}

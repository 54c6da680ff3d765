package com.ralsadex.weixin.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

/**
 * 一个下载任务。type: 0 升级包(不入库) 1 视频 2 推送的应用
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int type;
	private String createtime;
	private long progress;
	private long fileLength;
	private String fileName;
	private HttpHandler.State state;
	private String downloadUrl;
	private boolean autoResume;
	private boolean autoRename;
	private String fileSavePath;
	/** JSON: openid, apkurl, packagename, appname, resource, type, size, version, imgurl */
	private String info;
	transient HttpHandler<?> handler;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "DownloadInfo[id=" + id + ", type=" + type + ", url=" + downloadUrl + ", path=" + fileSavePath
				+ ", state=" + state + ", progress=" + progress + "/" + fileLength + "]";
	}
}

package com.ralsadex.weixin.update;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 一个可升级的应用包：包名、版本号、下载地址、大小(字节)与 MD5(updateKey)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppInfo {
	public String pkgName;
	public String version;
	public String downloadUrl;
	private long fileSize;
	private String updateKey;
	private boolean needUpdate;
	private String downloadPath;

	public String getPkgName() {
		return pkgName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUpdateKey() {
		return updateKey;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}

	/** 服务器是否要求升级 */
	public boolean isNeedUpate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getDowloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	@Override
	public String toString() {
		return "AppInfo[pkgName=" + pkgName + ", version=" + version + ", downloadUrl=" + downloadUrl + ", fileSize="
				+ fileSize + ", updateKey=" + updateKey + ", needUpdate=" + needUpdate + "]";
	}
}

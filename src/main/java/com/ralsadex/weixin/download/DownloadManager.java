package com.ralsadex.weixin.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.db.DownloadDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务管理：进度与状态存入数据库(升级包除外)，存储空间不足时全部停止
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final DownloadDao dao;
	private final List<DownloadInfo> running = new ArrayList<DownloadInfo>();

	private DownloadManager(Context context) {
		dao = new DownloadDao(context.getApplicationContext());
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void addNewDownload(final DownloadInfo info, final RequestCallBack<File> callBack) {
		info.setState(HttpHandler.State.STARTED);
		dao.saveOrUpdateBindingId(info);
		synchronized (running) {
			running.add(info);
		}
		info.handler = new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(),
				info.isAutoRename(), new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						info.setState(HttpHandler.State.LOADING);
						info.setFileLength(total);
						info.setProgress(current);
						callBack.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						finish(info, HttpHandler.State.SUCCESS);
						info.setFileName(responseInfo.result.getName());
						info.setFileSavePath(responseInfo.result.getPath());
						dao.update(info);
						callBack.onSuccess(responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						finish(info, HttpHandler.State.FAILURE);
						dao.update(info);
						callBack.onFailure(error, msg);
					}
				});
	}

	/** 停止所有下载，状态记为 CANCELLED 以便之后续传 */
	public void stopAllDownload() {
		List<DownloadInfo> list;
		synchronized (running) {
			list = new ArrayList<DownloadInfo>(running);
			running.clear();
		}
		for (DownloadInfo info : list) {
			if (info.handler != null) {
				info.handler.cancel();
			}
			info.setState(HttpHandler.State.CANCELLED);
		}
		dao.updateAll(list);
	}

	private void finish(DownloadInfo info, HttpHandler.State state) {
		info.setState(state);
		synchronized (running) {
			running.remove(info);
		}
	}
}

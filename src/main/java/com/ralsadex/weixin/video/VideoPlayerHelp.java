/*
 * Plays video messages through external players and caches remote videos locally. getUrl prefers
 * an existing local file over the remote URL. startPlayVideo_dialog plays that URI at once and,
 * when asked, starts a download. startDownLoad picks SD card or flash storage and frees space by
 * deleting the oldest recorded file. It then hands off to downloadMedia, whose callbacks retry
 * short downloads and record the saved file name and size against the URL in WeiRecordDao.
 */
package com.ralsadex.weixin.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VideoPlayerHelp {

    private String TAG = VideoPlayerHelp.class.getSimpleName();
    private Context context;
    private String url;
    private String uri;
    private Timer mTime;
    private Thread thread;

    private String shareName = null;

    // 是否请求创建SurfaceView
    public boolean waitingCreateSurface = false;
    // 是否已经创建了SurfaceView
    public boolean haveCreateSurface = false;
    private WeiRecordDao recoredDao;
    /**
     * Total size reported by the latest onLoading call, compared against the finished file in
     * onSuccess.
     */
    protected long fileLength;
    /**
     * Number of retries of a short download so far; reset to zero once a download is accepted.
     */
    protected int repeatDownloadCount = 0;
    WeiUserDao userDao = null;

    public VideoPlayerHelp(Context mContext) {
        this.context = mContext;
    }

    public String getUrl(WeiXinMsg weiXinMsg) {
        String uri = weiXinMsg.getUrl();
        // The literal string "null" is rejected along with a real null. In either case, or when
        // the file no longer exists, the remote URL is returned.
        if (weiXinMsg.getFileName() != null && !weiXinMsg.getFileName().equals("null")) {
            boolean flag = UIUtils.isExistFile(weiXinMsg.getFileName());
            if (flag) {
                uri = "file://" + weiXinMsg.getFileName();
            } else {
                Log.i(TAG, "找不到存储的文件--url=" + uri);
            }
        }
        return uri;
    }

    public void startDownLoad(String url) {
        Log.d(TAG, "当前视频文件不存在下载-url=" + url);
        // 读取当前存储路径
        String downPath = UIUtils.getDownLoadPath();
        Log.d(TAG, "当前下载路径=" + downPath);

        try {
            if (downPath.equals(WeiConstant.DOWN_LOAD_SDCARD_PATH)) {
                // With less than 20 free on the SD card, the target switches to flash. Only then
                // is the folder size checked against 400 and the oldest recorded file deleted.
                if (UIUtils.getSDFreeSize() < 20) {
                    //如果SD卡剩余空间小于20M，将视频存储到flash中
                    Log.i(TAG, "有SD卡，但是SD卡剩余空间少于20M，将视频存储到flash中");
                    downPath = WeiConstant.DOWN_LOAD_FLASH_PATH;
                    if(UIUtils.getVideoFolderSize()> 400){
                        recoredDao = new WeiRecordDao(context);
                        final String filenamedel = recoredDao.findOldRecord();
                        delSrcFile(filenamedel);
                    }
                }

            }else if(downPath.equals(WeiConstant.DOWN_LOAD_FLASH_PATH)){
                // Deleting the oldest record's file runs on its own thread, so the download below
                // may start before space is freed.
                if(UIUtils.getVideoFolderSize()> 400){
                    recoredDao = new WeiRecordDao(context);
                    final String filenamedel = recoredDao.findOldRecord();
                    delSrcFile(filenamedel);
                }
            }
        } catch (Exception e) {
            // A failure in the storage checks is only logged; the download still proceeds to
            // whichever path was chosen.
            e.printStackTrace();
        }

        final String targetPath = downPath;
        // Names the file by the current time in milliseconds, e.g. 123.mp4 under the target
        // folder.
        final String desFilePath = targetPath + "/" + System.currentTimeMillis() + ".mp4";

        Log.d(TAG, "开始下载视频,视频url地址: " + url);
        Log.d(TAG, "开始下载视频,视频保存路径: " + targetPath);
        downloadMedia(url, targetPath, desFilePath, true);

    }

    // 下载视频
    private void downloadMedia(final String url, final String targetPath, final String desFilePath, final boolean autoRename) {
        HttpUtils httputils = new HttpUtils();
        httputils.configTimeout(1000000);
        // Passing false for resume starts each download from scratch; autoRename is true only for
        // the first attempt.
        httputils.download(url, desFilePath, false, autoRename, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                fileLength = total;
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                int fileSize = (int) responseInfo.result.length();
                Log.d(TAG, "下载成功,fileLength: " + responseInfo.result.length());

                String fileName = responseInfo.result.getName();
                String uri = targetPath + "/" + fileName;
                CommonsFun.chmodfile(uri);

                // 文件大小小于视频总大小的三分之一
                if (fileSize < (fileLength / 3) && repeatDownloadCount < 3) {
                    // 最多重复下载三次
                    repeatDownloadCount++;
                    // A file smaller than a third of the reported total counts as incomplete. With
                    // a total of 30,000,000 bytes, a 9,000,000-byte file is retried while a
                    // 10,000,000-byte file is kept. After three retries a short file is kept
                    // anyway. Each retry writes to the same path with autoRename off.
                    CommonsFun.delSrcFile(fileName);
                    downloadMedia(url, targetPath, uri, false);
                } else {
                    // Accepting a download resets the counter, so the next download gets its own
                    // three retries.
                    repeatDownloadCount = 0;

                    if (recoredDao == null) {
                        recoredDao = new WeiRecordDao(context);
                    }
                    // 下载完成后数据库更新下保存地址
                    if (url != null) {
                        // Records are keyed by the remote URL, which stores the saved file name
                        // and its size.
                        recoredDao.updateFileName(url, fileName);
                        recoredDao.updateFileSize(url, fileSize);
                    }
                    // Reads every record only to log its file name.
                    List<WeiXinMsg> list = recoredDao.find();
                    for (int i = 0; i < list.size(); i++) {
                        Log.d(TAG, "file name=" + list.get(i).getFileName());
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d(TAG, "下载失败: " + msg);
                // 删除文件
                String tempFilename = desFilePath.substring(desFilePath.lastIndexOf("/") + 1);
                CommonsFun.delSrcFile(tempFilename);
            }
        });
    }

    /** 销毁初始化的播放器 */
    public void release() {
        // 停止任务
        if (mTime != null) {
            // Each field is checked first, so calling release when no timer or thread exists does
            // nothing.
            mTime.cancel();
            mTime = null;
        }
        // 停止线程
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    public void startPlayVideo(ArrayList<WeiXinMsg> msglist, int curposition, boolean downflag) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setType("application/vnd.tcl.playlist-video");
        List<Uri> list = new ArrayList<Uri>();
        for (int i = 0; i < msglist.size(); i++) {
            // Each message contributes its local file URI if present, otherwise its remote URL.
            // List order is kept, so index curposition points at the same message.
            list.add(Uri.parse(getUrl(msglist.get(i))));
        }
        intent.putParcelableArrayListExtra("playlist", (ArrayList<Uri>) list);
        intent.putExtra("index", curposition);
        try {
            // When no activity handles the playlist type, the exception is swallowed and nothing
            // plays.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 暂不处理
        }
    }

    public void startPlayVideo_dialog(WeiXinMsg weiXinMsg, boolean downflag) {
        this.url = getUrl(weiXinMsg);
        if (this.url != null) {
            // Playback starts before any download, so a first play streams the remote URL and the
            // download only caches the file.
            playVieo(url);
            boolean flag = UIUtils.isExistFile(url);
            if (!flag && downflag) {
                Log.d(TAG, "当前视频文件不存在下载");
                this.startDownLoad(this.url);
            }
        }

    }

    public void playVieo(String uri) {
        Log.e(TAG, "当前uri!=" + this.uri);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri_temp = Uri.parse(uri);
        intent.setDataAndType(uri_temp, "video/*");
        // NEW_TASK is required to start an activity from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 暂不处理
        }

    }

    private void delSrcFile(final String filename) {
        Log.i("devtrace", "000start to del file-filename=" + filename);
        // Skips null and the literal "null". Deletion runs on a new thread, so the caller does not
        // wait on file I/O.
        if (filename != null && !filename.equals("null")) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("devtrace", "start to del file-filename=" + filename);
                    UIUtils.deleteFile(filename);
                }
            })).start();
        }
    }
}

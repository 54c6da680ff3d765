/*
 * Downloads a URL with a commons-httpclient GET and picks a file name from the Content-disposition
 * header, or from the URL path if that header is absent. It writes the body under savepath unless
 * a file with that name already exists there. The body stream is returned in a one-entry map keyed
 * by that file name. file_put_contents copies any InputStream to a file in 4 KB chunks; if copying
 * fails it deletes the partly written file and returns null.
 */
package com.ralsadex.weixin.download;

import android.util.Log;

import com.ralsadex.weixin.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpDownloader {
	private String tag = "HttpDownloader";


	public Map<String, InputStream> downloadMedia(String url,String savepath) throws Exception{
		HttpClient httpclient = new HttpClient();
		// The connection timeout is in milliseconds, so 1000000 is about 16.7 minutes.
		httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(1000000);
		// 创建GET方法的实例
		GetMethod get = new GetMethod(url);
		int statusCode = httpclient.executeMethod(get);
		// Any status other than 200 releases the connection and throws an exception carrying the
		// status line.
		if (statusCode != HttpStatus.SC_OK) { 
			System.err.println("HttpGet Method failed: " + get.getStatusLine());
			get.releaseConnection();
			throw new Exception("HttpGet Method failed: " + get.getStatusLine());
		}
		Log.d("andy", "statusCode=" + statusCode);
		String cd = "Content-disposition";
		String filename = getFileName(get, cd);
		Map<String, InputStream> mp = new HashMap<String, InputStream>();
		// The map holds the response body stream under the chosen file name, and the save step
		// below reads the body through mp.get(filename).
		mp.put(filename, get.getResponseBodyAsStream());
		Log.d(tag, "当前下载存储路径=" + savepath);
		try {
			FileUtil fileUtil = new FileUtil(savepath);
			// An existing file with that name is kept, not overwritten; errors while saving are
			// printed and do not stop the map being returned.
			if (fileUtil.isFileExist(savepath + "/" + filename)) {
				Log.d(tag, "当前文件已存在直接播放");
			} else {
				File resultFile = file_put_contents(savepath + "/" + filename, mp.get(filename));
				if (resultFile == null) {
					Log.d(tag,"下载失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mp;
	}
	public static File file_put_contents(String file_name, InputStream is){
		File file = new File(file_name);
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int len = -1;
			byte[] buffer = new byte[1024 * 4];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partial file is deleted and null is returned, which downloadMedia
			// logs as a failed download.
			file.delete();
			file = null;
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	private String getFileName(GetMethod get, String cd) {
		// This is the default name, the last path segment, so the path /media/a.mp3 gives a.mp3.
		String filename = new File(get.getPath()).getName(); // 无文件名头时用地址中的文件名
		Header contentHeader = get.getResponseHeader(cd);
		Log.d(tag, "contentHeader="+contentHeader);
		if(contentHeader!=null){
			HeaderElement[] values = contentHeader.getElements();
			Log.d(tag, "contentHeader11="+values.length);
			for(int i=0;i<values.length;i++){
				Log.d("andy", "values="+values[i]);
			}
			// Only a header with exactly one element is parsed, so a header such as attachment;
			// filename=x.amr yields x.amr.
			if(values.length==1){
				NameValuePair param = values[0].getParameterByName("filename");
				if(param!=null){
					try {
						filename = param.getValue();
						if (filename != null) {
							// getName drops any directory part of the header value, so dir/x.amr
							// becomes x.amr.
							filename = new File(filename).getName();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return filename;
	}
}

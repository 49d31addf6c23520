/*
 * Starts a FileDownloader task that saves url to downloadPath and reports progress and completion
 * through the caller's FileDownloadListener. The method returns right after start() without
 * waiting for the download.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadUtil {
	private static final String TAG = "DownloadUtil";
	private static DownloadUtil downloadUtil;

	public static void downloadFile(Context context, String url,String downloadPath , FileDownloadListener listener) {
		// FileDownloader.setup(context) runs before getImpl(); the task is fully configured before start().
		FileDownloader.setup(context);
		BaseDownloadTask task = FileDownloader.getImpl().create(url);
		task.setPath(downloadPath);
		task.setListener(listener);
		task.start();
	}

}

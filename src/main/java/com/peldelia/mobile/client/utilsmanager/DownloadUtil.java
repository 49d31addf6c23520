package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;

import b.c.a.a_2;
import b.c.a.i;
import b.c.a.q;

public class DownloadUtil {
	private static final String TAG = "DownloadUtil";
	private static DownloadUtil downloadUtil;

	public static void downloadFile(Context context, String url,String downloadPath , i listener) {
		// q.a(context) runs before q.e(); the task is fully configured before start().
		q.a(context);
		a_2 task = q.e().a(url);
		task.b(downloadPath);
		task.a(listener);
		task.start();
	}

}

/*
 * Runs either an activity-for-result launch or a runtime permission request from a helper
 * activity, so callers holding only a Context can get results back. Each static entry point stores
 * its inputs in static fields, sets flag to pick the mode, and starts this activity. onCreate
 * reads those fields and either launches mCls for a result or asks PermissionGrantManager for
 * permissions. onActivityResult forwards to the listener and onRequestPermissionsResult forwards
 * to the manager, and each then finishes the helper without animation. Once the helper is
 * finishing, onDestroy clears the stored listener, callback, class and permissions, so every
 * request must pass through an entry point again.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldelia.permissiongrant.PermissionCallback;
import com.peldelia.permissiongrant.PermissionGrantManager;

/**
 * 该类旨在启动一个 Activity 并接收该 Activity 返回的数据
 */
public class ActivityResultUtil extends Activity {
	private final static String TAG = ActivityResultUtil.class.getSimpleName();

	private PermissionGrantManager permissionGrantManager;

	/**
	 * These statics hold only one pending request, so a second call made before the helper reads
	 * them overwrites the first call's values.
	 */
	private static ActivityResultListener activityResultListener;
	private static int requestCode;
	private static String[] permissions;
	private static PermissionCallback permissionInterface;
	private static Class<?> mCls;
	private static boolean flag = true;

	public static void requestPermissionForResult(Context context, int requestCode, String[] permission,
			PermissionCallback permissionInterface) {
		ActivityResultUtil.requestCode = requestCode;
		ActivityResultUtil.permissions = permission;
		// False makes onCreate take the permission branch instead of launching mCls.
		flag = false;
		ActivityResultUtil.permissionInterface = permissionInterface;
		Intent mIntent = new Intent(context, ActivityResultUtil.class);
		context.startActivity(mIntent);

	}

	public static void setActivityResultListener(ActivityResultListener listener) {
		activityResultListener = listener;
	}

	/**
	 * 启动Activity 接收返回值
	 * 
	 * @param context
	 *            Context
	 * @param cls
	 *            start activity
	 * @param requestCode
	 *            RequestCode
	 * @param listener
	 *            Result
	 */
	public static void startActivityForResult(Context context, Class<?> cls, int requestCode,
			ActivityResultListener listener) {
		setActivityResultListener(listener);
		ActivityResultUtil.requestCode = requestCode;
		ActivityResultUtil.mCls = cls;
		// True makes onCreate launch mCls and route its result to the listener set just above.
		flag = true;
		Intent mIntent = new Intent(context, ActivityResultUtil.class);
		context.startActivity(mIntent);
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish()");
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// The listener is null if it was never set or was cleared by an earlier onDestroy, in
		// which case the result is only logged.
		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "activityResultListener is null ,");
		}

		// Removing the transition animation lets the helper close without a visible exit animation
		// before finishing.
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明沉侵
		int version = Build.VERSION.SDK_INT;
		// 5.0以上修改状态栏
		if (version >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Alpha 0 makes the status bar fully transparent, whatever the RGB values.
			getWindow().setStatusBarColor(Color.argb(0, 255, 255, 255));
		} else if (version >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (flag) {
			// The result returns to onActivityResult with this requestCode and is forwarded to the
			// listener. A recreated helper launches nothing: the first launch answers to it.
			if (savedInstanceState == null) {
				startActivityForResult(new Intent(this, mCls), requestCode);
			}
		}else{
			permissionGrantManager = new PermissionGrantManager(this);
			if (savedInstanceState == null) {
				permissionGrantManager.requestPermissions(requestCode, permissions);
			}
			// The callback is attached on every creation, including recreation, so a recreated
			// helper still reports results even though only the first creation issues the request.
			permissionGrantManager.setPermissionCallback(permissionInterface);
		}

	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// Clears the static callbacks and inputs so they are not held after this activity ends;
		// requestCode and flag keep their values. A recreated helper still needs them.
		if (isFinishing()) {
			permissionInterface=null;
			activityResultListener = null;
			mCls = null;
			permissions=null;
		}
		super.onDestroy();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The manager is null in result mode, where onCreate never creates it.
		if (permissionGrantManager != null) {
			permissionGrantManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	public interface ActivityResultListener {
		/**
		 * 接口主要是接收返回值
		 * 
		 * @param requestCode
		 *            RequestCode
		 * @param resultCode
		 *            ResultCode
		 * @param data
		 *            返回的数据
		 */
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

}

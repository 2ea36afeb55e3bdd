/*
 * Singleton helpers tied to the running AppActivity: it pulls a message out of the intent that
 * opened that activity and keeps it for later reads, and copies text to the system clipboard on
 * the UI thread. getExternalMsg must run before getExternalMsgValue, or the stored value is still
 * the empty string.
 */
package patch.iqiyi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class GameCommon {
	private static final String TAG = "GameCommon";
	private final static GameCommon instance = new GameCommon();

	private String externalMsg = "";

	public static GameCommon getInstance() {
		return instance;
	}

	/**
	 * A VIEW intent yields the query part of its data URI, e.g. "room=12" for a link ending in
	 * "?room=12"; any other action yields the "msg" extra; when neither is present the earlier
	 * value is kept.
	 */
	public void getExternalMsg() {
		Intent intentVal = AppActivity.instance.getIntent();
		if (null != intentVal) {
			String action = intentVal.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intentVal.getData();
				if (null != uri) {
					String msg = uri.getQuery();
					if (null != msg) {
						externalMsg = msg;
						Log.v(TAG, "ExternalMsg from link :" + msg);
					}
				}
			} else {
				String msg = intentVal.getStringExtra("msg");
				if (null != msg) {
					externalMsg = msg;
					Log.v(TAG, "ExternalMsg from app :" + msg);
				}
			}
		}
	}

	public String getExternalMsgValue() {
		Log.v(TAG, "getExternalMsgValue:" + externalMsg);
		return externalMsg;
	}

	public void stringToClipboard(String copyStr) {
		Log.i(TAG, "stringToClipboard " + copyStr);
		// 创建一个 mClipboardManager 的 ClipboardManager 对象用来存放数据
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ClipboardManager mClipboardManager = (ClipboardManager) AppActivity.instance
						.getSystemService(Context.CLIPBOARD_SERVICE);
				mClipboardManager.setText(copyStr);
			}

		};
        // The copy runs later on the UI thread, so it may not have happened yet when this method
        // returns.
        AppActivity.instance.runOnUiThread(runnable);
	}
}

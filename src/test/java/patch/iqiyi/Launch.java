package patch.iqiyi;

import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command, left out of the plain test run: starts the app as Android does, with
 * the intent -Dlink=URI or -Dmsg=TEXT gives, then calls JSBridge as the game's JavaScript does for
 * each call of -Dcalls ("name,arg,arg;name"), printing what it returns. Android's log, and so each
 * event that reaches the engine, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		Intent intent = new Intent();
		if (System.getProperty("link") != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link")));
		}
		if (System.getProperty("msg") != null) {
			intent.putExtra("msg", System.getProperty("msg"));
		}
		Robolectric.buildActivity(AppActivity.class, intent).setup();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.split(",", -1);
			Method method = find(words[0], words.length - 1);
			Object[] args = new Object[words.length - 1];
			for (int i = 0; i < args.length; i++) {
				boolean isInt = method.getParameterTypes()[i] == int.class;
				args[i] = isInt ? Integer.valueOf(words[i + 1]) : words[i + 1];
			}
			System.out.println(call + " -> " + method.invoke(null, args));
		}
		Thread.sleep(1500); // login's events come on a 1 s timer
	}

	private static Method find(String name, int argCount) {
		for (Method method : JSBridge.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == argCount) return method;
		}
		throw new IllegalArgumentException("JSBridge has no " + name + " with " + argCount + " arguments");
	}
}

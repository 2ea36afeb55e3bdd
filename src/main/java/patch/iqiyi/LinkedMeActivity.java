/*
 * Pass-through activity: on creation it hands any LinkProperties found under the
 * "lmLinkProperties" intent extra to LinkedMeSdk, then finishes at once, so it does not stay on
 * screen.
 */
package patch.iqiyi;

import android.os.Bundle;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LinkedMeActivity extends Cocos2dxActivity {
    private static final String TAG = "LinkedMeActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate ");
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (null != linkProperties) {
                Log.i(TAG, "setLaunchLinkProperties ");
                LinkedMeSdk.getInstance().setLaunchLinkProperties(linkProperties);
            }
        }
        finish();
    }

}

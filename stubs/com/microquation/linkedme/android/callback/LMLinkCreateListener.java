// Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt here).
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMError error);
}

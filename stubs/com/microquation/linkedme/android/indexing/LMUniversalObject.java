// Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt here).
// It makes the link itself: a placeholder host whose URL-encoded query carries the title and
// the link properties.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;

public class LMUniversalObject {
    public static final String LINK_BASE = "https://lkme.example/link";

    private String title;

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        if (LinkedME.getInstance() == null) {
            listener.onLinkCreate(null, new LMError("LinkedME is not initialised"));
            return;
        }
        Uri.Builder builder = Uri.parse(LINK_BASE).buildUpon();
        appendIfSet(builder, "title", title);
        appendIfSet(builder, "channel", properties.getChannel());
        appendIfSet(builder, "feature", properties.getFeature());
        appendIfSet(builder, "stage", properties.getStage());
        appendIfSet(builder, "h5_url", properties.getH5Url());
        for (Map.Entry<String, String> param : properties.getControlParams().entrySet()) {
            appendIfSet(builder, param.getKey(), param.getValue());
        }
        // The listener is called at once, on the caller's thread and before generateShortUrl
        // returns, with a link built locally; the real SDK asks LinkedME's server for a short link
        // and reports it later.
        listener.onLinkCreate(builder.build().toString(), null);
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}

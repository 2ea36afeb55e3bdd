// Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt here).
package com.microquation.linkedme.android.referral;

public class LMError {
    private final String message;

    public LMError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

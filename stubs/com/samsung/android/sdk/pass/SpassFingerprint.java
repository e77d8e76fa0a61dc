// Stand-in for the Samsung Pass SDK's SpassFingerprint, which is not served here. There is no Samsung
// fingerprint sensor (Spass.isFeatureEnabled is always false), so identifying is refused.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_QUALITY_FAILED = 12;
    public static final int STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS = 100;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public void startIdentify(IdentifyListener listener) {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }

    public int getIdentifiedFingerprintIndex() {
        throw new IllegalStateException("No fingerprint was identified");
    }

    public String getGuideForPoorQuality() {
        return "";
    }
}

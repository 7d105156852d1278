// Stand-in for AppsFlyer's Play licence verification library (com.appsflyer:lvl is not served here),
// which the served AppsFlyer SDK calls. There is no licence service, so every check fails.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licence verification service"));
    }
}

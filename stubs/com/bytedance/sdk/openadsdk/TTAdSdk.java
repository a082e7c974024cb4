// Stand-in for the ad SDK's entry point (not served by Maven Central): init keeps the context and
// config it was started with, nothing more. No ads are served and nothing is sent.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static Context context;
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static Context getContext() {
        return context;
    }

    public static TTAdConfig getConfig() {
        return config;
    }
}

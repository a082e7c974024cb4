/*
 * Builds an ad SDK config from the given app id and name, then initializes the SDK with it in a
 * single static call.
 */
package com.bytedance.android;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdInit {

    public static void init(Context context, String appId, String appName, boolean isRelease){
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(isRelease)
                //允许直接下载的网络类型
                .directDownloadNetworkType(4, 5)
                .build();
        TTAdSdk.init(context, config);
    }


}

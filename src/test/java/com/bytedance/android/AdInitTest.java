/*
 * Runs under Robolectric to get an application context, and checks that AdInit.init starts the ad
 * SDK with that same context and a config built from its arguments.
 */
package com.bytedance.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

@RunWith(RobolectricTestRunner.class)
public class AdInitTest {

    @Test
    public void initStartsTheSdkWithItsConfig() {
        Context context = RuntimeEnvironment.getApplication();
        AdInit.init(context, "5001121", "关卡", true);
        assertSame(context, TTAdSdk.getContext());
        TTAdConfig config = TTAdSdk.getConfig();
        assertEquals("5001121", config.getAppId());
        assertEquals("关卡", config.getAppName());
        assertTrue(config.isDebug());
        // Besides the given id, name and debug flag, init also sets the direct download network
        // types to 4 and 5.
        assertArrayEquals(new int[] {4, 5}, config.getDirectDownloadNetworkType());
    }
}

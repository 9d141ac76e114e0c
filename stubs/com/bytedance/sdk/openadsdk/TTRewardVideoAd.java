// Stand-in for Pangle's reward video ad type.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}

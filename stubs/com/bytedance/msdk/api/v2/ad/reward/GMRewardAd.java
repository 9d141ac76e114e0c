// Stand-in for GroMore's reward ad type.
package com.bytedance.msdk.api.v2.ad.reward;

public class GMRewardAd {
}

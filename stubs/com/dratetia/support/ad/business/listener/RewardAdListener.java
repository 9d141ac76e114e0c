// Stand-in for the ad SDK's reward video listener.
package com.dratetia.support.ad.business.listener;

import com.dratetia.support.ad.data.AdData;

public interface RewardAdListener {
    void onAdClick();

    void onAdFinish(AdData ad);

    void onAdClose();

    void onError(String str);

    void onShow();

    void onSkippedVideo();

    void onSuccess();

    void onAdLoaded(AdData ad);
}

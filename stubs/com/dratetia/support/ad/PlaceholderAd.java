// Stand-in for the maker's ad SDK loader and its video ads: fills only when the ad id is set; a video plays a placeholder for a fixed time.
package com.dratetia.support.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.business.listener.RewardAdListener;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;

import java.util.UUID;

public final class PlaceholderAd implements TTRewardVideoAd {
    public static final long PLAY_MS = 6000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adId;
    private final AdData data = new PangolinAdData("uuid=" + UUID.randomUUID());

    private PlaceholderAd(String adId) {
        this.adId = adId;
    }

    private static boolean unset(String adId) {
        return adId == null || adId.trim().isEmpty();
    }

    /** A video ad, or null when the ad id is unset. */
    public static PlaceholderAd load(String adId) {
        return unset(adId) ? null : new PlaceholderAd(adId);
    }

    /** A fixed-size feed or banner view, or null when the ad id is unset. */
    public static MixedSingleAdView feed(Context context, String adId, int type, int widthDp, int heightDp) {
        return unset(adId) ? null : new MixedSingleAdView(context, type, widthDp, heightDp);
    }

    public String getAdId() {
        return adId;
    }

    public AdData getAdData() {
        return data;
    }

    /** Shows the placeholder screen; onEnd runs on the main looper when its time is up. */
    public void show(Context context, Runnable onEnd) {
        context.startActivity(new Intent(context, PlaceholderAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        MAIN.postDelayed(onEnd, PLAY_MS);
    }

    /** As a reward video: loaded and shown now; rewarded, finished and closed at the end. */
    public void play(Context context, RewardAdListener l) {
        MAIN.post(() -> {
            l.onAdLoaded(data);
            l.onShow();
        });
        show(context, () -> {
            l.onSuccess();
            l.onAdFinish(data);
            l.onAdClose();
        });
    }
}

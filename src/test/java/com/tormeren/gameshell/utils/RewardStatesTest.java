/*
 * Plays a series of reward-video requests through the bridge and collects the "state" field that
 * each callback reports. A Robolectric shadow of PlaceholderAd keeps the listener instead of
 * playing anything. That lets on() fire listener events in any order and move the main looper's
 * clock between them, so timeouts can be reached on purpose.
 */
package com.tormeren.gameshell.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.directlyOn;

import android.content.Context;

import com.dratetia.support.ad.PlaceholderAd;
import com.dratetia.support.ad.business.listener.RewardAdListener;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.tormeren.gameshell.activity.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.dratetia.support.ad", "com.tormeren.gameshell.utils.AppManager"}, shadows = RewardStatesTest.Ad.class) // the bridge keeps the looper's clock
public class RewardStatesTest {
    // Fills unless none; hands the listener to the test instead of playing.
    @Implements(PlaceholderAd.class)
    public static class Ad {
        /**
         * Holds the listener from the latest play call; on() fires its events.
         */
        static RewardAdListener l;
        /**
         * While set, load answers null, as if no ad were available.
         */
        static boolean none;

        @Implementation
        protected static PlaceholderAd load(String id) {
            // Otherwise the real load runs through directlyOn.
            return none ? null : directlyOn(PlaceholderAd.class, "load", ClassParameter.from(String.class, id));
        }

        @Implementation
        protected void play(Context c, RewardAdListener x) {
            l = x;
        }
    }

    // A digit idles the main looper for that many seconds, e.g. '6' advances the clock 6 s.
    // Characters above '9' that are not listed, such as N, x and y, do nothing here. After all
    // events it idles and parses callback cb as JSON.
    static JSONObject on(GameHarness g, int cb, String events) throws Exception {
        PangolinAdData ad = new PangolinAdData("x=y&uuid=u1");
        for (char e : events.toCharArray()) {
            if (e == 'L') Ad.l.onAdLoaded(ad);
            else if (e == 'S') Ad.l.onShow();
            else if (e == 'C') Ad.l.onAdClick();
            else if (e == 'R') Ad.l.onSuccess();
            else if (e == 'K') Ad.l.onSkippedVideo();
            else if (e == 'E') Ad.l.onError("e");
            else if (e == 'F') Ad.l.onAdFinish(ad);
            else if (e <= '9') shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(e - '0'));
        }
        g.idle();
        return new JSONObject(g.callback(cb));
    }

    @Test
    public void rewardStates() throws Exception {
        try (GameHarness g = AdsTest.start("'reward_ad_id':'r','ad_video_time_out':'10'")) {
            // Listener events (Loaded Show Click Rewarded sKipped Error Finished, digit: seconds pass);
            // N: no ad, x: error click, y: same video goes on.
            String[] cases = {"SCR6F", "SR3F", "SR92F", "SK6F", "S6F", "E", "N", "xL", "yR6F", "xLF"};
            String states = "";
            int cb = 0;
            for (String c : cases) {
                // Only case "N" sets none, and the next case clears it again.
                Ad.none = c.equals("N");
                // A "y" case sends no new request. Its events therefore go to the listener and
                // callback of the case before it, and cb stays the same.
                if (c.charAt(0) != 'y') g.send("{'func':'playRewardVideo','callBack':" + ++cb + ",'isErrorClick':" + (c.charAt(0) == 'x' ? 1 : 0) + "}");
                states += on(g, cb, c).getString("state");
            }
            // One digit per case, in order. For example, "SCR6F" gives 4, "E" gives 2, "N" gives
            // 7, and "yR6F" re-reads callback 8 as 4.
            assertEquals("4253827143", states);
            assertEquals(false, RewardState.INSTANCE.isPlaying());
            // Callback 1 still reports adid r, uuid u1 (from the ad data string) and isClick 1
            // from its click event; callback 8 also reports adid r.
            JSONObject r = on(g, 1, "");
            assertEquals("r u1 1 0 r", r.get("adid") + " " + r.get("uuid") + " " + r.get("isClick") + " " + r.get("openApp") + " " + on(g, 8, "").get("adid"));
        }
    }
}

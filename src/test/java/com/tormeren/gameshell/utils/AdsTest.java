/*
 * Drives the ad functions of the game bridge through GameHarness, with ad ids and switches given
 * as params online config. Each request gets a fresh callback id, and its answer is read back with
 * the double quotes turned into single ones for compact asserts. The tests cover feed and banner
 * placement in the container, answers when ads are off, a reward video played to its end with its
 * grade update, splash, interstitial and full-screen flows, and flags the game reads.
 */
package com.tormeren.gameshell.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormeren.gameshell.activity.GameHarness;
import com.tormeren.gameshell.utils.splash.SplashView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * org.json accepts single-quoted names and values, so the messages can avoid escaped double
     * quotes.
     */
    static final String IDS = "'feed_ad_id':'f','banner_ad_id':'b','reward_ad_id':'r','splash_ad_id':'s'";

    /**
     * Waits for the params config so that the ad ids are known before any request is sent.
     */
    static GameHarness start(String params) throws Exception {
        GameHarness g = GameHarness.start(GameHarness.data("config/params.json", "{" + params + "}"));
        g.awaitConfig("params");
        return g;
    }

    /**
     * The wait, height, offsetY and isBanner fields are what individual tests replace by text
     * substitution.
     */
    static String f(String func, int cb) {
        return "{'func':'" + func + "','callBack':" + cb + ",'isErrorClick':0,'wait':1,'height':800,'offsetY':10,'isBanner':0,"
                + "'showCloseButton':false,'closeButtonClickCallBack':0,'showEvent':'','clickEvent':''}";
    }

    /**
     * Static and only ever incremented, so a callback id is never reused and callback(id) cannot
     * return an earlier answer.
     */
    static int id = 100;

    // Sends each func, answers as sent (" shown as ').
    static String all(GameHarness g, String funcs) {
        // Answers are joined with spaces, and a func that sends no answer shows as null.
        String s = "";
        for (String x : funcs.split(" ")) {
            g.send(f(x, ++id));
            s += " " + g.callback(id);
        }
        return s.substring(1).replace('"', '\'');
    }

    /**
     * The ad is always the container's first child.
     */
    static FrameLayout.LayoutParams lp(FrameLayout c) {
        return (FrameLayout.LayoutParams) c.getChildAt(0).getLayoutParams();
    }

    @Test
    public void feedAndBannerAds() throws Exception {
        try (GameHarness g = start(IDS)) {
            FrameLayout c = g.container();
            // A feed ad answers with height 150 and error-click 0. streamErrorClick sends no
            // answer, yet after it checkAdErrorClick reports 1.
            assertEquals("{'adsHeight':'150','isErrorClick':'0'} 0 null 1", all(g, "streamAdsShow checkAdErrorClick streamErrorClick checkAdErrorClick"));
            assertEquals(1, c.getChildCount());
            // With height 800 and offsetY 10 the ad sits 410 px down.
            assertEquals(410, lp(c).topMargin);
            g.send(f("streamAdsShow", 0).replace("'isBanner':0", "'isBanner':1"));
            // Both bottom queries answer, and the container still holds one child, so the banner
            // took the feed ad's place.
            assertEquals("{\"adsHeight\":\"50\"} 150 50", g.callback(0) + " " + all(g, "streamBottomAdsShow streamBottomBanner"));
            assertEquals(1, c.getChildCount());
            assertEquals(0x51, lp(c).gravity);
            // Closing answers 1 and empties the container.
            assertEquals("1", all(g, "streamAdsClose"));
            assertEquals(0, c.getChildCount());
        }
    }

    @Test
    public void offInVerifyModeOrUnset() throws Exception {
        // The cases are verify mode, ads disabled and no ad ids. The first six funcs answer alike
        // in all three. playRewardVideo answers state 4, nothing, or state 6 respectively.
        String[][] ks = {{"'in_online_verify':'1'," + IDS, "{'state':'4'}"}, {"'ad_disabled':'1'," + IDS, "null"}, {"", "{'state':'6'}"}};
        for (String[] k : ks) {
            try (GameHarness g = start(k[0])) {
                    // k[0] in the message identifies the failing case.
                    assertEquals(k[0], "0 0 0 1 2 0 " + k[1],
                        all(g, "streamAdsShow streamBottomBanner streamBottomAdsShow showSplash checkBAdClickEnable rewardVideoErrorClick playRewardVideo"));
                assertEquals(0, g.container().getChildCount());
            }
        }
    }

    @Test
    public void rewardVideoPlaysToItsEnd() throws Exception {
        // With grade_step 1, every rewarded video moves the grade by one, so the next grade is
        // normal + 1.
        try (GameHarness g = start(IDS + ",'grade_step':'1'")) {
            int n = new JSONObject(all(g, "getTopVideoNumber")).getInt("normal") + 1;
            ViewGroup d = (ViewGroup) g.activity.getWindow().getDecorView();
            int views = d.getChildCount();
            // Playing sends no immediate answer and adds one view to the window's decor.
            assertEquals("null", all(g, "playRewardVideo"));
            assertEquals(views + 1, d.getChildCount());
            Thread.sleep(5100); // the bridge times the video by the real clock
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Once the video's time has passed, the view is removed.
            assertEquals(views, d.getChildCount());
            // The final answer is state 4 with the reward id "r" and a 36-character uuid.
            assertTrue(g.callback(id).matches("\\{\"state\":\"4\",\"adid\":\"r\",\"uuid\":\"[-0-9a-f]{36}\".*"));
            // The new grade is pushed to the game unasked, and checkTopVideoGrade then reports the
            // same grade.
            assertTrue(g.scripts().contains("__CL_NATIVE_CALL('{\"func\":\"syncTopVideoGrade\",\"grade\":" + n + "}')"));
            assertEquals("" + n, all(g, "checkTopVideoGrade"));
        }
    }

    @Test
    public void splashInterstitialAndFullScreen() throws Exception {
        // Splash ads must be switched on, and interstitial and full-screen need their own ids.
        try (GameHarness g = start(IDS + ",'splash_enabled':'1','interstitial_ad_id_0':'i','full_screen_ad_id':'v'")) {
            ViewGroup p = (ViewGroup) g.container().getParent();
            int views = p.getChildCount();
            // None of the three answers at once. The splash view is added to the container's
            // parent after the views that were already there.
            assertEquals("null null null", all(g, "showSplash showInterstitialAd showFullScreenVideo"));
            assertTrue(p.getChildAt(views) instanceof SplashView);
            // With wait 0 the full-screen request answers 1 immediately instead of after the
            // video.
            g.send(f("showFullScreenVideo", 0).replace("'wait':1", "'wait':0"));
            assertEquals("1", g.callback(0));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
            // After 6 s of looper time each of the three earlier requests answers 1 and the added
            // views are gone.
            assertEquals("1 1 1", g.callback(id - 2) + " " + g.callback(id - 1) + " " + g.callback(id));
            assertEquals(views, p.getChildCount());
        }
    }

    @Test
    public void adStateTheGameReads() throws Exception {
        try (GameHarness g = start("'feed_ad_id':'f','click_ad':'1','banner_click_enable':'1','plan':'p2','video_receive_ad':'1'")) {
            g.send(f("enBdLog", 0).replace("}", ",'data':'log'}"));
            assertEquals("bG9n", g.callback(0));
            // Without a data field enBdLog answers an empty string. With only a feed id and these
            // switches, the feed answer reports height 300 and an empty isErrorClick.
            assertEquals("1 p2 1  {'adsHeight':'300','isErrorClick':''}", all(g, "checkBAdClickEnable checkPlan rewardVideoErrorClick enBdLog streamAdsShow"));
        }
    }
}

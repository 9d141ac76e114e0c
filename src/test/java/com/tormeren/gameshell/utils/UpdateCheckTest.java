/*
 * Checks when syncNativeUserId answers and what, and checks the toast helpers. NO is served as
 * app/update.json, so no update is pending. With KEY present in the params config, the answer "1"
 * comes one second after the config holds the key. Without the key, "0" comes at exactly two
 * seconds.
 */
package com.tormeren.gameshell.utils;

import static com.tormeren.gameshell.activity.GameHarness.data;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.qualenex.hwxtz.R;
import com.tormeren.gameshell.activity.GameHarness;
import com.tormeren.gameshell.helper.OnlineConfig;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    static final String KEY = "ad_jlisp_jz_list_192", NO = "{\"needUpdate\":false}";

    static String sync(int id) {
        return "{\"func\":\"syncNativeUserId\",\"callBack\":" + id + ",\"uid\":\"u7\"}";
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void syncAnswersOnceConfigHoldsKey() throws Exception {
        try (GameHarness g = GameHarness.start(data("config/params.json", "{\"" + KEY + "\":\"1\"}", "app/update.json", NO))) {
            g.send(sync(1));
            // Even once the key is known the answer is still missing; advancing the clock 1000 ms
            // lets it arrive.
            g.until(() -> OnlineConfig.INSTANCE.getParam(KEY) != null);
            assertNull(g.callback(1));
            idleFor(1000);
            assertEquals("1", g.awaitCallback(1));
            g.send("{\"func\":\"openFeedback\"}");
            assertEquals("u7", shadowOf(g.activity).getNextStartedActivity().getStringExtra("game_uid"));
        }
    }

    @Test
    public void syncAnswersZeroAtTwoSecondsWithoutKey() throws Exception {
        try (GameHarness g = GameHarness.start(data("app/update.json", NO))) {
            g.send(sync(2));
            // No answer at 1999 ms and "0" after 1 ms more pins the delay at 2000 ms.
            idleFor(1999);
            assertNull(g.callback(2));
            idleFor(1);
            assertEquals("0", g.callback(2));
        }
    }

    @Test
    public void toastsShowTextAndSkipEmpty() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        ToastUtils.INSTANCE.showShort(c, "a");
        assertEquals("a", ShadowToast.getTextOfLatestToast());
        ToastUtils.INSTANCE.showCustom(c, "b");
        TextView t = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        assertEquals("b", t.getText().toString());
        // Empty text shows no toast, so the count stays at 2.
        ToastUtils.INSTANCE.showCustom(c, "");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

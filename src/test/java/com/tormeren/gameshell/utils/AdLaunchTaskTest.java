/*
 * Checks the launch sequence that syncNativeUserId starts. The first part answers within its 1 s
 * check, turns on config fallback and loads the skin config into ConfigHolder. The rest, here the
 * deep-link click config taken from "common", is applied 10 s later. Static state from earlier
 * tests is reset first, so the launch runs afresh.
 */
package com.tormeren.gameshell.utils;

import static com.tormeren.gameshell.activity.GameHarness.data;
import static com.tormeren.gameshell.activity.GameHarness.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.ad.business.utils.DeepLinkClickUtils;
import com.dratetia.support.remoteconfig.RemoteConfigManager;
import com.tormeren.gameshell.activity.GameHarness;
import com.wellenex.skin.config.ConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchTaskTest {
    @Test
    public void syncStartsPreInitAtOnceTheRestAfterTenSeconds() throws Exception {
        // launched is static and outlives a test, so it is cleared to let the launch run again in
        // this process.
        Field launched = StartupHelper.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(null, false);
        // Clearing the applied config makes the later null check mean "not applied yet".
        DeepLinkClickUtils.Config.apply(null);
        try (GameHarness g = start(data("config/params.json", "{\"ad_jlisp_jz_list_192\":\"on\"}", "app/update.json", "{}",
                "config/common.json", "{\"video_deeplink_click_config\":\"dl\"}", "config/skin.json", "{\"s\":\"1\"}"))) {
            Field fallback = RemoteConfigManager.class.getDeclaredField("fallbackEnabled");
            fallback.setAccessible(true);
            // a fresh start: the sync fetches the online parameters and answers at its 1 s check
            g.send("{\"func\":\"syncNativeUserId\",\"callBack\":1,\"uid\":\"u\"}");
            g.run(1000);
            assertEquals("1", g.awaitCallback(1));
            // The sync turns on fallback in the config manager.
            assertTrue(fallback.getBoolean(RemoteConfigManager.getInstance()));
            // The key "s" from config/skin.json is readable through ConfigHolder, the category
            // that SkinConfig names.
            assertEquals("1", ConfigHolder.INSTANCE.get("s"));
            // 9999 ms after the 1 s run, the looper is still 1 ms short of the 10 s mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
            // The real-time pause lets background work finish, so the null below comes from the
            // timer not having fired rather than from slowness.
            Thread.sleep(300);
            g.idle();
            assertNull(DeepLinkClickUtils.getAppliedConfig());
            // The last millisecond reaches the mark, and the deferred steps then run and apply
            // "dl" from config/common.json.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            g.until(() -> DeepLinkClickUtils.getAppliedConfig() != null);
            assertEquals("dl", DeepLinkClickUtils.getAppliedConfig().getClickConfig());
        }
    }
}

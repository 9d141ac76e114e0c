/*
 * Tests RemoteConfigManager against the data folders GameHarness serves. load registers a callback
 * for a key and runs the main looper until that callback adds a map to got, and the tests advance
 * the looper clock with idle. They check stored values and their readers, per-key throttling,
 * clearing of an unknown key, merging of the fallback file, and keeping the store when the server
 * is down.
 */
package com.dratetia.support.remoteconfig;

import static com.tormeren.gameshell.activity.GameHarness.data;
import static com.tormeren.gameshell.activity.GameHarness.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeren.gameshell.activity.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Every map delivered so far, across all keys and loads in one test.
     */
    private final List<Map> got = new ArrayList<>();
    /**
     * Stays true only if every callback ran on the main looper.
     */
    private boolean onMain = true;

    /**
     * Waits up to tries rounds of idle plus 25 ms. For example, 20 tries is about half a second of
     * real time. Returns the latest map in got, which can be from an earlier load if none arrived,
     * or null if none ever did.
     */
    private Map load(GameHarness g, String key, int tries) throws Exception {
        int n = got.size();
        RemoteConfigManager.getInstance().addCallback(g.activity, key, m -> {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add(m);
        });
        // Stops as soon as got grows past its size at the call.
        for (int i = 0; i < tries && got.size() == n; i++) {
            g.idle();
            Thread.sleep(25);
        }
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    /**
     * Advances the main looper's clock by s seconds, which runs any timers due in that span.
     */
    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void fetchesStoresAndReads() throws Exception {
        try (GameHarness g = start(data("config/common.json", "{\"a\":\"1\",\"n\":\"42\"}"))) {
            Map m = load(g, "common", 400);
            RemoteConfigManager r = RemoteConfigManager.getInstance();
            assertEquals("1", m.get("a"));
            assertEquals("42", m.get("n"));
            assertTrue(onMain);
            // Values arrive as strings. getCommonLong parses "42" and gives -1 for a missing key,
            // while getCommonValue gives null for one.
            assertEquals(42, r.getCommonLong("n"));
            assertEquals("1", r.getCommonValue("a"));
            assertNull(r.getCommonValue("x"));
            assertEquals(-1, r.getCommonLong("x"));
        }
    }

    @Test
    public void throttlesAKeyAndClearsOnCodeZero() throws Exception {
        File d = data("config/common.json", "{\"a\":\"1\"}");
        try (GameHarness g = start(d)) {
            RemoteConfigManager r = RemoteConfigManager.getInstance();
            load(g, "common", 400);
            // 19 s after the first fetch the key is still throttled. The changed file is not
            // fetched: no callback arrives within 20 tries and the stored "1" stays.
            idle(19);
            Files.write(new File(d, "config/common.json").toPath(), "{\"a\":\"2\"}".getBytes());
            load(g, "common", 20);
            assertEquals(1, got.size());
            assertEquals("1", r.getCommonValue("a"));
            // At 21 s the throttle has passed and a new fetch sees "2".
            idle(2);
            assertEquals("2", load(g, "common", 400).get("a"));

            // A key the data folder has no file for comes back as an empty map and removes the
            // value stored for it beforehand.
            new ConfigStore(g.activity).putValue("gone", "x", "1");
            assertTrue(load(g, "gone", 400).isEmpty());
            assertNull(r.getValue("gone", "x"));
        }
    }

    @Test
    public void fallbackAddsValuesAndFailuresKeepTheStore() throws Exception {
        // With fallback on, the values from aoc/<package>.json are merged into those of "common".
        try (GameHarness g = start(data("config/common.json", "{\"a\":\"1\"}", "aoc/com.qualenex.hwxtz.json", "{\"b\":\"2\"}"))) {
            RemoteConfigManager.getInstance().enableFallback();
            Map m = load(g, "common", 400);
            assertEquals("1", m.get("a"));
            assertEquals("2", m.get("b"));
        }
        // With the server down, a callback still arrives (the second entry in got), carrying the
        // values stored by the block above.
        try (GameHarness g = start(null)) {
            RemoteConfigManager.getInstance().enableFallback();
            Map m = load(g, "common", 400);
            assertEquals(2, got.size());
            assertEquals("1", m.get("a"));
            assertEquals("2", m.get("b"));
        }
    }
}

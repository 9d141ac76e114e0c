/*
 * Drives GameActivity through game messages and reads the engine scripts it sends back. The tests
 * check the answers to simple queries and an unknown func, and that malformed input is ignored.
 * They also cover the cover image removed by time or on request, the back-press handshake with the
 * game, and quote and backslash escaping in answers.
 */
package com.tormeren.gameshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startAnswersTheGameAndDropsTheCover() throws Exception {
        try (GameHarness game = GameHarness.start(GameHarness.data())) {
            // The cover image is in place from launch.
            assertNotNull(game.container().findViewWithTag("coverImage"));
            game.send("{\"func\":\"getVersion\",\"callBack\":1}");
            game.send("{\"func\":\"getPackageName\",\"callBack\":2}");
            // An unknown func still answers, with an empty string.
            game.send("{\"func\":\"nope\",\"callBack\":3}");
            // A message that is not JSON produces no script at all.
            int before = game.scripts().size();
            game.send("not json");
            assertEquals("1.0.0", game.callback(1));
            assertEquals("com.qualenex.hwxtz", game.callback(2));
            assertEquals("", game.callback(3));
            assertEquals(before, game.scripts().size());

            // Within 5 s of looper time the cover is taken down without any message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(game.container().findViewWithTag("coverImage"));

            // Back is not handled locally. It is forwarded to the game as a checkBackAction call
            // carrying a callBackIndex that the game's reply must echo.
            game.activity.onBackPressed();
            game.idle();
            List<String> scripts = game.scripts();
            Matcher back = Pattern.compile("__CL_NATIVE_CALL\\('\\{\"func\":\"checkBackAction\",\"callBackIndex\":\"(\\d+)\"\\}'\\)")
                    .matcher(scripts.get(scripts.size() - 1));
            assertTrue(back.matches());
            // The reply sets complete to 1 against the same index.
            game.send("{\"func\":\"checkBackAction\",\"callBackIndex\":\"" + back.group(1) + "\",\"complete\":1}");
        }
    }

    @Test
    public void removeDefaultBgDropsTheCoverAtOnce() throws Exception {
        try (GameHarness game = GameHarness.start(GameHarness.data())) {
            // The request removes the cover at once, with no wait on the looper clock.
            game.send("{\"func\":\"RemoveDefaultBg\"}");
            assertNull(game.container().findViewWithTag("coverImage"));
        }
    }

    @Test
    public void answersComeOutEscaped() throws Exception {
        // The stored value is a'b\c, a newline, then d. The answer escapes the quote, the
        // backslash and the newline for a single-quoted script string.
        try (GameHarness game = GameHarness.start(GameHarness.data("config/params.json", "{\"k\":\"a'b\\\\c\\nd\"}"))) {
            // The value is only available once the params config has arrived.
            game.awaitConfig("params");
            game.send("{\"func\":\"getOnlineParams\",\"callBack\":7,\"key\":\"k\"}");
            assertEquals("a\\'b\\\\c\\nd", game.callback(7));
        }
    }
}

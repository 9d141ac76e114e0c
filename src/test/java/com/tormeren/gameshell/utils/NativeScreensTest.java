/*
 * Checks that bridge messages open native activities, show dialogs and finish the activity. It
 * also checks that dialog messages answer their callbacks only after the user closes, confirms or
 * cancels. next sends one message and flattens the next started intent into a single string, so
 * one assertion covers the screen and its extras.
 */
package com.tormeren.gameshell.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.qualenex.hwxtz.R;
import com.tormeren.gameshell.activity.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeScreensTest {
    static String next(GameHarness g, String msg) {
        g.send(msg);
        Intent i = shadowOf(g.activity).getNextStartedActivity();
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + (i.hasExtra("url") ? i.getStringExtra("url") : "") + (i.hasExtra("game_uid") ? i.getStringExtra("game_uid") : "");
    }

    @Test
    public void screenMessagesOpenTheirScreens() throws Exception {
        try (GameHarness g = GameHarness.start(GameHarness.data())) {
            assertEquals("ActiveTaskActivity", next(g, "{\"func\":\"showActiveTask\"}"));
            assertEquals("UpdateUserPhoneActivity", next(g, "{\"func\":\"bindPhone\"}"));
            assertEquals("CommonBrowserActivityhttp://a.example/p", next(g, "{\"func\":\"openWebView\",\"url\":\"http://a.example/p\"}"));
            // A followTask scheme with type=2 opens DownloadTaskActivity.
            assertEquals("DownloadTaskActivity", next(g, "{\"func\":\"openNativePage\",\"callBack\":1,\"scheme\":\"app://x/followTask?type=2\"}"));
            // The uid u7 stored here is what openFeedback then passes as game_uid.
            g.send("{\"func\":\"syncNativeUserId\",\"callBack\":2,\"uid\":\"u7\"}");
            assertEquals("FillFeedbackActivityu7", next(g, "{\"func\":\"openFeedback\"}"));
            // type=1 shows the TaskCenterSheet dialog fragment instead, and starts no activity.
            g.send("{\"func\":\"openNativePage\",\"callBack\":1,\"scheme\":\"app://x/followTask?type=1\"}");
            assertTrue(((DialogFragment) g.activity.getSupportFragmentManager().findFragmentByTag("TaskCenterSheet")).getDialog().isShowing());
            assertNull(shadowOf(g.activity).getNextStartedActivity());
            g.send("{\"func\":\"exitApp\"}");
            assertTrue(g.activity.isFinishing());
        }
    }

    @Test
    public void fragmentAlertShowsCountAndAnswersOnClose() throws Exception {
        try (GameHarness g = GameHarness.start(GameHarness.data())) {
            // A count of 2 and a need_count of 5 show in the title as "2/5".
            g.send("{\"func\":\"showFragmentAlert\",\"callBack\":4,\"data\":{\"reward_icon\":\"x\",\"reward_name\":\"Hat\",\"count\":\"2\",\"need_count\":\"5\",\"status\":\"0\",\"props\":{\"a\":1}}}");
            Dialog d = ((DialogFragment) g.activity.getSupportFragmentManager().findFragmentByTag("RewardFragmentDialog")).getDialog();
            assertTrue(((TextView) d.findViewById(R.id.tv_title)).getText().toString().contains("2/5"));
            // No answer comes while the dialog is open. After the close click and idle, which runs
            // the posted work, the answer is an empty string.
            assertNull(g.callback(4));
            d.findViewById(R.id.btn_close).performClick();
            g.idle();
            assertEquals("", g.callback(4));
        }
    }

    @Test
    public void verifyImgCodeAnswersConfirmAndCancel() throws Exception {
        try (GameHarness g = GameHarness.start(GameHarness.data())) {
            // cpType "1" shows the image-code dialog with cpTxt as its text.
            g.send("{\"func\":\"showVerifyImgCode\",\"callBack\":5,\"cpTxt\":\"Type it\",\"cpType\":\"1\"}");
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("Type it", ((TextView) d.findViewById(R.id.tv_code_text)).getText().toString());
            ((EditText) d.findViewById(R.id.et_code)).setText("ab12");
            d.findViewById(R.id.btn_confirm).performClick();
            g.idle();
            assertFalse(d.isShowing());
            // Confirm dismisses the dialog and answers code "1", an empty captcha and the typed
            // imageCode. Cancel answers {"code":"0"}.
            assertEquals("{\"code\":\"1\",\"captcha\":\"\",\"imageCode\":\"ab12\"}", g.callback(5));
            g.send("{\"func\":\"showVerifyImgCode\",\"callBack\":6,\"cpTxt\":\"t\",\"cpType\":\"1\"}");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            g.idle();
            assertEquals("{\"code\":\"0\"}", g.callback(6));
            // cpType "2" answers {"code":"0"} with no click at all in this test.
            g.send("{\"func\":\"showVerifyImgCode\",\"callBack\":7,\"cpTxt\":\"t\",\"cpType\":\"2\"}");
            assertEquals("{\"code\":\"0\"}", g.callback(7));
        }
    }
}

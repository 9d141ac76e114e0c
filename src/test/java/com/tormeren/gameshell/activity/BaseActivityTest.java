/*
 * Runs ActiveTaskActivity through its lifecycle. A subclass, Rx, opts into local broadcasts and
 * counts them. The test checks the toolbar title, the page log, delivery of broadcasts before
 * destroy and not after, and the soft keyboard shown and then hidden on pause. It also checks that
 * the toolbar's Back button and onBackPressed each finish the activity.
 */
package com.tormeren.gameshell.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Returning true from registerReceiver, with action "t" added to the filter, makes the base
     * class register for local broadcasts. Each delivery increments got.
     */
    public static class Rx extends ActiveTaskActivity {
        int got;
        @Override protected boolean registerReceiver(IntentFilter f) { f.addAction("t"); return true; }
        @Override protected void onReceiveBroadcast(Intent i) { got++; }
    }

    @Test
    public void toolbarReceiverKeyboardAndBack() {
        ActivityController<Rx> c = Robolectric.buildActivity(Rx.class).setup();
        Rx a = c.get();
        assertEquals("Active tasks", a.getToolbar().getTitle());
        // The first PageTracker log is the activity's simple class name.
        assertEquals("Rx", ShadowLog.getLogsForTag("PageTracker").get(0).msg);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(a);
        lbm.sendBroadcastSync(new Intent("t"));
        EditText e = new EditText(a);
        // The view is given focus first so that showKeyBoard has a focused view to show the
        // keyboard for.
        shadowOf(a).setCurrentFocus(e);
        a.showKeyBoard(e);
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Pausing the activity hides the keyboard.
        c.pause();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        c.stop().destroy();
        // After destroy the receiver is gone, so this second broadcast leaves got at 1.
        lbm.sendBroadcastSync(new Intent("t"));
        assertEquals(1, a.got);

        ActiveTaskActivity b = Robolectric.setupActivity(ActiveTaskActivity.class);
        ArrayList<View> nav = new ArrayList<>();
        // The navigation button is found by its "Back" content description.
        b.getToolbar().findViewsWithText(nav, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        assertTrue(b.isFinishing());
        b = Robolectric.setupActivity(ActiveTaskActivity.class);
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}

/*
 * Opens the in-app browser through openWebView. It checks that a download started from a page
 * shows the round progress bar only when the page matches the web_download_progress_white_list in
 * the common config. open builds the started browser activity from its intent, checks that the
 * page was loaded, keeps the progress bar in the field bar and returns the WebView's download
 * listener.
 */
package com.tormeren.gameshell.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import com.qualenex.hwxtz.R;
import com.tormeren.gameshell.activity.GameHarness;
import com.tormeren.gameshell.widget.RoundProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonBrowserActivityTest {
    RoundProgressBar bar;

    DownloadListener open(GameHarness g, String page) {
        g.send("{\"func\":\"openWebView\",\"url\":\"" + page + "\"}");
        CommonBrowserActivity a = Robolectric.buildActivity(CommonBrowserActivity.class, shadowOf(g.activity).getNextStartedActivity()).setup().get();
        WebView w = a.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        bar = a.findViewById(R.id.round_progress);
        return shadowOf(w).getDownloadListener();
    }

    @Test
    public void whiteListedPageShowsDownloadProgress() throws Exception {
        // The served f.apk is 90000 NUL characters, so the download is long enough for the visible
        // bar to be seen.
        try (GameHarness g = GameHarness.start(GameHarness.data("config/common.json",
                "{\"web_download_progress_white_list\":\"[\\\"https://ok.example/\\\"]\"}", "f.apk", new String(new char[90000])))) {
            // Waiting for the common config makes the white list known before the page opens.
            g.awaitConfig("common");
            DownloadListener l = open(g, "https://ok.example/page");
            l.onDownloadStart("http://cdn.example/f.apk", "", null, "application/octet-stream", 0);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // a second download while one runs must not take the bar over
            l.onDownloadStart("http://cdn.example/none.apk", "", null, "application/octet-stream", 0);
            // The bar hides once the download finishes, and it is left at progress 100.
            g.until(() -> bar.getVisibility() != View.VISIBLE);
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals(100, bar.getProgress());
            // A page from no.example is not listed, so the bar stays GONE.
            open(g, "https://no.example/page").onDownloadStart("http://cdn.example/f.apk", "", null, "", 0);
            assertEquals(View.GONE, bar.getVisibility());
        }
    }
}

/*
 * Drives updateApp and syncNativeUserId against a served app/update.json and checks
 * UpdateAppDialog, which is found under its canonical class name as the fragment tag. A forced
 * update downloads the served file "a" into the external cache, checks its MD5 and starts an
 * install intent. A bad MD5 or a missing file shows a toast, keeps no APK and offers confirm
 * again. A plain update opens its release link in the in-app browser. Each test assigns the field
 * g, so dlg, shown and apk can reach the harness.
 */
package com.tormeren.gameshell.widget.dialog;

import static android.view.View.*;
import static com.tormeren.gameshell.activity.GameHarness.data;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import android.widget.*;
import com.qualenex.hwxtz.R;
import com.tormeren.gameshell.activity.GameHarness;
import com.tormeren.gameshell.utils.AppUpdateHelper;
import com.tormeren.gameshell.web.CommonBrowserActivity;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {
    static final String APK = "application/vnd.android.package-archive", UPDATE = "{\"func\":\"updateApp\"}";
    GameHarness g;

    static String upd(boolean force, String md5) {
        return "{\"needUpdate\":true,\"forceUpgrade\":" + force + ",\"releaseLink\":\"http://h.example/a\",\"promptContent\":\"New\",\"md5\":\"" + md5 + "\"}";
    }

    UpdateAppDialog dlg() {
        return (UpdateAppDialog) g.activity.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName());
    }

    UpdateAppDialog shown() throws Exception {
        // Waits until the fragment is added and its view exists, so v can call requireView.
        g.until(() -> dlg() != null && dlg().getView() != null);
        return dlg();
    }

    static View v(UpdateAppDialog d, int id) {
        return d.requireView().findViewById(id);
    }

    File apk() {
        // The place where the test expects the downloaded APK to be kept.
        return new File(g.activity.getExternalCacheDir(), "downloads/tzbwz_official.apk");
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsOnce() throws Exception {
        // The MD5 of the bytes "APK" as 32 zero-padded lowercase hex characters. It matches the
        // served file "a", whose content is "APK".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("APK".getBytes())));
        try (GameHarness h = g = GameHarness.start(data("app/update.json", upd(true, md5), "a", "APK"))) {
            ShadowPackageManager pm = shadowOf(g.activity.getPackageManager());
            // Registers an activity that accepts ACTION_VIEW of the APK type in the DEFAULT
            // category, so the install intent has somewhere to resolve.
            ComponentName c = new ComponentName("x", "x.I");
            pm.addActivityIfNotPresent(c);
            IntentFilter f = new IntentFilter(Intent.ACTION_VIEW, APK);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(c, f);
            g.send(UPDATE);
            // updateApp is sent twice before the dialog shows and once more during the download.
            // The assertSame at the end shows that the same single dialog remains.
            g.send(UPDATE);
            UpdateAppDialog d = shown();
            // A forced update hides the close button.
            assertEquals(GONE, v(d, R.id.iv_close).getVisibility());
            g.send(UPDATE);
            // Waits for both the started install intent and the helper's check to end.
            g.until(() -> shadowOf(g.activity).peekNextStartedActivity() != null && !AppUpdateHelper.INSTANCE.isChecking());
            Intent i = shadowOf(g.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(APK, i.getType());
            assertEquals("APK", new String(Files.readAllBytes(apk().toPath())));
            // After the install intent, the dialog shows 100% and the confirm button with the
            // install drawable.
            assertEquals("100%", ((TextView) v(d, R.id.tv_progress)).getText().toString());
            assertEquals(VISIBLE, v(d, R.id.iv_confirm).getVisibility());
            assertEquals(R.drawable.update_dialog_install, shadowOf(v(d, R.id.iv_confirm).getBackground()).getCreatedFromResId());
            assertSame(d, dlg());
        }
    }

    @Test
    public void badMd5OrDownloadToastsAndOffersConfirm() throws Exception {
        // An md5 of "00" cannot match the 32-character digest of the served file, so the first
        // download fails its check.
        File dir = data("app/update.json", upd(true, "00"), "a", "APK");
        try (GameHarness h = g = GameHarness.start(dir)) {
            g.send(UPDATE);
            UpdateAppDialog d = shown();
            g.until(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("下载异常请重试", ShadowToast.getTextOfLatestToast());
            assertEquals(VISIBLE, v(d, R.id.iv_confirm).getVisibility());
            assertEquals(GONE, v(d, R.id.progress_bar).getVisibility());
            assertFalse(apk().exists());
            // With "a" deleted, a retry through confirm fails too, showing a second toast and
            // again keeping no APK.
            new File(dir, "a").delete();
            v(d, R.id.iv_confirm).performClick();
            g.until(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(VISIBLE, v(d, R.id.iv_confirm).getVisibility());
            assertFalse(apk().exists());
        }
    }

    @Test
    public void syncPlainUpdateAnswers0AndConfirmOpensLink() throws Exception {
        // KEY is present, but this time the update is needed and not forced.
        try (GameHarness h = g = GameHarness.start(data("config/params.json", "{\"ad_jlisp_jz_list_192\":\"1\"}", "app/update.json", upd(false, "")))) {
            g.awaitConfig("params");
            g.send("{\"func\":\"syncNativeUserId\",\"callBack\":3,\"uid\":\"u\"}");
            // Unlike UpdateCheckTest, where the key and no update answered "1", a pending update
            // makes the answer "0".
            assertEquals("0", g.awaitCallback(3));
            UpdateAppDialog d = shown();
            assertEquals("New", ((TextView) v(d, R.id.tv_content)).getText().toString());
            // Confirm opens CommonBrowserActivity with releaseLink as url, and the dialog is
            // removed.
            v(d, R.id.iv_confirm).performClick();
            g.idle();
            Intent i = shadowOf(g.activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("http://h.example/a", i.getStringExtra("url"));
            assertNull(dlg());
        }
    }
}

/*
 * Drives the app's JavaScript bridge through a GameHarness and checks each answer or side effect
 * against Robolectric's shadowed system services. A message is a JSON object naming a "func", with
 * a "callBack" number when an answer is wanted. The harness is started either with path/content
 * pairs served as server data, or with no data at all, which stands for a server that is down.
 * Every test closes its harness with try-with-resources. The static counter n gives each asking
 * message a fresh callback number.
 */
package com.tormeren.gameshell.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.*;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import com.dratetia.support.location.LocationPrefs;
import com.tormeren.gameshell.activity.GameHarness;
import com.wellenex.skin.task.TaskManager;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
  /**
   * Callback numbers come from this counter, which never resets, so they keep rising across every
   * test run in the same JVM. ask and the permission loop each take the next number with ++n, and
   * then wait on that same number.
   */
  static int n;

  // f: path, content...; none: server down
  static GameHarness start(String... f) throws Exception {
    // With no arguments, null is passed in place of served data, which is the server-down case
    // named above.
    var g = GameHarness.start(f.length == 0 ? null : GameHarness.data(f));
    // Only a first path starting with "c" (here always "config/params.json") makes the test wait
    // for the "params" config, so config-based answers are read only after that config has
    // arrived. The "invite/info.json" and "x" data in the invite test skip this wait.
    if (f.length > 0 && f[0].startsWith("c")) g.awaitConfig("params");
    return g;
  }

  static String ask(GameHarness g, String func) throws Exception {
    // For example, with n at 4 and func "getChannel", this sends
    // {"func":"getChannel","callBack":5} and then waits for callback 5.
    g.send("{\"func\":\"" + func + "\",\"callBack\":" + ++n + "}");
    return g.awaitCallback(n);
  }

  /**
   * The served params drive the service type, the online flag and the local app config. The local
   * app config gives back the four page fields renamed from snake_case to camelCase.
   */
  @Test public void info() throws Exception {
    try (var g = start("config/params.json", "{\"in_online_verify\":\"1\",\"invite_page\":\"i\","
        + "\"user_policy\":\"u\",\"privacy_policy\":\"p\",\"rule_page\":\"r\"}")) {
      assertEquals("official", ask(g, "getChannel"));
      assertEquals("com.qualenex.hwxtz", ask(g, "getApplicationIdentity"));
      assertEquals("1", ask(g, "getServiseType"));
      assertEquals("{\"invitePage\":\"i\",\"userPolicy\":\"u\",\"privacyPolicy\":\"p\",\"rulePage\":\"r\"}",
          ask(g, "getLocalAppConfig"));
      assertEquals("1", ask(g, "isInOnlineVertify"));
    }
  }

  /**
   * The answer grows in steps. It is {} with no fix. Once the network provider has a last known
   * location, it holds lat and lng as strings. Once the geocoder returns an address, country, city
   * and street come ahead of them.
   */
  @Test public void location() throws Exception {
    try (var g = start()) {
      assertEquals("{}", ask(g, "getLocationInfo"));
      var l = new Location("network");
      l.setLatitude(31.23);
      l.setLongitude(121.47);
      shadowOf((LocationManager) g.activity.getSystemService("location")).setLastKnownLocation("network", l);
      String at = "\"lat\":\"31.23\",\"lng\":\"121.47\"}";
      assertEquals("{" + at, ask(g, "getLocationInfo"));
      var a = new Address(java.util.Locale.CHINA);
      a.setCountryName("CN");
      a.setLocality("SH");
      a.setThoroughfare("S");
      // The geocoder is a static field of LocationPrefs, read by reflection with get(null), so the
      // shadow is set on the very instance the code queries.
      var f = LocationPrefs.class.getDeclaredField("geocoder");
      f.setAccessible(true);
      shadowOf((Geocoder) f.get(null)).setFromLocation(java.util.List.of(a));
      assertEquals("{\"country\":\"CN\",\"city\":\"SH\",\"street\":\"S\"," + at, ask(g, "getLocationInfo"));
    }
  }

  /**
   * The android_id, the phone-state permission and the IMEI are all set before start, so they are
   * in place for the first query.
   */
  @Test public void ids() throws Exception {
    var app = RuntimeEnvironment.getApplication();
    String aid = "0123456789abcdef0123456789";
    android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", aid);
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    shadowOf((TelephonyManager) app.getSystemService("phone")).setImei("490154203237518");
    try (var g = start()) {
      assertEquals(aid, ask(g, "getAndroidId"));
      String udid = ask(g, "getOpenUDID");
      // The OpenUDID and the OAID are each 36 characters of lowercase hex and dashes.
      assertTrue(udid.matches("[-0-9a-f]{36}"));
      assertTrue(ask(g, "getOaid").matches("[-0-9a-f]{36}"));
      assertEquals("NDkwMTU0MjAzMjM3NTE4", ask(g, "getOiid"));
      // >57 bytes: a wrapped Base64 has a new line
      assertEquals(aid + udid, new String(Base64.getDecoder().decode(ask(g, "getOuid"))));
      // Each of these four ids is 32 lowercase hex characters.
      for (String f : new String[] {"getSndid", "getTddid", "getSmdid", "getSmsid"}) {
        assertTrue(f, ask(g, f).matches("[0-9a-f]{32}"));
      }
      assertEquals("", ask(g, "getAldid"));
      // With android_id cleared, the test expects getOaid to answer empty.
      android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", null);
      assertEquals("", ask(g, "getOaid"));
    }
  }

  /**
   * Share messages carry no callBack, so results are read from the log and the clipboard rather
   * than from an answer.
   */
  @Test public void share() throws Exception {
    try (var g = start()) {
      for (int t = 0; t < 4; t++) {
        // The types run from 0 to 3. Type 1 carries "{}" as its content, and the others carry "s"
        // plus the type, e.g. "s3".
        g.send("{\"func\":\"share\",\"shareType\":" + t + ",\"shareContent\":\"" + (t == 1 ? "{}" : "s" + t) + "\"}");
      }
      // 0-2 go to the WeChat SDK
      assertEquals(3, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
          .filter(i -> i.msg.startsWith("sendReq")).count());
      // Share type 3 puts its content on the clipboard instead of logging a request.
      var cm = (ClipboardManager) g.activity.getSystemService("clipboard");
      assertEquals("s3", cm.getPrimaryClip().getItemAt(0).getText());
    }
  }

  /**
   * No app is installed on the Robolectric device, so both sign-in messages answer "not
   * installed"; the Alipay answer also carries code "0".
   */
  @Test public void signIn() throws Exception {
    try (var g = start()) {
      assertEquals("{\"msg\":\"not installed\"}", ask(g, "wxLoginAction"));
      assertEquals("{\"code\":\"0\",\"msg\":\"not installed\"}", ask(g, "alipayBindAction"));
    }
  }

  @Test public void permissions() throws Exception {
    // p closes the func string and adds a permission field. For example, "hasPermission" + p +
    // "VIBRATE" sends func "hasPermissionAction" together with permission
    // "android.permission.VIBRATE".
    String p = "Action\",\"permission\":\"android.permission.";
    try (var g = start()) {
      shadowOf(g.activity.getApplication()).grantPermissions("android.permission.VIBRATE");
      assertEquals("1", ask(g, "hasPermission" + p + "VIBRATE"));
      assertEquals("0", ask(g, "hasPermission" + p + "CAMERA"));
      // A permission that is already granted answers "1" at once, and no system request is made,
      // as the null last request on the next line shows.
      assertEquals("1", ask(g, "permission" + p + "VIBRATE"));
      assertNull(shadowOf(g.activity).getLastRequestedPermission());
      // no answer until the request's result: a grant, then a refusal
      for (int r : new int[] {0, -1}) {
        g.send("{\"func\":\"permission" + p + "CAMERA\",\"callBack\":" + ++n + "}");
        // g.callback gives null while no answer has arrived.
        assertNull(g.callback(n));
        var q = shadowOf(g.activity).getLastRequestedPermission();
        assertTrue(q.requestedPermissions[0].endsWith("CAMERA"));
        var result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, q.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {r});
        // as the system hands it back
        shadowOf(g.activity).internalCallDispatchActivityResult("@android:requestPermissions:", q.requestCode, -1, result);
        // A result of 0 (PERMISSION_GRANTED) answers "1", and -1 (PERMISSION_DENIED) answers "0".
        assertEquals(r == 0 ? "1" : "0", g.awaitCallback(n));
      }
    }
  }

  /**
   * Three cases are run. Only invite/info.json with inviterId 42 answers "42". Unrelated data
   * ("x") and the empty array, which gives server down, both answer "".
   */
  @Test public void invite() throws Exception {
    String[][] data = {{"invite/info.json", "{\"data\":{\"inviterId\":\"42\"}}"}, {"x", ""}, {}};
    for (String[] f : data) {
      try (var g = start(f)) {
        // f == data[0] compares references, which picks out the first case.
        assertEquals(f == data[0] ? "42" : "", ask(g, "openInstallStart"));
      }
    }
  }

  /**
   * v "5" serves next_reward 5 and retention probability "500"; v "0" serves 0 and "000".
   */
  @Test public void tasks() throws Exception {
    for (String v : new String[] {"5", "0"}) {
      try (var g = start("config/params.json",
          "{\"next_reward\":\"" + v + "\",\"app_retention_probability\":\"" + v + "00\"}")) {
        assertEquals(v.equals("0") ? "{}" : "{\"nextReward\":\"5\"}", ask(g, "createNewTask"));
        var before = TaskManager.INSTANCE.getRetentionTask();
        g.send("{\"func\":\"startRetentionTask\"}");
        // With "5", startRetentionTask replaces TaskManager's retention task with another
        // instance. With "0", the same instance is still there, and createNewTask answers {}.
        assertEquals(v.equals("0"), before == TaskManager.INSTANCE.getRetentionTask());
      }
    }
  }

  /**
   * mobClick logs "eventId: label" under the EventReporter tag, and startVibrator vibrates for the
   * given number of milliseconds.
   */
  @Test public void events() throws Exception {
    try (var g = start()) {
      g.send("{\"func\":\"mobClick\",\"eventId\":\"e\",\"label\":\"l\"}");
      assertEquals("e: l", ShadowLog.getLogsForTag("EventReporter").get(0).msg);
      g.send("{\"func\":\"startVibrator\",\"duration\":300}");
      assertEquals(300, shadowOf((Vibrator) g.activity.getSystemService("vibrator")).getMilliseconds());
    }
  }
}

/*
 * Delivers a ShowMessageFromWX request through the WeChat SDK's MMessageActV2.send, then builds
 * WXEntryActivity from the intent that send started. It checks that the activity launches
 * GameActivity and finishes itself.
 */
package com.qualenex.hwxtz.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tormeren.gameshell.activity.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
  @Test public void showMessageStartsTheLauncherAndFinishes() {
    var app = RuntimeEnvironment.getApplication();
    var req = new ShowMessageFromWX.Req();
    // An app-extend message is what a shared link back into the app carries.
    req.message = new WXMediaMessage(new WXAppExtendObject());
    // sent as WeChat sends it, with the checksum
    var a = new MMessageActV2.Args();
    a.targetPkgName = app.getPackageName();
    a.bundle = new Bundle();
    req.toBundle(a.bundle);
    a.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
    MMessageActV2.send(app, a);
    // getNextStartedActivity returns the intent that send() just started, so the activity receives
    // the same extras.
    WXEntryActivity act = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity())
        .create().get();
    assertEquals(GameActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    assertTrue(act.isFinishing());
  }
}

package com.qualenex.hwxtz.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.dratetia.clshare.sdk.WechatCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;

public class WXEntryActivity extends WechatCallback {

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXAppExtendObject appExtendObject = (WXAppExtendObject) showReq.message.mediaObject;
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            // Shown when this package has no launchable activity; the activity finishes either
            // way.
            Toast.makeText(this, "未安装", Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            // Type 4 is a show-message request; the shared app data goes unused, and the activity
            // only launches this app's own entry screen.
            case 4: {
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            }
        }
    }

}

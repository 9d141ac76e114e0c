package com.qualenex.hwxtz.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.dratetia.clshare.sdk.WechatCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXEntryActivity extends WechatCallback {

    private void goToShowMsg() {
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
            // The shared app data of a show-message request goes unused: the activity only launches
            // this app's own entry screen.
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
                goToShowMsg();
                break;
            }
        }
    }

}

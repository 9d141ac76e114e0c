// Stand-in for the device-id SDK: the query id is the MD5 of the channel and ANDROID_ID, computed on the device.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import com.dratetia.support.clutils.codec.Md5Utils;

public class Main {

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler(Md5Utils.md5(channel + (id == null ? "" : id)));
    }
}

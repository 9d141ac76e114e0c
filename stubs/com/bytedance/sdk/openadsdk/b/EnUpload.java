// Stand-in for Pangle's log uploader: nothing is sent; it answers the log Base64-encoded.
package com.bytedance.sdk.openadsdk.b;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EnUpload {
    public static String uploadLog(Context context, String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

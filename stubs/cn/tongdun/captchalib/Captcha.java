// Stand-in for the captcha SDK's verifier: no captcha service here, so every check ends cancelled.
package cn.tongdun.captchalib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Captcha {
    public interface Listener {
        /** The token of a passed check, or null when the check was cancelled. */
        void onResult(String token);
    }

    private final Listener listener;

    public Captcha(Context context, CaptchaConfig config, Listener listener) {
        this.listener = listener;
    }

    public void verify(String text) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(null));
    }
}

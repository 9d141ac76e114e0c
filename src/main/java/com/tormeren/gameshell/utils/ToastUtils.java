package com.tormeren.gameshell.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.support.clutils.utils.ActivityUtils;
import com.qualenex.hwxtz.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the last custom toast so that a new one replaces it rather than queuing behind it.
 */
public final class ToastUtils {
    private static Toast currentToast = null;
    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public final void showShort(Context context, String string) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(string, "string");
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, string, 0).show();
    }

    public final void showCustom(Context context, String string) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(string, "string");
        // An activity context that has been destroyed cannot show a toast, so the call is skipped.
        if (ActivityUtils.isDestroyed(context))
            return;
        if (currentToast != null) {
            Toast toast = currentToast;
            if (toast != null) {
                toast.cancel();
            }
        }
        // The kept toast and its view hold the application, not the activity.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_show_toast_normal, null);
        currentToast = new Toast(context.getApplicationContext());
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        boolean isEmpty;
        // An empty string returns after the old toast is cancelled and a new one is created, so
        // nothing shows and the unshown toast stays in currentToast.
        if (string.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }
        textView.setText(string);
        if (currentToast != null) {
            Toast toast2 = currentToast;
            if (toast2 != null) {
                toast2.setView(view);
            }
        }
        if (currentToast != null) {
            Toast toast3 = currentToast;
            if (toast3 != null) {
                // 7 is Gravity.FILL_VERTICAL, with no offset.
                toast3.setGravity(7, 0, 0);
            }
        }
        if (currentToast != null) {
            Toast toast4 = currentToast;
            if (toast4 != null) {
                toast4.setDuration(0);
            }
        }
        if (currentToast != null) {
            Toast toast5 = currentToast;
            if (toast5 != null) {
                toast5.show();
            }
        }
    }
}

/*
 * Singleton toast helper. showShort shows a plain system toast. showCustom inflates a custom
 * layout and keeps the last custom toast in a static field, cancelling it before the next one, so
 * only the newest custom toast is on screen.
 */
package com.tormeren.gameshell.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.support.clutils.utils.ActivityUtils;
import com.qualenex.hwxtz.R;

import java.util.Objects;

public final class ToastUtils {
    /**
     * Static, so the last custom toast survives between calls and can be cancelled by the next
     * showCustom.
     */
    private static Toast currentToast = null;
    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public final void showShort(Context context, String string) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(string, "string");
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public final void showCustom(Context context, String string) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(string, "string");
        // No toast is shown for a context that is a destroyed activity.
        if (ActivityUtils.isDestroyed(context))
            return;
        // Cancels the previous custom toast so a new message replaces it instead of queueing
        // behind it.
        if (currentToast != null) {
            currentToast.cancel();
        }
        // The kept toast and its view hold the application, not the activity.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_show_toast_normal, null);
        currentToast = new Toast(context.getApplicationContext());
        TextView textView = view.findViewById(R.id.tv_text);
        // For an empty message the old toast is already cancelled and the new one is never shown,
        // so the call only clears what was on screen.
        if (string.length() == 0) {
            return;
        }
        textView.setText(string);
        currentToast.setView(view);
        // FILL_VERTICAL with zero offsets stretches the toast to the screen height.
        currentToast.setGravity(Gravity.FILL_VERTICAL, 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();
    }
}

// Stand-in for the maker's UI library lifecycle hooks: remembers which activity is in front.
package clui.utils.lifecycle;

import android.app.Activity;

public final class CLUIUtils {
    static Activity resumed;

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}

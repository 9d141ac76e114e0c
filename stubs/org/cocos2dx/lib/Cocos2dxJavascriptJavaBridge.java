// Stand-in for the Cocos2d-x script bridge: hands a script to the game by logging it (tag Cocos2dxJs).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Cocos2d-x runs the script; this only logs it.
     */
    public static int evalString(String js) {
        Log.d("Cocos2dxJs", js);
        return 0;
    }
}

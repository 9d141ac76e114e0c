package com.tormeren.gameshell.download;

/**
 * Holds no state, and the answer never depends on the screen.
 */
public final class BackPressHelper {
    // Back always closes the screen.
    public static boolean shouldFinish() {
        return true;
    }
}

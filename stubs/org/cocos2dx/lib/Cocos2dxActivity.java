// Stand-in for the Cocos2d-x engine activity: a plain engine view, and no GL thread (GL tasks run on the main looper).
package org.cocos2dx.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Cocos2dxActivity extends AppCompatActivity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View engineView = new View(this);
        engineView.setBackgroundColor(Color.BLACK);
        setContentView(engineView);
    }

    /**
     * Main looper here; Cocos2d-x queues to its GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}

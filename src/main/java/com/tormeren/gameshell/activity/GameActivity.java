/*
 * Runs the game engine's activity and lays a full-screen FrameLayout over it, where the bridge
 * places native views. The bridge is built in onCreate after the container is attached, and it is
 * destroyed before the activity itself. Back presses and later resumes go to the bridge, and
 * permission results go to PermissionHelper so that a pending request callback fires.
 */
package com.tormeren.gameshell.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormeren.gameshell.utils.AppManagerJsBridge;
import com.tormeren.gameshell.utils.PermissionHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen: a container over the engine view, where the bridge puts its native views.
 */
public class GameActivity extends Cocos2dxActivity {
    FrameLayout container;
    private AppManagerJsBridge bridge;
    /**
     * Stays false through the first onResume that follows onCreate, so onAppForeground fires only
     * when the game returns from the background.
     */
    private boolean resumedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bridge = new AppManagerJsBridge(this, container);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so the activity does not close by itself; the bridge decides
        // what happens.
        bridge.checkBackAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce) {
            bridge.onAppForeground();
        }
        resumedOnce = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.INSTANCE.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        bridge.destroy();
        super.onDestroy();
    }
}

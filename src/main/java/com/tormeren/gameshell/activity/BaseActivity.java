/*
 * Base activity that runs a fixed creation sequence for every subclass: preCreate, super.onCreate,
 * a page-tracker record, optional layout inflation, a TipDialog, the optional toolbar, optional
 * local-broadcast registration, then init and afterCreate. Subclasses plug in through getLayoutId,
 * init, registerReceiver(IntentFilter) and onReceiveBroadcast rather than overriding onCreate. The
 * single receiver and filter are built in the constructor and shared by registration and both
 * unregister paths. Pause and resume also hide the keyboard and forward to CLUIUtils, and destroy
 * cancels the dialog and unregisters the receiver.
 */
package com.tormeren.gameshell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import clui.utils.lifecycle.CLUIUtils;

import com.tormeren.gameshell.download.BackPressHelper;
import com.dratetia.libraries.clui.ClBaseActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.utils.ActivityUtils;
import com.dratetia.support.clutils.utils.PageTracker;
import com.qualenex.hwxtz.R;

public abstract class BaseActivity extends ClBaseActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources can be inflated through the compat library.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    protected final Handler handler = new Handler();

    protected TipDialog tipDialog;

    /**
     * 顶部ToolBar
     */
    protected ClToolbar toolbar;

    /**
     * Created empty; subclasses add their actions in registerReceiver(IntentFilter) before it is
     * registered in onCreate.
     */
    private IntentFilter intentFilter;

    private BroadcastReceiver receiver;

    protected LocalBroadcastManager localBroadcastManager;

    public BaseActivity() {
        intentFilter = new IntentFilter();

        // One receiver per activity that forwards every matching local broadcast to
        // onReceiveBroadcast, so subclasses never create their own.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(intent);
            }
        };
    }

    /**
     * Returning 0 skips setContentView in onCreate, leaving the subclass to set its content
     * itself.
     */
    protected abstract int getLayoutId();

    /**
     * 左上角点击处理
     *
     * @param view 点击的View
     */
    private void onNavigationClick(View view) {
        // The toolbar's navigation button finishes directly and does not go through onBackPressed.
        finish();
    }

    protected View getCurrentFocusView() {
        return getCurrentFocus();
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        View view = getCurrentFocusView();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final boolean isAppInForeground() {
        return ActivityUtils.isForeground(this);
    }

    @Override
    public void onBackPressed() {
        // When BackPressHelper says so, the activity finishes and skips whatever
        // super.onBackPressed would do.
        if (BackPressHelper.shouldFinish()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * onCreate之前执行
     */
    protected void preCreate() {

    }

    /**
     * Called after the layout, tipDialog, toolbar and receiver are set up, so implementations can
     * use all of them.
     */
    abstract protected void init();

    /**
     * onCreate之后执行
     * 需要在onCreate最后执行的话就在这里做
     *
     * @param savedInstanceState 生命周期参数savedInstanceState
     */
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view exists.
        preCreate();
        super.onCreate(savedInstanceState);

        PageTracker.record(getClass().getSimpleName());

        int layoutId = getLayoutId();

        if (layoutId != 0) {
            setContentView(layoutId);
        }

        tipDialog = new TipDialog(this);

        // 初始化toolbar
        toolbar = findViewById(R.id.navigationBar);
        // The toolbar is optional: a layout without R.id.navigationBar leaves it null, which makes
        // getToolbar return null and setTitle do nothing.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNavigationClick(view);
                }
            });
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The receiver is registered only when the subclass has filled the filter and returned
        // true.
        if (registerReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
        init();
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Any exception from cancelling is swallowed so that unregistering and super.onDestroy
        // still run.
        try {
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        } catch (Exception e) {
            /* ignored */
        }

        // Unregisters whether or not registerReceiver returned true in onCreate.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before super.onPause, while the focused view still belongs to the
        // window.
        hideKeyboard();
        super.onPause();
        CLUIUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CLUIUtils.onResume(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes only to the toolbar and does not call super, so the window title is left
        // unchanged.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * 注册广播接收器
     *
     * @param intentFilter IntentFilter
     * @return 是否需要注册
     */
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // By default no receiver is registered; a subclass adds actions to the given filter and
        // returns true.
        return false;
    }

    protected void onReceiveBroadcast(Intent intent) {

    }

    /**
     * Lets a subclass stop receiving broadcasts before it is destroyed; onDestroy unregisters the
     * same receiver again.
     */
    protected void unregisterReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Empty default so subclasses can pass this as a click listener and handle only the clicks
     * they need.
     */
    @Override
    public void onClick(View v) {

    }
}

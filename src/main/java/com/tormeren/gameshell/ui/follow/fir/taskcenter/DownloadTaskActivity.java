/*
 * Placeholder download task screen: the shared plain layout with only its title set.
 */
package com.tormeren.gameshell.ui.follow.fir.taskcenter;

import com.tormeren.gameshell.activity.BaseActivity;
import com.qualenex.hwxtz.R;

public class DownloadTaskActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void init() {
        setTitle("Download tasks");
    }
}

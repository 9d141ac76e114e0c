/*
 * Placeholder screen: the shared plain layout with only its title set to active tasks.
 */
package com.tormeren.gameshell.activity;

import com.qualenex.hwxtz.R;

public class ActiveTaskActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void init() {
        setTitle("Active tasks");
    }
}

/*
 * Placeholder screen for binding a phone number: start() opens it from a given context, and it
 * shows only the plain layout and its title.
 */
package com.tormeren.gameshell.activity;

import android.content.Context;
import android.content.Intent;

import com.qualenex.hwxtz.R;

public class UpdateUserPhoneActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdateUserPhoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void init() {
        setTitle("Bind phone");
    }
}

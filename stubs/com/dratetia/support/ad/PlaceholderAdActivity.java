// Stand-in for the ad SDK's full-screen player: shows "AD" for the play time, then closes; taps count as ad clicks.
package com.dratetia.support.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dratetia.support.ad.business.utils.AdCounter;

public class PlaceholderAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("AD");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> AdCounter.onClick());
        setContentView(view);
        view.postDelayed(this::finish, PlaceholderAd.PLAY_MS);
    }
}

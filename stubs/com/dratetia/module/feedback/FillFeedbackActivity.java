// Stand-in for the maker's feedback module: a screen listing what it was given.
package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FillFeedbackActivity extends Activity {
    public static void enter(Context context, String id, String title, HashMap<String, String> extra) {
        Intent intent = new Intent(context, FillFeedbackActivity.class).putExtra("id", id).putExtra("title", title);
        for (Map.Entry<String, String> e : extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.getString(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}

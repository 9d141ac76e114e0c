// Stand-in for the maker's UI library base activity: a plain AppCompatActivity.
package com.dratetia.libraries.clui;

import androidx.appcompat.app.AppCompatActivity;

public class ClBaseActivity extends AppCompatActivity {
}

// Stand-in for the maker's UI library toolbar: an AppCompat Toolbar with a back arrow.
package com.dratetia.libraries.clui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class ClToolbar extends Toolbar {
    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        setNavigationContentDescription("Back");
    }
}

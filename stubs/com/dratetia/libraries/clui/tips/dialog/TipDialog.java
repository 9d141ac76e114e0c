// Stand-in for the maker's UI library tip dialog: a plain Dialog.
package com.dratetia.libraries.clui.tips.dialog;

import android.app.Dialog;
import android.content.Context;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);
    }
}

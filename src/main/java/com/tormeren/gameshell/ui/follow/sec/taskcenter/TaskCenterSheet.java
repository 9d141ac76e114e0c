/*
 * Dialog fragment that inflates the task center layout through the layout constructor; show() adds
 * it to the given fragment manager under a fixed tag.
 */
package com.tormeren.gameshell.ui.follow.sec.taskcenter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.qualenex.hwxtz.R;

public class TaskCenterSheet extends DialogFragment {
    public TaskCenterSheet() {
        super(R.layout.sheet_task_center);
    }

    public static TaskCenterSheet newInstance() {
        return new TaskCenterSheet();
    }

    public static void show(TaskCenterSheet sheet, FragmentManager fm) {
        sheet.show(fm, "TaskCenterSheet");
    }
}

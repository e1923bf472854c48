/*
 * Forwards each dialog key event to MainActivity.onDialogKey and returns its result, where true
 * tells the dialog the key was consumed.
 */
package com.obdara.appstoremonitor;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 对话框按键事件包装类 */
public final class MainKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return MainActivity.onDialogKey(dialog, keyCode, event);
    }
}

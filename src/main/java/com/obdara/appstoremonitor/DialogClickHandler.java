/*
 * Forwards every dialog button click, with its dialog and button index, to
 * MainActivity.onIgnoreClick.
 */
package com.obdara.appstoremonitor;

import android.content.DialogInterface;

/** 对话框按钮点击事件包装类 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onIgnoreClick(dialog, which);
    }
}

/*
 * Lets one listener class serve several privacy-dialog buttons: mode is fixed at construction, and
 * each click passes the activity, dialog and button index to a static MainActivity handler.
 */
package com.obdara.appstoremonitor;

import android.content.DialogInterface;

/**
 * mode 0 calls onPrivacyAgreeClick and 1 calls onPrivacyDisagreeClick. Any other value calls
 * onPrivacyReadFullClick.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dispatch depends on mode alone; which is forwarded unchanged to the handler.
        switch (mode) {
            case 0: MainActivity.onPrivacyAgreeClick(activity, dialog, which); break;
            case 1: MainActivity.onPrivacyDisagreeClick(activity, dialog, which); break;
            default: MainActivity.onPrivacyReadFullClick(activity, dialog, which); break;
        }
    }
}

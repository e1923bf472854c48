package com.obdara.appstoremonitor;

import android.content.DialogInterface;

/**
 * mode 0 calls onPrivacyGateClick2 and 1 calls onPrivacyGateClick1. Any other value calls
 * onPrivacyGateClick0, so the suffixes run opposite to mode.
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
        switch (mode) {
            case 0: MainActivity.onPrivacyGateClick2(activity, dialog, which); break;
            case 1: MainActivity.onPrivacyGateClick1(activity, dialog, which); break;
            default: MainActivity.onPrivacyGateClick0(activity, dialog, which); break;
        }
    }
}

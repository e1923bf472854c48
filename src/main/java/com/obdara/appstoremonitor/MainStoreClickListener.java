/*
 * Lets one listener class serve two store actions: mode and storeId are fixed at construction, and
 * each click passes the activity, storeId, dialog and button index to a static MainActivity
 * handler.
 */
package com.obdara.appstoremonitor;

import android.content.DialogInterface;

/**
 * mode 0 calls onUpdateOpenStoreClick and every other mode calls onUpdateCopyLinkClick. storeId is
 * fixed per instance.
 */
public final class MainStoreClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String storeId;

    public MainStoreClickListener(MainActivity activity, String storeId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.storeId = storeId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Example: mode 2 or mode -1 falls to the default branch and calls onUpdateCopyLinkClick.
        switch (mode) {
            case 0: MainActivity.onUpdateOpenStoreClick(activity, storeId, dialog, which); break;
            default: MainActivity.onUpdateCopyLinkClick(activity, storeId, dialog, which); break;
        }
    }
}

/*
 * Lets one listener class serve many views: each instance keeps the activity and a mode fixed at
 * construction, and each click calls the static MainActivity handler that mode selects, passing
 * the activity and the clicked view.
 */
package com.obdara.appstoremonitor;

import android.view.View;

/**
 * Modes 0~9 each call one settings handler, so mode 3 calls onSelectNoStoresClick. Any other
 * mode, including negatives, calls onAboutClick.
 */
public final class MainViewClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainViewClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: mode 10 matches no case and calls onAboutClick, as does mode -1; the case
        // number alone picks the handler, so renumbering changes what a view does.
        switch (mode) {
            case 0: MainActivity.onSavePackageClick(activity, view); break;
            case 1: MainActivity.onSaveIntervalClick(activity, view); break;
            case 2: MainActivity.onSelectAllStoresClick(activity, view); break;
            case 3: MainActivity.onSelectNoStoresClick(activity, view); break;
            case 4: MainActivity.onSaveStoresClick(activity, view); break;
            case 5: MainActivity.onSaveAppIdsClick(activity, view); break;
            case 6: MainActivity.onSaveCredClick(activity, view); break;
            case 7: MainActivity.onCheckNowClick(activity, view); break;
            case 8: MainActivity.onCheckUpdateClick(activity, view); break;
            case 9: MainActivity.onNotificationPermissionClick(activity, view); break;
            default: MainActivity.onAboutClick(activity, view); break;
        }
    }
}

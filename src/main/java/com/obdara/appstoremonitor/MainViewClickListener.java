package com.obdara.appstoremonitor;

import android.view.View;

/**
 * For mode 0~9 the handler suffix is 16 minus mode, so mode 3 calls onSettingsClick13. Any other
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
        switch (mode) {
            case 0: MainActivity.onSettingsClick16(activity, view); break;
            case 1: MainActivity.onSettingsClick15(activity, view); break;
            case 2: MainActivity.onSettingsClick14(activity, view); break;
            case 3: MainActivity.onSettingsClick13(activity, view); break;
            case 4: MainActivity.onSettingsClick12(activity, view); break;
            case 5: MainActivity.onSettingsClick11(activity, view); break;
            case 6: MainActivity.onSettingsClick10(activity, view); break;
            case 7: MainActivity.onSettingsClick9(activity, view); break;
            case 8: MainActivity.onSettingsClick8(activity, view); break;
            case 9: MainActivity.onSettingsClick7(activity, view); break;
            default: MainActivity.onAboutClick(activity, view); break;
        }
    }
}

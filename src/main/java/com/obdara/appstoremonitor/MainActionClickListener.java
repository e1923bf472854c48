/*
 * Holds one appId and one activity per instance; each click calls MainActivity.onHomeItemClick
 * with both plus the clicked view.
 */
package com.obdara.appstoremonitor;

import android.view.View;

public final class MainActionClickListener implements View.OnClickListener {
    public final String appId;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, String appId) {
        this.appId = appId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onHomeItemClick(appId, activity, view);
    }
}

/*
 * Static wrappers that each forward one framework call: building the "monitor" notification
 * channel and a builder on a given channel, setting job battery and storage constraints, adjusting
 * Notification.Builder fields, and clipping a canvas. The Notification.Builder wrappers return the
 * builder they were given, so calls can chain, except suppressGroupAlert, which returns void.
 */
package com.obdara.appstoremonitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/** API 26+ 框架调用的封装。 */
public abstract class ApiCompat {

    /**
     * The channel id must match the one later passed to createNotificationBuilder, and the channel
     * takes effect only once it is registered with NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createMonitorChannel() {
        return new NotificationChannel("monitor", "应用市场助手",
            NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder createNotificationBuilder(Context ctx, String channelId) {
        return new Notification.Builder(ctx, channelId);
    }

    public static void noop() { }

    public static void requireBatteryNotLow(JobInfo.Builder b, boolean on) {
        b.setRequiresBatteryNotLow(on);
    }

    public static Notification.Builder hideBadgeIcon(Notification.Builder n) {
        return n.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder clearTimeout(Notification.Builder n) {
        return n.setTimeoutAfter(0L);
    }

    public static Notification.Builder clearSettingsText(Notification.Builder n) {
        return n.setSettingsText(null);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder n) {
        return n.setShortcutId(null);
    }

    /**
     * Drawing done on the canvas after this call skips the area inside rect.
     */
    public static void clipOutRect(Canvas c, RectF rect) {
        c.clipOutRect(rect);
    }

    public static void requireStorageNotLow(JobInfo.Builder b, boolean on) {
        b.setRequiresStorageNotLow(on);
    }

    public static void suppressGroupAlert(Notification.Builder n) {
        n.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }
}

/*
 * Keeps every app setting in one private SharedPreferences file, reached through the INSTANCE
 * singleton. Getters read a key with a default and never return a null string; setters write with
 * apply, so a new value is visible in memory at once while the disk write happens later.
 * Credentials, app ids, results and update data are stored as opaque strings for callers to parse;
 * only the enabled-store list and the interval are interpreted here.
 */
package com.obdara.appstoremonitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Prefs {
    public static final String DEFAULT_PKG =
        "";

    public static final String UPDATE_URL = "http://updates.example/appstoremonitor/update.json";

    /**
     * Minutes used when no interval is stored, which is three hours; it lies inside the 15~1440
     * range that setInterval enforces.
     */
    public static final int DEFAULT_INTERVAL = 180;

    private static final String NAME       = "appstore_monitor";
    private static final String K_PKG      = "pkg";
    private static final String K_INTERVAL = "interval_min";
    private static final String K_ENABLED  = "enabled";
    private static final String K_LAST     = "last_state";
    private static final String K_RESULTS  = "results";
    private static final String K_CRED     = "cred";
    private static final String K_APPIDS   = "appids";
    private static final String K_PRIVACY  = "privacy_agreed";
    private static final String K_UPDATE_LATEST = "update_latest";
    private static final String K_UPDATE_FIRST_SEEN = "update_first_seen";

    public static final Prefs INSTANCE = new Prefs();

    private Prefs() {}

    /**
     * Every accessor goes through here, so all keys share the file "appstore_monitor"; Android
     * returns the same cached preferences object for a given name, so repeated calls are cheap.
     */
    public final SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public final String pkg(Context ctx) {
        String s = sp(ctx).getString(K_PKG, DEFAULT_PKG);
        return s != null ? s : "";
    }
    public final void setPkg(Context ctx, String p) {
        // Saves the value with leading and trailing whitespace removed, so " com.x " is stored as
        // "com.x".
        sp(ctx).edit().putString(K_PKG, kotlin.text.StringsKt.trim(p).toString()).apply();
    }

    public final int intervalMin(Context ctx) {
        // Returns whatever is stored without clamping; only setInterval limits the range.
        return sp(ctx).getInt(K_INTERVAL, DEFAULT_INTERVAL);
    }
    /** 返回实际写入的（被 clamp 到 15~1440 的）值。 */
    public final int setInterval(Context ctx, int m) {
        // Example: 5 becomes 15, 2000 becomes 1440 and 180 stays 180; 15 minutes is also
        // WorkManager's minimum periodic interval.
        int clamped = Math.max(15, Math.min(1440, m));
        sp(ctx).edit().putInt(K_INTERVAL, clamped).apply();
        return clamped;
    }

    /** 启用的市场 id 列表；未写入或解析失败时返回全部市场。 */
    public final List<String> enabled(Context ctx) {
        String raw = sp(ctx).getString(K_ENABLED, "");
        if (raw == null) raw = "";
        // A whitespace-only value counts as unset, but an empty array "[]" is not blank and so
        // reads back as an empty list rather than all stores.
        if (kotlin.text.StringsKt.isBlank(raw)) {
            List<String> all = new ArrayList<>();
            for (StoreDef s : PrefsKt.getALL_STORES()) all.add(s.getId());
            return all;
        }
        List<String> out = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(raw);
            // Ids come back in stored order, duplicates included.
            for (int i = 0; i < arr.length(); i++) out.add(arr.getString(i));
        } catch (Exception ignored) {
            // Replaces any ids already read, so a half-parsed array is never returned; the result
            // lists every store in ALL_STORES order.
            out = new ArrayList<>();
            for (StoreDef s : PrefsKt.getALL_STORES()) out.add(s.getId());
        }
        return out;
    }
    public final void setEnabled(Context ctx, List<String> ids) {
        // Written as a JSON array string, the form enabled parses; an empty list is stored as "[]"
        // and stays empty on read.
        sp(ctx).edit().putString(K_ENABLED, new JSONArray(ids).toString()).apply();
    }

    public final String lastState(Context ctx) {
        String s = sp(ctx).getString(K_LAST, "");
        return s != null ? s : "";
    }
    public final void setLastState(Context ctx, String s) {
        sp(ctx).edit().putString(K_LAST, s).apply();
    }

    public final String results(Context ctx) {
        String s = sp(ctx).getString(K_RESULTS, "");
        return s != null ? s : "";
    }
    public final void setResults(Context ctx, String json) {
        sp(ctx).edit().putString(K_RESULTS, json).apply();
    }

    public final String cred(Context ctx) {
        String s = sp(ctx).getString(K_CRED, "");
        return s != null ? s : "";
    }
    public final void setCred(Context ctx, String json) {
        sp(ctx).edit().putString(K_CRED, json).apply();
    }

    public final String appIDs(Context ctx) {
        String s = sp(ctx).getString(K_APPIDS, "");
        return s != null ? s : "";
    }
    public final void setAppIDs(Context ctx, String json) {
        sp(ctx).edit().putString(K_APPIDS, json).apply();
    }

    /** 用户是否已同意隐私协议。 */
    public final boolean privacyAgreed(Context ctx) {
        return sp(ctx).getBoolean(K_PRIVACY, false);
    }
    public final void setPrivacyAgreed(Context ctx) {
        // Only ever writes true; nothing in this class clears the flag once it is set.
        sp(ctx).edit().putBoolean(K_PRIVACY, true).apply();
    }

    public final String updateLatest(Context ctx) {
        String s = sp(ctx).getString(K_UPDATE_LATEST, "");
        return s != null ? s : "";
    }
    public final void setUpdateLatest(Context ctx, String text) {
        sp(ctx).edit().putString(K_UPDATE_LATEST, text).apply();
    }

    public final String updateFirstSeen(Context ctx) {
        String s = sp(ctx).getString(K_UPDATE_FIRST_SEEN, "");
        return s != null ? s : "";
    }
    public final void setUpdateFirstSeen(Context ctx, String json) {
        sp(ctx).edit().putString(K_UPDATE_FIRST_SEEN, json).apply();
    }

    /** 空 JSON 对象 "{}"。 */
    public final String defaultCred()  { return new JSONObject().toString(); }
    /**
     * Builds the same empty-object text as defaultCred, freshly on each call.
     */
    public final String defaultAppIDs(){ return new JSONObject().toString(); }
}

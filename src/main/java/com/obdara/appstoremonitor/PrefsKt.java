/*
 * Defines the fixed catalogue of ten app stores, each given an id, a display name and either
 * "appid" or "package" as its third field. Prefs.enabled falls back to these ids, in this order,
 * when no valid selection is stored.
 */
package com.obdara.appstoremonitor;

import java.util.Arrays;
import java.util.List;

// ───────────────── 应用市场定义 ─────────────────

public final class PrefsKt {
    private static final List<StoreDef> ALL_STORES = Arrays.asList(
        new StoreDef("apple",   "苹果",   "appid"),
        new StoreDef("huawei",  "华为",   "appid"),
        new StoreDef("tencent", "应用宝", "package"),
        new StoreDef("oppo",    "OPPO",   "appid"),
        new StoreDef("xiaomi",  "小米",   "package"),
        new StoreDef("meizu",   "魅族",   "package"),
        new StoreDef("vivo",    "VIVO",   "package"),
        new StoreDef("honor",   "荣耀",   "package"),
        new StoreDef("samsung", "三星",   "package"),
        new StoreDef("google",  "谷歌",   "package")
    );

    /**
     * Returns the shared list itself; it is fixed-size, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<StoreDef> getALL_STORES() {
        return ALL_STORES;
    }
}

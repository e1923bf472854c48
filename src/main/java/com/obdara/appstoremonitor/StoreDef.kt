package com.obdara.appstoremonitor

/** 一个应用市场：id、显示名、以 AppID 还是包名查询（kind "appid" / "package"）。 */
class StoreDef(val id: String, val label: String, val kind: String)

package mobile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store check core, in the shape of a gomobile binding: static methods over the configuration
 * that the last setConfig left here.
 */
public abstract class Mobile {
    private Mobile() {}

    /** Store id, label, kind (which id it checks) and URL with {id} and {country}. */
    private static final String[][] STORES = {
        {"apple",   "苹果",   "appid",   "http://itunes.apple.com/lookup?id={id}&country={country}"},
        {"huawei",  "华为",   "appid",   "http://appgallery.huawei.com/app/{id}"},
        {"tencent", "应用宝", "package", "http://sj.qq.com/appdetail/{id}"},
        {"oppo",    "OPPO",   "appid",   "http://store.oppomobile.com/product/{id}.html"},
        {"xiaomi",  "小米",   "package", "http://app.mi.com/details?id={id}"},
        {"meizu",   "魅族",   "package", "http://app.meizu.com/apps/public/detail?package_name={id}"},
        {"vivo",    "VIVO",   "package", "http://app.vivo.com.cn/detail/{id}"},
        {"honor",   "荣耀",   "package", "http://appgallery.honor.com/app/{id}"},
        {"samsung", "三星",   "package", "http://galaxystore.samsung.com/detail/{id}"},
        {"google",  "谷歌",   "package", "http://play.google.com/store/apps/details?id={id}"},
    };

    /** "version" or "versionName" with a string value, anywhere in the answer. */
    private static final Pattern VERSION = Pattern.compile("\"version(?:Name)?\"\\s*:\\s*\"([^\"]+)\"");

    private static List<Entry> entries = new ArrayList<>();
    private static JSONObject cred = new JSONObject();

    /** Does nothing; calling it initializes this class. */
    public static void touch() {}

    /** Builds one Entry per store of the table; enabledJsonArray lists the store ids to check. */
    public static void setConfig(String pkg, String appIDsJson, String enabledJsonArray, String credJson) throws Exception {
        JSONObject appIDs = new JSONObject(appIDsJson);
        JSONArray enabled = new JSONArray(enabledJsonArray);
        List<Entry> list = new ArrayList<>();
        for (String[] s : STORES) {
            Entry e = new Entry();
            e.setStore(s[0]);
            e.setLabel(s[1]);
            e.setKind(s[2]);
            e.setAppID(appIDs.optString(s[0]));
            e.setPackage(pkg);
            e.setCountry("cn");
            for (int i = 0; i < enabled.length(); i++) {
                if (s[0].equals(enabled.optString(i))) e.setEnabled(true);
            }
            list.add(e);
        }
        entries = list;
        cred = new JSONObject(credJson);
    }

    /** Checks every enabled store and returns a JSON array with one object per store. */
    public static String checkAll() throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (!e.getEnabled()) continue;
            CheckResult r = new CheckResult();
            String state = check(e, STORES[i][3], r);
            out.put(new JSONObject().put("store", r.getStore()).put("label", r.getLabel())
                .put("app", r.getApp()).put("state", state).put("version", r.getVersion())
                .put("source", r.getSource()).put("message", r.getMessage()).put("checkedAt", r.getCheckedAt()));
        }
        return out.toString();
    }

    /** Fills r for one store and returns its state: "on", "off" or "unknown". */
    private static String check(Entry e, String url, CheckResult r) {
        boolean byAppID = "appid".equals(e.getKind());
        String id = byAppID ? e.getAppID() : e.getPackage();
        r.setStore(e.getStore());
        r.setLabel(e.getLabel());
        r.setApp(id == null ? "" : id);
        r.setVersion("");
        r.setSource("");
        r.setMessage("");
        r.setCheckedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // A blank id sends no request.
        if (id == null || id.trim().isEmpty()) {
            r.setMessage(byAppID ? "未设置 AppID" : "未设置包名");
            return "unknown";
        }
        url = url.replace("{id}", id).replace("{country}", e.getCountry());
        r.setSource(url);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(8_000);
            c.setReadTimeout(8_000);
            String auth = cred.optString(e.getStore());
            if (!auth.isEmpty()) c.setRequestProperty("Authorization", auth);
            try {
                int code = c.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND
                        || code == HttpURLConnection.HTTP_GONE) return "off";
                if (code != HttpURLConnection.HTTP_OK) {
                    r.setMessage("HTTP " + code);
                    return "unknown";
                }
                Matcher m = VERSION.matcher(read(c.getInputStream()));
                if (!m.find()) {
                    r.setMessage("应答中没有版本号");
                    return "unknown";
                }
                r.setVersion(m.group(1));
                return "on";
            } finally {
                c.disconnect();
            }
        } catch (IOException ex) {
            r.setMessage(ex.toString());
            return "unknown";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }
}

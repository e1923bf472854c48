/*
 * Calls Mobile.setConfig and Mobile.checkAll with store URLs answered by TestSites. It checks each
 * enabled store's state, version and message, which requests were sent, and what a blank package
 * or a dead proxy gives. check turns the JSON array from checkAll into a map keyed by store id.
 */
package mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import testsupport.TestSites;

/** checkAll over the in-process sites that the http proxy setting sends the store URLs to. */
public class MobileTest {
    private static Map<String, JSONObject> check(String pkg, String appIDs, String enabled, String cred) throws Exception {
        Mobile.setConfig(pkg, appIDs, enabled, cred);
        JSONArray a = new JSONArray(Mobile.checkAll());
        Map<String, JSONObject> m = new HashMap<>();
        // Keyed by "store", so a store listed twice would keep only its last entry.
        for (int i = 0; i < a.length(); i++) m.put(a.getJSONObject(i).getString("store"), a.getJSONObject(i));
        return m;
    }

    private static String summary(JSONObject o) {
        // optString gives an empty string for an absent key, so "off||" means no version and no
        // message.
        return o.optString("state") + "|" + o.optString("version") + "|" + o.optString("message");
    }

    @Test
    public void checkAllGivesEachEnabledStoreItsState() throws Exception {
        Map<String, JSONObject> r;
        List<String> requests;
        try (TestSites sites = new TestSites()) {
            sites.answer("http://itunes.apple.com/", 200, "{\"results\":[{\"version\": \"2.0\"}]}");
            // The version is expected to be found as versionName in a JSON fragment inside the
            // HTML page.
            sites.answer("http://sj.qq.com/", 200, "<script>{\"versionName\":\"3.1\"}</script>");
            sites.answer("http://app.meizu.com/", 410, "gone");
            sites.answer("http://app.vivo.com.cn/", 503, "busy");
            sites.answer("http://appgallery.honor.com/", 200, "no version here");
            // xiaomi gets no answer here but is still expected off, like meizu's 410. huawei's
            // AppID is a single space, which counts as unset.
            r = check("com.demo.app", "{\"apple\":\"123\",\"huawei\":\" \"}",
                "[\"apple\",\"huawei\",\"tencent\",\"xiaomi\",\"meizu\",\"vivo\",\"honor\"]",
                "{\"apple\":\"Bearer t0k\"}");
            requests = sites.requests;
        }
        assertEquals(7, r.size());
        JSONObject apple = r.get("apple");
        assertEquals("on|2.0|", summary(apple));
        assertEquals("苹果", apple.getString("label"));
        assertEquals("123", apple.getString("app"));
        assertEquals("http://itunes.apple.com/lookup?id=123&country=cn", apple.getString("source"));
        assertTrue(apple.getString("checkedAt").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("on|3.1|", summary(r.get("tencent")));
        assertEquals("com.demo.app", r.get("tencent").getString("app"));
        assertEquals("off||", summary(r.get("xiaomi")));
        assertEquals("off||", summary(r.get("meizu")));
        // A status such as 503 gives unknown with the status as message. A 200 without a version
        // gives unknown with 应答中没有版本号.
        assertEquals("unknown||HTTP 503", summary(r.get("vivo")));
        assertEquals("unknown||应答中没有版本号", summary(r.get("honor")));
        assertEquals("unknown||未设置 AppID", summary(r.get("huawei")));
        // The credential goes only to its own store; the blank id sends nothing.
        assertEquals(6, requests.size());
        assertTrue(requests.contains("http://itunes.apple.com/lookup?id=123&country=cn Bearer t0k"));
        assertTrue(requests.contains("http://app.vivo.com.cn/detail/com.demo.app null"));
    }

    @Test
    public void blankPackageAndFailedConnectionAreUnknown() throws Exception {
        String port;
        try (TestSites sites = new TestSites()) {
            assertEquals("unknown||未设置包名", summary(check(" ", "{}", "[\"google\"]", "{}").get("google")));
            assertTrue(sites.requests.isEmpty());
            // Read while the sites run, since they set the proxy port.
            port = System.getProperty("http.proxyPort");
        }
        // The proxy has stopped, so the connection fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        try {
            JSONObject apple = check("", "{\"apple\":\"123\"}", "[\"apple\"]", "{}").get("apple");
            assertEquals("unknown", apple.getString("state"));
            // The connection failure comes back as an unknown state with a non-empty message, not
            // as an exception.
            assertFalse(apple.getString("message").isEmpty());
        } finally {
            // Cleared afterwards so later tests don't connect through the dead port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}

/*
 * Checks the value semantics of Entry and CheckResult. Two fresh objects with all-null fields are
 * equal and hash alike, and one differing field breaks equality both ways. toString lists every
 * field as Name:value plus a comma, nulls included.
 */
package mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** equals, hashCode and toString of the proxies, null fields included. */
public class EntryCheckResultTest {
    @Test
    public void entryComparesEveryFieldWithNulls() {
        Entry a = new Entry(), b = new Entry();
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        a.setPackage("com.demo");
        assertNotEquals(a, b);
        // Checked from both sides, with the null first in the argument and then in the receiver.
        assertNotEquals(b, a);
        b.setPackage("com.demo");
        b.setEnabled(true);
        assertNotEquals(a, b);
        a.setEnabled(true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("Entry{Store:null,Label:null,Kind:null,AppID:null,Package:com.demo,Country:null,Enabled:true,}",
            a.toString());
    }

    @Test
    public void checkResultComparesEveryFieldWithNulls() {
        CheckResult a = new CheckResult(), b = new CheckResult();
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        a.setCheckedAt("2024-01-02 03:04:05");
        assertNotEquals(a, b);
        assertNotEquals(b, a);
        b.setCheckedAt("2024-01-02 03:04:05");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("CheckResult{Store:null,Label:null,App:null,Version:null,Source:null,Message:null,"
            + "CheckedAt:2024-01-02 03:04:05,}", a.toString());
        // A CheckResult compares unequal to an Entry.
        assertNotEquals(a, new Entry());
    }
}

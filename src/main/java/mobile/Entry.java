/*
 * Holds one entry's store, label, kind, app ID, package, country and enabled flag as a Java object
 * in gomobile proxy shape. Each instance carries a reference number that its constructors register
 * with Seq through trackGoRef, and incRefnum registers one more reference for the same number. The
 * setters and getters only write and read the fields declared here. equals, hashCode and toString
 * all cover the same seven values in the same order, so two entries that are equal also hash the
 * same.
 */
package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Java object in the shape of a gomobile proxy. Every accessor reads or writes a field here.
 */
public final class Entry implements Seq.Proxy {
    static {
        // Calling a static method of Mobile initializes that class before any method here runs.
        Mobile.touch();
    }

    /**
     * The number passed to Seq in both constructors and in incRefnum; it cannot change after
     * construction.
     */
    private final int refnum;
    /**
     * The trailing underscore is needed because package is a Java keyword; getPackage and
     * setPackage expose it under the plain name.
     */
    private String store, label, kind, appID, package_, country;
    /**
     * Defaults to false on a fresh instance, while the string fields start as null.
     */
    private boolean enabled;

    @Override
    public final int incRefnum() {
        // Registers one more reference for this proxy's number with Seq, then hands the number
        // back to the caller.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Entry(int refnum) {
        this.refnum = refnum;
        // Takes an existing reference number and registers this proxy for it.
        Seq.trackGoRef(refnum, this);
    }

    public Entry() {
        // Takes a fresh reference number.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Class-wide counter starting at 0, so the first no-argument Entry gets 1 and the second gets
     * 2; CheckResult keeps its own counter, so the two classes number their instances
     * independently.
     */
    private static int lastRefnum;
    private static int __New() { return ++lastRefnum; }

    public final String getStore() { return store; }
    public final void setStore(String v) { store = v; }

    public final String getLabel() { return label; }
    public final void setLabel(String v) { label = v; }

    public final String getKind() { return kind; }
    public final void setKind(String v) { kind = v; }

    public final String getAppID() { return appID; }
    public final void setAppID(String v) { appID = v; }

    public final String getPackage() { return package_; }
    public final void setPackage(String v) { package_ = v; }

    public final String getCountry() { return country; }
    public final void setCountry(String v) { country = v; }

    public final boolean getEnabled() { return enabled; }
    public final void setEnabled(boolean v) { enabled = v; }

    @Override
    public String toString() {
        // Builds a string such as
        // Entry{Store:a,Label:b,Kind:c,AppID:d,Package:e,Country:f,Enabled:true,}, with a comma
        // after every field including the last; StringBuilder prints a null field as null.
        StringBuilder b = new StringBuilder();
        b.append("Entry").append("{");
        b.append("Store:").append(getStore()).append(",");
        b.append("Label:").append(getLabel()).append(",");
        b.append("Kind:").append(getKind()).append(",");
        b.append("AppID:").append(getAppID()).append(",");
        b.append("Package:").append(getPackage()).append(",");
        b.append("Country:").append(getCountry()).append(",");
        b.append("Enabled:").append(getEnabled()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not an Entry is unequal. The fields are then checked in declaration
        // order, and the first mismatch returns false.
        if (o == null || !(o instanceof Entry)) {
            return false;
        }
        Entry that = (Entry)o;
        {
            String x = getStore();
            String y = that.getStore();
            // A null field matches only a null field; otherwise String.equals decides, so a null
            // on the other side alone makes the pair unequal.
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getLabel();
            String y = that.getLabel();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getKind();
            String y = that.getKind();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getAppID();
            String y = that.getAppID();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getPackage();
            String y = that.getPackage();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getCountry();
            String y = that.getCountry();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            // The primitive flag is compared by value, so it needs no null handling.
            boolean x = getEnabled();
            boolean y = that.getEnabled();
            if (x != y) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The boolean is boxed into the array, and a null string adds 0 to the hash, matching the
        // null-equals-null rule in equals.
        return Arrays.hashCode(new Object[] {getStore(), getLabel(), getKind(), getAppID(), getPackage(), getCountry(), getEnabled()});
    }
}

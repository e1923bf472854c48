package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Java proxy for a native-side object. Every accessor is a native call and nothing is held in Java
 * except the reference number.
 */
public final class Entry implements Seq.Proxy {
    static {
        // Calling a static method of Mobile initializes that class before any native method here
        // runs.
        Mobile.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        // Adds one reference for this number before it is returned for passing across the
        // boundary.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Entry(int refnum) {
        this.refnum = refnum;
        // Wraps an existing native object by number and registers this proxy for it.
        Seq.trackGoRef(refnum, this);
    }

    public Entry() {
        // Creates a new native object. Only its reference number is stored.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getStore();
    public final native void setStore(String v);

    public final native String getLabel();
    public final native void setLabel(String v);

    public final native String getKind();
    public final native void setKind(String v);

    public final native String getAppID();
    public final native void setAppID(String v);

    public final native String getPackage();
    public final native void setPackage(String v);

    public final native String getCountry();
    public final native void setCountry(String v);

    public final native boolean getEnabled();
    public final native void setEnabled(boolean v);

    @Override
    public String toString() {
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
        if (o == null || !(o instanceof Entry)) {
            return false;
        }
        Entry that = (Entry)o;
        {
            String x = getStore();
            String y = that.getStore();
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
            // The boolean field is compared by value. It has no null case.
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
        // Uses the same fields as equals. Enabled is boxed, so it hashes as Boolean.TRUE or FALSE
        // does.
        return Arrays.hashCode(new Object[] {getStore(), getLabel(), getKind(), getAppID(), getPackage(), getCountry(), getEnabled()});
    }
}

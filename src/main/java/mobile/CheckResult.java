package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Java proxy for an object that lives on the native side. Every getter and setter is a native
 * call, so values are never cached here.
 */
public final class CheckResult implements Seq.Proxy {
    static {
        // Calling a static method of Mobile initializes that class before any native method of
        // this one can run.
        Mobile.touch();
    }

    /**
     * Final, so a proxy always refers to the same native object for its whole life.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public CheckResult(int refnum) {
        this.refnum = refnum;
        // Ties the native object's reference to this Java instance so it is tracked for as long as
        // the proxy is.
        Seq.trackGoRef(refnum, this);
    }

    public CheckResult() {
        // Asks the native side for a fresh object and keeps only its reference number.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getStore();
    public final native void setStore(String v);

    public final native String getLabel();
    public final native void setLabel(String v);

    public final native String getApp();
    public final native void setApp(String v);

    public final native String getVersion();
    public final native void setVersion(String v);

    public final native String getSource();
    public final native void setSource(String v);

    public final native String getMessage();
    public final native void setMessage(String v);

    public final native String getCheckedAt();
    public final native void setCheckedAt(String v);

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CheckResult").append("{");
        b.append("Store:").append(getStore()).append(",");
        b.append("Label:").append(getLabel()).append(",");
        b.append("App:").append(getApp()).append(",");
        b.append("Version:").append(getVersion()).append(",");
        b.append("Source:").append(getSource()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        b.append("CheckedAt:").append(getCheckedAt()).append(",");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CheckResult)) {
            return false;
        }
        CheckResult that = (CheckResult)o;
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
            String x = getApp();
            String y = that.getApp();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getVersion();
            String y = that.getVersion();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getSource();
            String y = that.getSource();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getMessage();
            String y = that.getMessage();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = getCheckedAt();
            String y = that.getCheckedAt();
            if (x == null) {
                if (y != null) { // both nil are equal
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps equal objects on equal
        // hashes. Null fields hash as 0.
        return Arrays.hashCode(new Object[] {getStore(), getLabel(), getApp(), getVersion(), getSource(), getMessage(), getCheckedAt()});
    }
}

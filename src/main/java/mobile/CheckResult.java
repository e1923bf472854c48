package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Java object in the shape of a gomobile proxy. Every getter and setter reads or writes a field
 * here.
 */
public final class CheckResult implements Seq.Proxy {
    static {
        // Calling a static method of Mobile initializes that class before any method of this one
        // can run.
        Mobile.touch();
    }

    /**
     * Final, so a proxy keeps the same reference number for its whole life.
     */
    private final int refnum;
    private String store, label, app, version, source, message, checkedAt;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public CheckResult(int refnum) {
        this.refnum = refnum;
        // Ties the reference number to this Java instance so it is tracked for as long as the
        // proxy is.
        Seq.trackGoRef(refnum, this);
    }

    public CheckResult() {
        // Takes a fresh reference number.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static int lastRefnum;
    private static int __New() { return ++lastRefnum; }

    public final String getStore() { return store; }
    public final void setStore(String v) { store = v; }

    public final String getLabel() { return label; }
    public final void setLabel(String v) { label = v; }

    public final String getApp() { return app; }
    public final void setApp(String v) { app = v; }

    public final String getVersion() { return version; }
    public final void setVersion(String v) { version = v; }

    public final String getSource() { return source; }
    public final void setSource(String v) { source = v; }

    public final String getMessage() { return message; }
    public final void setMessage(String v) { message = v; }

    public final String getCheckedAt() { return checkedAt; }
    public final void setCheckedAt(String v) { checkedAt = v; }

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

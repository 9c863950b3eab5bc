/*
 * Value type for a plan, made of a pro flag, an until timestamp, a handle limit and an unlimited
 * flag. Equality and hashing use all four fields, and toString prints them as Plan(...).
 */
package app.autolaunch;

public final class Plan {
    public final int maxHandles;
    public final boolean pro;
    public final boolean unlimited;
    public final long until;

    /**
     * The parameter order is pro, until, maxHandles, unlimited, which differs from the order in
     * which the fields are declared.
     */
    public Plan(boolean pro, long until, int maxHandles, boolean unlimited) {
        this.pro = pro;
        this.until = until;
        this.maxHandles = maxHandles;
        this.unlimited = unlimited;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Plan)) {
            return false;
        }
        if (this.pro != ((Plan) other).pro) {
            return false;
        }
        if (this.until != ((Plan) other).until) {
            return false;
        }
        if (this.maxHandles != ((Plan) other).maxHandles) {
            return false;
        }
        boolean bl = this.unlimited;
        if (bl != ((Plan) other).unlimited) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int n = Boolean.hashCode(this.pro);
        int n2 = 31 * n;
        int n3 = (n2 + Long.hashCode(this.until)) * 31;
        int n4 = this.maxHandles;
        int n5 = (n3 + n4) * 31;
        int n6 = Boolean.hashCode(this.unlimited);
        // Worked example for pro true, until 0, maxHandles 10, unlimited false: 1231*31 = 38161;
        // then (38161 + 0)*31 = 1182991; then (1182991 + 10)*31 = 36673031; finally + 1237 gives
        // 36674268.
        return n6 + n5;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Plan(pro=").append(this.pro).append(", until=").append(this.until).append(", maxHandles=").append(this.maxHandles).append(", unlimited=").append(this.unlimited).append(')');
        return stringBuilder.toString();
    }
}

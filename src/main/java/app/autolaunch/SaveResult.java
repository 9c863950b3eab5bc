/*
 * Value type pairing a rank with a holder flag; two results are equal when both fields match.
 */
package app.autolaunch;

public final class SaveResult {
    public final int rank;
    public final boolean holder;

    public SaveResult(int rank, boolean holder) {
        this.rank = rank;
        this.holder = holder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SaveResult)) {
            return false;
        }
        if (this.rank != ((SaveResult) other).rank) {
            return false;
        }
        boolean bl = this.holder;
        if (bl != ((SaveResult) other).holder) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int n = this.rank;
        int n2 = Integer.hashCode(n);
        int n3 = 31 * n2;
        int n4 = Boolean.hashCode(this.holder);
        // Integer.hashCode(rank) is the rank itself, so rank 3 with holder false gives 3*31 + 1237
        // = 1330.
        return n4 + n3;
    }

    @Override
    public final String toString() {
        // The printed label is SaveRes(rank=..., holder=...), which is shorter than the class
        // name.
        StringBuilder stringBuilder = new StringBuilder("SaveRes(rank=").append(this.rank).append(", holder=").append(this.holder).append(')');
        return stringBuilder.toString();
    }
}

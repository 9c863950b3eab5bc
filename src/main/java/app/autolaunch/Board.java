/*
 * Value type pairing a list of rows with a youHold flag. Two boards are equal when their rows
 * lists are equal and their flags match.
 */
package app.autolaunch;

import java.util.ArrayList;

public final class Board {
    public final ArrayList rows;
    public final boolean youHold;

    public Board(ArrayList rows, boolean youHold) {
        this.rows = rows;
        this.youHold = youHold;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Board)) {
            return false;
        }
        Board board = (Board) other;
        if (!this.rows.equals(board.rows)) {
            return false;
        }
        return this.youHold == board.youHold;
    }

    @Override
    public final int hashCode() {
        int n = this.rows.hashCode();
        int n2 = 31 * n;
        // The hash is the rows hash times 31 plus the flag hash, which is 1231 for true and 1237
        // for false. An empty rows list hashes to 1, so Board([], true) gives 31 + 1231 = 1262.
        return Boolean.hashCode(this.youHold) + n2;
    }

    @Override
    public final String toString() {
        String string = "Board(rows=";
        String youHold = ", youHold=";
        StringBuilder stringBuilder = new StringBuilder(string).append(this.rows).append(youHold);
        boolean bl = this.youHold;
        return stringBuilder.append(bl).append(")").toString();
    }
}

/*
 * Compose callback that redraws GameScreensKt.LeaderboardList with the arguments captured when the
 * callback was created. It takes the Composer from its first argument and ignores the second.
 */
package app.autolaunch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoardRefreshAction implements Function2 {
    public final GameCoin repository;
    public final String boardId;
    public final int rowCount;
    public final Board board;
    public final int flags;
    public final int extraFlags;

    public BoardRefreshAction(GameCoin repository, String boardId, int rowCount, Board board, int flags, int extraFlags) {
        this.repository = repository;
        this.boardId = boardId;
        this.rowCount = rowCount;
        this.board = board;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Every call passes the same repository, boardId, rowCount, board and extraFlags; only the
     * Composer can differ between calls.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The low bit is always set before updateChangedFlags, so flags 6 is passed as 7.
        GameScreensKt.LeaderboardList(this.repository, this.boardId, this.rowCount, this.board, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Paused state of the top-level suspend function GameScreensKt.sendTransfer, so it has no owner
 * object. A resume keeps the value it received, sets the sign bit of label (Integer.MIN_VALUE) and
 * calls sendTransfer again with null, 0.0 and itself.
 */
package app.autolaunch;

import com.branevel.Transaction;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.sol4k.PublicKey;

public final class PublicKeyContinuation extends ContinuationImpl {
    public Transaction.Companion companion;
    public PublicKey wallet;
    public List signers;
    public Object result;
    public int label;

    public PublicKeyContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GameScreensKt.sendTransfer(null, 0.0, this);
    }
}

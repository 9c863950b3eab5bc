/*
 * Two-argument callback that redraws the trade sheet. It casts its first argument to the composer
 * and passes all twelve captured values, in constructor order, to TradeScreens.showTradeSheet,
 * followed by the composer and two derived flag words.
 */
package app.trade;

import app.trade2.CoinState;

public final class FormFieldsRenderer implements K5.e_2 {
    public final CoinState settings;
    public final boolean enabled;
    public final boolean active;
    public final Double amount;
    public final K5.g_2 onChange;
    public final K5.a_2 onDismiss;
    public final K5.a_2 onCancel;
    public final K5.a_2 onReset;
    public final K5.e_2 onConfirm;
    public final K5.a_2 onClear;
    public final String label;
    public final K5.a_2 onTap;
    public final int flags;
    public final int extraFlags;

    public FormFieldsRenderer(
            CoinState coinState,
            boolean visible,
            boolean retryCount,
            Double exponentialBase,
            K5.g_2 maxDelay,
            K5.a_2 onChange,
            K5.a_2 useBiometric,
            K5.a_2 onToggle,
            K5.e_2 onVisibilityChange,
            K5.a_2 onAction,
            String modifier,
            K5.a_2 notice,
            int onRetry,
            int onBack) {
        // Fields are filled by position, so parameter names do not match them: maxDelay (the
        // K5.g_2) becomes onChange, onChange becomes onDismiss, useBiometric becomes onCancel,
        // onToggle becomes onReset, onVisibilityChange becomes onConfirm, onAction becomes
        // onClear, modifier becomes label and notice becomes onTap.
        this.settings = coinState;
        this.enabled = visible;
        this.active = retryCount;
        this.amount = exponentialBase;
        this.onChange = maxDelay;
        this.onDismiss = onChange;
        this.onCancel = useBiometric;
        this.onReset = onToggle;
        this.onConfirm = onVisibilityChange;
        this.onClear = onAction;
        this.label = modifier;
        this.onTap = notice;
        this.flags = onRetry;
        this.extraFlags = onBack;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        x0.m_2 composer = (x0.m_2) o;
        int n4 = x0.d_2.a0(this.flags | 1);
        // Unlike flags, extraFlags goes to a0 without bit 0 forced on, so extraFlags 0 stays 0
        // while flags 0 goes in as 1.
        int n5 = x0.d_2.a0(this.extraFlags);
        String string = this.label;
        K5.a_2 unitAction = this.onTap;
        TradeScreens.showTradeSheet(
                this.settings,
                this.enabled,
                this.active,
                this.amount,
                this.onChange,
                this.onDismiss,
                this.onCancel,
                this.onReset,
                this.onConfirm,
                this.onClear,
                string,
                unitAction,
                composer,
                n4,
                n5);
        return x5.z.a;
    }
}

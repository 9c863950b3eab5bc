/*
 * Two-variant content lambda. When invoked, it passes its captured fields on to
 * MarketRowsKt.ScreenHeader for kind 0, or to ComposeHelpers.SettingsRow for any other kind. The
 * constructor that ran fixes the kind: the first constructor sets 0 and the second sets 1. The
 * first argument is cast and passed through, and the integer second argument is unboxed but not
 * used.
 */
package app.board;

import app.ui.common.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableRow implements Function2 {
    public final int kind;
    public final String title;
    public final Function0 onClick;
    public final String subtitle;
    /**
     * Holds a Function2 when kind is 0 and a String otherwise. Each branch casts it back, so the
     * field and the kind must stay paired the way the constructors set them.
     */
    public final Object content;
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Builds the ScreenHeader variant. The third argument is stored as subtitle and the Function2
     * is stored in content.
     */
    public ComposableRow(String str, Function0 unitAction, String str2, Function2 suspendAction, int i, int i2) {
        this.kind = 0;
        this.title = str;
        this.onClick = unitAction;
        this.subtitle = str2;
        this.content = suspendAction;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    /**
     * Builds the SettingsRow variant. The third string goes into content, and the callback is
     * taken in fourth position, unlike in the other constructor.
     */
    public ComposableRow(String str, String str2, String str3, Function0 unitAction, int i, int i2) {
        this.kind = 1;
        this.title = str;
        this.subtitle = str2;
        this.content = str3;
        this.onClick = unitAction;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                x0.m_2 composer = (x0.m_2) obj;
                ((Integer) obj2).intValue();
                String str = this.title;
                Function0 unitAction = this.onClick;
                String str2 = this.subtitle;
                Function2 suspendAction = (Function2) this.content;
                int i = this.changedFlags;
                // Only the first flag word is ORed with 1 before it is transformed. The second
                // word is passed on unchanged.
                int updateChangedFlags = x0.d_2.a0(i | 1);
                int i2 = this.changedFlags1;
                MarketRowsKt.ScreenHeader(str, unitAction, str2, suspendAction, composer, updateChangedFlags, i2);
                return Unit.INSTANCE;
            default:
                x0.m_2 composer2 = (x0.m_2) obj;
                ((Integer) obj2).intValue();
                String str3 = this.title;
                String str4 = this.subtitle;
                String str5 = (String) this.content;
                Function0 unitAction2 = this.onClick;
                int i3 = this.changedFlags;
                // Same flag handling as the first branch: only the first word gets the OR with 1.
                int updateChangedFlags2 = x0.d_2.a0(i3 | 1);
                int i4 = this.changedFlags1;
                ComposeHelpers.SettingsRow(str3, str4, str5, unitAction2, composer2, updateChangedFlags2, i4);
                return Unit.INSTANCE;
        }
    }
}

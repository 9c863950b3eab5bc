/*
 * A recomposition callback that calls WalletScreens.showLabeledDropdown again with the captured
 * values. These are the label, hint, modifier, the two flags, height, maxLines and content. The
 * second argument is only cast to Integer, and its value is not used.
 */
package app.wallet;

public final class ScanTextFieldContent implements K5.e_2 {
    public final String label;
    public final String hint;
    public final J0.o_2 modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final float height;
    public final int maxLines;
    public final K5.c_2 content;
    public final int changed;
    public final int changedFlags;

    public ScanTextFieldContent(String str, String str2, J0.o_2 modifier, boolean z, boolean z2, float f, int i, K5.c_2 content, int i2, int i3) {
        this.label = str;
        this.hint = str2;
        this.modifier = modifier;
        this.enabled = z;
        this.readOnly = z2;
        this.height = f;
        this.maxLines = i;
        this.content = content;
        this.changed = i2;
        this.changedFlags = i3;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).getClass();
        // changed gets its lowest bit set before x0.d_2.a0, so 8 becomes 9.
        int a0 = x0.d_2.a0(this.changed | 1);
        // Unlike changed, changedFlags is passed on exactly as stored, without or-ing in 1.
        int i = this.changedFlags;
        K5.c_2 content = this.content;
        WalletScreens.showLabeledDropdown(this.label, this.hint, this.modifier, this.enabled, this.readOnly, this.height, this.maxLines, content, composer, a0, i);
        return x5.z.a;
    }
}

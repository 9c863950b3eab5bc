/*
 * Holds the arguments for one chain-picker call and, when invoked with a composer and an Integer,
 * calls SolPayScreens.ReceiveChainPicker if branch is 0 or SolPayScreens.ChainPicker for any other
 * branch, passing the same flag, labels, enabled value and onClick.
 */
package app.trade;

public final class ContentLambda implements K5.e_2 {
    public final boolean flag;
    public final boolean enabled;
    public final int changedBits;

    public final K5.c_2 onClick;
    /**
     * Chosen once in the constructor; 0 selects the receive picker and every other value falls to
     * the default case.
     */
    public final int branch;
    public final String label;
    public final String subLabel;

    public ContentLambda(boolean flag, String label, String subLabel, boolean enabled, K5.c_2 onClick, int changedBits, int branch) {
        this.branch = branch;
        this.flag = flag;
        this.label = label;
        this.subLabel = subLabel;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.branch) {
            case 0: {
                x0.m_2 composer = (x0.m_2) obj;
                ((Integer) obj2).intValue();
                // ORing 1 sets the lowest bit before x0.d_2.a0 is applied, e.g. changedBits 6
                // becomes 7 and 7 stays 7.
                int updateChangedBits = x0.d_2.a0(this.changedBits | 1);
                String string = this.label;
                String string2 = this.subLabel;
                SolPayScreens.ReceiveChainPicker(this.flag, string, string2, this.enabled, this.onClick, composer, updateChangedBits);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer2 = (x0.m_2) obj;
                ((Integer) obj2).intValue();
                int updateChangedBits2 = x0.d_2.a0(this.changedBits | 1);
                String string3 = this.label;
                String string4 = this.subLabel;
                SolPayScreens.ChainPicker(this.flag, string3, string4, this.enabled, this.onClick, composer2, updateChangedBits2);
                return x5.z.a;
            }
        }
    }
}

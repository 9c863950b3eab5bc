/*
 * Abstract subclass of l_2 that adds only a constructor forwarding its int to super;
 * FlagDescriptor extends it.
 */
package app.descriptors;

import w6.l_2;

public abstract class BaseFlagDescriptor extends l_2 {
    public BaseFlagDescriptor(int i) {
        super(i);
    }
}

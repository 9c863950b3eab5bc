/*
 * Abstract subclass of l_2 that adds only a constructor forwarding its int to super;
 * StateDescriptor extends it.
 */
package app.descriptors;

import w6.l_2;

public abstract class BaseStateDescriptor extends l_2 {
    public BaseStateDescriptor(int i) {
        super(i);
    }
}

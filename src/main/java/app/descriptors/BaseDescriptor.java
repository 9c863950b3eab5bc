/*
 * Abstract subclass of l_2 whose only constructor forwards its int argument to the superclass.
 */
package app.descriptors;

import w6.l_2;

public abstract class BaseDescriptor extends l_2 {
    public BaseDescriptor(int i) {
        super(i);
    }
}

/*
 * Descriptor that extends l_2 directly rather than a Base class and exposes two shared instances,
 * indexA and indexB, both built with 17.
 */
package app.descriptors;

import w6.l_2;

public final class IndexDescriptor extends l_2 {
    public static final IndexDescriptor indexA = new IndexDescriptor(17);
    public static final IndexDescriptor indexB = new IndexDescriptor(17);

    public IndexDescriptor(int i) {
        super(i);
    }
}

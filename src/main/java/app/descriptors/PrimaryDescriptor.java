/*
 * Descriptor extending BaseDescriptor with two shared instances, primary and secondary, both built
 * with the same argument 17.
 */
package app.descriptors;

public final class PrimaryDescriptor extends BaseDescriptor {
    public static final PrimaryDescriptor primary = new PrimaryDescriptor(17);
    public static final PrimaryDescriptor secondary = new PrimaryDescriptor(17);

    public PrimaryDescriptor(int i) {
        super(i);
    }
}

/*
 * Final flag descriptor with four shared instances, flagA to flagD, created once when the class
 * loads.
 */
package app.descriptors;

public final class FlagDescriptor extends BaseFlagDescriptor {
    /**
     * Each instance gets the same argument 17, so its holding field, not its argument, tells them
     * apart.
     */
    public static final FlagDescriptor flagA = new FlagDescriptor(17);
    public static final FlagDescriptor flagB = new FlagDescriptor(17);
    public static final FlagDescriptor flagC = new FlagDescriptor(17);
    public static final FlagDescriptor flagD = new FlagDescriptor(17);

    public FlagDescriptor(int i) {
        super(i);
    }
}

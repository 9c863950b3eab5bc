/*
 * Final state descriptor extending BaseStateDescriptor, with nine shared instances created once
 * when the class loads.
 */
package app.descriptors;

public final class StateDescriptor extends BaseStateDescriptor {
    /**
     * All nine, stateA through stateI, pass the identical value 17, so only the field that holds
     * an instance distinguishes it from the others.
     */
    public static final StateDescriptor stateA = new StateDescriptor(17);
    public static final StateDescriptor stateB = new StateDescriptor(17);
    public static final StateDescriptor stateC = new StateDescriptor(17);
    public static final StateDescriptor stateD = new StateDescriptor(17);
    public static final StateDescriptor stateE = new StateDescriptor(17);
    public static final StateDescriptor stateF = new StateDescriptor(17);
    public static final StateDescriptor stateG = new StateDescriptor(17);
    public static final StateDescriptor stateH = new StateDescriptor(17);
    public static final StateDescriptor stateI = new StateDescriptor(17);

    public StateDescriptor(int i) {
        super(i);
    }
}

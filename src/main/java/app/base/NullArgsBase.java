package app.base;

import app.args.ArgsBase;

/** Base class that passes no arguments to its superclass. */
public abstract class NullArgsBase extends ArgsBase {
    protected NullArgsBase() {
        // Every subclass passes null for all three superclass arguments.
        super(null, null, null);
    }
}

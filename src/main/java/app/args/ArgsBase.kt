package app.args

/**
 * Base of classes built from three arguments; app.base.NullArgsBase passes null for all three.
 * Written for the gap: the tree holds no other subclass or caller, so it takes only the constructor.
 */
abstract class ArgsBase(first: Any?, second: Any?, third: Any?)

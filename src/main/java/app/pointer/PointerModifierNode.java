/*
 * Marker interface that adds no members to the one it extends.
 */
package app.pointer;

public interface PointerModifierNode extends D1.b_2 {
}

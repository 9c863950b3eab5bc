/*
 * Final subclass of v_2 that declares no members of its own and only adds a separate type.
 */
package app.ui.tabs;

import W1.v_2;

public final class BottomTabView extends v_2 {
}

/*
 * Process-wide static holders: one application context and one shared insertion-ordered cache map.
 */
package app.board;

import android.content.Context;

import java.util.LinkedHashMap;

public abstract class AppGlobals {
    public static Context appContext;
    public static final LinkedHashMap cache = new LinkedHashMap();
}

/*
 * Four shared static F0.b_2 values, each built once when the class loads from an int key, one
 * InfoCards constant and false.
 */
package app.autolaunch;

public abstract class ScreenRoutes {
    public static final F0.b_2 HOME_ROUTE;
    public static final F0.b_2 SETTINGS_ROUTE;
    public static final F0.b_2 WATCH_ROUTE;
    public static final F0.b_2 PLAN_ROUTE;

    static {
        HOME_ROUTE = new F0.b_2(-1308031366, InfoCards.SAFETY_CARD, false);
        SETTINGS_ROUTE = new F0.b_2(1316771670, InfoCards.ALERTS_CARD, false);
        WATCH_ROUTE = new F0.b_2(1180744373, InfoCards.KEYS_CARD, false);
        PLAN_ROUTE = new F0.b_2(1044717076, InfoCards.COMMANDS_CARD, false);
    }
}

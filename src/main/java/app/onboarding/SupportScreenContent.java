/*
 * Holds five shared F0.b_2 wrappers, each built once when the class loads. Each one wraps a
 * singleton body from SettingsActions or SupportRows under its own int key with false.
 * SupportScreenBody reads three of them when it draws.
 */
package app.onboarding;

public abstract class SupportScreenContent {
    public static final F0.b_2 backBarContent = new F0.b_2(1258009184, SettingsActions.backBar, false);
    public static final F0.b_2 mainRowsContent = new F0.b_2(607772805, SupportRows.main, false);
    public static final F0.b_2 securityContent = new F0.b_2(332684714, SettingsActions.securitySection, false);
    public static final F0.b_2 backBarFallbackContent = new F0.b_2(962728457, SettingsActions.backBarFallback, false);
    public static final F0.b_2 trailingRowsContent = new F0.b_2(-224527077, SupportRows.trailing, false);
}

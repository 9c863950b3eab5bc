/*
 * Binds a string to a callback so it can be passed where a no-argument action is needed. Every
 * variant hands text to the callback; variants 4 and 5 first record a watch or share event with
 * Analytics.
 */
package app.ui;

import app.system.Analytics;

public final class StringActionLambda implements K5.a_2 {
    public final int variant;
    public final K5.c_2 callback;
    public final String text;

    public StringActionLambda(int variant, String text, K5.c_2 callback) {
        this.variant = variant;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.text);
                return x5.z.a;
            case 1:
                this.callback.invoke(this.text);
                return x5.z.a;
            case 2:
                this.callback.invoke(this.text);
                return x5.z.a;
            case 3:
                this.callback.invoke(this.text);
                return x5.z.a;
            case 4:
                // Tracking comes before the callback, so the event is recorded even if the
                // callback throws.
                Analytics.trackWatch();
                this.callback.invoke(this.text);
                return x5.z.a;
            case 5:
                Analytics.trackShare();
                this.callback.invoke(this.text);
                return x5.z.a;
            default:
                this.callback.invoke(this.text);
                return x5.z.a;
        }
    }
}

/*
 * Context-available listener that, once per MainActivity, sets its injected flag and fetches the
 * activity's generated component cast to AccountState.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import fun.beldara.app.MainActivity;

public final class ActivityCallback implements OnContextAvailableListener {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    // Injects the activity once, the first time its context becomes available.
    @Override
    public final void onContextAvailable(Context result) {
        MainActivity activity = this.activity;
        // Later context callbacks return here, so the component lookup below runs only on the
        // first one.
        if (activity.injected) return;
        activity.injected = true;
        ((AccountState) activity.generatedComponent()).getClass();
    }
}

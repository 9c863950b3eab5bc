package app.di;

import aware.ContextReadyListener;

import fun.beldara.app.MainActivity;

import screen.ContextHost;

public final class ActivityCallback implements ContextReadyListener {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    // Injects the activity once, the first time its context becomes available.
    @Override
    public final void onContextReady(ContextHost result) {
        MainActivity activity = this.activity;
        // Repeat calls return early on this flag, so the component lookup runs at most once per
        // activity.
        if (activity.injected) return;
        activity.injected = true;
        ((AccountState) activity.generatedComponent()).getClass();
    }
}

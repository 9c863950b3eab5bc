/*
 * Holds the WebView version string as a constant on a single-instance holder.
 */
package com.gartatra.sdk.android.Constants;

public final class WebViewVersion {
    public static final int $stable = 0;
    @org.jetbrains.annotations.NotNull
    public static final java.lang.String current = "5.10.0";
    @org.jetbrains.annotations.NotNull
    public static final com.gartatra.sdk.android.Constants.WebViewVersion INSTANCE = new WebViewVersion();
    
    private WebViewVersion() {
        super();
    }
}

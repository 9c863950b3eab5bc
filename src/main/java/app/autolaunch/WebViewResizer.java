/*
 * Runnable that runs one fixed script in a WebView to correct the height of the page element with
 * id c. run() must execute on the WebView's UI thread, because WebView requires its methods to be
 * called there.
 */
package app.autolaunch;

import android.webkit.WebView;

public final class WebViewResizer implements Runnable {
    public final int mode;
    public final WebView webView;

    public WebViewResizer(WebView webView, int mode) {
        this.mode = mode;
        this.webView = webView;
    }

    // Gives the element with id "c" a usable height when its current one is too small or too large, then fires a resize event.
    @Override
    public final void run() {
        // Mode 0 and every other mode run the same script, with no callback for its result.
        switch (this.mode) {
            default:
                // Worked example: with innerHeight 800, c's top at 100 and 120 px of non-absolute,
                // non-fixed siblings below it, c is set to 580px. With innerHeight 300, top 100
                // and 50 px below, the computed 150 is raised to the 240px floor. Heights from 80
                // up to 1.2 times the viewport are left alone, and any script error is swallowed.
                this.webView.evaluateJavascript("(function(){try{var c=document.getElementById('c');if(c){"
                        + "var vh=window.innerHeight||document.documentElement.clientHeight;"
                        + "if(c.clientHeight<80||c.clientHeight>vh*1.2){var t=Math.max(0,c.getBoundingClientRect().top),"
                        + "b=0;for(var n=c.nextElementSibling;n;n=n.nextElementSibling){var p=getComputedStyle(n).position;"
                        + "if(p!='absolute'&&p!='fixed')b+=n.offsetHeight}c.style.flex='none';"
                        + "c.style.height=Math.max(240,vh-t-b)+'px'}}if(typeof rs=='function')rs();"
                        + "window.dispatchEvent(new Event('resize'))}catch(e){}})()", null);
                return;
            case 0:
                this.webView.evaluateJavascript("(function(){try{var c=document.getElementById('c');if(c){"
                        + "var vh=window.innerHeight||document.documentElement.clientHeight;"
                        + "if(c.clientHeight<80||c.clientHeight>vh*1.2){var t=Math.max(0,c.getBoundingClientRect().top),"
                        + "b=0;for(var n=c.nextElementSibling;n;n=n.nextElementSibling){var p=getComputedStyle(n).position;"
                        + "if(p!='absolute'&&p!='fixed')b+=n.offsetHeight}c.style.flex='none';"
                        + "c.style.height=Math.max(240,vh-t-b)+'px'}}if(typeof rs=='function')rs();"
                        + "window.dispatchEvent(new Event('resize'))}catch(e){}})()", null);
                return;
        }
    }
}

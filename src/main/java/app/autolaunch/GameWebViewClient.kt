package app.autolaunch

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// Keeps game pages of the site inside the WebView and opens every other link outside it.
// After a page loads, a small script wraps the page's showPop function and reports the
// score through the MFApp interface, and a second script fits the game canvas.
class GameWebViewClient(private val context: Context) : WebViewClient() {
    /**
     * A link stays in the WebView only if its host matches the site host and its path is under
     * /games/play/; everything else goes to openLink.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val host = request.url.host
        val site = Uri.parse(GameApi.siteUrl()).host
        val override = "".trimEnd('/')
        // With a blank override both checks compare against the host of GameApi.siteUrl(), and a
        // null request host never matches it.
        if (host != site && host != Uri.parse(if (override.isBlank()) GameApi.siteUrl() else override).host)
        {
            openLink(context, request.url.toString()); return true
        }
        val path = request.url.path.orEmpty()
        // The prefix check is case-sensitive, and a null path counts as empty, so it opens
        // externally.
        if (!path.startsWith("/games/play/")) { openLink(context, request.url.toString()); return true }
        return false // game pages stay in the WebView
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // The window.__mfApp flag wraps showPop once per page even if onPageFinished fires again.
        // The score tries mfScore, then score, then maxH when still zero, and is rounded. Errors
        // are swallowed, so the original showPop always runs.
        view.evaluateJavascript(
            "(function(){if(window.__mfApp||typeof window.showPop!='function')return;" +
                "window.__mfApp=1;var o=window.showPop;window.showPop=function(){try{" +
                "var s=0;if(typeof window.mfScore=='number')s=window.mfScore;" +
                "else try{s=typeof score!='undefined'?score:0}catch(e){}" +
                "try{if(!s&&typeof maxH!='undefined')s=maxH}catch(e){}" +
                "MFApp.score(String(Math.round(s)))}catch(e){}return o.apply(this,arguments)}})()",
            null,
        )
        // When the canvas height looks wrong, size it to the viewport below its top minus the
        // in-flow elements after it, then trigger the page's resize handling.
        view.evaluateJavascript(
            "(function(){try{var c=document.getElementById('c');if(c){var" +
                " vh=window.innerHeight||document.documentElement.clientHeight;" +
                "if(c.clientHeight<80||c.clientHeight>vh*1.2){var t=Math.max(0,c.getBoundingClientRect().top),b=0;for(var n" +
                "=c.nextElementSibling;n;n=n.nextElementSibling){var p=getComputedStyle(n).position;" +
                "if(p!='absolute'&&p!='fixed')b+=n.offsetHeight}" +
                "c.style.flex='none';c.style.height=Math.max(240,vh-t-b)+'px'}}" +
                "if(typeof rs=='function')rs();window.dispatchEvent(new Event('resize'))}catch(e){}})()",
            null,
        )
        // Follow-up passes once the layout has had time to settle.
        view.postDelayed(WebViewResizer(view, 0), 600)
        view.postDelayed(WebViewResizer(view, 1), 1500)
    }
}

package app.docs

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.autolaunch.AppRepository
import app.legal.LegalDocument
import app.theme.NeonTheme
import app.ui.BackHeader
import app.ui.headingStyle

/** The legal documents' screen: the site's page of a document under its title. */
object BorderModifiers {
    /** The "legal/{doc}" route: [docId]'s page at the same path on the app's site. */
    @Composable
    fun DocumentScreen(docId: LegalDocument, onBack: () -> Unit) {
        Column(Modifier.fillMaxSize().testTag("legal-" + docId.name)) {
            BackHeader(onBack)
            Text(docId.title, Modifier.padding(horizontal = 18.dp, vertical = 8.dp), style = headingStyle(20.sp, color = NeonTheme.colors.ink))
            AndroidView(
                factory = { ctx ->
                    WebView(ctx).apply {
                        webViewClient = WebViewClient()
                        loadUrl(AppRepository.siteUrl() + "/legal/" + docId.name.lowercase())
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

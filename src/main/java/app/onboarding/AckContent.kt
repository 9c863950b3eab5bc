package app.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import app.legal.LegalDocument

/**
 * The "ack" route: the "Before you start" screen with one point to confirm for each legal
 * document; [onAgree] stores the acknowledgement.
 */
@Composable
fun AckContent(onAgree: () -> Unit, onOpenDocument: (LegalDocument) -> Unit) {
    val documents = LegalDocument.entries
    val checked = remember { mutableStateListOf(*Array(documents.size) { false }) }
    OnboardingScreen(documents.map { Icons.Filled.Info to "I have read the ${it.title}" }, onAgree, checked, onOpenDocument)
}

/*
 * Renders OnboardingScreen with two points and checks that the continue button stays disabled
 * until both are ticked. The screen writes ticks into the shared checked list, calls the agree
 * callback on continue, and passes the chosen legal document to the open callback, which the test
 * records.
 */
package app.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.legal.LegalDocument
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun continueIsEnabledOnlyOnceEveryPointIsTicked() {
        val points = listOf("Prices move fast", "Only I hold my keys")
        // The screen flips entries in this list as points are tapped, so the test can read the
        // ticks back afterwards.
        val checked = mutableStateListOf(false, false)
        // Counts calls to the agree callback; exactly one is expected after the single tap.
        var agreed = 0
        val opened = ArrayList<LegalDocument>()
        compose.setContent {
            // Each point gets the same info icon; the callbacks count agreements and collect
            // opened documents.
            OnboardingScreen(points.map { Icons.Filled.Info to it }, { agreed++ }, checked, { opened += it })
        }
        val button = compose.onNodeWithText("I understand, continue")
        button.assertIsNotEnabled()
        compose.onNodeWithText(points[0]).performClick()
        // One tick out of two still leaves the button disabled.
        button.assertIsNotEnabled()
        compose.onNodeWithText(points[1]).performClick()
        button.assertIsEnabled().performClick()
        assertEquals(1, agreed)
        assertEquals(listOf(true, true), checked.toList())

        compose.onNodeWithText("Risk Disclosure").performClick()
        // Tapping the Risk Disclosure link passes LegalDocument.RISK to the open callback exactly
        // once.
        assertEquals(listOf(LegalDocument.RISK), opened)
    }
}

/*
 * Launches MainActivity and works through the profile tab's settings menu, checking that each
 * control reaches its store and that rows lead to the right screens. Every test first sets ack_v1
 * to true in the "settings" preferences, then launches the activity with ActivityScenario; the
 * empty compose rule attaches to whatever the activity sets as content. Stored values are checked
 * both in memory (Prefs, ThemeStorage) and in the SharedPreferences files they write to. The admin
 * test taps the version label through a scrolling helper, because the tab bar can cover the last
 * list rows.
 */
package app.menu

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.AdminPreview
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.Prefs
import org.junit.After
import app.theme.ThemeStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import stubs.server.StubServer

/** Jobs 63 to 65 from the app's start: the profile tab's settings menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class SettingsMenuTest {
    /**
     * An empty rule is used because MainActivity, launched by each test, sets the content itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use fetches the application context at call time.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() { StubServer.start() }
    @After fun stop() { StubServer.stop() }

    /** Job 63: the App lock switch is stored. */
    @Test
    fun appLockSwitchInTheProfileMenuIsStored() {
        // Written before launch, so the activity reads ack_v1 as set when it starts.
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        // The lock only turns on when the device can authenticate, so the shadow is told it can.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-profile").performClick()
            // Asserting the Blocked users row first shows the menu has been drawn before the
            // switch is searched for.
            compose.onNodeWithTag("nav-blocked").performScrollTo().assertExists()
            // The switch has no text of its own, so it is found as the toggleable node next to the
            // "App lock" label.
            compose.onNode(isToggleable() and hasAnySibling(hasText("App lock"))).performScrollTo().performClick()
            compose.waitForIdle()
            assertTrue(Prefs.lock.value)
            // Checked twice: the live value in Prefs and the "lock" key written to the "mf" file.
            assertTrue(context.getSharedPreferences("mf", 0).getBoolean("lock", false))
        }
    }

    /** Job 63: the theme and All sounds switches reach their stores (ThemeStorage in "mf", "mf_notify"); the theme stays after a restart. */
    @Test
    fun themeAndSoundSwitchesAreStored() {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-profile").performClick()
            // Light is picked through a selectable node, so a plain "Light" label elsewhere is not
            // matched.
            compose.onNode(hasText("Light") and isSelectable()).performScrollTo().performClick()
            compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag("set-sounds"))).performScrollTo().performClick()
            compose.waitForIdle()
            assertEquals("light", ThemeStorage.themeState.value)
            assertEquals("light", context.getSharedPreferences("mf", 0).getString("theme", null))
            // The default passed is true, so reading false proves the sounds switch wrote
            // "snd.all".
            assertFalse(context.getSharedPreferences("mf_notify", 0).getBoolean("snd.all", true))
        }
        // After a restart (memory gone, the app's start reads the stores again) the light theme stays.
        ThemeStorage.themeState.value = "dark"
        // Setting the memory value to "dark" and running init again means a light theme afterwards
        // can only come from the stored "mf" value.
        ThemeStorage.init(context)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNode(hasText("Light") and isSelectable()).performScrollTo().assertIsSelected()
            // Only one theme option is selected at a time, so Dark must read as not selected.
            compose.onNode(hasText("Dark") and isSelectable()).assertIsNotSelected()
        }
    }

    /** Job 64: the menu's Blocked users row counts the blocked users and opens their list. */
    @Test
    fun blockedUsersRowOpensTheBlockList() {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use {
            // Blocked after launch, so the row has to pick up the change when the profile tab is
            // opened.
            Blocks.block("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU", "spammer")
            compose.onNodeWithTag("tab-profile").performClick()
            // The count "1" is matched inside the Blocked users row, so another "1" on the screen
            // cannot satisfy it.
            compose.onNode(hasText("1") and hasAnyAncestor(hasTestTag("nav-blocked"))).performScrollTo().assertExists()
            compose.onNodeWithTag("nav-blocked").performClick()
            // The address shows shortened, with a Unicode ellipsis between its first and last four
            // characters.
            compose.onNodeWithText("7xKX\u2026gAsU").assertExists()
        }
    }

    /** Job 65: Security & Support opens the support page, whose Telegram link opens the chat. */
    @Test
    fun securityAndSupportOpensTheSupportLinks() {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNodeWithText("Security & Support").performScrollTo().performClick()
            compose.onNodeWithText("Telegram chat").performClick()
            // Tapping the link starts an activity, and the shadow reports the URI of the intent
            // that was started.
            scenario.onActivity { assertEquals("https://t.me/examplechat", shadowOf(it).nextStartedActivity.data.toString()) }
        }
    }

    /** Job 66: the version label's seventh tap opens the admin panel; the stand-in refuses the pasted link and the preview stays locked. */
    @Test
    fun adminLinkPastedAfterSevenVersionTapsIsRefused() {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-profile").performClick()
            // The menu's one scrollable node, used to bring the version label into view before
            // each tap.
            val list = compose.onNode(hasScrollToNodeAction())
            // Scrolled to the very end before each tap, where the list's bottom padding keeps it clear of the tabs.
            fun tapVersion() {
                // Scrolling to the label and then swiping up moves it clear of the tab bar, so the
                // click lands on the label.
                list.performScrollToNode(hasText("SampleApp 7.7.8")).performTouchInput { swipeUp() }
                compose.onNodeWithText("SampleApp 7.7.8").performClick()
            }
            // Six taps leave the admin panel closed, so no Unlock button exists yet.
            repeat(6) { tapVersion() }
            compose.onNodeWithText("Unlock").assertDoesNotExist()
            // The seventh tap opens the panel, which gives a text field for the link.
            tapVersion()
            compose.onNode(hasSetTextAction()).performTextInput("https://jokehouse.example/admin?key=k")
            list.performScrollToNode(hasText("SampleApp 7.7.8")).performTouchInput { swipeUp() }
            compose.onNodeWithText("Unlock").performClick()
            // The refusal message shows after the link is checked, so the test waits up to 10
            // seconds for it.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("The link didn't work (it may have been rotated).").fetchSemanticsNodes().isNotEmpty() }
            // No cookie is kept after a refused link, and the absence of Lock shows the preview
            // never unlocked.
            assertNull(AdminPreview.cookie.value)
            compose.onNodeWithText("Lock").assertDoesNotExist()
        }
    }
}

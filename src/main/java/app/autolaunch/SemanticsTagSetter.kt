/*
 * Maps a fixed case index to one of three kinds of work on a single item: setting a semantics test
 * tag, parsing a network name through SuiModule, or returning an altered copy of a CoinState.
 * caseIndex is set once in the constructor, so each instance performs the same branch every time
 * it is invoked. Tag cases yield Unit, while cases 26 and up return the value their call produces.
 */
package app.autolaunch

import com.gartatra.sdk.android.Chains.SUI.SuiModule
import app.trade2.BuildInfo
import app.trade2.CoinState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/** Sets a test tag or resets part of a CoinState, chosen by caseIndex. */
class SemanticsTagSetter(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Cases 0 to 25 cast item to SemanticsPropertyReceiver and throw ClassCastException for any
     * other type. Case 26 hands item to SuiModule.parseNetworkName. Cases 27 and up expect a
     * CoinState. Any index above 28 takes the else branch.
     */
    override fun invoke(item: Any?): Any? = when (caseIndex) {
        // Each tag case assigns one literal string; because the branch ends in an assignment, its
        // value is Unit.
        0 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "coin-play" }
        1 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "telegram-screen" }
        2 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "coin-play-hodl" }
        3 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "games-screen" }
        4 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-save" }
        // Cases 5 and 6 both set "al-plans", so two different indices give the same tag.
        5 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-plans" }
        6 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-plans" }
        7 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-activity" }
        8 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-wallet" }
        9 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-msg" }
        10 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-msg-close" }
        11 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-waiting" }
        12 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-gopro" }
        13 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-topup" }
        14 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-topup-btn" }
        15 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-toggle" }
        16 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "al-add" }
        17 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "hodl-verify" }
        18 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "game-save" }
        19 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "tg-connect" }
        20 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "tg-link" }
        21 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "coin-calls" }
        22 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "call-post" }
        23 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "callouts-sort" }
        24 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "update-callout" }
        25 -> { val node = item as SemanticsPropertyReceiver
                node.testTag = "call-note" }
        // item is passed to parseNetworkName without a cast, and whatever that call returns is the
        // result.
        26 -> SuiModule.parseNetworkName(item)
        // copy clears only err and busy and keeps every other CoinState field.
        27 -> { val st = item as CoinState
                st.copy(
                    err = null,
                    busy = false) }
        // Sets the stage to BuildInfo.Build and clears err, leaving the
        // rest unchanged.
        28 -> { val st = item as CoinState
                st.copy(
                    stage = BuildInfo.Build,
                    err = null) }
        else -> { val st = item as CoinState
                // This branch performs the same copy as case 28, so an index of 29, or a negative
                // index such as -1, also sets stage to BuildInfo.Build and clears err.
                st.copy(
                    stage = BuildInfo.Build,
                    err = null) }
    }
}

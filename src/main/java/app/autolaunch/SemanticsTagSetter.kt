package app.autolaunch

import com.gartatra.sdk.android.Chains.SUI.SuiModule
import app.trade2.BuildInfo
import app.trade2.CoinState

/** Sets a test tag or resets part of a CoinState, chosen by caseIndex. */
class SemanticsTagSetter(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Cases 0 to 25 cast item to p1.i_2 and throw ClassCastException for any other type. Case 26
     * hands item to SuiModule.b. Cases 27 and up expect a CoinState. Any index above 28 takes the
     * else branch.
     */
    override fun invoke(item: Any?): Any? = when (caseIndex) {
        0 -> { val node = item as p1.i_2
                p1.r_2.d(node, "coin-play") }
        1 -> { val node = item as p1.i_2
                p1.r_2.d(node, "telegram-screen") }
        2 -> { val node = item as p1.i_2
                p1.r_2.d(node, "coin-play-hodl") }
        3 -> { val node = item as p1.i_2
                p1.r_2.d(node, "games-screen") }
        4 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-save") }
        5 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-plans") }
        6 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-plans") }
        7 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-activity") }
        8 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-wallet") }
        9 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-msg") }
        10 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-msg-close") }
        11 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-waiting") }
        12 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-gopro") }
        13 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-topup") }
        14 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-topup-btn") }
        15 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-toggle") }
        16 -> { val node = item as p1.i_2
                p1.r_2.d(node, "al-add") }
        17 -> { val node = item as p1.i_2
                p1.r_2.d(node, "hodl-verify") }
        18 -> { val node = item as p1.i_2
                p1.r_2.d(node, "game-save") }
        19 -> { val node = item as p1.i_2
                p1.r_2.d(node, "tg-connect") }
        20 -> { val node = item as p1.i_2
                p1.r_2.d(node, "tg-link") }
        21 -> { val node = item as p1.i_2
                p1.r_2.d(node, "coin-calls") }
        22 -> { val node = item as p1.i_2
                p1.r_2.d(node, "call-post") }
        23 -> { val node = item as p1.i_2
                p1.r_2.d(node, "callouts-sort") }
        24 -> { val node = item as p1.i_2
                p1.r_2.d(node, "update-callout") }
        25 -> { val node = item as p1.i_2
                p1.r_2.d(node, "call-note") }
        26 -> SuiModule.b(item)
        // copy clears only message and busy and keeps every other CoinState field.
        27 -> { val st = item as CoinState
                st.copy(
                    message = null,
                    busy = false) }
        // Records the current BuildInfo.Build as buildHash and drops pendingBuild, leaving the
        // rest unchanged.
        28 -> { val st = item as CoinState
                st.copy(
                    buildHash = BuildInfo.Build,
                    pendingBuild = null) }
        else -> { val st = item as CoinState
                st.copy(
                    buildHash = BuildInfo.Build,
                    pendingBuild = null) }
    }
}

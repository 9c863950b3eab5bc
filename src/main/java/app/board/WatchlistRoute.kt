package app.board

import app.theme.NeonTheme
import app.ui.components.Components

/**
 * Stateless apart from kind, which picks one fixed piece of content to emit. Shared instances live
 * in the companion. Any kind outside 0 to 12 falls to the else branch.
 */
class WatchlistRoute(val kind: Int) : K5.f_2 {
    /**
     * scope is never read. composerArg must be an x0.m_2 and flagsArg a Number, or the casts throw
     * ClassCastException before any kind is looked at.
     */
    override fun invoke(scope: Any?, composerArg: Any?, flagsArg: Any?): Any {
        val composer = composerArg as x0.m_2
        val changed = (flagsArg as Number).toInt()
        // Branches match by value, so kind 8 sitting between 2 and 3 changes nothing. Each branch
        // repeats the same skip test and differs only in what it emits.
        when (kind) {
            0 -> {
                // The R() path is taken only when bit 16 of changed is set, bit 1 is clear and D()
                // returns true. For example, changed 16 gives 16 and 17 = 16, so D() is consulted.
                // Changed 0, 1 or 17 always draws. The cast to x0.q_2 runs only when the first
                // test passes, because && short-circuits.
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // Unlike PairsStateItems, the modifier, action label and callback slots are
                    // all null here, so this empty state gets no Refresh or Retry handler.
                    Components.EmptyState(
                        "chat",
                        "No calls yet",
                        "Calls show up here as soon as someone makes one.",
                        null,
                        null,
                        null,
                        composer,
                        438,
                        56
                    )
                }
            }
            1 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    Components.EmptyState(
                        "medal",
                        "No callers yet",
                        "Rankings appear after the first calls.",
                        null,
                        null,
                        null,
                        composer,
                        438,
                        56
                    )
                }
            }
            2 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // Kind 2 passes 8f and 0f. Kind 9 passes 5f and 0f, and kind 3 passes 8f and
                    // 34f. Pick by these arguments, not by the companion names: spacerMedium is
                    // given the smaller first value.
                    Components.Spacer(
                        8f,
                        0.0f,
                        composer,
                        6,
                        2
                    )
                }
            }
            8 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // This text names four event types. Keep it in step with what the feed it
                    // stands in for actually lists.
                    Components.EmptyState(
                        "pulse",
                        "All quiet",
                        "New Kings of the hill, graduations, fired price alerts and big moves on your watchlist show up here.",
                        null,
                        null,
                        null,
                        composer,
                        438,
                        56
                    )
                }
            }
            3 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    Components.Spacer(
                        8f,
                        34f,
                        composer,
                        54,
                        0
                    )
                }
            }
            4 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // Kinds 4, 5, 7, 10 and 6 all use this call and the a.a_2.M style. Only the
                    // title and the a_2.n padding arguments differ. Kinds 4, 5 and 10 pass 4f, 6f.
                    // Kind 7 passes 4f, 8f. Kind 6 passes 4f, 0f with 14 in place of 12.
                    app.state.X0_2.b(
                        "Coins created",
                        androidx.compose.foundation.layout.a_2.n(
                            J0.l_2.M,
                            4f,
                            6f,
                            0.0f,
                            0.0f,
                            12
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a.a_2.M(
                            O3.a_2.B(16)
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            5 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    app.state.X0_2.b(
                        "Holdings",
                        androidx.compose.foundation.layout.a_2.n(
                            J0.l_2.M,
                            4f,
                            6f,
                            0.0f,
                            0.0f,
                            12
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a.a_2.M(
                            O3.a_2.B(16)
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            6 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    app.state.X0_2.b(
                        "Price alerts",
                        androidx.compose.foundation.layout.a_2.n(
                            J0.l_2.M,
                            4f,
                            0.0f,
                            0.0f,
                            0.0f,
                            14
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a.a_2.M(
                            O3.a_2.B(16)
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            7 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    app.state.X0_2.b(
                        "Activity",
                        androidx.compose.foundation.layout.a_2.n(
                            J0.l_2.M,
                            4f,
                            8f,
                            0.0f,
                            0.0f,
                            12
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a.a_2.M(
                            O3.a_2.B(16)
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            9 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    Components.Spacer(
                        5f,
                        0.0f,
                        composer,
                        6,
                        2
                    )
                }
            }
            10 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    app.state.X0_2.b(
                        "Claimable",
                        androidx.compose.foundation.layout.a_2.n(
                            J0.l_2.M,
                            4f,
                            6f,
                            0.0f,
                            0.0f,
                            12
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a.a_2.M(
                            O3.a_2.B(16)
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            11 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // The empty message names two routes to fees, launching and linking X.
                    // FeesState.linked and binding carry the X side.
                    Components.EmptyState(
                        "star",
                        "No creator fees yet",
                        "Launch a coin, or link X to see coins launched for your X account.",
                        null,
                        null,
                        null,
                        composer,
                        438,
                        56
                    )
                }
            }
            12 -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    // This is the only X0_2.b call that builds its style through
                    // Components.textStyle, with NeonTheme.colors.textMuted, instead of a.a_2.M.
                    // It also pads with a_2.l rather than a_2.n.
                    app.state.X0_2.b(
                        "Paid straight from each coin's pool to your wallet. You only pay the network fee.",
                        androidx.compose.foundation.layout.a_2.l(
                            J0.l_2.M,
                            4f,
                            0.0f,
                            2
                        ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        Components.textStyle(
                            O3.a_2.A(11.5),
                            null,
                            NeonTheme.colors.textMuted,
                            0L,
                            10
                        ),
                        composer,
                        54,
                        0,
                        65532
                    )
                }
            }
            else -> {
                if (((changed and 17) == 16) && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    Components.EmptyState(
                        "chat",
                        "No calls",
                        "This caller hasn't made a public call yet.",
                        null,
                        null,
                        null,
                        composer,
                        438,
                        56
                    )
                }
            }
        }
        // Every kind returns the same x5.z.a, including the skip path.
        return x5.z.a
    }

    /**
     * Built once, when the class is first used, so every caller shares the same object for a given
     * kind.
     */
    companion object {
        val emptyCalls = WatchlistRoute(0)
        val emptyCallers = WatchlistRoute(1)
        val spacerSmall = WatchlistRoute(2)
        val spacerLarge = WatchlistRoute(3)
        val headerCoinsCreated = WatchlistRoute(4)
        val headerHoldings = WatchlistRoute(5)
        val headerPriceAlerts = WatchlistRoute(6)
        val headerActivity = WatchlistRoute(7)
        val emptyPulse = WatchlistRoute(8)
        val spacerMedium = WatchlistRoute(9)
        val headerClaimable = WatchlistRoute(10)
        val emptyCreatorFees = WatchlistRoute(11)
        val feeNote = WatchlistRoute(12)
        /**
         * Kind 13 has no branch of its own. It shows the else content, the same as any other
         * unlisted kind.
         */
        val emptyCallsDefault = WatchlistRoute(13)
    }
}

package app.image

import Q0.L_2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.InboxItem

import app.render.P_2

import app.market.ChainRegistry
import app.icons.IconPaths
import app.model.TitledItem
import app.movers.MoversRow
import app.theme.NeonTheme
import app.trade2.TickerItem

// Several single-argument callbacks share this class; kind selects which one runs.
class UiCallback(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds not matched below, including negative ones, fall to else and must receive an
     * InboxItem. A wrong argument type throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // The cast only checks the type. The value is dropped and Unit returned.
            arg as P_2
            Unit
        }
        1 -> arg as ImageState
        2 -> {
            // Kinds that pass p1.r_2.d differ only by the tag string given with the argument.
            val r = arg as p1.i_2
            p1.r_2.d(r, "creator-fee")
        }
        3 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "link-x")
        }
        4 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "chain-picker")
        }
        5 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "row-mc")
        }
        6 -> {
            arg as l0.Y_2
            Unit
        }
        7 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "explore-error")
        }
        8 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "explore-partial")
        }
        9 -> {
            // "eth" maps straight to "Ethereum" without a registry lookup.
            val chainId = arg as String
            (if (chainId == "eth") "Ethereum" else ChainRegistry.findChain(chainId).displayName)
        }
        10 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "home-chips")
        }
        11 -> (arg as TickerItem).sig
        12 -> (arg as MarketRow).key
        13 -> arg as Long
        14 -> {
            val m = arg as MoversRow
            // The NaN and positive-height checks keep an unmeasured row from counting as gone.
            // With offset -50 and height 40 the sum is -10, so the result is true.
            val d = m.height
            // True once the row has moved entirely above the top edge.
            ((!(m.offset.g().isNaN()) && d.g() > 0) && m.offset.g() + d.g() < 0.0f)
        }
        18 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "login-google")
        }
        // Branch order is irrelevant because every kind value is distinct.
        17 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "login-error")
        }
        16 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "login-walletconnect")
        }
        15 -> {
            arg as i6.a_2
            Unit
        }
        27 -> arg as String
        21 -> {
            val scope = arg as S0.d_2
            val rad = P0.f_2.d(scope.f())
            // All glow positions and sizes scale by w, so w = 2 turns 370 into 740 and -40 into
            // -80.
            val w = scope.d()
            S0.d_2.v0(
                scope,
                L_2.i(listOf(Q0.v_2(NeonTheme.colors.glowTopRight), Q0.v_2(Q0.v_2.f)), O3.a_2.b(rad, -40f * w), 370f * w),
                0L, 0L, 0.0f, null, 126
            )
            S0.d_2.v0(
                scope,
                L_2.i(listOf(Q0.v_2(NeonTheme.colors.glowLeft), Q0.v_2(Q0.v_2.f)), O3.a_2.b(-60f * w, 380f * w), 340f * w),
                0L, 0L, 0.0f, null, 126
            )
            S0.d_2.v0(
                scope,
                L_2.i(listOf(Q0.v_2(NeonTheme.colors.glowBottomRight), Q0.v_2(Q0.v_2.f)), O3.a_2.b(rad * 1.1f, 760f * w), 280f * w),
                0L, 0L, 0.0f, null, 126
            )
        }
        22 -> {
            val scope = arg as S0.d_2
            val brush = Q0.v_2.c(0.3f, NeonTheme.colors.accent)
            // Shifting up 3 and growing by 6 makes the shape overhang 3 at top and bottom.
            val off = O3.a_2.b(0.0f, -scope.y(3f))
            val rad6 = scope.y(6f)
            val sz = a.a_2.n(P0.f_2.d(scope.f()), P0.f_2.b(scope.f()) + rad6)
            S0.d_2.D(scope, brush, off, sz, F.i_2.M(rad6, rad6), null, 240)
        }
        23 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "tabs-fade-end")
        }
        24 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "load-timeout")
        }
        25 -> {
            val scope = arg as S0.d_2
            val brush = Q0.v_2.f
            // Shifting by -4 and growing by 8 overhangs every edge by 4. The corner radius equals
            // the full height.
            val off = O3.a_2.b(-scope.y(4f), -scope.y(4f))
            val sz = a.a_2.n(
                P0.f_2.d(scope.f()) + scope.y(8f),
                P0.f_2.b(scope.f()) + scope.y(8f)
            )
            val rad = P0.f_2.b(scope.f())
            S0.d_2.D(scope, brush, off, sz, F.i_2.M(rad, rad), null, 240)
        }
        26 -> {
            val scope = arg as S0.d_2
            // A 48-unit canvas gives a scale of 2.
            val cx = P0.f_2.d(scope.f()) / 24.0f
            val cy = P0.f_2.b(scope.f()) / 24.0f
            val ctx = scope.E()
            // Restoring in finally keeps the scale from leaking even if a draw throws.
            val saved = ctx.A()
            ctx.r().k()
            try {
                // Scale the 24x24 icon paths to the canvas size.
                (ctx.N as B.M_2).O(cx, cy, 0L)
                S0.d_2.f0(
                    scope,
                    IconPaths.fillPath.value,
                    Q0.E_2(
                        listOf(
                            Q0.v_2(Q0.q_2.d(4283096704L)),
                            Q0.v_2(Q0.q_2.d(4279286145L)),
                            Q0.v_2(Q0.q_2.d(4278483031L))
                        ),
                        null,
                        0L,
                        O3.a_2.b(24.0f, 24.0f),
                        0
                    ),
                    0.0f,
                    null,
                    60
                )
                S0.d_2.n0(
                    scope,
                    IconPaths.strokePath.value,
                    Q0.v_2.c,
                    0.0f,
                    S0.g_2(2.6f, 0.0f, 1, 1, 18),
                    52
                )
            } finally {
                B.t_2.w(ctx, saved)
            }
        }
        28 -> {
            val req = arg as l6.h_2
            req.c = true
            Unit
        }
        19 -> {
            val r = arg as p1.i_2
            p1.r_2.d(r, "login-more")
        }
        20 -> {
            val w = arg as TitledItem
            T5.m_2.F1(w.title, " ")
        }
        else -> (arg as InboxItem).id
    }
}

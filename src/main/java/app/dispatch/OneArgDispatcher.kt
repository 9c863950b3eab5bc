package app.dispatch

import app.feedback.ToneSynth
import app.navigation.NavTransitions

/**
 * Several one-argument actions in one class; [kind] selects the one that runs.
 */
class OneArgDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts p1 to the type it expects. Any kind above 28 returns p1 as an Int unchanged.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> f.f_2.M.invoke()
        1 -> p1 == null
        2 -> (p1 as Char) == '-'
        3 -> (p1 as Char) == '-'
        4 -> {
            val ch = p1 as Char
            ch == 'T' || ch == 't'
        }
        5 -> (p1 as Char) == ':'
        6 -> (p1 as Char) == ':'
        7 -> {
            val ch = p1 as Char
            '0' <= ch && ch < ':'
        }
        8 -> (p1 as B5.g_2) as? W5.v_2
        9 -> {
            val time = p1 as Double
            ToneSynth.tone(time, 440.0, 0.0, 11.0, 0.5) + ToneSynth.tone(time, 329.6, 0.085, 8.0, 0.55)
        }
        10 -> {
            val time = p1 as Double
            // Short noise burst at the start that fades out linearly.
            val noise = if (time < 0.012) {
                // random - 1.0 lies in [-1, 1). The amplitude falls from 0.35 to 0 by 0.012, e.g.
                // ±0.175 at 0.006.
                val random = Math.random() * 2
                (1.0 - time / 0.012) * (random - 1.0) * 0.35
            } else {
                0.0
            }
            noise + ToneSynth.bellTone(time, 1318.5, 0.0, 9.0, 0.42) +
                ToneSynth.bellTone(time, 1975.5, 0.075, 7.0, 0.46)
        }
        11 -> {
            val scope = p1 as X.p_2
            // Fade only, or slide plus fade.
            if (NavTransitions.prefersFade(scope)) {
                X.G_2.a(Y.e_2.r(180, 0, null, 6), 2)
            } else {
                val slideSpec = Y.e_2.r(260, 0, null, 6)
                // The offset comes from kind 14, a third of the Int it is given (300 gives 100).
                // Kinds 13 and 24 give minus a sixth (300 gives -50), truncated toward zero.
                X.L_2(X.W_2(null, X.U_2(D2.N_2(4, OneArgDispatcher(14)), slideSpec), null, null, false, null, 61))
                    .a(X.G_2.a(Y.e_2.r(220, 0, null, 6), 2))
            }
        }
        12 -> {
            val scope = p1 as X.p_2
            if (NavTransitions.prefersFade(scope)) {
                X.G_2.b(Y.e_2.r(120, 0, null, 6), 2)
            } else {
                val slideSpec = Y.e_2.r(260, 0, null, 6)
                X.M_2(X.W_2(null, X.U_2(D2.N_2(6, OneArgDispatcher(13)), slideSpec), null, null, false, null, 61))
                    .a(X.G_2.b(Y.e_2.r(200, 0, null, 6), 2))
            }
        }
        13 -> -(p1 as Int) / 6
        14 -> (p1 as Int) / 3
        15 -> (p1 as Int) / 3
        16 -> {
            val builder = p1 as C2.h_2
            builder.a()
            val argument = builder.a
            argument.P = "0"
            argument.N = true
            Unit
        }
        17 -> {
            (p1 as C2.h_2).a()
            Unit
        }
        18 -> {
            (p1 as C2.h_2).a()
            Unit
        }
        19 -> {
            (p1 as C2.h_2).a()
            Unit
        }
        20 -> {
            (p1 as C2.h_2).a()
            Unit
        }
        21 -> {
            (p1 as C2.h_2).a()
            Unit
        }
        22 -> {
            val builder = p1 as C2.h_2
            builder.a()
            val argument = builder.a
            argument.P = "0"
            argument.N = true
            Unit
        }
        23 -> {
            val navOptions = p1 as C2.Q_2
            // Applies kind 26 to the "home" entry, which sets its b flag to true.
            navOptions.a("home", OneArgDispatcher(26))
            navOptions.b = true
            navOptions.c = true
            Unit
        }
        24 -> -(p1 as Int) / 6
        25 -> {
            val scope = p1 as X.p_2
            if (NavTransitions.prefersFade(scope)) {
                X.G_2.a(Y.e_2.r(180, 0, null, 6), 2)
            } else {
                val slideSpec = Y.e_2.r(260, 0, null, 6)
                X.L_2(X.W_2(null, X.U_2(D2.N_2(4, OneArgDispatcher(24)), slideSpec), null, null, false, null, 61))
                    .a(X.G_2.a(Y.e_2.r(220, 0, null, 6), 2))
            }
        }
        26 -> {
            (p1 as C2.e0_2).b = true
            Unit
        }
        27 -> {
            val builder = p1 as C2.h_2
            builder.a()
            val argument = builder.a
            argument.P = ""
            argument.N = true
            Unit
        }
        28 -> {
            val scope = p1 as X.p_2
            if (NavTransitions.prefersFade(scope)) {
                X.G_2.b(Y.e_2.r(120, 0, null, 6), 2)
            } else {
                val slideSpec = Y.e_2.r(240, 0, null, 6)
                X.M_2(X.W_2(null, X.U_2(D2.N_2(6, OneArgDispatcher(15)), slideSpec), null, null, false, null, 61))
                    .a(X.G_2.b(Y.e_2.r(180, 0, null, 6), 2))
            }
        }
        else -> p1 as Int
    }

}

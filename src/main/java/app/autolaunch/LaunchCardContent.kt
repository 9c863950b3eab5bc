/*
 * Builds the admin launch card body: a row holding a crown glyph beside a column of two text
 * lines, then a fee line below that row. The row and the column are each opened the same way: a
 * layout policy, locals and a modifier are computed, a node is started on the composer, and then
 * the policy, locals, key hash and modifier setters are applied before any children are emitted.
 * The column is nested inside the row, so the two closing calls must come column first, then row,
 * before the fee text. accountLimit and config.launchFee only feed the text strings.
 */
package app.autolaunch

import app.theme.gameColors
import outline.Outlines
import app.state.X0_2

/** Card body: a row with the crown and the admin lines, then the fee for each launch. */
class LaunchCardContent(
    @JvmField val config: AuthState,
    @JvmField val accountLimit: Int,
) : Function3<e0.w_2, x0.m_2, Int, Unit> {
    override fun invoke(col: e0.w_2, composer: x0.m_2, i: Int) {
        // When i masked with 0x11 equals 16 (for example i = 16, but not i = 17 or i = 0) and the
        // composer's D() returns true, nothing is emitted and R() is called instead; otherwise the
        // whole card is built.
        if ((i and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val rowAlignment = J0.b_2.W
            val baseModifier = J0.l_2.M
            val rowPolicy = e0.T_2.a(e0.k_2.a, rowAlignment, composer, 48)
            val impl = composer as x0.q_2
            val rowKeyHash = impl.P
            val rowLocals = impl.n()
            val rowModifier = J0.a_2.d(baseModifier, composer)
            val nodeFactory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(nodeFactory)
            } else {
                impl.k0()
            }
            val setPolicy = i1.j.e
            x0.d_2.W(setPolicy, rowPolicy, composer)
            val setLocals = i1.j.d
            x0.d_2.W(setLocals, rowLocals, composer)
            val setKeyHash = i1.j.f
            // The key-hash setter runs only when impl.O is true or M() differs from the hash read
            // before the node opened; the column repeats this check with its own hash.
            if (impl.O || impl.M() != rowKeyHash) {
                Outlines.updateKeyHash(rowKeyHash, impl, rowKeyHash, setKeyHash)
            }
            val setModifier = i1.j.c
            x0.d_2.W(setModifier, rowModifier, composer)

            val crownStyle = R2.r_2.Y(O3.a_2.B(20), null, 0L, 0L, 14)
            X0_2.b("👑", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, crownStyle, composer, 6, 0, 65534)

            val columnModifier = androidx.compose.foundation.layout.a_2.n(e0.V_2.b(1.0f), 10f, 0.0f, 0.0f, 0.0f, 14)
            val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
            val columnKeyHash = impl.P
            val columnLocals = impl.n()
            val columnMaterialized = J0.a_2.d(columnModifier, composer)
            impl.b0()
            if (impl.O) {
                impl.m(nodeFactory)
            } else {
                impl.k0()
            }
            // The column reuses the row's node factory and setters; only its policy, locals, key
            // hash and modifier are its own.
            x0.d_2.W(setPolicy, columnPolicy, composer)
            x0.d_2.W(setLocals, columnLocals, composer)
            if (impl.O || impl.M() != columnKeyHash) {
                Outlines.updateKeyHash(columnKeyHash, impl, columnKeyHash, setKeyHash)
            }
            x0.d_2.W(setModifier, columnMaterialized, composer)

            X0_2.b("Admin · Unlimited, free", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.B(14), w1.z.T, gameColors.accent, 0L, 8), composer, 6, 0, 65534)

            // accountLimit is concatenated as is, so a limit of 5 shows "Watch up to 5 accounts.
            // No Pro needed."
            X0_2.b("Watch up to " + accountLimit + " accounts. No Pro needed.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.B(12), null, gameColors.textMuted, 0L, 10), composer, 0, 0, 65534)
            // closes the column, then the row
            impl.q(true)
            impl.q(true)

            // This text follows both closing calls, so it sits below the row rather than inside
            // it; a launchFee of 0.02 reads "Each launch: 0.02 SOL fee + your first buy."
            X0_2.b(
                "Each launch: " + config.launchFee + " SOL fee + your first buy.",
                androidx.compose.foundation.layout.a_2.n(baseModifier, 0.0f, 8f, 0.0f, 0.0f, 13),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.A(11.5), null, gameColors.textMuted, 0L, 10), composer, 48, 0, 65532
            )
        }
    }
}

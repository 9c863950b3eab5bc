package app.navigation.screens

import app.board.CallCard
import app.board.CallRowAction
import app.market2.AchState
import app.market2.Frame
import app.shop.ShopAction
import app.theme.NeonTheme
import app.ui.common.FramePreview
import app.ui.common.rarityColor
import `fun`.beldara.app.data.CallRow
import java.util.Locale
import app.state.X0_2
import x0.Q0_2
import x0.W_2

/**
 * Item content lambdas, picked by [variant]: 0 shows a back stack entry, 1 a call row,
 * any other value a frame cell with lock badge, name and rarity.
 */
internal class CallListContent(
  private val content: Any?,
  private val state: Any?,
  private val selection: Any?,
  private val variant: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

  /**
   * The argument order differs from the primary constructor: selectedId goes to state and achState
   * to selection, which is where the frame branch reads them. Variant 2 selects the frame branch.
   */
  constructor(frames: List<*>, achState: AchState, selectedId: W_2<*>) : this(frames, selectedId, achState, 2)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(owner: Any?, item: Any?, composerArg: Any?, flags: Any?): Any? {
    when (variant) {
      0 -> {
        val scope = owner as X.l_2
        var entry = item as C2.l_2?
        val composer = composerArg as x0.m_2
        // When the flag is false, the entry is replaced by the newest equal entry in the visible
        // list. If no entry is equal, it becomes null and nothing is rendered.
        if (!((state as W_2<*>).value as Boolean)) {
          // Use the most recent visible entry equal to the target one.
          val visible = (selection as Q0_2<*>).value as List<*>
          // The iterator starts past the last element, so hasPrevious walks from the newest entry
          // backwards. An empty list leaves match null.
          val iterator = visible.listIterator(visible.size)
          var match: C2.l_2? = null
          while (iterator.hasPrevious()) {
            val candidate = iterator.previous() as C2.l_2?
            if (entry == candidate) {
              match = candidate
              break
            }
          }
          entry = match
        }
        if (entry != null) {
          val entryContent = F0.g_2.b(-1263531443, D2.m_2(entry, scope), composer)
          a.a_2.i(entry, content as G0.h_2, entryContent, composer, 384)
        }
      }
      1 -> {
        val scope = owner as f0.b_2
        val index = (item as Number).toInt()
        val composer = composerArg as x0.m_2
        val changed = (flags as Number).toInt()
        // When the two scope bits (mask 6) are zero, they are filled from the composer: 4 if
        // g(scope) is true, 2 otherwise.
        val dirty = if ((changed and 6) == 0) {
          (if ((composer as x0.q_2).g(scope)) 4 else 2) or changed
        } else {
          changed
        }
        // The index bits (mask 0x30) are filled the same way with 32 or 16. The body is skipped
        // only when dirty & 0x93 is 0x92 and D() holds. For example, changed 0x80 with both checks
        // false gives 0x80|2|16 = 146.
        if (((if ((changed and 0x30) == 0) dirty or (if ((composer as x0.q_2).e(index)) 32 else 16) else dirty) and 0x93) == 146
            && (composer as x0.q_2).D()) {
          (composer as x0.q_2).R()
        } else {
          val row = (content as List<*>)[index] as CallRow
          val impl = composer as x0.q_2
          // Every X opens a group that a later q(false) closes. Here three opens match three
          // closes, and adding or removing one breaks that balance.
          impl.X(1503399175)
          impl.X(602686492)
          val rowChanged = impl.g(row)
          val onClick = state as (Any?) -> Any?
          val clickChanged = rowChanged or impl.g(onClick)
          // M() returns the remembered value, and the sentinel means nothing is stored yet. The
          // action is rebuilt and stored with h0 only when the row or onClick changed, so
          // recompositions otherwise reuse the same instance.
          var openAction = impl.M()
          val empty = x0.l_2.a
          if (clickChanged || openAction === empty) {
            openAction = CallRowAction(row, onClick)
            impl.h0(openAction)
          }
          val onRowClick = openAction as () -> Unit
          impl.q(false)
          impl.X(602688215)
          val onLongClick = selection as (Any?) -> Any?
          val longClickChanged = impl.g(onLongClick) or impl.g(row)
          // This uses the same remember pattern, keyed on the long-click lambda and the row.
          var longAction = impl.M()
          if (longClickChanged || longAction === empty) {
            longAction = CallRowAction(onLongClick, row, 1)
            impl.h0(longAction)
          }
          val onRowLongClick = longAction as () -> Unit
          impl.q(false)
          CallCard(row, onRowClick, onRowLongClick, impl, 0, 0)
          impl.q(false)
        }
      }
      else -> {
        val scope = owner as f0.b_2
        val index = (item as Number).toInt()
        val composer = composerArg as x0.m_2
        val changed = (flags as Number).toInt()
        val dirty = if ((changed and 6) == 0) {
          (if ((composer as x0.q_2).g(scope)) 4 else 2) or changed
        } else {
          changed
        }
        if (((if ((changed and 0x30) == 0) dirty or (if ((composer as x0.q_2).e(index)) 32 else 16) else dirty) and 0x93) == 146
            && (composer as x0.q_2).D()) {
          (composer as x0.q_2).R()
        } else {
          val frame = (content as List<*>)[index] as Frame
          val impl = composer as x0.q_2
          impl.X(777996539)
          val achState = selection as AchState
          // Locked frames stay selectable; unlocked only decides whether the lock badge is drawn.
          val unlocked = achState.unlockedIds.contains(frame.id)
          val base = J0.l_2.M
          val sized = androidx.compose.foundation.layout.c_2.n(base, 96f)
          // The same 18 radius shapes both the clip and the border, so the outline follows the
          // clipped corners.
          val radius = 18f
          val clipped = R2.r_2.T(sized, radius)
          impl.X(1687666923)
          val frameChanged = impl.i(frame)
          var selectAction = impl.M()
          val selectedState: Q0_2<*> = state as W_2<*>
          // The select action is recreated only when the frame changed, and it captures
          // selectedState.
          if (frameChanged || selectAction === x0.l_2.a) {
            selectAction = ShopAction(frame, 3, selectedState)
            impl.h0(selectAction)
          }
          val onSelect = selectAction as () -> Unit
          impl.q(false)
          val clickable = R2.r_2.f0(3, clipped, onSelect, false)
          val chosen = selectedState.value as String?
          val defaultId = achState.selectedId
          // With nothing chosen, the cell matching achState.selectedId counts as current. It gets
          // a 2-wide accent border, and every other cell gets width 0.
          val current = chosen ?: defaultId
          val frameId = frame.id
          val borderWidth = if (frameId == current) 2f else 0f
          val chosenAgain = selectedState.value as String?
          val cellModifier = androidx.compose.foundation.layout.a_2.j(w6.l_2.k(clickable, borderWidth,
              if (frameId == (chosenAgain ?: defaultId)) NeonTheme.colors().accent else Q0.v_2.f,
              k0.e_2.b(radius)), 8f)

          // Column: preview box, name, rarity.
          val horizontal = J0.b_2.Z
          // Each layout node follows a fixed order: b0, then create with factory when inserting
          // (O) or reuse with k0, then set policy, locals, hash and modifier.
          val columnPolicy = e0.t_2.a(e0.k_2.c, horizontal, impl, 48)
          val columnHash = impl.P
          val columnLocals = impl.n()
          val columnModifier = J0.a_2.d(cellModifier, impl)
          val factory = i1.j.b
          impl.b0()
          if (impl.O) {
            impl.m(factory)
          } else {
            impl.k0()
          }
          val setPolicy = i1.j.e
          x0.d_2.W(setPolicy, columnPolicy, impl)
          val setLocals = i1.j.d
          x0.d_2.W(setLocals, columnLocals, impl)
          val setHash = i1.j.f
          // The hash is written only on insert or when the stored value differs from it.
          if (impl.O || impl.M() != columnHash) {
            B.t_2.u(columnHash, impl, columnHash, setHash)
          }
          val setModifier = i1.j.c
          x0.d_2.W(setModifier, columnModifier, impl)

          // Box: frame preview with a lock badge while not unlocked.
          val boxPolicy = e0.p_2.e(J0.b_2.M, false)
          val boxHash = impl.P
          val boxLocals = impl.n()
          val boxModifier = J0.a_2.d(base, impl)
          impl.b0()
          if (impl.O) {
            impl.m(factory)
          } else {
            impl.k0()
          }
          x0.d_2.W(setPolicy, boxPolicy, impl)
          x0.d_2.W(setLocals, boxLocals, impl)
          if (impl.O || impl.M() != boxHash) {
            B.t_2.u(boxHash, impl, boxHash, setHash)
          }
          x0.d_2.W(setModifier, boxModifier, impl)
          val boxScope = androidx.compose.foundation.layout.b_2.a
          FramePreview(frame, 70, null, null, impl, 48, 12)
          // This group wraps the optional badge so that q(false) closes it whether or not the
          // badge is drawn.
          impl.X(1181035909)
          if (!unlocked) {
            X0_2.b("\ud83d\udd12", boxScope.a(base, J0.b_2.Q), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, R2.r_2.Y(O3.a_2.B(20), null, 0L, 0L, 14), impl, 6, 0, 65532)
          }
          // q(false) closes the badge group, and q(true) closes the box node.
          impl.q(false)
          impl.q(true)
          val nameStyle = R2.r_2.Y(O3.a_2.A(11.5), w1.z.S, 0L, 0L, 12)
          X0_2.b(frame.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, nameStyle, impl,
              0, 3120, 55294)
          val rarity = frame.rarity
          // Only the first character is uppercased, using Locale.ROOT, so "rare" becomes "Rare".
          // An empty rarity is passed through unchanged, and the colour still uses the raw value.
          val rarityLabel = if (rarity.length > 0) {
            rarity[0].toString().uppercase(Locale.ROOT) + rarity.substring(1)
          } else {
            rarity
          }
          X0_2.b(rarityLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              R2.r_2.Y(O3.a_2.A(10.5), null, rarityColor(rarity), 0L, 10), impl, 0, 0, 65534)
          // q(true) closes the column node, and q(false) closes the group opened at the start of
          // this branch.
          impl.q(true)
          impl.q(false)
        }
      }
    }
    return Unit
  }
}

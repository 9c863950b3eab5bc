/*
 * Renders list and navigation content through one lambda class whose variant picks the job: 0
 * draws a back stack entry, 1 draws a CallCard for the row at an index, and any other value draws
 * a selectable frame cell. The constructor fields hold different things per variant, so each
 * branch casts them as it needs, and a mismatched pairing throws ClassCastException. Every call
 * draws through runComposable, with the third argument as the composer, and returns Unit. The
 * suppression lets the file read internal library members such as a ComposeNavigator.Destination's
 * content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.LocalOwnersProvider
import app.board.CallCard
import app.board.CallRowAction
import app.market2.AchState
import app.market2.Frame
import app.theme.NeonTheme
import app.ui.FramedAvatar
import app.ui.compose.runComposable
import app.ui.rarityColor
import app.ui.textStyle
import `fun`.beldara.app.data.CallRow
import java.util.Locale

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
   * selectedId lands in state and achState lands in selection, which are the slots the default
   * branch reads them from.
   */
  constructor(frames: List<*>, achState: AchState, selectedId: MutableState<String?>) : this(frames, selectedId, achState, 2)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(owner: Any?, item: Any?, composerArg: Any?, flags: Any?): Any? {
    when (variant) {
      0 -> {
        val scope = owner as AnimatedContentScope
        var entry = item as NavBackStackEntry?
        val composer = composerArg as Composer
        // A true flag keeps the given entry as it is, while a false one replaces it with a match
        // from the visible list.
        if (!((state as State<*>).value as Boolean)) {
          // Use the most recent visible entry equal to the target one.
          val visible = (selection as State<*>).value as List<*>
          // Starting the iterator at size makes previous() walk backward, so with three visible
          // entries the first candidate is the one at index 2.
          val iterator = visible.listIterator(visible.size)
          var match: NavBackStackEntry? = null
          while (iterator.hasPrevious()) {
            val candidate = iterator.previous() as NavBackStackEntry?
            if (entry == candidate) {
              match = candidate
              break
            }
          }
          // If no equal entry is found, entry becomes null and nothing is drawn for this call.
          entry = match
        }
        if (entry != null) {
          val shown: NavBackStackEntry = entry
          runComposable(composer, 0) {
            // The entry serves as the lifecycle, view model store and saved state owner, and its
            // saveable state is held in the SaveableStateHolder taken from content.
            shown.LocalOwnersProvider(content as SaveableStateHolder) {
              val destinationContent = (shown.destination as ComposeNavigator.Destination).content
              destinationContent(scope, shown)
            }
          }
        }
      }
      1 -> {
        val index = (item as Number).toInt()
        val composer = composerArg as Composer
        run {
          val row = (content as List<*>)[index] as CallRow
          // The actions are rebuilt only when the row or the handler changed, so recompositions
          // otherwise reuse the same instance.
          val onClick = state as (Any?) -> Any?
          val onLongClick = selection as (Any?) -> Any?
          runComposable(composer, 0) {
            val onRowClick = remember(row, onClick) { CallRowAction(row, onClick) } as () -> Unit
            // The long-click action uses the other CallRowAction constructor, with the handler
            // first and a trailing 1.
            val onRowLongClick = remember(onLongClick, row) { CallRowAction(onLongClick, row, 1) } as () -> Unit
            CallCard(row, onRowClick, onRowLongClick)
          }
        }
      }
      else -> {
        val index = (item as Number).toInt()
        val composer = composerArg as Composer
        val frame = (content as List<*>)[index] as Frame
        val achState = selection as AchState
        val selectedState = state as MutableState<String?>
        val unlocked = achState.unlocked.contains(frame.id)
        runComposable(composer, 0) {
          val shape = RoundedCornerShape(18.dp)
          // With nothing chosen, the cell matching achState.worn counts as current. It gets
          // a 2-wide accent border, and every other cell gets width 0.
          val current = selectedState.value ?: achState.worn
          // All cells share selectedState, so a tap moves the border. With worn "gold" and nothing
          // chosen, the gold cell is outlined; after tapping "ruby", only the ruby cell is.
          val borderWidth = if (frame.id == current) 2.dp else 0.dp
          // clip comes before clickable so the press feedback keeps the rounded shape, and padding
          // comes last so the 8 dp inset sits inside the border.
          val cellModifier = Modifier.width(96.dp).clip(shape).clickable { selectedState.value = frame.id }
            .border(borderWidth, if (frame.id == current) NeonTheme.colors().accent else Color.Transparent, shape).padding(8.dp)
          // Column: preview box, name, rarity.
          Column(cellModifier, horizontalAlignment = Alignment.CenterHorizontally) {
            // Box: frame preview with a lock badge while not unlocked.
            Box {
              FramedAvatar(frame, 70.dp) { Text(frame.mascot, style = textStyle(28.sp)) }
              if (!unlocked) {
                Text("\ud83d\udd12", Modifier.align(Alignment.TopEnd), style = textStyle(20.sp))
              }
            }
            Text(frame.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = textStyle(11.5.sp, FontWeight.SemiBold))
            val rarity = frame.tier
            // Only the first character is uppercased, using Locale.ROOT so every device locale
            // gives the same result: "epic" becomes "Epic", and an empty tier stays empty.
            val rarityLabel = if (rarity.length > 0) {
              rarity[0].toString().uppercase(Locale.ROOT) + rarity.substring(1)
            } else {
              rarity
            }
            Text(rarityLabel, style = textStyle(10.5.sp, color = rarityColor(rarity)))
          }
        }
      }
    }
    return Unit
  }
}

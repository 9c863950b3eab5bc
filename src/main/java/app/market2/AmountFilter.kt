/*
 * Acts as a one-argument callback with two behaviours picked by the constructor used. Kind 0 fills
 * a lazy list with coin rows from the list held in textState. Kind 1 cleans typed text, stores it
 * in textState and passes it on to onChange. Both return Unit.
 */
package app.market2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import lists.IndexedKey
import listtypes.IndexedContentType
import rows.CoinRowContent

class AmountFilter private constructor(
    val kind: Int,
    val onChange: (Any?) -> Any?,
    val textState: MutableState<Any?>,
) : (Any?) -> Any? {

    /**
     * Argument order picks the behaviour: (onChange, textState) builds kind 1, the text filter,
     * and (textState, onChange) builds kind 0, the list filler.
     */
    constructor(onChange: (Any?) -> Any?, textState: MutableState<Any?>) : this(1, onChange, textState)

    constructor(textState: MutableState<Any?>, onChange: (Any?) -> Any?) : this(0, onChange, textState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = arg as LazyListScope
                val items = textState.value as List<Any?>
                // SemanticsTagger(13) casts its argument to CoinInfo and returns its id.
                val key = SemanticsTagger(13)
                scope.items(
                    items.size,
                    IndexedKey(key, 24, items),
                    IndexedContentType(11, items),
                    composableLambdaInstance(-632812321, true, CoinRowContent(items, onChange, 2))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            else -> {
                // Keeps only digits and dots, at most 7 characters
                val text = arg as String
                val sb = StringBuilder()
                text.forEach { ch -> if (ch.isDigit() || ch == '.') sb.append(ch) }
                // Filtering runs before truncation, so "12a.345678" becomes "12.345678" and then
                // "12.3456". onChange gets the stored value, not the raw input.
                textState.setValue(sb.toString().take(7))
                onChange(textState.value)
            }
        }
        return Unit
    }
}

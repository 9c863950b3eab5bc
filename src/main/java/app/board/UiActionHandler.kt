/*
 * Function object that dispatches on the event number fixed at construction. Each call casts its
 * input to the type that event expects, then does one thing: reads a CallRow id, sets a semantics
 * test tag, adds JsonElement descriptor elements, formats a JSON object entry or switches sound
 * effects. Events 0, 3 and 6 return a value; the others return Unit. An input of the wrong type
 * throws ClassCastException. Any number outside 0 through 28 reaches the else branch and sets the
 * paysol-buy tag.
 */
package app.board

import android.content.Context
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.sound.SoundFx
import `fun`.beldara.app.data.CallRow
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Callbacks picked by [event]: call row ids, semantics test tags, the JSON element
 * descriptor elements, JSON object entry text and the sound effects toggle.
 */
class UiActionHandler(val event: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (event) {
        // Events 0 and 3 give the same result, the row's id.
        0 -> (input as CallRow).id
        1 -> { (input as SemanticsPropertyReceiver).testTag = "board-error"; Unit }
        2 -> { (input as SemanticsPropertyReceiver).testTag = "pairs-error"; Unit }
        3 -> (input as CallRow).id
        4 -> { (input as SemanticsPropertyReceiver).testTag = "connect-x"; Unit }
        5 -> {
            val builder = input as ClassSerialDescriptorBuilder
            // Each of the five subtype names takes the element descriptor at the matching index, 0
            // through 4, of JsonElement's own serializer descriptor.
            builder.element("JsonPrimitive", JsonElement.serializer().descriptor.getElementDescriptor(0))
            builder.element("JsonNull", JsonElement.serializer().descriptor.getElementDescriptor(1))
            builder.element("JsonLiteral", JsonElement.serializer().descriptor.getElementDescriptor(2))
            builder.element("JsonObject", JsonElement.serializer().descriptor.getElementDescriptor(3))
            builder.element("JsonArray", JsonElement.serializer().descriptor.getElementDescriptor(4))
            Unit
        }
        6 -> {
            // Quoted key, then ':' and the value
            val (key, value) = input as Map.Entry<String, JsonElement>
            val builder = StringBuilder()
            // Example: the entry "a" to JsonPrimitive(1) gives "a":1, because JsonPrimitive(key)
            // prints as a quoted JSON string and the value prints as JSON text.
            builder.append(JsonPrimitive(key))
            builder.append(':').append(value).toString()
        }
        7 -> { (input as SemanticsPropertyReceiver).testTag = "blocked-screen"; Unit }
        8 -> { (input as SemanticsPropertyReceiver).testTag = "blocked-row"; Unit }
        9 -> { (input as SemanticsPropertyReceiver).testTag = "blocked-empty"; Unit }
        10 -> { (input as SemanticsPropertyReceiver).testTag = "all-sounds"; Unit }
        11 -> { (input as SemanticsPropertyReceiver).testTag = "trade-sounds"; Unit }
        12 -> { (input as SemanticsPropertyReceiver).testTag = "profile-avatar"; Unit }
        13 -> {
            // The input must be a Boolean. The in-memory flag changes first, so readers see it at
            // once.
            val on = input as Boolean
            SoundFx.enabled.value = on
            // apply() writes the "fx" key in the background, so the saved value may lag the
            // in-memory flag briefly.
            SoundFx.app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("fx", on).apply()
            // The preview sound plays only when the effects are switched on.
            if (on) {
                SoundFx.preview()
            }
            Unit
        }
        // Events 14 through 28 each set one fixed tag, as the earlier tag events do.
        14 -> { (input as SemanticsPropertyReceiver).testTag = "nav-invite"; Unit }
        15 -> { (input as SemanticsPropertyReceiver).testTag = "nav-achievements"; Unit }
        16 -> { (input as SemanticsPropertyReceiver).testTag = "nav-games"; Unit }
        17 -> { (input as SemanticsPropertyReceiver).testTag = "nav-autolaunch"; Unit }
        18 -> { (input as SemanticsPropertyReceiver).testTag = "nav-tgtrade"; Unit }
        19 -> { (input as SemanticsPropertyReceiver).testTag = "nav-blocked"; Unit }
        20 -> { (input as SemanticsPropertyReceiver).testTag = "version-label"; Unit }
        21 -> { (input as SemanticsPropertyReceiver).testTag = "paysol-switch"; Unit }
        22 -> { (input as SemanticsPropertyReceiver).testTag = "sellsol-review"; Unit }
        23 -> { (input as SemanticsPropertyReceiver).testTag = "sellsol-confirm"; Unit }
        24 -> { (input as SemanticsPropertyReceiver).testTag = "sellsol-amount"; Unit }
        25 -> { (input as SemanticsPropertyReceiver).testTag = "sellsol-gas"; Unit }
        26 -> { (input as SemanticsPropertyReceiver).testTag = "sellsol-switch"; Unit }
        27 -> { (input as SemanticsPropertyReceiver).testTag = "paysol-progress"; Unit }
        28 -> { (input as SemanticsPropertyReceiver).testTag = "paysol-error"; Unit }
        else -> { (input as SemanticsPropertyReceiver).testTag = "paysol-buy"; Unit }
    }
}

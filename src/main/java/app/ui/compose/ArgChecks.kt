package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The checks a navigation route's content makes on what the navigation host passes it. */
object ArgChecks {
    /** Reads the change flags and throws when the scope or the back-stack entry is null. */
    @JvmStatic
    fun checkComposableArgs(number: Number, scope: Any?, scopeName: String, entry: Any?, entryName: String) {
        number.toInt()
        if (scope == null) throw NullPointerException("Parameter specified as non-null is null: $scopeName")
        if (entry == null) throw NullPointerException("Parameter specified as non-null is null: $entryName")
    }
}

/** Runs [content] in the composition [composer] belongs to, with the caller's change flags. */
@Suppress("UNCHECKED_CAST")
fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}

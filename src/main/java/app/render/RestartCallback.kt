package app.render

import androidx.compose.runtime.Composer

class RestartCallback : (Any?, Int) -> Unit {
    override operator fun invoke(p1: Any?, p2: Int) {
        // Throws ClassCastException if p1 is not a Composer.
        val composer = p1 as Composer
        // Nothing changed: skip the group when the composer allows it.
        if ((p2 and 3) == 2) {
            // skipToGroupEnd is only called while the composer reports skipping; otherwise nothing
            // happens.
            if (composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
    }

    companion object {
        val INSTANCE: RestartCallback = RestartCallback()
    }
}

package datastore

import android.content.Context

/** Default migrations provider: returns no migrations. */
internal object EmptyListProvider : (Context) -> List<Any> {
    /**
     * The context is ignored, so the store starts with no migrations.
     */
    override fun invoke(context: Context): List<Any> = emptyList()
}

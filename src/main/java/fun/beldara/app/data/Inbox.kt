package `fun`.beldara.app.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** In-app notices (king changes, coins near graduation), newest first; an id is kept once. */
object Inbox {
    private val _items = MutableStateFlow<List<InboxItem>>(emptyList())
    val items: StateFlow<List<InboxItem>> = _items
    /** Epoch seconds of the last markRead; items newer than it are unread. */
    private val _readAt = MutableStateFlow(0L)
    val readAt: StateFlow<Long> = _readAt

    fun add(item: InboxItem) {
        _items.update { old -> if (old.any { it.id == item.id }) old else (listOf(item) + old).take(50) }
    }

    fun unread(): Int = _items.value.count { it.t > _readAt.value }

    fun markRead() {
        _readAt.value = System.currentTimeMillis() / 1000
    }

    fun clear() {
        _items.value = emptyList()
        _readAt.value = 0L
    }
}

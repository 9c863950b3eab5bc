package `fun`.beldara.app.data

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Disk + memory persistence. Each cached value is stored as its own JSON file with the write time
 * as mtime, so `age` of a disk entry is read from the file's metadata.
 */
object Snap {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = false
        prettyPrint = false
    }

    private var dir: File? = null
    /**
     * Each entry pairs its write time in ms with the value, which age reads.
     */
    private val memory = ConcurrentHashMap<String, Pair<Long, Any?>>()
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init(context: Context) { dir = File(context.filesDir, "snap").apply { mkdirs() } }

    /** Wipe the in-memory tier — the disk tier still backs every get. */
    fun dropMemory() { memory.clear() }

    /**
     * Other characters become underscores and names are cut to 120 chars, e.g. "a/b" and "a:b"
     * both map to a_b.json.
     */
    private fun file(key: String): File? =
        dir?.let { File(it, key.replace(Regex("[^A-Za-z0-9._-]"), "_").take(120) + ".json") }

    /** Ms since the entry was last written; Long.MAX_VALUE when absent. Touches metadata only. */
    fun age(key: String): Long {
        // The memory tier wins over disk when both exist.
        memory[key]?.let { return System.currentTimeMillis() - it.first }
        val f = file(key)?.takeIf { it.exists() } ?: return Long.MAX_VALUE
        return System.currentTimeMillis() - f.lastModified()
    }

    fun <T> put(key: String, ser: KSerializer<T>, value: T) {
        // Memory updates at once, so a get right after put sees the value before the disk write
        // finishes.
        memory[key] = System.currentTimeMillis() to value
        val f = file(key) ?: return
        ioScope.launch {
            try {
                // The target is only replaced by renaming a completed temp file.
                val tmp = File(f.path + ".tmp")
                val text = json.encodeToString(ser, value)
                synchronized(Snap) {
                    tmp.outputStream().use { it.writer().use { w -> w.write(text) } }
                    tmp.renameTo(f)
                }
            } catch (_: Throwable) { /* best-effort cache */ }
        }
    }

    fun <T> get(key: String, ser: KSerializer<T>): T? {
        @Suppress("UNCHECKED_CAST")
        memory[key]?.let { return it.second as T? }
        val f = file(key) ?: return null
        if (!f.exists()) return null
        // Unreadable or undecodable files count as absent.
        val v = runCatching {
            f.inputStream().use { it.reader().use { r -> json.decodeFromString(ser, r.readText()) } }
        }.getOrNull() ?: return null
        // Reuse the file mtime so age still reflects the original write.
        memory[key] = f.lastModified() to v
        return v
    }

    // Memory-only helpers.
    fun <T> putMem(key: String, value: T) { memory[key] = System.currentTimeMillis() to value }
    @Suppress("UNCHECKED_CAST")
    fun <T> getMem(key: String): T? = memory[key]?.second as T?
}

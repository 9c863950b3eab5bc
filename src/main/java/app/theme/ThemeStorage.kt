package app.theme

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

object ThemeStorage {
    val themeState = MutableStateFlow("dark")

    /**
     * State changes even when appContext is null; then nothing is persisted.
     */
    fun saveTheme(m: String) {
        themeState.value = m
        appContext?.getSharedPreferences("mf", Context.MODE_PRIVATE)
            ?.edit()
            ?.putString("theme", m)
            ?.apply()
    }

    var appContext: Context? = null

    /**
     * Keeps the context for saveTheme and reads back the stored choice; with none stored the state
     * keeps its "dark" start.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        context.getSharedPreferences("mf", Context.MODE_PRIVATE).getString("theme", null)
            ?.let { themeState.value = it }
    }
}

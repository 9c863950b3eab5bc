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
}

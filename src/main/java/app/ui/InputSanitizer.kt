/*
 * Routes one input event to a filter chosen by kind, then writes the result into the shared
 * MutableState. Each instance serves one field, so the caller must pass the type its kind casts
 * to, or a ClassCastException is thrown. Most kinds take a String and store it as is, trim it, cap
 * its length or keep only some characters. A few also write the globals initialized and enabled or
 * call Analytics.track. Kind 25 returns a StateDisposable without writing state; every other path
 * returns Unit.
 */
package app.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.analytics.Analytics
import app.autolaunch.BotConfig
import app.bubbles.enabled
import app.bubbles.initialized
import app.effects.StateDisposable
import java.util.Locale

/**
 * Input handler for text fields, toggles and effects; [kind] picks the filter
 * applied before the value is written to [state].
 */
class InputSanitizer(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
   override fun invoke(ip: Any?): Any? {
      when (kind) {
         0 -> {
            val tf = ip as androidx.compose.ui.unit.IntSize
            this.state.value = tf
         }
         1 -> {
            val it = ip as String
            // Edits over 280 characters are dropped rather than truncated, so the field keeps its
            // previous text.
            val b = it.takeIf { it.length <= 280 } ?: return Unit
            this.state.value = b
         }
         2 -> {
            val it = ip as String
            // Digits, '.' and the K/M/B magnitude suffixes.
            val up = it.uppercase(Locale.ROOT).filter { it.isDigit() || it == '.' || "KMB".contains(it) }
            // "1.5k" becomes "1.5K"; a comma is removed, so "1,5m" becomes "15M". The number of
            // dots is not checked.
            this.state.value = up
         }
         3 -> {
            // A null Uri leaves the state unchanged.
            val uri = ip as Uri?
            if (uri != null) {
               this.state.value = uri
            }
         }
         4 -> {
            val it = ip as String
            state.value = it
         }
         5 -> {
            val it = ip as String
            // "ab-12 c" becomes "AB12C".
            val up = it.uppercase(Locale.ROOT).filter { it.isLetterOrDigit() }
            this.state.value = up
         }
         6 -> {
            val it = ip as String
            state.value = it
         }
         7 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         8 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         9 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         10 -> {
            // Only the horizontal component of the offset is stored.
            this.state.value = (ip as Offset).x
            Analytics.track()
         }
         11 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         12 -> {
            val it = ip as String
            state.value = it
         }
         13 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         14 -> {
            val v = ip as String
            val sb = StringBuilder()
            // A comma is read as a decimal point, so "1,25" becomes "1.25". The result is stored
            // only with at most one dot and 12 characters; "1.2.3" keeps the previous value.
            for (ch in v.replace(',', '.')) {
               if (ch.isDigit() || ch == '.') {
                  sb.append(ch)
               }
            }
            var dots = 0
            for (ch in sb) {
               if (ch == '.') dots++
            }
            if (dots <= 1 && sb.length <= 12) {
               this.state.value = sb.toString()
            }
         }
         15 -> {
            val v = ip as Boolean
            this.state.value = v
         }
         16 -> {
            val b = ip as Boolean
            this.state.value = b
         }
         17 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         18 -> {
            val v = ip as String
            val sb = StringBuilder()
            for (ch in v.replace(',', '.')) {
               if (ch.isDigit() || ch == '.') {
                  sb.append(ch)
               }
            }
            var dots = 0
            for (ch in sb) {
               if (ch == '.') dots++
            }
            // Same filter as kind 14, but with no length limit.
            if (dots <= 1) {
               this.state.value = sb.toString()
            }
         }
         19 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         20 -> {
            val it = ip as String
            // Input over 80 characters is ignored.
            val b = it.takeIf { it.length <= 80 } ?: return Unit
            this.state.value = b
         }
         21 -> {
            val it = ip as String
            this.state.value = it.trim()
         }
         22 -> {
            val dec = ip as Boolean
            this.state.value = dec
            // Also mirrors the value into the global initialized.
            initialized = dec
         }
         23 -> {
            val dec = ip as Boolean
            this.state.value = dec
            enabled = dec
         }
         24 -> {
            val it = ip as String
            // Input over 200 characters is ignored.
            val b = it.takeIf { it.length <= 200 } ?: return Unit
            this.state.value = b
         }
         25 -> {
            // DisposableEffect body: dispose result bound to the state.
            return StateDisposable(12, state)
         }
         26 -> {
            val it = ip as String
            val sb = StringBuilder()
            for (ch in it) {
               if (ch.isDigit() || ch == '.') sb.append(ch)
            }
            // Commas are dropped, not converted, dots are not counted, and the result is cut to 8
            // characters: "12.345678" becomes "12.34567".
            this.state.value = sb.toString().take(8)
         }
         27 -> {
            val b = ip as Boolean
            (this.state.value as BotConfig).let {
               // The state must already hold a BotConfig; only its on field changes in the copy.
               this.state.value = it.copy(on = b)
            }
         }
         28 -> {
            val it = ip as String
            state.value = it
         }
         else -> {
            val v = ip as String
            // Text that does not parse, such as "" or "5%", leaves the config untouched. "2.5"
            // sets dropPct to 2.5.
            val d = v.toDoubleOrNull()
            if (d != null) {
               var config = this.state.value as DropConfig
               config = config.copy(dropPct = d)
               this.state.value = config
            }
         }
      }
      return Unit
   }
}

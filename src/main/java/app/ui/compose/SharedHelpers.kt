/*
 * Groups stateless helpers. They move or show views for a special effect, probe FIPS mode through
 * reflection on Conscrypt, concatenate strings, throw NullPointerException for failed argument
 * checks, and wrap a few layout and state calls. The object has no fields, so each function works
 * only on its arguments and the classes it calls.
 */
package app.ui.compose

import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.util.TextUtil
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.util.LinkedHashMap

object SharedHelpers {
    /**
     * The code from TextUtil.visibilityOperation picks the effect. 0 detaches the view from its
     * parent, and 1 attaches it to target if it has no ViewGroup parent, then shows it. 2 hides it
     * as GONE and 3 as INVISIBLE. Any other code does nothing.
     */
    fun applyEffectState(key: Int, state: View, target: ViewGroup) {
        val operation: Int = TextUtil.visibilityOperation(key)
        when (operation) {
            0 -> {
                val parent = state.getParent()
                val viewGroup: ViewGroup? = if (parent is ViewGroup) parent else null
                if (viewGroup != null) {
                    // Level 2 is Log.VERBOSE, so these messages appear only when verbose logging
                    // is enabled for the FragmentManager tag.
                    if (Log.isLoggable("FragmentManager", 2) == true) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + state + " from container " + viewGroup)
                    }
                    viewGroup.removeView(state)
                }
            }
            1 -> {
                if (Log.isLoggable("FragmentManager", 2) == true) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + state + " to VISIBLE")
                }
                val parent2 = state.getParent()
                val viewGroup2: ViewGroup? = if (parent2 is ViewGroup) parent2 else null
                // Adding only when there is no ViewGroup parent avoids the IllegalStateException
                // that addView throws for a view that already has a parent.
                if (viewGroup2 == null) {
                    if (Log.isLoggable("FragmentManager", 2) == true) {
                        Log.v("FragmentManager", "SpecialEffectsController: Adding view " + state + " to Container " + target)
                    }
                    target.addView(state)
                }
                // 0, 8 and 4 are View.VISIBLE, View.GONE and View.INVISIBLE.
                state.setVisibility(0)
            }
            2 -> {
                if (Log.isLoggable("FragmentManager", 2) == true) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + state + " to GONE")
                }
                state.setVisibility(8)
            }
            3 -> {
                if (Log.isLoggable("FragmentManager", 2) == true) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + state + " to INVISIBLE")
                }
                state.setVisibility(4)
            }
        }
    }

    /**
     * Mode 1 answers from the negated boolean alone. Any other mode, including 0 and negatives,
     * goes through isFipsCompliant.
     */
    fun checkFipsMode(mode: Int): Boolean {
        return when (mode) {
            1 -> isFipsDisabled(mode)
            else -> isFipsCompliant(mode)
        }
    }

    fun isFipsDisabled(version: Int): Boolean {
        return !j4.a_2.b.get()
    }

    fun isFipsCompliant(version: Int): Boolean {
        // When the boolean is false, the method returns true without touching Conscrypt. Only when
        // it is true does the result depend on the provider, while checkFipsMode(1) then returns
        // false.
        if (!j4.a_2.b.get()) {
            return true
        }
        var isConscryptFipsBuild: Boolean
        try {
            // Reflection keeps Conscrypt optional. A missing class or method, a failing invoke or
            // a non-Boolean result is caught, logged and treated as not a FIPS build, so the
            // method returns false.
            val conscryptClass = Class.forName("org.conscrypt.Conscrypt")
            val isBoringSslFipsBuildMethod = conscryptClass.getMethod("isBoringSslFIPSBuild")
            val isConscryptInFipsBuildMode = isBoringSslFipsBuildMethod.invoke(null) as Boolean
            isConscryptFipsBuild = isConscryptInFipsBuildMode
        } catch (e: Exception) {
            j4.a_2.a.info("Conscrypt is not available or does not support checking for FIPS build.")
            isConscryptFipsBuild = false
        }
        if (isConscryptFipsBuild) {
            return true
        } else {
            return false
        }
    }

    /**
     * Example: "a" has hashCode 97, so value 3 and exponent 31 give (3 + 97) * 31 = 3100. Int
     * arithmetic wraps on overflow.
     */
    fun hashCombine(factor: String, value: Int, exponent: Int): Int {
        return (value + factor.hashCode()) * exponent
    }

    fun buildPaddedBox(size: J0.l_2, spacing: Float, measurePolicy: x0.q_2, renderNode: Float): J0.o_2 {
        e0.c_2.a(androidx.compose.foundation.layout.c_2.n(size, spacing), measurePolicy)
        return e0.V_2.b(renderNode)
    }

    fun createNonNullResult(toto: Any?): J3.b_2 {
        y5.n_2.c(toto)
        return J3.b_2(0)
    }

    fun applyModifierDefaults(measurePolicy: x0.q_2, initialColor: e0.v_2, density: x0.q_2, colorTransform: x0.h0_2): i1.i_2 {
        x0.d_2.W(i1.j.c(), initialColor, measurePolicy)
        x0.d_2.W(i1.j.e(), colorTransform, density)
        return i1.j.b()
    }

    fun applyModifierDefaultsV(measurePolicy: x0.q_2, initialColor: e0.U_2, density: x0.q_2, colorTransform: x0.h0_2): i1.i_2 {
        x0.d_2.W(i1.j.c(), initialColor, measurePolicy)
        x0.d_2.W(i1.j.e(), colorTransform, density)
        return i1.j.b()
    }

    fun acquireSnapshot(layout: i1.j, measurePolicy: x0.q_2): i1.o_2 {
        val factory = i1.j.a()
        measurePolicy.b0()
        return factory
    }

    @Throws(IOException::class)
    fun openRequestStream(it: HttpURLConnection, header: String, contentType: String, readTimeout: String, useCaches: Boolean): OutputStream {
        // header becomes the request method, and contentType and readTimeout become a request
        // property name and value. All three are set before getOutputStream connects, because
        // HttpURLConnection rejects these changes once connected.
        it.setRequestMethod(header)
        it.setRequestProperty(contentType, readTimeout)
        it.setDoOutput(useCaches)
        return it.getOutputStream()
    }

    fun putResolvedEntry(policy: String, layout: String, otpUrl: LinkedHashMap<String, Any?>, account: String): Any? {
        val chainId = l6.n_2.c(policy)
        kotlin.jvm.internal.l_2.f(layout, chainId)
        // Returns the value previously stored under account, or null if the key is new. Replacing
        // a value keeps the key's original position in the LinkedHashMap.
        return otpUrl.put(account, chainId)
    }

    fun resetAndGet(initialColor: x0.q_2, density: Int): Any? {
        initialColor.t()
        initialColor.X(density)
        return initialColor.M()
    }

    /**
     * Example: k 1, v 2, prefix "a" and node "-" give "a1-2".
     */
    fun concatWithSeparators(k: Int, v: Int, prefix: String, node: String): String {
        return StringBuilder(prefix).append(k).append(node).append(v).toString()
    }

    /**
     * The string comes first and the int is appended: prependInt(5, "x") returns "x5".
     */
    fun prependInt(block: Int, onError: String): String {
        return StringBuilder(onError).append(block).toString()
    }

    fun appendLong(data: String, block: Long): String {
        return StringBuilder(data).append(block).toString()
    }

    /**
     * This mutates the caller's builder, so repeated calls keep adding to it. The returned String
     * is a snapshot of its contents.
     */
    fun appendBoolAndString(hash: StringBuilder, active: Boolean, initialColor: String): String {
        hash.append(active)
        hash.append(initialColor)
        return hash.toString()
    }

    fun buildIntString(id: Int, keyId: String, initialColor: String): StringBuilder {
        return StringBuilder(keyId).append(id).append(initialColor)
    }

    fun newBuilderChecked(node: String, content: String): StringBuilder {
        kotlin.jvm.internal.l_2.e(content, node)
        return StringBuilder()
    }

    fun concatThree(defaults: String, layoutDirection: String, density: String): StringBuilder {
        return StringBuilder(defaults).append(layoutDirection).append(density)
    }

    fun rememberNewState(policy: b6.c_2, scope: x0.q_2): x0.x_2 {
        val scopeHolder = x0.x_2(policy)
        scope.h0(scopeHolder)
        return scopeHolder
    }

    fun throwNpeIfZero(value: Int) {
        // A zero value counts as the failing case and throws a NullPointerException with no
        // message.
        if (value == 0) {
            val e = NullPointerException()
            kotlin.jvm.internal.l_2.i(e, kotlin.jvm.internal.l_2::class.java.name)
            throw e
        }
    }

    fun throwParameterNpeIfZero(value: Int, paramName: String) {
        if (value == 0) {
            // Skips the frames of the null-check helper to name the calling method.
            val stackTrace = Thread.currentThread().stackTrace
            val name = kotlin.jvm.internal.l_2::class.java.name
            var index = 0
            while (stackTrace[index].className != name) {
                index++
            }
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            // The message combines the fixed text with the class and method name of the first
            // frame outside that class, followed by paramName.
            val message = TextUtil.concatFive(
                "Parameter specified as non-null is null: method ", element.className, ".",
                element.methodName, ", parameter "
            ).append(paramName).toString()
            val e = NullPointerException(message)
            kotlin.jvm.internal.l_2.i(e, kotlin.jvm.internal.l_2::class.java.name)
            throw e
        }
    }

    fun checkComposableArgs(number: Number, scope: X.l_2, scopeName: String, entry: C2.l_2, entryName: String) {
        number.toInt()
        kotlin.jvm.internal.l_2.f(scopeName, scope)
        kotlin.jvm.internal.l_2.f(entryName, entry)
    }

    fun appendFour(relativePath: StringBuilder, relativeTo: Int, movedEntries: String, entryName: String, otpUrl: String) {
        relativePath.append(relativeTo)
        relativePath.append(movedEntries)
        relativePath.append(entryName)
        relativePath.append(otpUrl)
    }

    /**
     * Maps 1 to 5 to layout state names; for example, 3 gives "LayingOut". Any other value, 0
     * included, returns the string "null" rather than a null reference.
     */
    fun stateName(name: Int): String {
        if (name != 1) {
            if (name != 2) {
                if (name != 3) {
                    if (name != 4) {
                        if (name != 5) {
                            return "null"
                        } else {
                            return "Idle"
                        }
                    } else {
                        return "LookaheadLayingOut"
                    }
                } else {
                    return "LayingOut"
                }
            } else {
                return "LookaheadMeasuring"
            }
        } else {
            return "Measuring"
        }
    }
}

package app.lock

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app lock (settings "Lock"): MainActivity locks on its first start and after more than a
 * minute in the background, and the user unlocks with the device's fingerprint, face or screen
 * lock.
 */
object AppLock {
    val locked = MutableStateFlow(false)

    // When MainActivity last stopped, in milliseconds; 0 before the first stop.
    @Volatile
    var lastStopAt = 0L

    /** Asks for the device's biometric or screen lock and unlocks on success. */
    fun prompt(activity: Activity) {
        val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // A device without a screen lock has nothing to check against.
        if (!keyguard.isDeviceSecure) {
            locked.value = false
            return
        }
        val builder = BiometricPrompt.Builder(activity)
            .setTitle("Unlock Orbitly")
            .setSubtitle("Use your fingerprint, face or screen lock")
        if (Build.VERSION.SDK_INT >= 30) {
            builder.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        } else {
            @Suppress("DEPRECATION")
            builder.setDeviceCredentialAllowed(true)
        }
        builder.build().authenticate(
            CancellationSignal(),
            activity.mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    locked.value = false
                }
            },
        )
    }
}

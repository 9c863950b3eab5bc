package com.gartatra.sdk.android.core

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/**
 * P-256 key pairs kept in the Android KeyStore under the web app's key names. Public keys and
 * signatures travel as base64url text (public keys as X.509 SubjectPublicKeyInfo, signatures as
 * DER ECDSA over SHA-256).
 */
class KeyStoreKeyManager {

    private fun keyStore(): KeyStore = KeyStore.getInstance(PROVIDER).apply { load(null) }

    /** True when the Android KeyStore can be opened on this device. */
    fun isAvailable(context: Context?): Boolean = try {
        keyStore()
        true
    } catch (e: Exception) {
        Logger.debug { "[Keychain] KeyStore unavailable: ${e.message}" }
        false
    }

    fun hasKey(key: String): Boolean = keyStore().containsAlias(key)

    /** Creates (or replaces) the key pair named [key] and returns its public key. */
    fun generateKeyPair(key: String): String {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, PROVIDER)
        generator.initialize(
            KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .build()
        )
        val pair = generator.generateKeyPair()
        return base64urlEncode(pair.public.encoded)
    }

    fun getPublicKey(key: String): String? {
        val certificate = keyStore().getCertificate(key) ?: return null
        return base64urlEncode(certificate.publicKey.encoded)
    }

    fun sign(key: String, data: ByteArray): String {
        val privateKey = keyStore().getKey(key, null) as? PrivateKey
            ?: throw Exception("No key named $key")
        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(privateKey)
        signer.update(data)
        return base64urlEncode(signer.sign())
    }

    fun deleteKey(key: String) {
        val store = keyStore()
        if (store.containsAlias(key)) store.deleteEntry(key)
    }

    /** True when the key named [key] exists and its public key is [publicKey]. */
    fun matchesPublicKey(key: String, publicKey: String): Boolean = getPublicKey(key) == publicKey

    companion object {
        private const val PROVIDER = "AndroidKeyStore"
        private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        fun base64urlEncode(bytes: ByteArray): String = Base64.encodeToString(bytes, FLAGS)

        fun base64urlDecode(text: String): ByteArray = Base64.decode(text, FLAGS)
    }
}

/*
 * Models a Solana transaction in legacy or v0 form and turns it into base64 wire bytes, either
 * signed or with empty signature slots for a wallet to fill. Callers build an instance through the
 * companion factories or constructors, may pass keypairs to sign(), which only stores them, and
 * then call a serialize method, which dispatches on the subclass. Signed output is built and
 * signed by sol4k at serialize time with the stored keypairs, so sign() must come before
 * serializeToBase64(). Unsigned output puts a one-byte signer count from countSigners() and 64
 * zero bytes per signer in front of the message bytes.
 */
package com.branevel

import java.util.Base64
import java.io.ByteArrayOutputStream
import org.sol4k.Binary
import org.sol4k.Keypair
import org.sol4k.PublicKey
import org.sol4k.TransactionMessage
import org.sol4k.VersionedTransaction

/**
 * Being sealed, the two `when` dispatches below cover every case without an else branch.
 */
sealed class Transaction {

    // ── Subclasses ─────────────────────────────────────────────────────────

    data class Legacy(
        val payer: PublicKey,
        override val instructions: List<TransactionInstruction>,
        val blockhash: String
    ) : Transaction() {
        /**
         * The abstract members copy the constructor values, so payer and feePayer always name the
         * same key.
         */
        override val feePayer = payer
        override val recentBlockhash = blockhash
    }

    /**
     * With no tables given, withLookups writes a table count of zero.
     */
    data class V0(
        val payer: PublicKey,
        override val instructions: List<TransactionInstruction>,
        val blockhash: String,
        val addressLookupTables: List<AddressLookupTable> = emptyList()
    ) : Transaction() {
        override val feePayer = payer
        override val recentBlockhash = blockhash
    }

    // ── Computed / shared properties ───────────────────────────────────────

    abstract val feePayer: PublicKey?
    abstract val recentBlockhash: String
    abstract val instructions: List<TransactionInstruction>

    // ── Signer tracking ────────────────────────────────────────────────────

    private val signerList = mutableListOf<Keypair>()
    /**
     * This is a read-only view of the live list, so it reflects later sign() calls. The list sits
     * in the base class outside the data-class constructor, so copy() starts with no signers and
     * equals() ignores them.
     */
    val signers: List<Keypair> get() = signerList

    // Number of distinct signers: the fee payer plus every signing account, at least 1
    private fun countSigners(): Int {
        // A set drops duplicates. A payer that is also marked as a signer in two instructions
        // counts once.
        val unique = mutableSetOf<PublicKey>()
        feePayer?.let { unique.add(it) }
        instructions.forEach { ix -> ix.keys.filter { it.isSigner }.forEach { unique.add(it.pubkey) } }
        // The floor of 1 is reached only when feePayer is null and no key is marked as a signer.
        return if (unique.size < 1) 1 else unique.size
    }

    // ── Companion factories ────────────────────────────────────────────────

    companion object {
        fun legacy(
            payer: PublicKey,
            instructions: List<TransactionInstruction>,
            recentBlockhash: String
        ) = Legacy(payer, instructions, recentBlockhash)

        fun v0(
            payer: PublicKey,
            instructions: List<TransactionInstruction>,
            recentBlockhash: String,
            addressLookupTables: List<AddressLookupTable> = emptyList()
        ) = V0(payer, instructions, recentBlockhash, addressLookupTables)
    }

    // ── Signing ────────────────────────────────────────────────────────────

    fun sign(keypairs: List<Keypair>) {
        // Each call replaces the earlier keypairs; an empty list leaves none.
        signerList.clear()
        signerList.addAll(keypairs)
    }

    // ── Serialization (signed, base64) ─────────────────────────────────────

    fun serializeToBase64(): String = when (this) {
        is Legacy -> serializeLegacySigned()
        is V0 -> serializeV0Signed()
    }

    // ── Serialization (unsigned) ───────────────────────────────────────────

    // Signature slots are zero-filled, one per counted signer
    fun serializeUnsignedToBase64(): String = when (this) {
        is Legacy -> serializeLegacyUnsigned()
        is V0 -> serializeV0Unsigned()
    }

    // ── Legacy helpers ─────────────────────────────────────────────────────

    private fun serializeLegacySigned(): String {
        // The cast holds because only the Legacy branch of serializeToBase64 calls this.
        val self = this as Legacy
        val solIxs = self.instructions.map { it.toInternal() }
        val tx = org.sol4k.Transaction(self.blockhash, solIxs, self.payer)
        signerList.forEach { tx.sign(it) }
        return Base64.getEncoder().encodeToString(tx.serialize())
    }

    private fun serializeLegacyUnsigned(): String {
        val self = this as Legacy
        val solIxs = self.instructions.map { it.toInternal() }
        val tx = org.sol4k.Transaction(self.blockhash, solIxs, self.payer)
        return try {
            // The first serialized byte is the signature count. A zero there, or any exception,
            // switches to the manual layout.
            val bytes = tx.serialize()
            // sol4k writes no signature slots for an unsigned transaction; the wallet signs into
            // one zero-filled slot per signer.
            if (bytes.isNotEmpty() && bytes[0].toInt() == 0) serializeLegacyMessageOnly()
            else Base64.getEncoder().encodeToString(bytes)
        } catch (e: Exception) {
            // sol4k could not serialize — build raw bytes manually
            serializeLegacyMessageOnly()
        }
    }

    // ── V0 helpers ─────────────────────────────────────────────────────────

    private fun serializeV0Signed(): String {
        val self = this as V0
        val solIxs = self.instructions.map { it.toInternal() }
        // The lookup tables are spliced into the message before signing, so the signatures cover
        // them.
        val msg = TransactionMessage.newMessage(self.payer, self.blockhash, solIxs).withLookups(self.addressLookupTables)
        val tx = VersionedTransaction(msg)
        signerList.forEach { tx.sign(it) }
        return Base64.getEncoder().encodeToString(tx.serialize())
    }

    private fun serializeV0Unsigned(): String {
        val self = this as V0
        val solIxs = self.instructions.map { it.toInternal() }
        val msgBytes = TransactionMessage.newMessage(self.payer, self.blockhash, solIxs).withLookups(self.addressLookupTables).serialize()

        val numSigners = countSigners()
        // A set high bit on the first message byte marks it as versioned, so no extra 0x80 byte is
        // added.
        val msgIsVersioned = msgBytes.isNotEmpty() && (msgBytes[0].toInt() and 0x80) != 0

        // With 2 signers and a versioned message, the prefix is 1 + 128 + 0 = 129 bytes.
        val prefixLen = 1 + numSigners * 64 + if (msgIsVersioned) 0 else 1
        val result = ByteArray(prefixLen + msgBytes.size)
        var pos = 0
        // The new array is zero-filled, so skipping pos over the slots leaves them as zeros.
        result[pos++] = numSigners.toByte()
        // zero-filled signature slots, one per signer
        pos += numSigners * 64
        // v0 prefix byte only needed when msg is NOT already versioned
        if (!msgIsVersioned) result[pos++] = 0x80.toByte()
        msgBytes.copyInto(result, pos)
        return Base64.getEncoder().encodeToString(result)
    }

    // newMessage gives a v0 message with no lookup tables: its last byte, their count, gives way to the tables as given.
    private fun TransactionMessage.withLookups(tables: List<AddressLookupTable>): TransactionMessage {
        val out = ByteArrayOutputStream()
        // The last byte, the zero table count, is dropped before the tables are appended.
        serialize().let { out.write(it, 0, it.size - 1) }
        out.write(Binary.encodeLength(tables.size))
        tables.forEach { t ->
            out.write(t.accountKey.bytes())
            // Each index goes out as a single byte through OutputStream.write.
            out.write(Binary.encodeLength(t.writableIndexes.size)); t.writableIndexes.forEach(out::write)
            out.write(Binary.encodeLength(t.readonlyIndexes.size)); t.readonlyIndexes.forEach(out::write)
        }
        // Parsing again yields a message that carries the appended tables.
        return TransactionMessage.deserialize(out.toByteArray())
    }

    private fun serializeLegacyMessageOnly(): String {
        val self = this as Legacy
        val solIxs = self.instructions.map { it.toInternal() }
        val msgBytes = TransactionMessage.newMessage(self.payer, self.blockhash, solIxs).serialize()

        val numSigners = countSigners()
        val prefixLen = 1 + numSigners * 64
        val result = ByteArray(prefixLen + msgBytes.size)
        // With 1 signer, byte 0 holds 1, bytes 1 to 64 stay zero, and the message starts at byte
        // 65.
        result[0] = numSigners.toByte()
        msgBytes.copyInto(result, prefixLen)
        return Base64.getEncoder().encodeToString(result)
    }
}

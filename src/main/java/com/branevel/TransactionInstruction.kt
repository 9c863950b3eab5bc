/*
 * Holds one instruction for the Transaction builders and converts it to sol4k's Instruction during
 * serialization, with equality based on array contents.
 */
package com.branevel

import org.sol4k.PublicKey
import org.sol4k.instruction.Instruction

/**
 * A transaction instruction: the program to call, its accounts and its data.
 */
data class TransactionInstruction(
    val programId: PublicKey,
    val keys: List<AccountMeta>,
    val data: ByteArray
) {
    /**
     * Each account meta is converted through its own toInternal. The data array is passed on as
     * is, not copied.
     */
    internal fun toInternal(): Instruction = object : Instruction {
        override val programId = this@TransactionInstruction.programId
        override val keys = this@TransactionInstruction.keys.map { it.toInternal() }
        override val data = this@TransactionInstruction.data
    }

    /**
     * Overridden because data-class equality would compare the ByteArray by reference;
     * contentEquals compares its bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionInstruction) return false
        return programId == other.programId &&
                keys == other.keys &&
                data.contentEquals(other.data)
    }

    /**
     * Uses contentHashCode to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = programId.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}

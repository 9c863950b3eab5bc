/*
 * Builds a System Program transfer by creating a sol4k TransferInstruction and copying its program
 * id, account metas and data into this package's TransactionInstruction.
 */
package com.branevel

import org.sol4k.PublicKey
import org.sol4k.instruction.TransferInstruction

/**
 * Instrucciones del System Program.
 */
object SystemProgram {
    val PROGRAM_ID = PublicKey("11111111111111111111111111111111")

    fun transfer(fromPubkey: PublicKey, toPubkey: PublicKey, lamports: Long): TransactionInstruction {
        val sol4kIx = TransferInstruction(fromPubkey, toPubkey, lamports)
        // Key order and signer and writable flags are copied unchanged from the sol4k instruction.
        return TransactionInstruction(
            programId = sol4kIx.programId,
            keys = sol4kIx.keys.map { AccountMeta(it.publicKey, it.signer, it.writable) },
            data = sol4kIx.data,
        )
    }
}

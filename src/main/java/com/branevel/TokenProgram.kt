/*
 * Builds SPL token instructions with sol4k and converts them through sol4kToInstruction into this
 * package's TransactionInstruction. getAssociatedTokenAddress derives the account address from
 * owner and mint alone.
 */
package com.branevel

import org.sol4k.PublicKey
import org.sol4k.instruction.CreateAssociatedTokenAccountInstruction
import org.sol4k.instruction.Instruction
import org.sol4k.instruction.SplTransferInstruction

/**
 * Instrucciones de SPL Token.
 */
object TokenProgram {
    val PROGRAM_ID = PublicKey("TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA")
    val ASSOCIATED_TOKEN_PROGRAM_ID = PublicKey("ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL")

    /**
     * Maps each sol4k account meta to an AccountMeta in the same order, keeping its signer and
     * writable flags, because instruction data refers to accounts by position.
     */
    private fun sol4kToInstruction(instruction: Instruction): TransactionInstruction =
        TransactionInstruction(
            programId = instruction.programId,
            keys = instruction.keys.map { AccountMeta(it.publicKey, it.signer, it.writable) },
            data = instruction.data,
        )

    /** Instrucción TransferChecked. */
    fun transferChecked(
        source: PublicKey,
        mint: PublicKey,
        destination: PublicKey,
        owner: PublicKey,
        amount: Long,
        decimals: Int,
    ): TransactionInstruction {
        // Arguments are passed as source, destination, mint, owner, which differs from this
        // method's own parameter order.
        val ix = SplTransferInstruction(
            source,
            destination,
            mint,
            owner,
            amount,
            decimals,
        )
        return sol4kToInstruction(ix)
    }

    /** Dirección derivada de la cuenta asociada (ATA) de un mint para el owner. */
    fun getAssociatedTokenAddress(mint: PublicKey, owner: PublicKey): PublicKey {
        // The same owner and mint always give the same address.
        val pda = PublicKey.findProgramDerivedAddress(owner, mint)
        return pda.publicKey
    }

    /** Instrucción para crear la cuenta asociada (ATA). */
    fun createAssociatedTokenAccountInstruction(
        payer: PublicKey,
        associatedToken: PublicKey,
        owner: PublicKey,
        mint: PublicKey,
    ): TransactionInstruction {
        val ix = CreateAssociatedTokenAccountInstruction(
            payer,
            associatedToken,
            owner,
            mint,
        )
        return sol4kToInstruction(ix)
    }
}

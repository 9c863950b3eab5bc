/*
 * Runs one score submission from Compose state and writes the outcome back into state holders. run
 * reads the score and name when it is called and passes a StringFetchCoroutine so GameApi can have
 * the message signed. It then sets the states from the returned Result.
 */
package app.autolaunch

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.market.MarketFormatter

// Submits the score, then shows the saved rank or an error message and clears the loading flag.
    class SaveWalletCoroutine(private val preferences: SharedPreferences, private val repository: GameCoin?, private val walletAddress: String?, private val amount: Long?, private val scoreState: MutableState<String>, private val nameState: MutableState<String>, private val savedState: MutableState<Boolean>, private val resultState: MutableState<Boolean>, private val messageState: MutableState<String>, private val countState: MutableState<Int>, private val loadingState: MutableState<Boolean>) {
        suspend fun run() {
            // A null amount throws NullPointerException here, before any request, and loadingState
            // is then left unchanged.
            val longValue = amount!!
            val score = scoreState.value
            val name = nameState.value
            val result = GameApi.submitScore(preferences, repository, walletAddress, longValue, score, name, StringFetchCoroutine())
            result.onSuccess { saved ->
                savedState.value = true
                resultState.value = saved.holder
                // A rank of 3 gives "Saved! You're #3"; a rank of 0 or below gives plain "Saved!".
                messageState.value = if (saved.rank > 0) {
                    "Saved! You're #${saved.rank}"
                } else {
                    "Saved!"
                }
                // The count only rises on success, for example from 2 to 3.
                countState.value = countState.value + 1
            }
            // On failure, savedState and resultState keep their previous values.
            result.onFailure { e ->
                messageState.value = MarketFormatter.userMessage(e, fallback = "Could not save. Please try again.")
            }
            // This runs after both branches, so the loading flag clears whether the submit
            // succeeded or failed.
            loadingState.value = false
        }
    }

/*
 * Runs a coin launch from start to finish as one suspend call, and writes a status string into the
 * view model's uiState before each stage. It checks the names, uploads the details and an optional
 * image, and asks for a creation transaction. The wallet signs that transaction, which is then
 * submitted and confirmed. Everything runs inside one runCatching, so the first thrown error skips
 * all later steps and goes to the failure branch. That branch clears busy and stores an error
 * message.
 */
package app.create

import android.content.Context
import android.net.Uri
import app.auth.flows.WalletBridge
import app.analytics.Analytics
import `fun`.beldara.app.data.CreateReq
import `fun`.beldara.app.data.BeldaRaApi
import `fun`.beldara.app.data.RegisterReq
import `fun`.beldara.app.data.SubmitReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class LaunchCoinContinuation(
    private val viewModel: CoinLaunchViewModel,
    private val coinName: String,
    private val coinSymbol: String,
    private val coinDescription: String,
    private val twitter: String,
    private val telegram: String,
    private val website: String,
    private val imageUri: Uri?,
    private val api: BeldaRaApi,
    private val creatorAddress: String,
    private val initialBuy: Double,
    private val context: Context
) {
    suspend fun run() {
        val state = viewModel.uiState
        val mint = runCatching {
            // The name check is best effort: if the names call itself throws, names is null and
            // both checks are skipped, so only an explicit not-ok result stops the launch.
            val names = runCatching { api.names(coinName, coinSymbol) }.getOrNull()
            if (names != null && !names.ticker.ok) error("Ticker: ${names.ticker.reason}")
            if (names != null && !names.name.ok) error("Name: ${names.name.reason}")

            state.value = state.value.copy(status = "Uploading image & details…")
            val parts = buildList {
                add(MultipartBody.Part.createFormData("name", coinName)); add(MultipartBody.Part.createFormData("symbol", coinSymbol)); add(MultipartBody.Part.createFormData("description", coinDescription))
                add(MultipartBody.Part.createFormData("twitter", twitter)); add(MultipartBody.Part.createFormData("telegram", telegram)); add(MultipartBody.Part.createFormData("website", website))
                imageUri?.let {
                    // Image conversion runs on the IO dispatcher. The first result is always
                    // attached as a JPEG part, and the second is attached as WebP only when it is
                    // non-null.
                    val images = withContext(Dispatchers.IO) { UploadImageAction(viewModel, context, it).invoke() }
                    val std = images.first; val perm = images.second
                    add(MultipartBody.Part.createFormData("image", "image.jpg", std.toRequestBody("image/jpeg".toMediaType())))
                    if (perm != null) add(MultipartBody.Part.createFormData("permImage", "image.webp", perm.toRequestBody("image/webp".toMediaType())))
                }
            }
            val up = api.upload(parts)
            up.error?.let { error(it) }
            state.value = state.value.copy(status = "Preparing your coin…")

            // An upload that returns no permanentUri still proceeds here with an empty string in
            // its place.
            val cr = api.dbcCreate(
                CreateReq(
                    creatorAddress,
                    coinName,
                    coinSymbol,
                    up.permanentUri.orEmpty(),
                    creatorAddress,
                    initialBuy
                )
            )
            cr.error?.let { error(it) }

            state.value = state.value.copy(status = "Approve in your wallet…")
            val tx = cr.tx ?: error("No transaction")
            val signedBase64 = WalletBridge.signSolanaTransaction(tx)

            state.value = state.value.copy(status = "Launching…")
            // If create returns a transaction but no mint, the non-null assertion throws, and that
            // lands in the failure branch like any other error.
            val sub = api.dbcSubmit(SubmitReq(cr.mint!!, signedBase64))
            val sig = sub.sig ?: error(sub.error ?: "Launch failed")

            state.value = state.value.copy(status = "Confirming on Solana…")
            viewModel.repository.confirm(sig)

            state.value = state.value.copy(status = "Saving your coin…")
            // a failed registration does not fail the launch
            runCatching {
                // Any exception from registering or closing the response is swallowed by this
                // inner runCatching, so the outer result is still the mint.
                api.dbcRegister(RegisterReq(cr.mint, coinName, coinSymbol, up.image.orEmpty(), up.permanentUri.orEmpty(), creatorAddress, creatorAddress, sig, coinDescription, twitter, telegram, website)).close()
            }
            cr.mint
        }
        if (mint.isSuccess) {
            val sol = mint.getOrNull()
            Analytics.trackLaunchSuccess()
            state.value = state.value.copy(busy = false, status = "", doneMint = sol)
        }
        if (mint.isFailure) {
            Analytics.trackLaunchFailure()
            // Thrown messages are cut to 180 characters. The fallback text appears only when the
            // exception has a null message.
            state.value = state.value.copy(busy = false, status = "", error = mint.exceptionOrNull()?.message?.let { it.take(180) } ?: "Launch failed. Nothing was charged.")
        }
    }
}

package `fun`.beldara.app.data

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The user's X account on the app backend: sign-in through X, calls and reactions, the profile,
 * and the creator fees of coins launched for the account. The session token is kept in the
 * "mf_x" preferences.
 */
object XAccount {
    private const val BASE = "https://app-backend.example/"
    const val REDIRECT = "mfxauth://done"

    data class Me(val handle: String, val name: String?, val avatar: String?, val bio: String?)
    data class FeeRow(val mint: String, val symbol: String, val sol: Double)
    data class Fees(val rows: List<FeeRow>, val total: Double)
    /** The payout wallet bound to the account, and whether claims can be signed yet. */
    data class Binding(val wallet: String?, val attestorReady: Boolean)

    /** The signed-in account, null when signed out. */
    val me = MutableStateFlow<Me?>(null)
    /** The last sign-in outcome (ok, message) for the screens' banner. */
    val result = MutableStateFlow<Pair<Boolean, String>?>(null)

    @Volatile private var http: OkHttpClient? = null
    private var app: Context? = null
    @Volatile private var token: String? = null

    private fun sp() = app?.getSharedPreferences("mf_x", Context.MODE_PRIVATE)

    /** Restores the session; the account itself loads on [refresh]. */
    fun init(ctx: Context) {
        app = ctx.applicationContext
        token = sp()?.getString("token", null)
    }

    fun attach(client: OkHttpClient) { http = client }

    private fun client() = http ?: NetworkModule.client().also { http = it }

    private suspend fun call(path: String, body: okhttp3.RequestBody? = null): JSONObject = withContext(Dispatchers.IO) {
        val b = Request.Builder().url(BASE + path).header("Accept", "application/json")
        token?.let { b.header("Authorization", "Bearer $it") }
        if (body != null) b.post(body)
        val (code, text) = client().fetchString(b.build())
        val j = runCatching { JSONObject(text) }.getOrDefault(JSONObject())
        if (code == 401) logout()
        if (code !in 200..299) error(j.optString("error").ifBlank { Net.friendly(code ?: 0) })
        j
    }

    private fun json(o: JSONObject) = o.toString().toRequestBody("application/json".toMediaType())

    private fun meOf(o: JSONObject?): Me? = o?.optString("handle")?.takeIf { it.isNotBlank() }?.let {
        Me(it, o.text("name"), o.text("avatar"), o.text("bio"))
    }

    /** GET of a backend path (relative, e.g. "api/sol-price"). */
    suspend fun get(path: String): JSONObject = call(path)

    /** The X sign-in page; it returns to [REDIRECT]. */
    fun loginUrl(): String = BASE + "api/x/login?redirect=" + Uri.encode(REDIRECT)

    /** Completes sign-in from the redirect's code and loads the account. */
    suspend fun finish(uri: Uri): Result<Me> = runCatching {
        val code = uri.getQueryParameter("code") ?: error(uri.getQueryParameter("error") ?: "X login failed")
        val r = call("api/x/finish", json(JSONObject().put("code", code).put("state", uri.getQueryParameter("state"))))
        token = r.optString("token").ifBlank { null } ?: error("X login failed")
        sp()?.edit()?.putString("token", token)?.apply()
        (meOf(r.optJSONObject("me")) ?: meOf(call("api/x/me").optJSONObject("me")) ?: error("X login failed")).also { me.value = it }
    }

    /** Reloads the account; signed out when there is no session. */
    suspend fun refresh() {
        if (token == null) { me.value = null; return }
        runCatching { call("api/x/me") }.onSuccess { me.value = meOf(it.optJSONObject("me")) }
    }

    fun logout() {
        token = null
        sp()?.edit()?.remove("token")?.apply()
        me.value = null
    }

    /** Posts a call on a coin, or an update to the call [update]. */
    suspend fun postCall(coin: String, note: String, update: String? = null): JSONObject =
        call("api/x/call", json(JSONObject().put("coin", coin).put("note", note).put("update", update ?: JSONObject.NULL)))

    /** Toggles a reaction on a call; the reply carries the new counts in "rx". */
    suspend fun react(id: String, kind: String): JSONObject = call("api/x/react", json(JSONObject().put("id", id).put("kind", kind)))

    suspend fun updateProfile(name: String, bio: String, avatar: Uri?) {
        val b = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", name).addFormDataPart("bio", bio)
        val bytes = avatar?.let { u -> withContext(Dispatchers.IO) { app?.contentResolver?.openInputStream(u)?.use { it.readBytes() } } }
        if (bytes != null) b.addFormDataPart("avatar", "avatar.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
        me.value = meOf(call("api/x/profile", b.build()).optJSONObject("me")) ?: me.value
    }

    /** Creator fees waiting for the account, per coin. */
    suspend fun fees(session: String): Fees {
        val r = call("api/x/fees?session=" + Uri.encode(session))
        val rows = r.optJSONArray("rows").objs().map { FeeRow(it.optString("mint"), it.optString("symbol"), it.optDouble("sol", 0.0)) }
        return Fees(rows, r.optDouble("total", rows.sumOf { it.sol }))
    }

    suspend fun binding(): Binding = call("api/x/binding").let {
        Binding(it.text("wallet"), it.optBoolean("attestorReady"))
    }

    suspend fun linkedWallet(): String? = runCatching { call("api/x/link").text("wallet") }.getOrNull()

    /** Links the signed-in wallet session to the account. */
    suspend fun link(session: String) { call("api/x/link", json(JSONObject().put("session", session))) }

    /** The unsigned transaction (base64) that binds [wallet] as the payout wallet. */
    suspend fun bindTx(wallet: String): String =
        call("api/x/bind", json(JSONObject().put("wallet", wallet))).optString("tx").ifBlank { error("No transaction") }

    /** Claims the fees; returns the signatures of the payout transactions. */
    suspend fun claim(session: String): List<String> {
        val a = call("api/x/claim", json(JSONObject().put("session", session))).optJSONArray("sigs")
        return (0 until (a?.length() ?: 0)).map { a!!.getString(it) }
    }
}

package `fun`.beldara.app.data

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

/** The app's one HTTP client and the Retrofit [BeldaRaApi] on it. */
object NetworkModule {
    const val BASE_URL = "https://app-backend.example/"

    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
    }

    fun client(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(Servers.interceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun api(client: OkHttpClient): BeldaRaApi = Retrofit.Builder()
        .baseUrl(Servers.url(BASE_URL))
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(BeldaRaApi::class.java)
}

/** Provider of [NetworkModule.api], as the DI component calls it. */
object NetworkModule_ApiFactory {
    @JvmStatic fun api(client: OkHttpClient): BeldaRaApi = NetworkModule.api(client)
}

/** Provider of [NetworkModule.client], as the DI component calls it. */
object NetworkModule_ClientFactory {
    @JvmStatic fun client(): OkHttpClient = NetworkModule.client()
}

/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a client. Each method is a
 * suspend function whose JSON reply is parsed into the stated type by the converter that the
 * Retrofit instance is built with. A non-2xx reply throws instead of returning. Reads are GETs
 * with query parameters, while the upload, dbc and tx calls are POSTs with multipart or JSON
 * bodies. Several methods share one path and differ only in the query parameters they send.
 */
package `fun`.beldara.app.data

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BeldaRaApi {

    /**
     * Shares its path with coin below; with no mint sent, the reply is read as a list.
     */
    @GET("api/coins")
    suspend fun coins(): List<Coin>

    /**
     * Sending mint makes the same endpoint's reply decode as a single Coin, so an array reply here
     * fails to parse.
     */
    @GET("api/coins")
    suspend fun coin(@Query("mint") mint: String): Coin

    @GET("api/price")
    suspend fun price(@Query("id") id: String): PriceResp

    @GET("api/sol-price")
    suspend fun solPrice(): SolPrice

    /**
     * api/trending is declared four ways, and each sends only the parameters it names: window
     * alone, list alone, both, or mint.
     */
    @GET("api/trending")
    suspend fun trendingWin(@Query("window") window: String): TrendList

    @GET("api/trending")
    suspend fun trending(@Query("list") list: String): TrendList

    @GET("api/trending")
    suspend fun trendingList(
        @Query("list") list: String,
        @Query("window") window: String,
    ): TrendList

    @GET("api/trending")
    suspend fun token(@Query("mint") mint: String): TrendToken

    @GET("api/trades")
    suspend fun trades(@Query("mint") mint: String): TradesResponse

    /**
     * Shares api/trades with trades, but sends mints instead of mint and decodes to
     * ManyStatsResponse.
     */
    @GET("api/trades")
    suspend fun stats(@Query("mints") mints: String): ManyStatsResponse

    @GET("api/profile")
    suspend fun profiles(@Query("wallets") wallets: String): ProfilesResponse

    @GET("api/names")
    suspend fun names(
        @Query("name") name: String,
        @Query("symbol") symbol: String,
    ): NamesResp

    @GET("api/evm/list")
    suspend fun evmList(
        @Query("chain") chain: String,
        @Query("list") list: String,
        @Query("window") window: String,
    ): TrendList

    @GET("api/evm/token")
    suspend fun evmToken(
        @Query("chain") chain: String,
        @Query("addr") addr: String,
    ): TrendToken

    @GET("api/curve-live")
    suspend fun curveLive(@Query("mint") mint: String): CurveLive

    @GET("api/live-trades")
    suspend fun liveTrades(@Query("mint") mint: String): LiveTrades

    /**
     * leaders defaults to 1, so the parameter is sent even when the caller passes nothing.
     */
    @GET("api/calls")
    suspend fun calls(@Query("leaders") leaders: Int = 1): CallsResp

    @GET("api/evm/flag")
    suspend fun evmFlag(): EvmFlag

    @GET("api/evm/ohlcv")
    suspend fun evmOhlcv(
        @Query("chain") chain: String,
        @Query("addr") addr: String,
        @Query("tf") tf: String,
    ): EvmCandles

    @GET("api/evm/price")
    suspend fun evmPrice(
        @Query("chain") chain: String,
        @Query("addr") addr: String,
    ): PriceResp

    /**
     * chain defaults to solana, so Solana callers can pass only addr.
     */
    @GET("api/ext-info")
    suspend fun extInfo(
        @Query("addr") addr: String,
        @Query("chain") chain: String = "solana",
    ): ExtInfo

    @GET("api/ohlcv")
    suspend fun ohlcv(
        @Query("mint") mint: String,
        @Query("tf") tf: String,
    ): Ohlcv

    @GET("api/holders")
    suspend fun holders(@Query("mint") mint: String): HoldersResponse

    @GET("api/portfolio")
    suspend fun portfolio(@Query("wallet") wallet: String): Portfolio

    @GET("api/comments")
    suspend fun comments(@Query("mint") mint: String): List<Comment>

    @GET("api/site")
    suspend fun site(): SiteInfo

    /**
     * Each Part in files becomes one section of the multipart request body.
     */
    @Multipart
    @POST("api/upload")
    suspend fun upload(@Part files: List<MultipartBody.Part>): UploadResp

    @POST("api/dbc/create")
    suspend fun dbcCreate(@Body body: CreateReq): CreateResp

    @POST("api/dbc/submit")
    suspend fun dbcSubmit(@Body body: SubmitReq): SubmitResp

    /**
     * Returns the raw OkHttp body unparsed, and callers must read or close it to release the
     * connection.
     */
    @POST("api/dbc/register")
    suspend fun dbcRegister(@Body body: RegisterReq): ResponseBody

    /**
     * side fills the {side} path segment, so this one method reaches api/tx/ followed by whatever
     * value is passed.
     */
    @POST("api/tx/{side}")
    suspend fun buildTx(@Path("side") side: String, @Body body: TxRequest): TxResponse
}

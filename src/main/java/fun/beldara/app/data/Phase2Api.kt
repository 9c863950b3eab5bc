/*
 * Fetches token data from public JSON services over HTTP and turns it into the app's models. DEX
 * search and price lookups become TrendToken lists, token-security reports become a Risk made of
 * RiskBadge rows, launchpad listings become PumpCoin rows, and Solana RPC answers become SolToken
 * balances. Every request goes through get or post, which throw when the status is outside 2xx.
 * search, pumpList and prices let that error reach the caller. risk, bubbleLinks, follows,
 * creatorHistory and each solTokens program query catch it and return null or empty instead. The
 * only shared state is the risk memo, which keeps each result for five minutes.
 */
package `fun`.beldara.app.data

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class Phase2Api(private val http: OkHttpClient) {
  /**
   * Maps "chain:address" to the millis time a Risk was stored and that Risk, and ConcurrentHashMap
   * lets concurrent risk calls share it. Stale entries are overwritten but never removed. Null
   * results are never stored, so a failed lookup is retried on the next call.
   */
  private val riskMemo = ConcurrentHashMap<String, Pair<Long, Risk>>()

  private suspend fun get(url: String): String {
    // Every request asks for JSON. The Origin header is added only when the URL contains the
    // launchpad host string, which is true of pumpList's requests.
    val req = Request.Builder().apply { url(url) }
      .apply { header("Accept", "application/json"); if (url.contains("pump.fun")) header("Origin", "https://pump.fun") }
      .build()
    val (status, body) = http.fetchString(req)
    // A status outside 200..299 throws IllegalStateException with the status in its message, so an
    // error body is never parsed as data.
    if (status !in 200..299) error("upstream $status")
    return body
  }

  // POSTs a JSON body and returns the response text.
  private suspend fun post(url: String, body: String): String {
    // Unlike get, this sets no Accept or Origin header; only solTokens calls it.
    val req = Request.Builder().apply { url(url) }
      .apply { method("POST", body.toRequestBody("application/json".toMediaType())) }.build()
    val (status, resp) = http.fetchString(req)
    if (status !in 200..299) error("upstream $status")
    return resp
  }

  suspend fun search(q: String): List<TrendToken> {
    // The query is URL-encoded so spaces and symbols survive. The pairs array holds one entry per
    // pool, so one token can appear many times.
    val body = get("https://api.dexscreener.com/latest/dex/search?q=${URLEncoder.encode(q, "UTF-8")}")
    val pairs = JSONObject(body).optJSONArray("pairs").objs()
    // Maps the service's chainId values to the app's chain names, turning ethereum into eth. Pairs
    // on any chain not listed here are dropped.
    val chain = mapOf("solana" to "solana", "base" to "base", "bsc" to "bsc", "ethereum" to "eth", "robinhood" to "robinhood")
    val seen = HashSet<String>(); val out = ArrayList<TrendToken>()
    // Sorting by pool liquidity first means the dedup below keeps each token's deepest pool. A
    // pool with no liquidity object sorts as 0.
    pairs.sortedByDescending { it.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0 }.forEach { p ->
      val c = chain[p.optString("chainId")] ?: return@forEach
      val b = p.optJSONObject("baseToken") ?: return@forEach
      val a = b.optString("address"); val al = a.lowercase()
      // The key is chain plus lowercased address, so one address on two chains is kept twice,
      // while case variants on one chain collapse to the first one seen.
      if (!seen.add("$c:$al")) return@forEach
      // Solana tokens get null chain and address, while other chains keep the lowercased address.
      // The first TrendToken field always gets the address in its original case.
      val sol = c == "solana"; val pc = p.optJSONObject("priceChange")
      out.add(TrendToken(a, b.optString("name"), b.optString("symbol"),
        p.optJSONObject("info")?.optString("imageUrl")?.takeIf { it.startsWith("http") },
        usdPrice = p.optString("priceUsd").toDoubleOrNull() ?: 0.0,
        mcap = p.optDouble("marketCap", p.optDouble("fdv", 0.0)),
        liquidity = p.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0,
        ch1h = pc?.optDouble("h1")?.takeUnless { it.isNaN() }, ch24h = pc?.optDouble("h24")?.takeUnless { it.isNaN() },
        vol24h = p.optJSONObject("volume")?.optDouble("h24"),
        createdAt = p.optLong("pairCreatedAt").takeIf { it > 0 }?.let { Instant.ofEpochMilli(it).toString() },
        chain = if (sol) null else c, address = if (sol) null else al, pool = p.optString("pairAddress")))
    }
    // The cut to 30 comes after dedup and chain filtering, so fewer than 30 are returned only when
    // fewer unique tokens survived.
    return out.take(30)
  }

  // Solana risk checks from GoPlus token_security.
  private suspend fun solRisk(t: String): Risk? {
    // The mint goes into the URL unencoded and is also the key read under result, so both must be
    // the same string.
    val body = get("https://api.gopluslabs.io/api/v1/solana/token_security?contract_addresses=$t")
    // A missing result, or no entry for this mint, gives null, which risk returns without caching.
    val gt = JSONObject(body).optJSONObject("result")?.optJSONObject(t) ?: return null
    val holders = gt.optJSONArray("holders").objs().map {
      // percent arrives as a fraction string, so 0.125 becomes 12.5. A holder with is_locked 1 or
      // a non-blank tag sets the third HolderRow flag, which is read back as curve below.
      HolderRow(it.optString("account"), (it.optString("percent").toDoubleOrNull() ?: 0.0) * 100, it.optInt("is_locked") == 1 || it.optString("tag").isNotBlank())
    }
    // The top-10 share skips flagged holders and sums the first ten of the rest in response order.
    // For example, unflagged holders at 10, 5 and 2 give 17.0.
    val top = holders.filter { !it.curve }.take(10).sumOf { it.pct }
    val creators = gt.optJSONArray("creators").objs()
    // pct is the first unflagged holder's share. The detail text adds it as "largest" only when it
    // reaches 20.
    val topH = holders.firstOrNull { !it.curve }; val pct = topH?.pct ?: 0.0
    // fee_rate is treated as basis points and divided by 100 for display, so 250 shows as 2.5%.
    // The badge passes when there is no transfer_fee object or the rate is 0 or unparsable.
    val tf = gt.optJSONObject("transfer_fee"); val feeBps = tf?.optJSONObject("current_fee_rate")?.optString("fee_rate")?.toDoubleOrNull()
    // The LP burn is the highest burn_percent across all dex entries, or null when none parse.
    val dex = gt.optJSONArray("dex").objs(); val lpBurn = dex.mapNotNull { it.optString("burn_percent").toDoubleOrNull() }.maxOrNull()
    // Sums each creator's fraction times 100, with unparsable entries counting as 0. takeIf leaves
    // null when there are no creators, so the badge shows Unknown rather than 0.0%.
    val creatorPct = creators.map { it.optString("percent").toDoubleOrNull() }.sumOf { (it ?: 0.0) * 100 }.takeIf { creators.isNotEmpty() }
    // f formats with one decimal and a percent sign in US locale, so the decimal point is never a
    // comma. st reads a field's nested status, where "0" and "1" map to the two labelled states
    // and anything else to Unknown.
    fun f(d: Double) = "%.1f%%".format(Locale.US, d)
    fun st(k: String) = gt.optJSONObject(k)?.optString("status")
    // A mint ending in pump whose LP burn is below 90, or unknown, gets a null LP verdict and an
    // n/a label instead of a failing badge.
    val pump = t.endsWith("pump") && (lpBurn ?: 0.0) < 90
    // Each badge's second argument is true when the check passes, false when it fails and null
    // when unknown. The trailing false argument is set on the later badges and left at its default
    // on the first five. Then come holder count, top share, a null and the holder list.
    return Risk(
      listOf(
        // Authorities.
        RiskBadge("Mint revoked", st("mintable")?.let { it == "0" }, "Mint authority", if (st("mintable") == "0") "Revoked" else if (st("mintable") == "1") "Active" else "Unknown",
          "If active, the creator can print more coins and dilute holders."),
        RiskBadge("Freeze revoked", st("freezable")?.let { it == "0" }, "Freeze authority", if (st("freezable") == "0") "Revoked" else if (st("freezable") == "1") "Active" else "Unknown",
          "If active, the creator can freeze your coins so you can't sell."),
        RiskBadge("Metadata locked", st("metadata_mutable")?.let { it == "0" }, "Metadata", if (st("metadata_mutable") == "0") "Locked" else if (st("metadata_mutable") == "1") "Editable" else "Unknown",
          "Editable metadata means the name, image or links can be changed later."),
        RiskBadge("No transfer fee", tf == null || tf.length() == 0 || (feeBps ?: 0.0) == 0.0, "Transfer fee", if (tf != null && tf.length() != 0) feeBps?.let { f(it / 100) } ?: "Set" else "None",
          "A transfer fee takes a cut every time the coin moves, including sells."),
        // Concentration & insiders.
        RiskBadge("Top 10 hold %.0f%%".format(Locale.US, top), if (holders.isEmpty()) null else top < 35, "Top 10 holders", if (holders.isEmpty()) "Unknown" else f(top) + (if (pct >= 20) " (largest ${f(pct)})" else ""),
          "A few wallets holding a big share can crash the price by selling."),
        RiskBadge("Dev holding", creatorPct?.let { it < 5 }, "Dev holding", creatorPct?.let { f(it) } ?: "Unknown",
          "How much the creator's wallet still holds.", false),
        // Liquidity — shown as n/a for pump.fun mints whose LP isn't burned.
        RiskBadge("LP burned", if (pump) null else lpBurn?.let { it >= 90 }, "LP burned / locked",
          if (pump) "n/a (pump.fun pool)" else lpBurn?.let { f(it) } ?: "Unknown",
          "Burned or locked liquidity can't be pulled out by the creator. Bonding-curve and PumpSwap pools have no LP to pull.", false),
        // Deep-vet extras.
        RiskBadge("Balance can't be changed", st("balance_mutable_authority")?.let { it == "0" }, "Balance authority", if (st("balance_mutable_authority") == "0") "None" else if (st("balance_mutable_authority") == "1") "Exists" else "Unknown",
          "If someone holds this authority they can change wallet balances.", false),
        RiskBadge("Accounts can't be closed", st("closable")?.let { it == "0" }, "Closable", if (st("closable") == "0") "No" else if (st("closable") == "1") "Yes" else "Unknown",
          "A closable mint lets the creator remove the token.", false),
        RiskBadge("No transfer hook", gt.optJSONArray("transfer_hook")?.let { it.length() == 0 }, "Transfer hook", if ((gt.optJSONArray("transfer_hook")?.length() ?: 0) == 0) "None" else "Present",
          "A hook runs custom code on every transfer and can block sells.", false),
        RiskBadge("Transferable", gt.optString("non_transferable").let { it.isEmpty().let { _ -> if (it.isEmpty()) null else it == "0" } }, "Transferable", if (gt.optString("non_transferable") == "1") "No" else "Yes",
          "Non-transferable coins can't be sold.", false))
      , gt.optString("holder_count").toIntOrNull(), if (holders.isEmpty()) null else top, null, holders)
  }

  // GoPlus numeric chain id for a chain name.
  private fun goplusChain(chain: String): String? = when (chain) { "bsc" -> "56"; "eth" -> "1"; "base" -> "8453"; "robinhood" -> "4663"; else -> null }

  // EVM risk checks from GoPlus token_security; when both taxes are missing the tax shows as unknown.
  private suspend fun evmRisk(chain: String, t: String): Risk? {
    // Only chains with a GoPlus id here are checked. Any other chain returns null without a
    // request.
    val gp = goplusChain(chain) ?: return null
    // The address is lowercased in the URL, and result is read under the same lowercased key.
    val body = get("https://api.gopluslabs.io/api/v1/token_security/$gp?contract_addresses=${t.lowercase()}")
    val json = JSONObject(body).optJSONObject("result")?.optJSONObject(t.lowercase()) ?: return null
    // b treats an empty field as absent, so yn can tell an unknown value apart from a flag.
    fun b(k: String) = json.optString(k).takeIf { it.isNotEmpty() }
    fun f(d: Double) = "%.1f%%".format(Locale.US, d)
    fun yn(k: String, flagged: String = "1") = b(k)?.let { it != flagged }   // true when not flagged, null when absent
    val holders = json.optJSONArray("holders").objs().map {
      // A holder is flagged when it is a contract or locked, and flagged holders are left out of
      // the top-10 sum, as on Solana.
      HolderRow(it.optString("address"), (it.optString("percent").toDoubleOrNull() ?: 0.0) * 100, it.optInt("is_contract") == 1 || it.optInt("is_locked") == 1)
    }
    val top = holders.filter { !it.curve }.take(10).sumOf { it.pct }
    // Taxes come as fractions and become percentages, so 0.05 becomes 5.0. An empty or unparsable
    // value stays null.
    val buyTax = json.optString("buy_tax").takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.let { it * 100 }
    val sellTax = json.optString("sell_tax").takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.let { it * 100 }
    val owner = json.optString("owner_address")
    // A blank owner, or one made only of 0 and x characters such as 0x000…0, counts as renounced.
    val renounced = owner.isBlank() || owner.trim('0', 'x').isEmpty()
    val honeypot = json.optString("is_honeypot") == "1"
    val creator = json.optString("creator_percent").takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.let { it * 100 }
    // lp_holders that are locked or sit at the dead/zero address.
    val lpBurnedOrLocked = json.optJSONArray("lp_holders").objs().filter {
      it.optInt("is_locked") == 1 || it.optString("address").lowercase().let { a -> a.startsWith("0x000000000000000000000000000000000000dead") || a == "0x0000000000000000000000000000000000000000" }
    }
    // lpPct is null only when lp_holders is absent. A present but empty list gives 0.0, which
    // fails the badge instead of showing Unknown.
    val lpPct = if (json.has("lp_holders")) lpBurnedOrLocked.sumOf { (it.optString("percent").toDoubleOrNull() ?: 0.0) * 100 } else null
    // The tax badge passes when both taxes are at most 5, with a missing one counting as 0. For
    // example, buy 3 and sell null gives the title "Tax 3/0%", passes, and shows 3.0% / – in the
    // detail.
    return Risk(
      listOf(
        RiskBadge(if (honeypot) "Honeypot" else "Not a honeypot", json.optString("is_honeypot").takeIf { it.isNotEmpty() }?.let { it == "0" }, "Honeypot", if (honeypot) "Yes" else if (json.optString("is_honeypot") == "0") "No" else "Unknown", "A honeypot lets you buy but blocks selling."),
        RiskBadge(if (buyTax == null && sellTax == null) "Tax unknown" else "Tax %.0f/%.0f%%".format(Locale.US, buyTax ?: 0.0, sellTax ?: 0.0), if (buyTax == null && sellTax == null) null else (buyTax ?: 0.0) <= 5 && (sellTax ?: 0.0) <= 5, "Buy / sell tax", "${buyTax?.let { f(it) } ?: "–"} / ${sellTax?.let { f(it) } ?: "–"}", "Tax is taken from every buy or sell. Above 5% is a red flag."),
        RiskBadge("Verified code", json.optString("is_open_source").takeIf { it.isNotEmpty() }?.let { it == "1" }, "Source code", if (json.optString("is_open_source") == "1") "Verified" else if (json.optString("is_open_source") == "0") "Hidden" else "Unknown", "Hidden contract code can hide traps."),
        RiskBadge("Ownership renounced", renounced, "Owner", if (renounced) "Renounced" else AddressFmt.short(owner), "An active owner may be able to change rules or fees."),
        RiskBadge("Not mintable", json.optString("is_mintable").takeIf { it.isNotEmpty() }?.let { it == "0" }, "Mintable", if (json.optString("is_mintable") == "1") "Yes" else if (json.optString("is_mintable") == "0") "No" else "Unknown", "If mintable, more coins can be printed."),
        RiskBadge("Top 10 hold %.0f%%".format(Locale.US, top), if (holders.isEmpty()) null else top < 35, "Top 10 holders", if (holders.isEmpty()) "Unknown" else f(top), "A few wallets holding a big share can crash the price by selling."),
        RiskBadge("Dev holding", creator?.let { it < 5 }, "Dev holding", creator?.let { f(it) } ?: "Unknown", "How much the creator's wallet still holds.", false),
        RiskBadge("LP locked", lpPct?.let { it >= 90 }, "LP burned / locked", lpPct?.let { f(it) } ?: "Unknown", "Burned or locked liquidity can't be pulled out by the creator.", false),
        RiskBadge("Can sell all", yn("cannot_sell_all"), "Sell limit", if (json.optString("cannot_sell_all") == "1") "Can't sell all" else if (json.optString("cannot_sell_all") == "0") "None" else "Unknown", "Some contracts stop you selling your whole balance.", false),
        RiskBadge("No blacklist", yn("is_blacklisted"), "Blacklist", if (json.optString("is_blacklisted") == "1") "Has blacklist" else if (json.optString("is_blacklisted") == "0") "None" else "Unknown", "A blacklist lets the owner block wallets from selling.", false),
        RiskBadge("Tax can't change", yn("slippage_modifiable"), "Tax changeable", if (json.optString("slippage_modifiable") == "1") "Yes" else if (json.optString("slippage_modifiable") == "0") "No" else "Unknown", "If the owner can change tax, it can be raised to 100% later.", false),
        RiskBadge("No hidden owner", yn("hidden_owner"), "Hidden owner", if (json.optString("hidden_owner") == "1") "Yes" else if (json.optString("hidden_owner") == "0") "No" else "Unknown", "A hidden owner keeps control after 'renouncing'.", false),
        RiskBadge("No proxy", yn("is_proxy"), "Proxy contract", if (json.optString("is_proxy") == "1") "Yes" else if (json.optString("is_proxy") == "0") "No" else "Unknown", "A proxy contract's code can be swapped later.", false),
        RiskBadge("Trading can't pause", yn("transfer_pausable"), "Pausable", if (json.optString("transfer_pausable") == "1") "Yes" else if (json.optString("transfer_pausable") == "0") "No" else "Unknown", "If pausable, the owner can stop all trading.", false)
      )
      , json.optString("holder_count").toIntOrNull(), if (holders.isEmpty()) null else top, json.optString("creator_percent").takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.let { it * 100 }, holders, buyTax, sellTax, honeypot)
  }

  suspend fun risk(chain: String, address: String): Risk? {
    // A cached result under 300,000 ms (five minutes) old is returned without a request. The key
    // keeps the address case as given, so EVM addresses in different cases are cached separately
    // even though evmRisk lowercases them.
    val key = "$chain:$address"; riskMemo[key]?.let { if (System.currentTimeMillis() - it.first < 300_000) return it.second }
    // Any exception from the fetch or JSON parsing, including get's status error, becomes null.
    // Null is returned without touching the memo.
    val r = runCatching { if (chain == "solana") solRisk(address) else evmRisk(chain, address) }.getOrNull() ?: return null
    riskMemo[key] = System.currentTimeMillis() to r; return r
  }

  suspend fun pumpList(tab: String): List<PumpCoin> {
    // The graduated tab lists the 50 most recently traded coins with complete=true. Any other tab
    // value lists the 50 newest by creation time.
    val q = if (tab == "graduated")
      "https://frontend-api-v3.pump.fun/coins?offset=0&limit=50&sort=last_trade_timestamp&order=DESC&includeNsfw=false&complete=true"
    else
      "https://frontend-api-v3.pump.fun/coins?offset=0&limit=50&sort=created_timestamp&order=DESC&includeNsfw=false"
    val body = get(q)
    return JSONArray(body).objs().mapNotNull { o ->
      val rRes = o.optString("real_token_reserves").toDoubleOrNull() ?: 0.0
      // A complete coin shows 100. Otherwise progress is one minus the real reserves, divided by
      // 1e6, over a fixed total, clamped to 0..100. For example, reserves at half that total after
      // scaling give 50.
      val progress = if (o.optBoolean("complete")) 100.0 else (((1 - rRes / 1e6 / 793_100_000.0) * 100)).coerceIn(0.0, 100.0)
      val mcap = o.optDouble("usd_market_cap", 0.0)
      // Coins without a positive USD market cap are dropped. created_timestamp is integer-divided
      // by 1000.
      if (mcap <= 0) null else PumpCoin(o.optString("mint"), o.optString("name").trim(), o.optString("symbol").trim(),
        o.optString("image_uri").takeIf { it.startsWith("http") }, mcap, progress,
        o.optLong("created_timestamp") / 1000, o.optString("creator"))
    }
  }

  suspend fun prices(chain: String, addrs: List<String>): Map<String, TrendToken> {
    // An empty list returns at once, with no request.
    if (addrs.isEmpty()) return emptyMap()
    val dp = if (chain == "eth") "ethereum" else chain
    // Only the first 30 addresses are sent, comma-joined in the path, so later addresses get no
    // entry in the map.
    val list = addrs.take(30).joinToString(",")
    val body = get("https://api.dexscreener.com/tokens/v1/$dp/$list")
    val pairs = JSONArray(body).objs()
    // Pools are grouped by lowercased base-token address, so the map's keys are lowercase and
    // callers must look them up that way.
    val grouped = pairs.groupBy { it.optJSONObject("baseToken")?.optString("address")?.lowercase() ?: "" }
    val out = mutableMapOf<String, TrendToken>()
    for ((key, list2) in grouped) {
      // Each group keeps its deepest-liquidity pool, the same rule search uses.
      val best = list2.maxByOrNull { it.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0 } ?: continue
      val b = best.getJSONObject("baseToken")
      // Only price, market cap and 24h change are filled, and other fields keep TrendToken's
      // defaults. Market cap is 0 when absent, with no fdv fallback as in search.
      out[key] = TrendToken(b.optString("address"), b.optString("name"), b.optString("symbol"),
        best.optJSONObject("info")?.optString("imageUrl")?.takeIf { it.startsWith("http") },
        usdPrice = best.optString("priceUsd").toDoubleOrNull() ?: 0.0, mcap = best.optDouble("marketCap", 0.0),
        ch24h = best.optJSONObject("priceChange")?.optDouble("h24")?.takeUnless { it.isNaN() })
    }
    return out
  }

  // Asks which of the first 20 addresses are linked; the server answers with index pairs.
  suspend fun bubbleLinks(addrs: List<String>): List<Pair<String, String>> {
    // Fewer than two addresses cannot form a link, so no request is made.
    val a = addrs.take(20); if (a.size < 2) return emptyList()
    return runCatching {
      val links = JSONObject(get("https://backend.example/api/bubble-links?addrs=${a.joinToString(",")}"))
        .optJSONArray("links") ?: return emptyList()
      (0 until links.length()).mapNotNull { i ->
        val pair = links.optJSONArray(i) ?: return@mapNotNull null
        // The -1 default and the index check drop pairs that are missing or out of range. For
        // example, with 20 addresses, [0,3] becomes a[0] to a[3] and [0,25] is dropped.
        val x = pair.optInt(0, -1); val y = pair.optInt(1, -1)
        if (x in a.indices && y in a.indices) a[x] to a[y] else null
      }
    }.getOrElse { emptyList() }
  }

  /**
   * Any failure gives null. Missing counts read as 0 through optInt.
   */
  suspend fun follows(wallet: String): FollowCounts? =
    runCatching { JSONObject(get("https://backend.example/api/follow?wallet=$wallet")).let { FollowCounts(it.optInt("following"), it.optInt("followers")) } }.getOrNull()

  // A creator's launch count, how many of their coins dumped, and launches in the last 7 days.
  suspend fun creatorHistory(wallet: String): Triple<Int, Int, Int>? =
    runCatching { JSONObject(get("https://backend.example/api/creator-history?wallet=$wallet")).let { Triple(it.optInt("coins"), it.optInt("dumped"), it.optInt("recent7d")) } }.getOrNull()

  // Resolve Solana token balances via Solana JSON-RPC (public, keyless). Returns
  // [mint, uiAmount, decimals] for every non-zero SPL token owned by the wallet.
  suspend fun solTokens(wallet: String): List<SolToken> = coroutineScope {
    // Both program ids are queried in parallel, one async each. A failure in one gives an empty
    // list for that program only, so the result can be partial.
    val programs = listOf("TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA", "TolfonEoMJsMgF8VCrgqWA7QOCFN0PNrLhOYXpSfdCt")
    programs.map { prog ->
      async {
        runCatching {
          val body = """{"jsonrpc":"2.0","id":1,"method":"getTokenAccountsByOwner","params":["$wallet",{"programId":"$prog"},{"encoding":"jsonParsed"}]}"""
          val res = post("https://api.mainnet-beta.solana.com", body)
          // getJSONObject throws if result or any nested field is missing, and runCatching turns
          // that into an empty list for this program.
          JSONObject(res).getJSONObject("result").getJSONArray("value").objs().mapNotNull { acc ->
            val info = acc.getJSONObject("account").getJSONObject("data").getJSONObject("parsed").getJSONObject("info")
            val amt = info.getJSONObject("tokenAmount")
            val ui = amt.optString("uiAmountString").toDoubleOrNull() ?: 0.0
            // Accounts with a zero or unparsable uiAmountString are skipped. decimals reads as 0
            // when absent.
            if (ui > 0) SolToken(info.getString("mint"), ui, amt.optInt("decimals")) else null
          }
        }.getOrDefault(emptyList())
      }
    }.awaitAll().flatten()
  }
}

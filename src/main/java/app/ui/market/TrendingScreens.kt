package app.ui.market

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import app.market.ChainRegistry
import app.market.MarketFormatter
import app.ui.ChainChip
import app.ui.HeaderIcon
import app.ui.MiniChart
import app.ui.PercentChange
import app.ui.ProfileAvatar
import app.ui.TabStrip
import app.ui.TokenIcon
import app.ui.mcapColor
import app.ui.monoStyle
import app.ui.panel
import app.ui.sansStyle
import app.ui.tappable
import app.ui.titleStyle
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.icons.tokenIcon
import app.icons.ChainIcon
import app.theme.NeonTheme
import kotlinx.coroutines.launch

object TrendingScreens {

  // Solana (base58) or EVM (0x…) token address.
  val addressRegex = Regex("^([1-9A-HJ-NP-Za-km-z]{32,44}|0x[0-9a-fA-F]{40})$")

  val chainLabels = mapOf(
    "solana" to "Solana",
    "base" to "Base",
    "bsc" to "BSC",
    "eth" to "Ethereum",
    "robinhood" to "Robinhood",
  )

  // ---- Trending panel (home) ----

  @Composable
  fun TrendingPanel(state: ExploreState, onOpen: (MarketRow) -> Unit, onChain: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
      // Chains appear in this fixed order, and any that ChainRegistry does not support are dropped
      // before the loop.
      for (chain in listOf("solana", "base", "bsc", "eth", "robinhood").filter(ChainRegistry::isSupported)) {
        val rows = state.groups[chain].orEmpty()
        // A chain with no rows gets no panel at all, so the header and its tap target disappear
        // too.
        if (rows.isNotEmpty()) {
          Column(Modifier.fillMaxWidth().panel(20).padding(12.dp)) {
            Row(
              Modifier.fillMaxWidth().tappable(onClick = { onChain(chain) }).padding(horizontal = 2.dp, vertical = 2.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              ChainIcon(chain, 18, null)
              Spacer(Modifier.width(8.dp))
              Text(chainLabels[chain] ?: chain, Modifier.weight(1f), style = sansStyle(14.5.sp, FontWeight.Bold))
              // A missing 24h volume counts as zero, so the header total sums only the rows that
              // report one.
              val vol = rows.sumOf { it.vol24h ?: 0.0 }
              Text(
                "24h vol ${MarketFormatter.formatCompactUsd(vol)} \u203a",
                style = monoStyle(11.5.sp, FontWeight.SemiBold, NeonTheme.colors.muted),
              )
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
              // At most two tokens per chain are shown, each taking half the row width.
              for (row in rows.take(2)) {
                Row(
                  Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(15))
                    .background(NeonTheme.colors.card, RectangleShape)
                    .tappable(onClick = { onOpen(row) })
                    .padding(horizontal = 9.dp, vertical = 9.dp),
                  verticalAlignment = Alignment.CenterVertically,
                ) {
                  TokenIcon(row.icon, row.symbol, 32, row.chain, 13, null)
                  Spacer(Modifier.width(8.dp))
                  Column(Modifier.weight(1f)) {
                    Text(
                      "\$" + row.symbol,
                      maxLines = 1,
                      overflow = TextOverflow.Ellipsis,
                      style = sansStyle(13.sp, FontWeight.Bold),
                    )
                    Text(
                      MarketFormatter.formatCompactUsd(row.mcap),
                      maxLines = 1,
                      style = monoStyle(11.sp, FontWeight.Medium, NeonTheme.colors.muted),
                    )
                  }
                  // Falls back to the 1h change when the 24h change is missing.
                  PercentChange(row.ch24h ?: row.ch1h, 12.sp)
                }
              }
              // With a single token, this spacer takes the empty second slot so the one card stays
              // half width instead of stretching.
              if (rows.size < 2) Spacer(Modifier.weight(1f))
            }
          }
        }
      }
      if (state.natives.isNotEmpty()) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          // Every native price card gets weight 1, so they share the row equally whatever their
          // count.
          state.natives.forEach { px ->
            Row(
              Modifier.weight(1f).panel(15).padding(horizontal = 9.dp, vertical = 9.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              ChainIcon(px.chain, 18, null)
              Spacer(Modifier.width(7.dp))
              Column {
                Text(
                  MarketFormatter.formatUsdDigits(px.usd, 2),
                  maxLines = 1,
                  style = monoStyle(12.5.sp, FontWeight.Bold),
                )
                PercentChange(px.ch24h, 10.5.sp)
              }
            }
          }
        }
      }
    }
  }

  // ---- One token row ----

  @Composable
  fun MarketRowItem(
    r: MarketRow,
    sort: ExploreTab,
    spark: List<Double>,
    window: String = "1h",
    onClick: () -> Unit,
  ) {
    // Sorts at ordinals 0 and 3 show the change for the selected window.
    val ch = when (sort.ordinal) {
      // For ordinal 1 the 5m change is preferred, falling back to 1h.
      1 -> r.ch5m ?: r.ch1h
      // For ordinals 0 and 3, a Solana token with no value for the window shows no change rather
      // than the 1h figure; other chains fall back to 1h.
      0, 3 -> r.ch(window) ?: if (r.chain == "solana") null else r.ch1h
      else -> r.ch24h ?: r.ch1h
    }
    Row(
      Modifier
        .fillMaxWidth()
        .tappable(onClick)
        .padding(horizontal = 14.dp, vertical = 12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      TokenIcon(r.icon, r.symbol, 58, r.chain, 20, null)
      Spacer(Modifier.width(12.dp))
      Column(Modifier.weight(1f)) {
        Text(
          r.name,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis,
          style = sansStyle(15.5.sp, FontWeight.Bold),
        )
        TokenMeta(r)
      }
      Spacer(Modifier.width(8.dp))
      // A missing change is treated as zero, so the chart is drawn in the up colour.
      MiniChart(
        spark,
        if ((ch ?: 0.0) >= 0.0) NeonTheme.colors.up else NeonTheme.colors.down,
        Modifier.size(54.dp, 24.dp),
        0f,
      )
      Column(
        Modifier.width(92.dp).semantics(mergeDescendants = false) { },
        horizontalAlignment = Alignment.End,
      ) {
        Text(
          MarketFormatter.formatCompactUsd(r.mcap),
          maxLines = 1,
          style = monoStyle(15.sp, FontWeight.Bold, mcapColor(r.mcap, NeonTheme.colors.text))
            .copy(textAlign = TextAlign.End),
        )
        PercentChange(ch, 12.5.sp, Modifier.padding(top = 3.dp))
      }
    }
  }

  @Composable
  fun TokenMeta(r: MarketRow) {
    val nowSec = System.currentTimeMillis() / 1000
    Row(Modifier.padding(top = 3.dp), verticalAlignment = Alignment.CenterVertically) {
      Text(
        "\$" + r.symbol.trimStart('$'),
        Modifier.weight(1f, fill = false),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = monoStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.muted),
      )
      // Only timestamps from 1 up to the current second count; zero, negative or future values
      // hide the age entirely.
      val created = r.createdAtSec?.takeIf { it in 1..nowSec }
      if (created != null) {
        Spacer(Modifier.width(6.dp))
        Icon(Icons.Outlined.Schedule, null, Modifier.size(12.dp), tint = NeonTheme.colors.up)
        Text(
          " " + MarketFormatter.formatAge(created, nowSec).removeSuffix(" ago"),
          softWrap = false,
          maxLines = 1,
          style = sansStyle(12.sp, FontWeight.SemiBold, NeonTheme.colors.up),
        )
      }
    }
  }

  // "$SYMBOL · age" — the symbol plus how long the token has existed. Age is omitted
  // when the creation timestamp is missing or not in the past.
  fun describeToken(row: MarketRow): String {
    val nowSec = System.currentTimeMillis() / 1000
    return buildString {
      append('$')
      append(row.symbol.trimStart('$'))
      val created = row.createdAtSec
      // Uses the same window as TokenMeta, 1 up to now inclusive, so both places agree on when an
      // age is shown.
      if (created != null && created > 0 && created <= nowSec) {
        append(" · ").append(MarketFormatter.formatAge(created, nowSec))
      }
    }
  }

  // Uses the given series when it has at least 2 points. Otherwise approximates
  // earlier price levels relative to now from the change percentages and ends at
  // the current level 1.0; with no usable change it returns a flat line.
  fun sparkPoints(spark: List<Double>?, row: MarketRow): List<Double> {
    // A series of 0 or 1 points is ignored because a line needs two points.
    if (spark != null && spark.size >= 2) return spark
    val changes = listOf(row.ch24h, row.ch6h, row.ch1h, row.ch5m)
    // Points run oldest to newest (24h, 6h, 1h, 5m) and are price levels relative to now. For
    // example, +100% over 24h gives 1 / 2 = 0.5, and -50% gives 1 / 0.5 = 2.0. Changes at or below
    // -99.9% are skipped because the divisor nears zero as the change approaches -100%.
    val points = changes.mapNotNull { ch ->
      if (ch != null && ch > -99.9) 1.0 / (ch / 100 + 1) else null
    } + 1.0
    // With every change missing, only the trailing 1.0 remains, so a flat two-point line is
    // returned instead.
    return if (points.size < 2) listOf(1.0, 1.0) else points
  }

  // ---- Explore screen ----

  @Composable
  fun ExploreScreen(
    open: (MarketRow) -> Unit,
    focusSearch: Boolean,
    pendingQuery: State<String?>?,
    vm: MarketViewModel = hiltViewModel(),
  ) {
    val state by vm.uiState.collectAsState()
    val sorts = ExploreTab.entries
    // Pager pages map one to one onto FeedSort.entries, so a page index and a sort ordinal are
    // interchangeable. The first page shown follows the view model's current sort.
    val pagerState = rememberPagerState(initialPage = state.tab.ordinal) { sorts.size }
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    var searchActive by remember { mutableStateOf(focusSearch) }
    // The pager is the source of truth for the sort: every settled page change pushes the matching
    // sort into the view model.
    LaunchedEffect(pagerState.currentPage) {
      vm.setSort(sorts[pagerState.currentPage])
    }
    // pendingQuery is matched against FeedSort names; a value that names no sort leaves the page
    // unchanged.
    LaunchedEffect(pendingQuery?.value) {
      val target = sorts.indexOfFirst { it.name == pendingQuery?.value }
      if (target >= 0) pagerState.scrollToPage(target)
    }
    val winTrending by Prefs.winTrending.collectAsState()
    val winMovers by Prefs.winMovers.collectAsState()
    val watchlist by Prefs.watch.collectAsState()
    // Focus is requested only when focusSearch is true; a false value never clears focus.
    LaunchedEffect(focusSearch) {
      if (focusSearch) focusRequester.requestFocus()
    }
    // Both flags are saveable, so the selected search tab and coin view survive configuration
    // changes.
    var searchTab by rememberSaveable { mutableIntStateOf(0) }
    var showCoins by rememberSaveable { mutableStateOf(false) }
    // Without a query on Solana/all chains the search tabs replace the coin feed.
    val showSearchTabs = !showCoins && state.query.isBlank() &&
      (state.chain == "all" || state.chain == "solana")

    Column(Modifier.fillMaxSize()) {
      Column(Modifier.padding(horizontal = 18.dp)) {
        Row(
          Modifier.fillMaxWidth().padding(top = 5.dp, bottom = 14.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text("Explore", Modifier.weight(1f), style = titleStyle(28.sp))
          HeaderIcon(
            "filter",
            tint = if (searchActive) NeonTheme.colors.up else NeonTheme.colors.icon,
            onClick = {
              searchActive = !searchActive
              if (searchActive) focusRequester.requestFocus()
            },
          )
          Spacer(Modifier.width(8.dp))
          ProfileAvatar()
          Spacer(Modifier.width(8.dp))
          // The star jumps to the watchlist page, or back to page 0 when already there. It also
          // sets showCoins, so the coin feed replaces the search tabs.
          HeaderIcon(
            "star",
            tint = if (!showSearchTabs && state.tab == ExploreTab.Watchlist) NeonTheme.colors.gold else NeonTheme.colors.icon,
            active = !showSearchTabs && state.tab == ExploreTab.Watchlist,
            onClick = {
              showCoins = true
              val target = if (state.tab == ExploreTab.Watchlist) 0 else ExploreTab.Watchlist.ordinal
              scope.launch { pagerState.animateScrollToPage(target) }
            },
          )
        }

        Row(
          Modifier.fillMaxWidth().height(46.dp).panel(16).padding(horizontal = 14.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          tokenIcon("explore", 19.dp, NeonTheme.faint)
          Spacer(Modifier.width(10.dp))
          Box(Modifier.weight(1f)) {
            if (state.query.isEmpty()) {
              Text(
                "Search " + (if (state.evmOn) "3 chains" else "Solana"),
                maxLines = 1,
                style = sansStyle(15.sp, color = NeonTheme.faint),
              )
            }
            BasicTextField(
              value = state.query,
              onValueChange = { vm.onQuery(it, open) },
              modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
              textStyle = sansStyle(15.sp),
              keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
              keyboardActions = KeyboardActions(onSearch = { }),
              singleLine = true,
              cursorBrush = SolidColor(NeonTheme.accent),
            )
          }
          if (state.query.isNotEmpty()) {
            Text(
              "\u2715",
              Modifier.tappable(onClick = { vm.clearQuery() }).padding(4.dp),
              style = sansStyle(14.sp, color = NeonTheme.subtle),
            )
          }
        }
      }

      Row(
        Modifier
          .fillMaxWidth()
          .padding(top = 14.dp)
          .horizontalScroll(rememberScrollState())
          .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // The view model supplies the chip list, including the "all" entry, which gets no icon.
        for (chain in state.supportedChains()) {
          val selected = state.chain == chain
          if (chain == "all") {
            ChainChip("All", selected, onClick = { vm.setChain(chain) })
          } else {
            // "eth" is labelled "ETH" here instead of using the registry label.
            val label = if (chain == "eth") "ETH" else ChainRegistry.findChain(chain).chip
            ChainChip(
              label,
              selected,
              leading = { ChainIcon(chain, 16, null) },
              onClick = { vm.setChain(chain) },
            )
          }
        }
      }

      if (!showSearchTabs) {
        Column(Modifier.fillMaxSize()) {
          if (showCoins && state.query.isBlank()) {
            Text(
              "\u2039 Back to Coins",
              Modifier.padding(start = 18.dp, top = 14.dp).tappable(onClick = { showCoins = false }),
              style = sansStyle(13.sp, FontWeight.SemiBold, NeonTheme.accent),
            )
          }
          val labels = sorts.map { it.label }
          TabStrip(
            labels,
            pagerState.currentPage,
            Modifier.padding(start = 18.dp, top = 18.dp),
            onSelect = { page -> scope.launch { pagerState.animateScrollToPage(page) } },
          )
          // Keeping one page composed on each side lets neighbouring feeds be ready before a swipe
          // lands on them.
          HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
          ) { page ->
            FeedPage(sorts[page], vm, state, winMovers, winTrending, watchlist, open)
          }
        }
      } else {
        val labels = SEARCH_TABS.map { it.second }
        TabStrip(
          labels,
          searchTab,
          Modifier.padding(start = 18.dp, top = 18.dp),
          onSelect = { searchTab = it },
        )
        // searchTab indexes SEARCH_TABS directly, so it must stay below that list's size.
        SearchResults(SEARCH_TABS[searchTab].first, open, null)
      }
    }
  }

}

/*
 * Appends the items of one of three lists to a LazyListScope: calls, account or portfolio. Each
 * public constructor fixes kind at 0, 1 or 2 and packs its states and callbacks into the shared
 * untyped slots. invoke dispatches on kind, and each build method casts those slots back to what
 * its constructor stored. Slot order differs per constructor, so changing one constructor means
 * updating the matching casts. State values are read when invoke runs.
 */
package app.board

import android.content.Context
import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.XAccount
import app.pages.PagesState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.items
import kotlinx.coroutines.CoroutineScope

/** Fills a LazyColumn; [kind] selects the calls, account or portfolio layout. */
@Suppress("UNCHECKED_CAST")
class LeaderboardListBuilder private constructor(
  private val kind: Int,
  private val context: Context,
  private val firstState: MutableState<*>,
  private val secondState: MutableState<*>,
  private val thirdState: MutableState<*>,
  private val extra: Any,
  private val firstAction: Any,
  private val secondAction: Any,
) : (LazyListScope) -> Unit {

  /**
   * Kind 0 slots: pagesState to firstState, headerState to secondState, filterState to thirdState,
   * tabState to extra, onDetail to firstAction and onAction to secondAction.
   */
  constructor(
    onDetail: (String) -> Unit,
    onAction: (String) -> Unit,
    context: Context,
    pagesState: MutableState<PagesState>,
    headerState: MutableState<*>,
    filterState: MutableState<*>,
    tabState: MutableIntState,
  ) : this(0, context, pagesState, headerState, filterState, tabState, onDetail, onAction)

  /**
   * Kind 1 slots: the account view model goes to extra, onDetail to firstAction and onConnect to
   * secondAction.
   */
  constructor(
    onConnect: () -> Unit,
    onDetail: (String) -> Unit,
    context: Context,
    account: AccountViewModel,
    meState: MutableState<XAccount.Me?>,
    feesState: MutableState<FeesState>,
    connectionState: MutableState<String?>,
  ) : this(1, context, meState, feesState, connectionState, account, onDetail, onConnect)

  /**
   * Kind 2 slots: onAction goes to extra, coroutineScope to firstAction and fourthState to
   * secondAction.
   */
  constructor(
    onAction: () -> Unit,
    firstState: MutableState<*>,
    coroutineScope: CoroutineScope,
    context: Context,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    fourthState: MutableState<*>,
  ) : this(2, context, firstState, secondState, thirdState, onAction, coroutineScope, fourthState)

  override fun invoke(scope: LazyListScope) {
    // Any kind other than 0 or 1 builds the portfolio.
    when (kind) {
      0 -> buildCalls(scope)
      1 -> buildAccount(scope)
      else -> buildPortfolio(scope)
    }
  }

  private fun buildCalls(scope: LazyListScope) {
    val calls = (firstState.value as PagesState).calls
    scope.item { CallsHeader(context, secondState, thirdState) }
    val tabState = extra as MutableIntState
    val onDetail = firstAction as (String) -> Unit
    val onAction = secondAction as (String) -> Unit
    when {
      // Null calls means nothing has loaded yet, so only the spinner follows the header.
      calls == null -> scope.item { WalletSpinner() }
      // Tab 0 shows at most the first 40 calls, keyed by id, so each id must be unique within that
      // page.
      tabState.intValue == 0 -> if (calls.calls.isEmpty()) scope.item { EmptyCallsNotice() } else calls.calls.take(40).let { page ->
        scope.items(page, key = { it.id }) { call ->
          CallRow(call, onDetail, onAction)
        }
      }

      else -> {
        // Tab 1 ranks by average and any other tab by best, and missing leaders count as empty.
        val ranking: List<Leader> = if (tabState.intValue == 1) calls.leaders?.byAverage.orEmpty() else calls.leaders?.byBest.orEmpty()
        if (ranking.isEmpty()) scope.item { EmptyLeadersNotice() } else scope.item { LeaderRowsItem(ranking, onDetail, onAction, tabState) }
      }
    }
  }

  private fun buildAccount(scope: LazyListScope) {
    val meState = firstState as MutableState<XAccount.Me?>
    val feesState = secondState as MutableState<FeesState>
    val connectionState = thirdState as MutableState<String?>
    val account = extra as AccountViewModel
    val onDetail = firstAction as (String) -> Unit
    val onConnect = secondAction as () -> Unit
    scope.item { AccountHeader(context, meState, feesState, account, connectionState) }
    // The account card appears only once meState holds a value.
    if (meState.value != null) scope.item { AccountCardItem(account, feesState, meState, connectionState) }
    scope.item { PayoutSection() }
    val fees = feesState.value.fees
    // Connection is checked before fees, so a missing connection shows the connect actions even
    // when fees have loaded.
    when {
      connectionState.value == null -> scope.item { ActionsRow(onConnect) }
      fees == null -> scope.item { LoadingNotice(account) }
      fees.rows.isEmpty() -> scope.item { EmptyFeesNotice() }
      else -> {
        scope.item { FeeRowsList(fees, onDetail) }
        scope.item { ClaimButtonItem(fees, account, feesState) }
        scope.item { FeesFooter() }
      }
    }
    // Appended after whichever branch ran, once a claim has sent its transactions.
    if (feesState.value.sigs.isNotEmpty()) scope.item { BusyBanner(context, feesState) }
  }

  private fun buildPortfolio(scope: LazyListScope) {
    val onAction = extra as () -> Unit
    // The actions item always comes before the content item.
    scope.item { PortfolioActions(onAction) }
    val coroutineScope = firstAction as CoroutineScope
    val fourthState = secondAction as MutableState<*>
    scope.item { PortfolioContent(firstState, coroutineScope, context, secondState, thirdState, fourthState) }
  }
}

/*
 * Draws Compose content for two screens, chosen by kind: a price-alert sheet for one coin, or a
 * lazy list whose body comes from ExploreContent. invoke is the composable lambda body: p2 is the
 * Composer and p3 the changed flags, while p1 is not read. Both branches skip drawing when the
 * flags and the composer allow it. The alert sheet reads aboveState, draftState and alertsState on
 * each composition and hands the first two to AlertActions, which parses and saves the alert when
 * Save is tapped. The list branch caches its ExploreContent in the composer's slot and rebuilds it
 * only when a captured value changes.
 */
package app.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.PriceAlert
import app.market.MarketFormatter
import app.theme.NeonTheme
import app.trade2.CoinState
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.ui.compose.RemoveAlertAction
import app.ui.compose.ToggleAction
import app.ui.compose.runComposable
import app.ui.market.ExploreContent

/**
 * Composable content that keeps what it needs in fields; [kind] 0 draws the price-alert sheet,
 * any other value the refreshable list.
 */
class AlertSheetContent : (Any?, Any?, Any?) -> Any {
    /**
     * Set to 0 by the coin constructor and 1 by the list constructor; invoke treats every value
     * other than 0 as the list.
     */
    @JvmField val kind: Int
    /**
     * A CoinState for the sheet, a MarketViewModel for the list.
     */
    @JvmField val model: Any?
    @JvmField val aboveState: MutableState<Any?>
    /**
     * In the list constructor these three states carry an ExploreState, a String and a String, as
     * the casts before ExploreContent show, rather than the sheet's flag, draft and alerts.
     */
    @JvmField val draftState: MutableState<Any?>
    @JvmField val alertsState: MutableState<Any?>
    /**
     * The alert key for the sheet, an extra MutableState for the list; handler, host and payload
     * likewise switch roles with kind.
     */
    @JvmField val marker: Any?
    @JvmField val handler: Any?
    @JvmField val host: Any?
    @JvmField val payload: Any?

    constructor(
        handler: (Any?) -> Unit,
        items: ArrayList<*>,
        viewModel: MarketViewModel,
        tab: ExploreTab,
        aboveState: MutableState<Any?>,
        draftState: MutableState<Any?>,
        alertsState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) {
        // List constructor: handler is the callback later cast to (String) -> Unit, host is the
        // tab and payload is the row list.
        kind = 1
        model = viewModel
        this.aboveState = aboveState
        this.draftState = draftState
        this.alertsState = alertsState
        marker = extraState
        this.handler = handler
        host = tab
        payload = items
    }

    /**
     * Sheet constructor: handler holds the permission launcher, host the context and payload the
     * onSaved callback, and all three are cast back when the save action is built.
     */
    constructor(
        coin: CoinState,
        key: String,
        permissions: ActivityResultLauncher<String>,
        context: Context,
        onSaved: () -> Unit,
        aboveState: MutableState<Any?>,
        draftState: MutableState<Any?>,
        alertsState: MutableState<Any?>,
    ) {
        kind = 0
        model = coin
        marker = key
        handler = permissions
        host = context
        payload = onSaved
        this.aboveState = aboveState
        this.draftState = draftState
        this.alertsState = alertsState
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The draw is skipped only when bit 0x10 of changed is set, bit 0x01 is clear, and
                // composer.skipping is true. For example, 0x10 gives 16 and may skip, while 0x11 gives
                // 17 and always draws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else runComposable(composer, 0) {
                    val modifier = Modifier
                    val coin = model as CoinState
                    // The column holds the title, the note, the direction row, the field row, one
                    // row per alert of this coin and the save button.
                    Column(modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp).imePadding()) {
                        Text("Alert for \$" + coin.symbol, style = titleStyle(20.sp))
                        Text(
                            "Market cap now " + MarketFormatter.formatCompactUsd(coin.marketCap) +
                                ". We'll notify you when it crosses your target (checked about every 15 minutes).",
                            modifier.padding(top = 6.dp),
                            style = bodyStyle(13.sp, color = NeonTheme.colors.muted).copy(lineHeight = 18.sp),
                        )
                        val sectionGap = 14.dp
                        Row(modifier.padding(top = sectionGap), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Both chips read the same flag, so exactly one is selected: true
                            // selects Goes above and false selects Falls below.
                            val above = aboveState.value as Boolean
                            // remember without keys keeps the first ToggleAction for this slot,
                            // which is enough because the action holds aboveState itself, not its
                            // value.
                            val onAbove = remember { ToggleAction(aboveState, 13) as () -> Unit }
                            Components.Chip("Goes above", above, onClick = onAbove)
                            val below = !(aboveState.value as Boolean)
                            val onBelow = remember { ToggleAction(aboveState, 14) as () -> Unit }
                            Components.Chip("Falls below", below, onClick = onBelow)
                        }
                        val rowHeight = 54.dp
                        val corner = 16.dp
                        Row(
                            modifier.padding(top = sectionGap).fillMaxWidth(1.0f).height(rowHeight).tileSurface(corner)
                                .padding(horizontal = corner),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("\$", style = monoStyle(22.sp, color = NeonTheme.colors.muted))
                            Spacer(modifier.width(4.dp))
                            // The field is controlled: it shows draftState.value and passes every
                            // edit to the remembered InputSanitizer built on draftState, so the
                            // text on screen is whatever ends up in that state.
                            val draft = draftState.value as String
                            val onDraftChange = remember { InputSanitizer(draftState, 2) as (String) -> Unit }
                            BasicTextField(
                                draft, onDraftChange, Modifier.weight(1.0f), textStyle = monoStyle(22.sp), singleLine = true,
                                cursorBrush = SolidColor(NeonTheme.colors.accent),
                            )
                            Text("MC", style = monoStyle(14.sp, color = NeonTheme.colors.muted))
                        }
                        val key = marker as String
                        // Alerts are matched on key, the same string AlertActions puts into each
                        // PriceAlert it saves from this sheet, so a new alert shows here once
                        // alertsState is updated; with no match, no rows are drawn.
                        val matching = (alertsState.value as List<*>).filter { (it as PriceAlert).key == key }
                        for (item in matching) {
                            val alert = item as PriceAlert
                            Row(modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                                // A row reads, for example, Above followed by the compact USD form
                                // of mcapUsd.
                                Text(
                                    (if (alert.above) "Above" else "Below") + " " + MarketFormatter.formatCompactUsd(alert.mcapUsd),
                                    Modifier.weight(1.0f), style = bodyStyle(14.sp),
                                )
                                // A new RemoveAlertAction is made when alert changes, so each row's
                                // Remove refers to its own alert.
                                val onRemove = remember(alert) { RemoveAlertAction(alert, 1) as () -> Unit }
                                Text(
                                    "Remove", modifier.clickable(onClick = onRemove),
                                    style = bodyStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.negative),
                                )
                            }
                        }
                        val buttonGap = 18.dp
                        Spacer(modifier.height(buttonGap))
                        // The draft and above states are not keys because AlertActions reads their
                        // values when tapped. Argument order matters: draftState becomes
                        // primaryState (parsed as the amount) and aboveState becomes secondaryState.
                        val permissions = handler as ActivityResultLauncher<String>
                        val context = host as Context
                        val onSaved = payload as () -> Unit
                        // The keys rebuild the save action whenever the alert key, coin, launcher,
                        // context or callback changes, so a tap never uses stale captured values.
                        val onSave = remember(key, coin, permissions, context, onSaved) {
                            AlertActions(key, coin, permissions, context, onSaved, draftState, aboveState) as () -> Unit
                        }
                        PrimaryButton("Save alert", modifier.fillMaxWidth(1.0f), rowHeight, buttonGap, icon = "bell", onClick = onSave)
                    }
                }
            }
            else -> {
                // Same skip rule as the sheet branch.
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = Modifier.fillMaxSize()
                    val side = 18.dp
                    val composerImpl = composer
                    // This replace group, with its fixed key, wraps only the remembered
                    // ExploreContent and must be closed by endReplaceGroup before the LazyColumn
                    // is emitted.
                    composerImpl.startReplaceGroup(-1096193196)
                    val viewModel = model as MarketViewModel
                    // changed compares by equality and changedInstance by identity; joining them
                    // with or rather than || runs every call, so the composer records each
                    // argument even after one has already changed.
                    val statesChanged = composerImpl.changed(viewModel) or composerImpl.changed(aboveState) or
                        composerImpl.changed(draftState) or composerImpl.changed(alertsState) or composerImpl.changed(marker) or
                        composerImpl.changed(handler)
                    val tab = host as ExploreTab
                    val anyChanged = statesChanged or composerImpl.changedInstance(tab) or composerImpl.changedInstance(payload)
                    var content = composerImpl.rememberedValue()
                    // Composer.Empty means nothing is stored yet, as on first composition, so the
                    // content is built then and again after any captured value changes; otherwise
                    // the cached lambda is reused.
                    if (anyChanged || content == Composer.Empty) {
                        content = ExploreContent(
                            handler as (String) -> Unit,
                            payload as ArrayList<MarketRow>,
                            tab,
                            viewModel,
                            aboveState as MutableState<ExploreState>,
                            draftState as MutableState<String>,
                            alertsState as MutableState<String>,
                            marker as MutableState<*>,
                        )
                        composerImpl.updateRememberedValue(content)
                    }
                    val listContent = content as LazyListScope.() -> Unit
                    composerImpl.endReplaceGroup()
                    runComposable(composerImpl, 6) {
                        // The list gets 18 dp on both sides, 12 dp on top and bottomInset() at the
                        // bottom.
                        val padding = PaddingValues(side, 12.dp, side, bottomInset())
                        LazyColumn(fill, contentPadding = padding, content = listContent)
                    }
                }
            }
        }
        // Both branches return Unit.
        return Unit
    }
}

/*
 * Renders the auto-launch card body as stacked sections: an on/off header, the watched handles as
 * removable chips, an add-handle row and three numeric limit fields. The toggle, the chip removals
 * and the limit fields each store a fresh copy of the BotConfig in uiState, which redraws the
 * card. Typed handle text stays in handleState. The Add chip passes handleState to
 * AddAccountAction together with uiState, addressState and loadState. The slot count shows
 * maxAccounts unless settings.limits.unlimited is set.
 */
package app.autolaunch

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components

/**
 * Creates no state of its own. Every value it shows or edits lives in MutableState holders
 * supplied by the caller.
 */
class AutoLaunchCardContent(
    private val maxAccounts: Int,
    private val settings: AccountSnapshot,
    private val uiState: MutableState<BotConfig>,
    private val handleState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val loadState: MutableState<String>,
) {
    /**
     * Declared as a ColumnScope operator so a caller's Column can invoke the instance directly,
     * stacking the sections vertically.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Header
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TitleText("Auto Launch", "On or off for your wallet")
            }

            // The label and its colour follow the same on flag, using the accent colour when on
            // and the muted colour when off.
            Text(
                text = if (uiState.value.on) "On" else "Off",
                style = Components.textStyle(
                    13.sp,
                    FontWeight.Bold,
                    if (uiState.value.on) NeonTheme.colors.accent else NeonTheme.colors.muted,
                ),
            )

            // copy keeps the handles and limits and changes only on.
            Components.Toggle(
                uiState.value.on,
                Modifier.semantics { role = Role.Switch },
                { checked ->
                    uiState.value = uiState.value.copy(on = checked)
                },
            )
        }

        // Account slots info
        Text(
            text = "Accounts to watch (${uiState.value.handles.size}/${if (settings.limits.unlimited) "Unlimited" else maxAccounts.toString()})",
            modifier = Modifier.padding(top = 14.dp),
            style = Components.textStyle(14.sp, FontWeight.Bold),
        )

        // Handle list
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each chip removes its own handle by value, storing a copied config whose handles
            // collection lacks it.
            for (handle in uiState.value.handles) {
                Components.Chip(
                    "@$handle  ✕",
                    true,
                    onClick = {
                        uiState.value = uiState.value.copy(handles = uiState.value.handles - handle)
                    },
                )
            }
        }

        // Add handle field
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The draft is kept in handleState, not in the config, until the Add chip acts on it.
            InputField(
                value = handleState.value,
                label = "@handle",
                modifier = Modifier.weight(1f),
                singleLine = false,
                onValueChange = {
                    handleState.value = it
                },
            )

            Spacer(modifier = Modifier.width(8.dp))

            // A new AddAccountAction is built on each recomposition, so it always receives the
            // current limit and state holders.
            Components.Chip(
                "＋ Add",
                false,
                Modifier.width(84.dp).height(44.dp).semantics { role = Role.Button },
                AddAccountAction(maxAccounts, settings, handleState, uiState, addressState, loadState),
            )
        }

        // Buy caps
        Text(
            text = "Limits",
            modifier = Modifier.padding(top = 14.dp),
            style = Components.textStyle(14.sp, FontWeight.Bold),
        )

        // Parsing failures keep the old value. For example, "1.5" stores 1.5, but clearing the
        // field gives "", which parses to null, so firstBuy is unchanged and the field shows the
        // old number again.
        LimitField(
            "First buy (SOL)",
            uiState.value.firstBuy.toString(),
            {
                uiState.value = uiState.value.copy(firstBuy = it.toDoubleOrNull() ?: uiState.value.firstBuy)
            },
        )
        LimitField(
            "Max launches per day",
            uiState.value.maxPerDay.toString(),
            {
                // Whole numbers only, so "2.5" parses to null and the previous count stays.
                uiState.value = uiState.value.copy(maxPerDay = it.toIntOrNull() ?: uiState.value.maxPerDay)
            },
        )
        LimitField(
            "Max SOL per day",
            uiState.value.maxSolPerDay.toString(),
            {
                // Same fallback as first buy, so text that does not parse leaves maxSolPerDay as
                // it was.
                uiState.value = uiState.value.copy(maxSolPerDay = it.toDoubleOrNull() ?: uiState.value.maxSolPerDay)
            },
        )
    }
}

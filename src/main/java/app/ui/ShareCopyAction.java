/*
 * Click handler for a coin screen with two actions chosen by variant. Variant 0 shares a short
 * text about the coin through the system share chooser; any other value copies the contract
 * address to the clipboard. The coin data comes from the CoinState in holder, read at click time,
 * while the mint comes from the view model.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.market.MarketFormatter;
import androidx.compose.runtime.MutableState;
import app.analytics.Analytics;
import app.trade2.CoinState;
import app.trade2.CoinViewModel;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareCopyAction implements Function0 {
    public final int variant;
    public final Context context;
    public final CoinViewModel state;
    public final MutableState holder;

    public ShareCopyAction(Context context, CoinViewModel coin, MutableState holder, int variant) {
        this.variant = variant;
        this.context = context;
        this.state = coin;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        CoinViewModel coin = this.state;
        MutableState source = this.holder;
        switch (this.variant) {
            case 0: {
                List timeframes = ChatScreen.timeframes;
                Object value = source.getValue();
                CoinState coinState = (CoinState) value;
                // The share is counted before the intent is built, so it is tracked even if
                // starting the chooser fails.
                Analytics.INSTANCE.trackShare();
                // ACTION_SEND with the text/plain type lets any app that accepts text receive
                // EXTRA_TEXT.
                Intent chooser = new Intent(Intent.ACTION_SEND).setType("text/plain");

                String mc = MarketFormatter.INSTANCE.formatCompactUsd(coinState.getMarketCap());
                String explorerUrl = ChatScreen.explorerUrl(coin.getMint(), coinState.getKind());

                // For symbol ABC the text starts with $ABC, then the fixed wording and the compact
                // market cap from MarketFormatter, then a newline and the explorer URL built from
                // the view model's mint and the coin kind.
                StringBuilder texts = new StringBuilder("$").append(coinState.getSymbol())
                        .append(" on Tokenly \u00b7 MC ").append(mc).append("\n");
                texts.append(explorerUrl);
                String string = texts.toString();

                // Wrapping the intent in createChooser shows the picker titled Share coin each
                // time, instead of sending straight to a default app.
                context.startActivity(Intent.createChooser(chooser
                        .putExtra(Intent.EXTRA_TEXT, string),
                        "Share coin"));
                return unit;
            }
            default: {
                List timeframes = ChatScreen.timeframes;
                Object value = source.getValue();
                CoinState coinState = (CoinState) value;
                String string = coinState.getAddress();
                // A null address falls back to the view model's mint, so a copy still happens when
                // the state has no address.
                String text = string == null ? coin.getMint() : string;
                ChatScreen.copyToClipboard(context, text, "Contract address copied");
                return unit;
            }
        }
    }
}

package app.ui;

import android.content.Context;
import android.content.Intent;

import app.market.MarketFormatter;
import app.system.Analytics;
import app.text.TextUtil;
import app.trade2.CoinState;
import app.trade2.CoinViewModel;

import java.util.List;

public final class ShareCopyAction implements K5.a_2 {
    public final int variant;
    public final Context context;
    public final CoinViewModel state;
    public final x0.W_2 holder;

    public ShareCopyAction(Context context, CoinViewModel coin, x0.W_2 holder, int variant) {
        this.variant = variant;
        this.context = context;
        this.state = coin;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        x5.z unit = x5.z.a;
        Context context = this.context;
        CoinViewModel coin = this.state;
        x0.Q0_2 source = this.holder;
        // Variant 0 shares a coin summary; any other value copies the contract address to the
        // clipboard.
        switch (this.variant) {
            case 0: {
                List timeframes = ChatScreen.timeframes;
                Object value = source.getValue();
                CoinState coinState = (CoinState) value;
                Analytics.trackShare();
                // The ACTION_SEND intent gets the text extra below and is wrapped in a chooser
                // titled "Share coin".
                Intent chooser = new Intent(Intent.ACTION_SEND).setType("text/plain");

                String mc = MarketFormatter.formatCompactUsd(coinState.getMarketCap());
                String explorerUrl = ChatScreen.explorerUrl(coin.mint, coinState.kind);

                // Concatenates "$", the symbol, fixed text, the compact market cap and a newline.
                // The explorer URL is appended after that.
                StringBuilder texts = TextUtil.concatAll("$", coinState.symbol,
                        " on Tokenly \u00b7 MC ", mc, "\n");
                texts.append(explorerUrl);
                String string = texts.toString();

                context.startActivity(Intent.createChooser(chooser
                        .putExtra(Intent.EXTRA_TEXT, string),
                        "Share coin"));
                return unit;
            }
            default: {
                List timeframes = ChatScreen.timeframes;
                Object value = source.getValue();
                CoinState coinState = (CoinState) value;
                // Falls back to the view model's mint when the state has no address.
                String string = coinState.address;
                String text = string == null ? coin.mint : string;
                ChatScreen.copyToClipboard(context, text, "Contract address copied");
                return unit;
            }
        }
    }
}

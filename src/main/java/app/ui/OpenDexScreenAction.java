/*
 * Opens a web page for a coin when invoked, using ChatScreen.openUrl in both variants. Variant 0
 * opens the explorer URL that ChatScreen builds from the token address and the coin's kind.
 * Variant 1 opens a DEX Screener page.
 */
package app.ui;

import android.content.Context;

import app.market.ChainRegistry;
import app.trade2.ChainType;
import app.trade2.CoinState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenDexScreenAction implements Function0 {
    // 0: open the explorer page, 1: open the DEX Screener page
    public final int variant;
    public final Context context;
    public final CoinState position;
    public final String tokenAddress;

    /**
     * The two constructors differ only in parameter order, and that order is how the caller
     * chooses variant 0 or 1.
     */
    public OpenDexScreenAction(Context context, String str, CoinState coinState) {
        this.variant = 0;
        this.context = context;
        this.tokenAddress = str;
        this.position = coinState;
    }

    public OpenDexScreenAction(Context context, CoinState coinState, String str) {
        this.variant = 1;
        this.context = context;
        this.position = coinState;
        this.tokenAddress = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        String str = this.tokenAddress;
        CoinState coinState = this.position;
        switch (this.variant) {
            case 0:
                ChatScreen.openUrl(context, ChatScreen.explorerUrl(str, coinState.getKind()));
                break;
            default:
                // Starts with the Solana path built from tokenAddress. For EVM coins that path is
                // replaced by one built from the chain's dex id and the coin state's own address,
                // so tokenAddress is ignored in that case.
                String str2 = "https://dexscreener.com/solana/" + str;
                if (coinState.getKind() == ChainType.Evm) {
                    str2 = "https://dexscreener.com/" + ChainRegistry.INSTANCE.findChain(coinState.getChain()).getDexId() + "/" + coinState.getAddress();
                }
                ChatScreen.openUrl(context, str2);
                break;
        }
        return unit;
    }
}

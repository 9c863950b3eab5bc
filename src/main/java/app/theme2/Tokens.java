/*
 * Defines shared style tokens as static fields built once when the class initializes. Each
 * TokenStyle pairs a TokenSource entry with the CoinDetailRoute entry of the same name, and three
 * TokenPair positions follow. Static blocks and field initializers run in the order written, so
 * moving one changes when each object is constructed. resolveOrDefault adds a lookup through a
 * StyleResolver with a fallback value.
 */
package app.theme2;

import app.saver.TokenStyle;
import app.style.ResolveContext;
import app.style.StyleDefaults;
import app.style.StyleResolver;

public abstract class Tokens {

    static {
        // Reading the field makes StyleDefaults initialize before the styles below are built.
        TokenStyle defaultStyle = StyleDefaults.defaultStyle;
        // The BASE style is built but not stored in any field, so any effect comes from the
        // TokenStyle constructor itself. It is built before primaryStyle.
        new TokenStyle(TokenSource.BASE, 3, CoinDetailRoute.BASE);
    }

    /**
     * Each style passes the same integer 3 with a matching TokenSource and CoinDetailRoute pair.
     * Keep the two constants in step when adding a style.
     */
    public static final TokenStyle primaryStyle = new TokenStyle(TokenSource.PRIMARY, 3, CoinDetailRoute.PRIMARY);
    public static final TokenStyle secondaryStyle = new TokenStyle(TokenSource.SECONDARY, 3, CoinDetailRoute.SECONDARY);
    public static final TokenStyle tertiaryStyle = new TokenStyle(TokenSource.TERTIARY, 3, CoinDetailRoute.TERTIARY);
    public static final TokenStyle quaternaryStyle = new TokenStyle(TokenSource.QUATERNARY, 3, CoinDetailRoute.QUATERNARY);
    public static final TokenStyle quinaryStyle = new TokenStyle(TokenSource.QUINARY, 3, CoinDetailRoute.QUINARY);
    public static final TokenStyle senaryStyle = new TokenStyle(TokenSource.SENARY, 3, CoinDetailRoute.SENARY);
    public static final TokenStyle septenaryStyle = new TokenStyle(TokenSource.SEPTENARY, 3, CoinDetailRoute.SEPTENARY);
    public static final TokenStyle octonaryStyle = new TokenStyle(TokenSource.OCTONARY, 3, CoinDetailRoute.OCTONARY);
    public static final TokenStyle nonaryStyle = new TokenStyle(TokenSource.NONARY, 3, CoinDetailRoute.NONARY);
    public static final TokenStyle denaryStyle = new TokenStyle(TokenSource.DENARY, 3, CoinDetailRoute.DENARY);
    public static final TokenStyle undenaryStyle = new TokenStyle(TokenSource.UNDENARY, 3, CoinDetailRoute.UNDENARY);
    public static final TokenStyle duodenaryStyle = new TokenStyle(TokenSource.DUODENARY, 3, CoinDetailRoute.DUODENARY);
    public static final TokenStyle tredenaryStyle = new TokenStyle(TokenSource.TREDENARY, 3, CoinDetailRoute.TREDENARY);
    public static final TokenStyle quattuordenaryStyle = new TokenStyle(TokenSource.QUATTUORDENARY, 3, CoinDetailRoute.QUATTUORDENARY);

    static {
        // EXTRA is built but not kept. It is constructed after quattuordenaryStyle and before
        // quindenaryStyle because of where this block sits.
        new TokenStyle(TokenSource.EXTRA, 3, CoinDetailRoute.EXTRA);
    }

    public static final TokenStyle quindenaryStyle = new TokenStyle(TokenSource.QUINDENARY, 3, CoinDetailRoute.QUINDENARY);

    /**
     * TokenPair takes only the source and the route, with no integer argument.
     */
    public static final TokenPair leadingPair = new TokenPair(TokenSource.LEADING, CoinDetailRoute.LEADING);
    public static final TokenPair trailingPair = new TokenPair(TokenSource.TRAILING, CoinDetailRoute.TRAILING);
    public static final TokenPair centerPair = new TokenPair(TokenSource.CENTER, CoinDetailRoute.CENTER);

    public static final TokenStyle accentStyle = new TokenStyle(TokenSource.ACCENT, 3, CoinDetailRoute.ACCENT);
    public static final TokenStyle subtleStyle = new TokenStyle(TokenSource.SUBTLE, 3, CoinDetailRoute.SUBTLE);

    /**
     * When value is null, the resolver is never called. Otherwise the result of resolver.resolve
     * is returned when it is non-null. Every other case returns a boxed Boolean false, not null.
     * For example, value "x" resolving to "y" gives "y", and an unresolved "x" gives false. A
     * caller cannot tell a resolved Boolean.FALSE from the fallback.
     */
    public static final Object resolveOrDefault(Object value, StyleResolver resolver, ResolveContext ctx) {
        Object resolved;
        return (value == null || (resolved = resolver.resolve(ctx, value)) == null) ? false : resolved;
    }

    public Tokens() {
    }
}

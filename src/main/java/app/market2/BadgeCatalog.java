/*
 * Holds the badge Frame definitions as one ordered list, built once when the class loads. The
 * class has only this static list and an empty constructor.
 */
package app.market2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BadgeCatalog {
    /**
     * Each entry passes, in order, an id, a display name, a tier string (common, rare, epic or
     * legendary), a key string, a list of three Long values, an emoji, three booleans and an int.
     * The halo entry leaves out the int, so it goes through a nine-argument Frame constructor.
     * Tiers run from common to legendary in list order, and the shown ids are all distinct. The
     * raw List type means readers must cast each element to Frame.
     */
    public static final List BADGES = CollectionsKt.listOf(new Frame[]{
            new Frame("minted", "Minted", "common", "first_coin", CollectionsKt.listOf(new Long[]{4293257195L, 4287931320L, 4294967295L}), "🪙", false, true, false, 320),
            new Frame("spark", "First Spark", "common", "first_trade", CollectionsKt.listOf(new Long[]{4294829706L, 4294688548L, 4294965206L}), "🐸", false, true, false, 320),
            new Frame("chatter", "Chatter", "common", "first_words", CollectionsKt.listOf(new Long[]{4283096704L, 4279673674L, 4290508752L}), "🦜", false, false, false, 448),
            new Frame("volt", "Volt", "rare", "active_trader", CollectionsKt.listOf(new Long[]{4293962748L, 4292429551L, 4288814255L}), "😼", false, false, false, 448),
            new Frame("tidal", "Tidal", "rare", "volume_10", CollectionsKt.listOf(new Long[]{4284999929L, 4280640491L, 4289065980L}), "🐠", false, false, false, 448),
            new Frame("loud", "Loudspeaker", "rare", "voice", CollectionsKt.listOf(new Long[]{4284410580L, 4279080072L, 4291623921L}), "🐶", false, false, false, 448),
            new Frame("factory", "Forge", "rare", "coin_factory", CollectionsKt.listOf(new Long[]{4294818420L, 4293548044L, 4294891434L}), "🤖", false, true, false, 320),
            new Frame("starfield", "Starfield", "epic", "crowd", CollectionsKt.listOf(new Long[]{4291081725L, 4286331629L, 4294967295L}), "👽", true, true, false, 256),
            new Frame("comet", "Comet Crown", "epic", "hot_coin", CollectionsKt.listOf(new Long[]{4289170426L, 4285343961L, 4293514751L}), "🚀", true, false, true, 128),
            new Frame("storm", "Storm", "epic", "trade_machine", CollectionsKt.listOf(new Long[]{4293425657L, 4286331629L, 4284524026L}), "🐕", true, false, false, 384),
            new Frame("inferno", "Inferno", "legendary", "whale", CollectionsKt.listOf(new Long[]{4294828103L, 4294286859L, 4293870660L}), "🐳", true, true, false, 256),
            new Frame("halo", "Graduate Halo", "legendary", "graduated", CollectionsKt.listOf(new Long[]{4294829706L, 4294286859L, 4294965206L}), "🦉", true, true, true)
    });

    public BadgeCatalog() {
    }
}

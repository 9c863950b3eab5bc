package `fun`.beldara.app.data

// Memorable nicknames: long addresses are hard to tell apart, so each one
// gets an adjective + noun + number name (e.g. BraveBean42) derived
// deterministically from the address. The same address always gets the same
// name without storing anything: FNV-1a (32-bit) hashes over the address pick
// the three parts.
object FunName {
    private val ADJ = "Brave,Lucky,Sneaky,Happy,Turbo,Cosmic,Sleepy,Spicy,Fuzzy,Mighty,Jolly,Swift,Shiny,Wild,Chill,Bouncy,Golden,Rapid,Silly,Clever,Crispy,Dizzy,Electric,Frosty,Giant,Hyper,Icy,Jumpy,Kind,Loud,Magic,Nifty,Odd,Proud,Quick,Rusty,Salty,Tiny,Ultra,Vivid,Witty,Zesty,Mega,Neon,Pixel,Rocket,Sunny,Lunar".split(",")
    private val NOUN = "Bean,Frog,Panda,Tiger,Whale,Otter,Fox,Koala,Shiba,Doge,Cat,Penguin,Moose,Llama,Gecko,Falcon,Badger,Bunny,Hippo,Yak,Narwhal,Sloth,Wombat,Raven,Monkey,Duck,Walrus,Lobster,Taco,Donut,Pickle,Mango,Nugget,Muffin,Comet,Wizard,Ninja,Pirate,Viking,Robot,Alien,Dragon,Unicorn,Phoenix,Kraken,Goblin,Pepper,Biscuit".split(",")

    // 32-bit FNV-1a kept in a Long masked to 32 bits, so the value stays
    // positive and the remainder below is never negative.
    private fun fnvHash32(s: String, seed: Long): Long {
        var h = seed and 0xFFFFFFFFL
        for (ch in s) {
            h = h xor ch.code.toLong()
            h = h * 0x01000193L and 0xFFFFFFFFL
        }
        return h
    }

    /** Stable readable name for an address ("" for empty input). */
    fun of(w: String): String {
        if (w.isEmpty()) return ""
        val a = ADJ[(fnvHash32(w, 0x811C9DC5L) % ADJ.size).toInt()]
        val n = NOUN[(fnvHash32(w, 0x165667B1L) % NOUN.size).toInt()]
        val num = (fnvHash32(w, 0x27D4EB2FL) % 100).toString().padStart(2, '0')
        return a + n + num
    }
}

package app.market2

import android.net.Uri

/** Fields read from a post on X. `img` is its picture when it has one. */
data class XFillData(val name: String, val ticker: String, val desc: String, val tw: String, val img: Uri?)

@file:JvmName("ComposeHelpers")

package app.ui.common

/** The page index last chosen by a pager click of any kind other than 0 and 1 (SelectPageAction). */
@JvmField
var nextId: Int = 0

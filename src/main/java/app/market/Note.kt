/*
 * Holds a single piece of text as a data class.
 */
package app.market

data class Note(val text: String)

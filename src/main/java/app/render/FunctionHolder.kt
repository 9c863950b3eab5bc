/*
 * Holds a two-argument function as an object field.
 */
package app.render

class FunctionHolder(
    val function: (Any?, Any?) -> Any?,
)

/*
 * Image state carrying only a nullable painter, printed under a Loading label.
 */
package app.image

data class LoadingState(override val painter: V0.b_2?) : ImageState() {
    override fun toString(): String = "Loading(painter=$painter)"
}

/*
 * Image state holding a nullable painter and a result, printed under an Error label.
 */
package app.image

data class ErrorState(override val painter: V0.b_2?, val result: p3.e_2) : ImageState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}

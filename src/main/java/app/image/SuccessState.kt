/*
 * Image state with a non-null painter and a result, printed under a Success label.
 */
package app.image

data class SuccessState(override val painter: V0.b_2, val result: p3.o_2) : ImageState() {
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}

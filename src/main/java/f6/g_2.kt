/*
 * Behaves exactly like f_2: its shared INSTANCE builds a SemaphoreSegment from an id and the
 * previous segment, with 0 as the third argument, and names createSegment as its target.
 */
package f6

import kotlin.jvm.internal.FunctionReferenceImpl

class g_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Long, SemaphoreSegment) -> SemaphoreSegment {

    override fun invoke(id: Long, prev: SemaphoreSegment): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

    companion object {
        @JvmField
        val INSTANCE = g_2(
            2,
            SemaphoreKt::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}

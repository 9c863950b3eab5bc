/*
 * Holds no-argument lambdas used as default value factories; each call runs the body again.
 */
package app.state

import java.util.UUID
import app.state.B0_2
import app.state.K0_2
import app.state.a1_2
import app.state.z

internal val DEFAULT_ZEROS = { z.c() }
internal val TRUE_FLAG = { true }
internal val DEFAULT_TIMESTAMP = { Q0.v_2.b }
internal val ENABLED_FLAG = { true }
/**
 * Calls D1.e_2 with 48, while EMPTY_LIST calls it with 0.
 */
internal val DEFAULT_BUFFER = { D1.e_2(48) }
internal val DISABLED_FLAG = { false }
/**
 * Returns a new random UUID on every call.
 */
internal val RANDOM_ID = { UUID.randomUUID() }
internal val NEW_EMPTY_STATE = { B0_2() }
internal val CLEARED_FLAG = { false }
internal val DEFAULT_CONFIG = { K0_2() }
internal val EMPTY_LIST = { D1.e_2(0) }
internal val SHARED_INSTANCE = { w0.r_2.a }
internal val DEFAULT_STATE = { a1_2() }
internal val NO_OP = { Unit }
internal val ZERO_FLOAT = { 0f }

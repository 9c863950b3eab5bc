/*
 * Sets the shared flag to true once any feature-flag emission has google set; nothing here resets
 * it.
 */
package app.auth.flows

import app.market.FeatureFlags
import kotlin.jvm.internal.Ref

internal suspend fun resultCollectorTask(holder: Ref.BooleanRef) = FeatureFlags.flags.collect {
    if (it.google) holder.element = true
}

/*
 * Input to StepUpGate.ensure; a null mfaAction skips MFA.
 */
package com.gartatra.sdk.android.core

data class StepUpRequirement(
    val scope: String,
    val mfaAction: String?,
)

/*
 * Makes a caller pass step-up and, where needed, MFA before a sensitive operation. ensure prompts
 * for step-up only while the scope still needs it, then prompts for MFA only when an action is
 * named and the module requires it. Each unfinished prompt throws DynamicSDKError.Custom, which
 * should stop the guarded work.
 */
package com.gartatra.sdk.android.core

import com.gartatra.sdk.android.Module.MfaModule
import com.gartatra.sdk.android.Module.StepUpAuthModule

/**
 * Gates a sensitive operation behind step-up authentication and
 * (optionally) a per-action MFA challenge.
 */
class StepUpGate(transport: BroadcastMessageTransport) {
    private val stepUpAuth = StepUpAuthModule(transport)
    private val mfa = MfaModule(transport)

    suspend fun ensure(requirement: StepUpRequirement) {
        val scope = requirement.scope
        if (stepUpAuth.isStepUpRequired(scope)) {
            Logger.info { stepUpPromptMessage(scope) }
            stepUpAuth.promptStepUpAuth(requestedScopes = listOf(scope))
            // The prompt's return value is ignored, so the requirement is checked again; if it
            // still holds, the user did not finish.
            if (stepUpAuth.isStepUpRequired(scope)) {
                throw DynamicSDKError.Custom(message = "Step-up authentication was not completed")
            }
        }

        val mfaAction = requirement.mfaAction ?: return
        if (!mfa.isMfaRequiredForAction(mfaAction)) return

        Logger.info { mfaPromptMessage(mfaAction) }
        // A null token from promptMfa is treated as MFA not done.
        stepUpAuth.promptMfa(createMfaToken = true)
            ?: throw DynamicSDKError.Custom(message = "MFA was not completed")
    }

    companion object {
        @JvmStatic
        fun stepUpPromptMessage(scope: String): String = "[StepUp] step-up auth required for $scope - prompting"

        @JvmStatic
        fun mfaPromptMessage(mfaAction: String): String = "[StepUp] MFA required for $mfaAction - prompting"
    }
}

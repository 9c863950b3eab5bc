/*
 * Declares an empty final class with no fields or methods.
 */
package com.gartatra.sdk.android.Models;

public final class PoliciesKt {
}

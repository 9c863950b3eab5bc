/*
 * An empty holder with a private constructor, so it cannot be instantiated.
 */
package com.gartatra.sdk.android;

public final class ResourceIds {
    private ResourceIds() {
    }
}

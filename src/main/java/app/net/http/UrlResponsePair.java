/*
 * Immutable pair that holds a URL value together with a response object, each set once in the
 * constructor.
 */
package app.net.http;

import o6.y_2;

public final class UrlResponsePair {
    public final y_2 url;
    public final DownloadArgsParser response;

    public UrlResponsePair(y_2 url, DownloadArgsParser response) {
        this.url = url;
        this.response = response;
    }
}

/*
 * Supplies a value computed on demand from a request's headers, with the kind field choosing the
 * computation. Kind 0 returns a.a_2.Z applied to the headers, and any other kind parses the
 * Content-Type header into a media type.
 */
package app.net.http;

import java.util.regex.Pattern;

import o6.s_2;

public final class LazyMediaTypeProvider implements K5.a_2 {
    public final int kind;
    public final DownloadArgsParser request;

    public LazyMediaTypeProvider(DownloadArgsParser request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        DownloadArgsParser request = this.request;
        // Only 0 is matched, so every other kind, such as 1 or -3, takes the default branch.
        switch (this.kind) {
            case 0: {
                o6.c_2 c = o6.c_2.n;
                return a.a_2.Z(request.headers);
            }
            default: {
                String contentType = request.headers.e("Content-Type");
                s_2 mediaType = null;
                // A missing header, or one that throws IllegalArgumentException while parsing,
                // yields null instead of an exception.
                if (contentType != null) {
                    Pattern pattern = s_2.d;
                    try {
                        mediaType = B.e_2.W(contentType);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                return mediaType;
            }
        }
    }
}

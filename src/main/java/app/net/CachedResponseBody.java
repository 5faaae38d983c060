/*
 * A response body whose kind decides how its fields are read. With kind 0 the content is a
 * content-type string and the source an ApiResult. Otherwise the content is already a v and the
 * source a BookmarkNode. bytes reads the whole source into an array, closes it and checks the
 * array's length against contentLength.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.p;
import okhttp3.v;

import kotlin.io.CloseableKt;

import streams.ApiResult;
import streams.BookmarkNode;
import streams.ConfirmResponse;

import util.ResourceUtils;

public final class CachedResponseBody implements Closeable {
    public final int kind;
    public final Object content;
    public final long length;
    public final ConfirmResponse source;

    public CachedResponseBody(
            Object content,
            long length,
            ConfirmResponse source,
            int kind
    ) {
        this.kind = kind;
        this.content = content;
        this.length = length;
        this.source = source;
    }

    public final v contentType() {
        switch (kind) {
            case 0:
                String contentTypeString = (String) content;
                v contentTypeObject = null;
                if (contentTypeString != null) {
                    Pattern pattern = v.e;
                    try {
                        // A null string gives null, and so does a string that p.g rejects with
                        // IllegalArgumentException; neither case throws.
                        contentTypeObject = p.g(contentTypeString);
                    } catch (IllegalArgumentException unused) {
                    }
                }
                return contentTypeObject;
            default:
                return (v) this.content;
        }
    }

    public final byte[] bytes() throws IOException {
        long contentLength = contentLength();
        // A Java array cannot hold more than Integer.MAX_VALUE bytes, so a larger declared length
        // fails before anything is read.
        if (contentLength > 2147483647L) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }
        final BookmarkNode source = (BookmarkNode) this.source;
        byte[] bytes;
        try {
            // Kotlin's closeFinally closes the source on both paths. On failure, any error from
            // closing is added as suppressed to the original throwable, which is then rethrown.
            bytes = source.readBytes(source.size);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(source, e);
            }
        }
        CloseableKt.closeFinally(source, null);
        int length = bytes.length;
        // A declared length of -1 accepts whatever was read. Otherwise the counts must match: for
        // example, a declared 10 with 8 bytes read throws.
        if (contentLength == -1 || contentLength == length) {
            return bytes;
        }
        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
    }

    public final long contentLength() {
        switch (kind) {
            case 0:
                return length;
            default:
                return length;
        }
    }

    @Override
    public final void close() {
        ResourceUtils.closeQuietly(getSource());
    }

    /**
     * The cast follows kind, in the same way contentType interprets content.
     */
    public final ConfirmResponse getSource() {
        switch (kind) {
            case 0:
                return (ApiResult) source;
            default:
                return (BookmarkNode) source;
        }
    }
}

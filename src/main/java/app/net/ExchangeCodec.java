/*
 * Contract for driving one HTTP exchange over a connection: write the request headers and body,
 * flush and finish the request, read the response headers, open the response body, or cancel.
 */
package app.net;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.d0;
import okhttp3.Response;
import okhttp3.internal.connection.l;

import streams.CallbackLambda;
import streams.ChatIndexFormatter;

public interface ExchangeCodec {
    l getConnection();

    void writeRequestHeaders(Request request) throws IOException;

    long reportedContentLength(Response response);

    ChatIndexFormatter createRequestBody(Request request, long contentLength);

    void flushRequest();

    void finishRequest();

    d0 readResponseHeaders(boolean expectContinue) throws IOException;

    CallbackLambda openResponseBody(Response response);

    void cancel();
}

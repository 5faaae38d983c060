package app.net;

import java.io.IOException;

import okhttp3.a0_2;
import okhttp3.d0;
import okhttp3.e0;
import okhttp3.internal.connection.l;

import streams.CallbackLambda;
import streams.ChatIndexFormatter;

/**
 * One HTTP exchange on a connection. Request headers and body are written before the response
 * headers and body are read.
 */
public interface ExchangeCodec {
    l getConnection();

    void writeRequestHeaders(a0_2 request) throws IOException;

    long reportedContentLength(e0 response);

    ChatIndexFormatter createRequestBody(a0_2 request, long contentLength);

    void flushRequest();

    void finishRequest();

    d0 readResponseHeaders(boolean expectContinue) throws IOException;

    CallbackLambda openResponseBody(e0 response);

    void cancel();
}

/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the response body as
 * bytes, as text or as a value parsed from JSON. Each public request method builds a URL, a header
 * map and a body, then calls sendRequest or doRequest, which opens a connection via
 * openConnection2, writes the body, reads a 200 response in full and turns any other status into a
 * thrown JSON error. The request method also draws a 16-byte random key and packs it, through
 * cipher.encrypt and CodecUtil.signBytes, into a length-prefixed payload. It can decode the reply
 * with the same key. Only instances built with the three-argument constructor have the cipher,
 * modulus and exponent that encryptPayload needs. Checked failures are rethrown unchecked through
 * sneakyThrow.
 */
package com.sdk.impl;

import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/*
* network request
* */
public class HttpClient {

    /**
     * The RSA modulus and public exponent are parsed from hexadecimal strings by the
     * three-argument constructor; with the no-argument constructor they stay null, as does cipher.
     */
    private BigInteger modulus;
    private BigInteger exponent;
    private RsaCipher cipher;

    /**
     * Leaves cipher, modulus and exponent null, so request, which always calls encryptPayload,
     * cannot work on an instance built this way, while postJson can.
     */
    public HttpClient() {
    }

    /**
     * Serialises params with JsonUtils, sends the result as a raw UTF-8 POST body and unwraps the
     * reply through parseResponse; T is an unchecked cast of the res or data value. The caller's
     * headers map is changed in place, and any Content-Type already in it is replaced with
     * application/json.
     */
    public <T> T postJson(String url, HashMap<String, String> headers, HashMap<String, Object> params) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Content-Type", "application/json");
        byte[] rsBytes = null;
        // raw=true writes the bytes unchanged, without the access-key prefix that doRequest adds
        // to non-raw bodies.
        rsBytes = sendRequest(false, url, headers, JsonUtils.toJson(params).getBytes("UTF-8"), true);
        return (T) parseResponse(new String(rsBytes, "UTF-8"));
    }

    /**
     * Both strings are read in base 16, so a string with non-hex characters makes the BigInteger
     * constructor throw NumberFormatException.
     */
    public HttpClient(int rsaBitNum, String modulus, String exponent) {
        cipher = new RsaCipher(rsaBitNum);
        this.modulus = new BigInteger(modulus, 16);
        this.exponent = new BigInteger(exponent, 16);
    }

    /**
     * Encrypts params into a binary payload under a fresh random key and POSTs it. With sign=true
     * the payload goes as Base64 text in a raw body, together with sign and Content-Length
     * headers. With sign=false it goes as octet-stream with the access-key prefix that doRequest
     * adds. With decryptRs=true the reply is treated as Base64 of data encrypted under the same
     * key and passed through parseResponse; otherwise the UTF-8 text is returned.
     */
    public <T> T request(String url, HashMap<String, String> headers, HashMap<String, Object> params, boolean decryptRs, boolean sign, boolean gzip, boolean addCommon)  {
        try {
            String jsonStr = JsonUtils.toJson(params);
            // The key has to be kept until the reply arrives, because decryptResponse needs
            // exactly these bytes.
            byte[] bytesKey = randomBytes();
            byte[] payloadBytes = encryptPayload(bytesKey, jsonStr, gzip);
            byte[] rsBytes = null;
            // When the caller supplies headers and addCommon is set, the common headers overwrite
            // entries with the same keys in the caller's own map.
            if(headers!=null) {
                if(addCommon) {
                    headers.putAll(commonHeaders());
                }
            }else{
                if(addCommon) {
                    headers = commonHeaders();
                }else{
                    headers = new HashMap<String, String>();
                }
            }
            if (sign) {
                String base64 = Base64.encodeToString(payloadBytes, Base64.NO_WRAP);
                // Content-Length counts the bytes of the Base64 text that is actually sent, not of
                // payloadBytes; for example, 100 payload bytes become 136 Base64 characters.
                int contentLength = base64.getBytes(Charset.forName("utf-8")).length;
                // The signature covers the plaintext JSON followed by the access secret, not the
                // encrypted payload.
                headers.put("sign", CodecUtil.hash(jsonStr + NetworkConfig.getAccessSecret()));
                headers.put("Content-Length", String.valueOf(contentLength));
                rsBytes = sendRequest(false, url, headers, base64.getBytes("UTF-8"), true);
            } else {
                rsBytes = sendRequest(false, url, headers, payloadBytes, false);
            }

            if (decryptRs) {
                return (T) parseResponse(decryptResponse(bytesKey, rsBytes));
            } else {
                return (T) new String(rsBytes, "UTF-8");
            }
        } catch (Throwable e) {
            // Any failure is rethrown with its original type, including the JSON-message Throwable
            // that doRequest raises for a status other than 200.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a new map on each call, so callers may add to the result; the values are read from
     * NetworkConfig and the device info at the moment of the call.
     */
    public static HashMap<String, String> commonHeaders() {
        HashMap<String, String> heads = new HashMap<String, String>();
        heads.put("key", NetworkConfig.getAccessKey());
        heads.put("User-Identity", NetworkConfig.buildUserAgent(0));
        heads.put("moid", DeviceInfo3.from(NetworkConfig.getAppContext()).getMoid());
        return heads;
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in the map's iteration order, which for a HashMap
     * is not fixed. Null values become empty strings, so {a=1, b=null} gives a=1&b= in some order.
     * An empty map yields an empty string.
     */
    private static String buildQuery(HashMap<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            String name = CodecUtil.urlEncode(param.getKey(), "utf-8");
            String value = param.getValue() == null ? "" : CodecUtil.urlEncode(String.valueOf(param.getValue()), "utf-8");
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            stringBuilder.append(name).append('=').append(value);
        }
        return stringBuilder.toString();
    }

    /**
     * Sends a request with no body, appending query either as a JSON string or as a form-style
     * query. The timeouts, in milliseconds, replace the 15000 and 40000 defaults that sendRequest
     * uses.
     */
    public static String requestText(boolean doGet, String url, HashMap<String, String> query, HashMap<String, String> headers, String contentType, boolean gzip, int connectTimeout, int readTimeout, Object sslParams) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        if (query != null) {
            if ("application/json".equals(contentType)) {
                // The JSON text of query is appended after '?' as it is, and Content-Type is set
                // only in this branch.
                url += "?" + JsonUtils.toJson(query);
                headers = headers == null ? new HashMap<String, String>() : headers;
                headers.put("Content-Type", contentType);
            } else {
                String urlQuery = buildQuery(query);
                // A map with no entries gives an empty string, so no bare '?' is appended.
                if (!urlQuery.isEmpty()) {
                    url += "?" + urlQuery;
                }
            }
        }

        byte[] rsBytes = doRequest(doGet, url, headers, null, false, connectTimeout, readTimeout);

        return new String(rsBytes, "UTF-8");
    }

    /**
     * Posts params as an application/x-www-form-urlencoded body built by buildQuery and returns
     * the reply as UTF-8 text, without parsing it as JSON. A null params sends a POST with an
     * empty body, and the caller's headers map gains the Content-Type entry.
     */
    public static String postForm(String url, HashMap<String, String> headers, HashMap<String, Object> params) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        byte[] body;
        if (params != null) {
            body = buildQuery(params).getBytes("utf-8");
        } else {
            body = null;
        }
        byte[] rsBytes = sendRequest(false, url, headers, body, true);
        return new String(rsBytes, "UTF-8");
    }

    /**
     * Issues a GET with params as the URL query and returns the raw response bytes; headers may be
     * null, in which case doRequest sets no extra headers.
     */
    public static byte[] getBytes2(String url, HashMap<String, String> headers, HashMap<String, String> params) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        if (params != null) {
            String query = buildQuery(params);
            if (!query.isEmpty()) {
                url += "?" + query;
            }
        }
        return sendRequest(true, url, headers, null, true);
    }

    /**
     * Expects the reply body to be Base64 text without line breaks; the decoded bytes go with the
     * request's key to CodecUtil.decryptBytes, and the result is read as UTF-8.
     */
    private static String decryptResponse(byte[] bytesKey, byte[] bytesInfo) throws UnsupportedEncodingException {
        byte[] bytesText = CodecUtil.decryptBytes(bytesKey, Base64.decode(bytesInfo, Base64.NO_WRAP));
        return new String(bytesText, "utf-8");
    }

    /**
     * Opens a connection and, by reflection, appends PATCH to the request methods
     * HttpURLConnection accepts, trying the instance field methodTokens first and then the static
     * PERMITTED_USER_METHODS. Each reflective step swallows its own failure, so on runtimes that
     * have neither field the connection is returned without that change. For HTTPS it installs a
     * TLS context whose trust manager is the proxy from createTrustManager, bound to the URL's
     * host, and it sets strict hostname verification.
     */
    private static HttpURLConnection openConnection2(String urlStr) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        String fieldName = "methodTokens";
        Object methods = null;
        boolean forNames;
        try {
            methods = Reflect.getField(conn, "methodTokens", false);
        } catch (Throwable e) {
        }
        // forNames records whether the static field is the one in use; it decides both the target
        // passed to setField (the class or conn) and the static flag.
        if (methods == null) {
            fieldName = "PERMITTED_USER_METHODS";
            try {
                methods = Reflect.getField((Object) Class.forName("java.net.HttpURLConnection"), "PERMITTED_USER_METHODS", true);
            } catch (Throwable e) {
            }
            forNames = true;
        } else {
            forNames = false;
        }
        if (methods != null) {
            String[] methodsAll = (String[]) methods;
            // The copy is one element longer so that PATCH fills the last slot; for example, five
            // methods give six, with PATCH at index 5.
            String[] methodsNew = new String[methodsAll.length + 1];
            int idx = 0;
            for (String m : methodsAll) {
                methodsNew[idx++] = m;
            }
            methodsNew[idx++] = "PATCH";   // add PATCH
            try {
                Reflect.setField(forNames ? Class.forName("java.net.HttpURLConnection") : conn, fieldName, methodsNew, forNames);
            } catch (Throwable e) {
            }
        }

        // Sets a process-wide system property on every call, which turns off connection reuse for
        // all later HttpURLConnection use in the process.
        System.setProperty("http.keepAlive", "false");

        if (conn instanceof HttpsURLConnection) {
            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
            SSLContext context = SSLContext.getInstance("TLS");

            TrustManager[] managers;
            try {
                // If building the proxy throws, the context is initialised with an empty
                // trust-manager array instead of the proxy.
                managers = new TrustManager[]{(TrustManager) createTrustManager(httpsUrlConnection.getURL().getHost())};
            } catch (Throwable e) {
                managers = new TrustManager[0];
            }
            context.init(null, managers, new SecureRandom());
            httpsUrlConnection.setSSLSocketFactory(context.getSocketFactory());
            httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
        }

        // These defaults, in milliseconds, are overwritten by doRequest with its own timeouts.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(40000);
        return conn;
    }

    // !!! trust manager with target host
    public static class TrustAllHandler implements InvocationHandler {
        /**
         * delegated trust manager.
         */
        private Object trustManager;

        /**
         * The host name passed to the platform's hostname-aware check in checkServerTrusted.
         */
        private String host;

        /**
         * Obtains, by reflection, the first trust manager of an X509 TrustManagerFactory
         * initialised with a null KeyStore, which per the JSSE API means the platform's default
         * trust store. If any step fails, trustManager stays null, and every later
         * checkServerTrusted call then throws CertificateException.
         */
        private TrustAllHandler(String host) {
            try {
                this.host = host;
                Method $getInstance = Class.forName("javax.net.ssl.TrustManagerFactory").getDeclaredMethod("getInstance", String.class);
                $getInstance.setAccessible(true);
                Object factory = $getInstance.invoke(null, "X509");
                Class<?> $trustStore = Class.forName("java.security.KeyStore");
                {
                    Method $init = factory.getClass().getMethod("init", $trustStore);
                    $init.setAccessible(true);
                    // The argument is wrapped in an Object array so that invoke receives one null
                    // argument rather than a null argument array.
                    $init.invoke(factory, new Object[]{null});
                }
                {
                    Method $getTrustManagers = factory.getClass().getMethod("getTrustManagers");
                    $getTrustManagers.setAccessible(true);
                    Object[] tmss = (Object[]) $getTrustManagers.invoke(factory);
                    if (tmss == null || tmss.length == 0) {
                        throw new NoSuchAlgorithmException("no trust manager found.");
                    }
                    trustManager = tmss[0];
                }
            } catch (Exception e) {
                trustManager = null;
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, CertificateException {
            String name = method.getName();
            if (name.equals("checkClientTrusted")) {
                return null;
            } else if (name.equals("checkServerTrusted")) {
                // Following the X509TrustManager signature, args[0] is the certificate chain and
                // args[1] is the key-exchange auth type.
                Object[] certs = (Object[]) args[0];
                String authType = (String) args[1];
                if (certs == null) {
                    throw new IllegalArgumentException("there were no certificates.");
                } else if (certs.length == 0) {
                    throw new IllegalArgumentException("certificates is empty.");
                }

                if (trustManager == null) {
                    throw new CertificateException("there were one more certificates but no trust manager found.");
                }

                {
                    // do validity
                    for (Object cert : certs) {
                        // Each certificate's own checkValidity runs first, so an expired or
                        // not-yet-valid certificate fails here, wrapped in
                        // InvocationTargetException, before the chain itself is checked.
                        Method $checkValidity = cert.getClass().getDeclaredMethod("checkValidity");
                        $checkValidity.setAccessible(true);
                        $checkValidity.invoke(cert);
                    }
                }

                {
                    // do host verify
                    Class<?> $trustExtensions = Class.forName("android.net.http.X509TrustManagerExtensions");
                    // X509TrustManagerExtensions wraps the default trust manager; its
                    // checkServerTrusted takes the host as a third argument and validates the
                    // chain against the trust store for that host.
                    Object trustExtensions = $trustExtensions.getConstructor(X509TrustManager.class).newInstance(trustManager);

                    Class<?> $X509Certificate = Class.forName("java.security.cert.X509Certificate");
                    // The zero-length array only provides the X509Certificate[] class needed to
                    // look up the method signature.
                    Object empty = Array.newInstance($X509Certificate, new int[]{0});

                    Method $checkServerTrusted = trustExtensions.getClass().getDeclaredMethod("checkServerTrusted", empty.getClass(), String.class, String.class);
                    $checkServerTrusted.setAccessible(true);
                    $checkServerTrusted.invoke(trustExtensions, certs, authType, this.host);
                }
                return null;
            } else if (name.equals("getAcceptedIssuers")) {
                return Array.newInstance(Class.forName("java.security.cert.X509Certificate"), new int[]{0});
            } else if (name.equals("hashCode")) {
                return this.hashCode();
            } else if (name.equals("toString")) {
                return this.toString();
            }
            return null;
        }
    }

    /**
     * Returns a dynamic proxy that implements X509TrustManager and routes every call to a new
     * TrustAllHandler for host; the proxy class is defined with the system class loader.
     */
    private static Object createTrustManager(String host) {
        TrustAllHandler handler = new TrustAllHandler(host);
        final Object trustManager = Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(), new Class<?>[]{X509TrustManager.class}, handler);
        return trustManager;
    }

    /**
     * Returns 16 bytes, made of two longs from a new SecureRandom written big-endian by
     * DataOutputStream.
     */
    public static byte[] randomBytes() {
        try {
            ByteArrayOutputStream bytes = null;
            DataOutputStream dataWriter = null;
            try {
                Random random = new SecureRandom();
                bytes = new ByteArrayOutputStream();
                dataWriter = new DataOutputStream(bytes);
                dataWriter.writeLong(random.nextLong());
                dataWriter.writeLong(random.nextLong());
                dataWriter.flush();
                return bytes.toByteArray();
            } finally {
                IoUtils.closeQuietly(dataWriter, bytes);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the binary request payload from a 4-byte big-endian length and the bytes from
     * cipher.encrypt of the key, then a 4-byte length and the CodecUtil.signBytes result over the
     * body bytes. The body bytes are the UTF-8 text, gzip-compressed first when gzip is true, and
     * they enter the payload only through signBytes. For example, a 128-byte encrypted key and a
     * 32-byte signature give 4+128+4+32 = 168 bytes. This needs the three-argument constructor.
     */
    private byte[] encryptPayload(byte[] bytesKey, String plainText, boolean gzip) throws UnsupportedEncodingException {
        try {
            DataOutputStream dataWriter = null;
            ByteArrayOutputStream bytesInfo = null;
            byte[] gzipBytes;
            if (gzip) {
                ByteArrayOutputStream gzipOut = null;
                GZIPOutputStream gzipStream = null;
                BufferedOutputStream gzipWriter = null;
                try {
                    gzipOut = new ByteArrayOutputStream();
                    gzipStream = new GZIPOutputStream(gzipOut);
                    gzipWriter = new BufferedOutputStream(gzipStream);
                    gzipWriter.write(plainText.getBytes("utf-8"));
                    gzipWriter.flush();
                } finally {
                    // closing the writer finishes the gzip stream
                    IoUtils.closeQuietly(gzipWriter, gzipStream, gzipOut);
                }
                gzipBytes = gzipOut.toByteArray();
            } else {
                gzipBytes = plainText.getBytes("utf-8");
            }

            try {
                bytesInfo = new ByteArrayOutputStream();
                dataWriter = new DataOutputStream(bytesInfo);
                byte[] bytesKeyEnc = cipher.encrypt(bytesKey, modulus, exponent);
                dataWriter.writeInt(bytesKeyEnc.length);
                dataWriter.write(bytesKeyEnc);
                byte[] signature = CodecUtil.signBytes(bytesKey, gzipBytes);
                dataWriter.writeInt(signature.length);
                dataWriter.write(signature);
                dataWriter.flush();
                return bytesInfo.toByteArray();
            } finally {
                IoUtils.closeQuietly(dataWriter, bytesInfo);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Parses the reply as a JSON object and returns its res value, or the data value (which may
     * itself be null) when res is absent or null. A null string, or a JSON object with no entries,
     * raises a Throwable whose message is the string form of a map with status -1.
     */
    private Object parseResponse(String rsStr) {
        try {
            if (rsStr == null) {
                HashMap<String, Object> error = new HashMap<String, Object>();
                error.put("status", -1);
                error.put("error", "RS is empty");
                throw new Throwable(error.toString());
            }
            // Trimming removes surrounding whitespace and line breaks before JsonUtils reads the
            // text.
            rsStr = rsStr.trim();

            HashMap<String, Object> rs = JsonUtils.parseJson(rsStr);
            if (rs.isEmpty()) {
                HashMap<String, Object> error = new HashMap<String, Object>();
                error.put("status", -1);
                error.put("error", "RS is empty");
                throw new Throwable(error.toString());
            }

            Object res = rs.get("res");
            if (res == null) {
                return rs.get("data");
            }

            return res;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Calls doRequest with a connect timeout of 15000 ms and a read timeout of 40000 ms. raw=true
     * sends the payload unchanged; raw=false sets Content-Type to application/octet-stream and
     * puts the access key in front of the payload.
     */
    public static byte[] sendRequest(boolean doGet, String url, HashMap<String, String> headers, byte[] payload, boolean raw) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        return doRequest(doGet, url, headers, payload, raw, 15000, 40000);
    }

    /**
     * Performs one request and returns the whole body of a 200 response. For any other status it
     * reads the error stream and throws a Throwable whose message is JSON holding error and
     * status; for example, a 404 whose body is Not found gives error Not found and status 404. A
     * connection that was opened is disconnected on both paths.
     */
    private static byte[] doRequest(boolean doGet, String url, HashMap<String, String> headers, byte[] payload, boolean raw, int connectTimeout, int readTimeout) throws UnsupportedEncodingException, ProtocolException, KeyManagementException {
        try {
            byte[] rsBytes = null;
            // The URL and every header, including the sign and key values, are logged before the
            // connection opens.
            Logger.getInstance().log("[REQ]URL -- " + url + "\nHEADER -- " + headers);
            InputStream isResp = null;
            ByteArrayOutputStream baosResp = null;
            HttpURLConnection conn = null;
            DataOutputStream dataWriter = null;
            ByteArrayOutputStream baosReq = null;
            try {
                conn = openConnection2(url);
                if (doGet) {
                    conn.setRequestMethod("GET");
                } else {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Only non-raw POST bodies are labelled octet-stream here, and GET requests
                    // get no body and no default Content-Type. Headers are applied afterwards, so
                    // a Content-Type entry in headers replaces this value.
                    if (!raw) {
                        conn.setRequestProperty("Content-Type", "application/octet-stream");
                    }
                }

                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }

                // Applied after the headers, these values replace the defaults set in
                // openConnection2.
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);

                if (!doGet) {
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(conn.getOutputStream());
                    if (raw) {
                        try {
                            if (payload != null) {
                                bufferedOutputStream.write(payload);
                            }
                            bufferedOutputStream.flush();
                        } finally {
                            IoUtils.closeQuietly(bufferedOutputStream);
                        }
                    } else {
                        try {
                            String ak = NetworkConfig.getAccessKey();

                            byte[] joinBytes;
                            {
                                // The non-raw body is a 4-byte big-endian length, then the UTF-8
                                // access key (empty when null), then the payload; for example, a
                                // 10-byte key puts 4+10 bytes before the payload.
                                byte[] headerBytes = (ak == null ? "" : ak).getBytes("utf-8");
                                baosReq = new ByteArrayOutputStream();
                                dataWriter = new DataOutputStream(baosReq);
                                dataWriter.writeInt(headerBytes.length);
                                dataWriter.write(headerBytes);
                                dataWriter.write(payload);
                                dataWriter.flush();
                                joinBytes = baosReq.toByteArray();
                            }
                            bufferedOutputStream.write(joinBytes);
                            bufferedOutputStream.flush();
                        } finally {
                            IoUtils.closeQuietly(bufferedOutputStream, dataWriter, baosReq);
                        }
                    }
                }

                int code = conn.getResponseCode();
                Logger.getInstance().log("[RESP]CODE -- " + code + ", URL -- " + url);
                // Only exactly 200 counts as success; other 2xx codes such as 204 go to the error
                // branch.
                if (code == 200) {
                    try {
                        isResp = conn.getInputStream();
                        baosResp = new ByteArrayOutputStream();
                        int readCount;
                        byte[] buffer = new byte[1024];
                        while ((readCount = isResp.read(buffer)) != -1) {
                            baosResp.write(buffer, 0, readCount);
                        }
                    } finally {
                        IoUtils.closeQuietly(baosResp, isResp);
                    }
                    // baosResp can still be read after closeQuietly, because ByteArrayOutputStream
                    // keeps its bytes after close.
                    rsBytes = baosResp.toByteArray();

                } else {
                    InputStreamReader fis = null;
                    BufferedReader br = null;
                    StringBuilder sb = new StringBuilder();
                    try {
                        // getErrorStream can return null when the server sent no body; the loop
                        // then leaves sb empty, and the error text is an empty string.
                        InputStream errorStream = conn.getErrorStream();
                        fis = errorStream == null ? null : new InputStreamReader(errorStream, Charset.forName("utf-8"));
                        br = fis == null ? null : new BufferedReader(fis);
                        String line;
                        // Lines are joined again with '\n', so the original line endings and any
                        // trailing newline are not kept.
                        while (br != null && (line = br.readLine()) != null) {
                            if (sb.length() > 0) {
                                sb.append('\n');
                            }
                            sb.append(line);
                        }
                    } finally {
                        IoUtils.closeQuietly(br, fis);
                    }
                    HashMap<String, Object> error = new HashMap<String, Object>();
                    error.put("error", sb.toString());
                    error.put("status", code);
                    throw new Throwable(JsonUtils.toJson(error));
                }

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only for status 200, so rsBytes is not null here.
            return rsBytes;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // type even when it is checked; the RuntimeException return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}

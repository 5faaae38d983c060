/*
 * Builds the TC3-HMAC-SHA256 Authorization header value for a Tencent Cloud API POST request. sign
 * builds a canonical request from the given headers and the JSON body, then hashes it into a
 * string to sign scoped by UTC date and service. It derives a signing key through a chain of
 * HMAC-SHA256 calls that starts from the secret key, and hex-encodes the final HMAC. Extra body
 * entries set through setExtraParam are shared static state: they are merged into the next signed
 * body and then cleared, so each entry applies to one sign call.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.network.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.cloud.qcloudasrsdk.onesentence.network.QCloudCommonParams;
import com.tencent.cloud.qcloudasrsdk.onesentence.utils.AAILogger;

import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QCloudSignUtil {
    private static final String TAG = QCloudSignUtil.class.getSimpleName();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Pending one-shot body entries; setExtraParam adds to it under the class lock, and sign
     * empties it under the same lock after merging.
     */
    private static Map extraParam = new ConcurrentHashMap();


    /**
     * Two lowercase hex digits per byte, high nibble first: for (byte)0xAB, b >> 4 sign-extends to
     * 0xFFFFFFFA, and masking with 0xF leaves 10, so the result is "ab". The mask keeps negative
     * bytes from producing wrong digits.
     */
    public static String byteToHex(byte b) {
        char[] Digit = {Character.forDigit((b >> 4) & 0xF, 16), Character.forDigit(b & 0xF, 16)};// 一个字节的二进制转成16进制的int，在转为char，最后为char数组
        String out = new String(Digit);// 转为16进制的String
        return out;
    }

    /**
     * The output is twice as long as the input and keeps byte order.
     */
    public static String encodeHexString(byte[] byteArray) {
        StringBuffer hexStringBuffer = new StringBuffer();// bytes转换成16进制
        for (int i = 0; i < byteArray.length; i++) {
            hexStringBuffer.append(byteToHex(byteArray[i]));
        }
        return hexStringBuffer.toString();
    }

    /**
     * Each key derivation step in sign goes through here, with the message encoded as UTF-8.
     */
    private static byte[] hmac256(byte[] key, String msg) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, mac.getAlgorithm());
            mac.init(secretKeySpec);
        } catch (Exception e) {
            AAILogger.e(TAG,"error:"+ Log.getStackTraceString(e));
        }
        return mac.doFinal(msg.getBytes(UTF8));
    }

    public static String jsonString(Map m){
        Gson gson = new Gson();
        return gson.toJson(m);
    }
    public static synchronized void setExtraParam(String key, String value){
        extraParam.put(key,value);
    }

    /**
     * Lowercase hex of the SHA-256 digest of the UTF-8 bytes, which is 64 characters.
     */
    private static String sha256Hex(String s) {
        MessageDigest md = null;
        byte[] d = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            d = md.digest(s.getBytes(UTF8));
        }catch (NoSuchAlgorithmException e) {
            AAILogger.e(TAG,"error:"+ Log.getStackTraceString(e));
        }
        return encodeHexString(d).toLowerCase();
    }

    public static String sign(Map<String,String> reqHeaders, QCloudCommonParams params) {
        String technicalService = params.getService();
        String host = params.getHost();
        String region = params.getRegion();
        String action = params.getAction();
        String version = params.getVersion();
        String algorithm = "TC3-HMAC-SHA256";
        String timestamp = params.getTimestamp()+"";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // timestamp is in seconds, and appending "000" turns it into milliseconds for Date, so
        // 1700 becomes 1700000 ms. Formatting in UTC makes the scope date independent of the
        // device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 时间处理, 格式化时间需要注意时区
        String date = sdf.format(new Date(Long.valueOf(timestamp + "000")));

        // ************* 步骤 1：拼接规范请求串 *************
        String canonicalURI = "/";
        // canonicalHeaders 需要包含所有加入签名算法的请求header
        Map<String, String> headers = new TreeMap<>(reqHeaders);

        // The TreeMap orders headers by their original keys, so the canonical header block and the
        // signed header list share one sorted order. Keys and values are both lowercased, and each
        // canonical line ends with a newline.
        StringBuilder canonicalHeadersBuilder = new StringBuilder();
        StringBuilder signedheadersBuilder = new StringBuilder();
        for(Map.Entry<String, String> entry : headers.entrySet()){
        	canonicalHeadersBuilder.append(entry.getKey().toLowerCase()).append(":").append(entry.getValue().toLowerCase()).append("\n");
        	signedheadersBuilder.append(entry.getKey().toLowerCase()).append(";");
        }
        // Drops the trailing semicolon; an empty header map leaves the builder empty and this call
        // throws, so at least one header is required.
        signedheadersBuilder.deleteCharAt(signedheadersBuilder.length()-1);
        String canonicalHeaders = canonicalHeadersBuilder.toString();
        String signedHeaders = signedheadersBuilder.toString().toLowerCase();
        String requestPayload = null;
        // Pending extra entries are added to the map from thisInterfaceParams, replacing
        // same-named keys. The result is serialized and the entries are cleared under the class
        // lock, so later requests do not reuse them.
        if(extraParam != null && extraParam.size() > 0){
            synchronized (QCloudSignUtil.class) {
                Map copyParams =  params.thisInterfaceParams();
                copyParams.putAll(extraParam);
                requestPayload = jsonString(copyParams);
                extraParam.clear();
            }
        }else {
            requestPayload = jsonString(params.thisInterfaceParams());
        }
        // The server hashes the body it receives, so the signed JSON and the sent JSON must match
        // byte for byte.
        String hashedRequestPayload = sha256Hex(requestPayload);
        // Lines are the method, the path "/", an empty query string, the header block, the signed
        // header names and the body hash. Because the header block already ends in a newline, a
        // blank line follows it.
        String canonicalRequest = "POST" + "\n"
                + canonicalURI + "\n"
                + ""  + "\n"
                + canonicalHeaders + "\n"
                + signedHeaders + "\n"
                + hashedRequestPayload;
        System.out.println(canonicalRequest);

        // ************* 步骤 2：拼接待签名字符串 *************
        String credentialScope = date + "/" + technicalService + "/" + "tc3_request";
        String hashedCanonicalRequest =  sha256Hex(canonicalRequest);
        // Joins the algorithm, the timestamp in seconds, the date/service/tc3_request scope and
        // the hex SHA-256 of the canonical request.
        String stringToSign = algorithm + "\n" + timestamp + "\n" + credentialScope + "\n" + hashedCanonicalRequest;
        System.out.println(stringToSign);

        // ************* 步骤 3：计算签名 *************
        byte[] secretDate = hmac256(("TC3" + params.getSecretKey()).getBytes(UTF8), date);
        // "TC3" plus the secret key signs the date; that result signs the service, which signs
        // "tc3_request", and the last key signs the string to sign. Each step keys on the raw
        // bytes of the previous HMAC.
        byte[] secretService = hmac256(secretDate, technicalService);
        byte[] secretSigning = hmac256(secretService, "tc3_request");
        String signature = encodeHexString(hmac256(secretSigning, stringToSign));

        // ************* 步骤 4：拼接 Authorization *************
        String authorization = algorithm + " "
                + "Credential=" + params.getSecretId() + "/" + credentialScope + ", "
                + "SignedHeaders=" + signedHeaders + ", "
                + "Signature=" + signature;
        // Shape: algorithm, then Credential as secret id plus scope, then the signed header names,
        // then the hex signature.
        return authorization;
    }
}

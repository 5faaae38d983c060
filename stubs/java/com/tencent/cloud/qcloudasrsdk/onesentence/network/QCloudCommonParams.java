// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, the parameters every
// TencentCloud API 3.0 request carries (service, host, action, version, region, timestamp, nonce,
// credentials); the interface's own parameters come from thisInterfaceParams().
package com.tencent.cloud.qcloudasrsdk.onesentence.network;

import java.util.Map;
import java.util.Random;

public abstract class QCloudCommonParams {
    private String secretId;
    private String secretKey;
    private String token;
    private String region = "ap-shanghai";
    private long timestamp;
    private int nonce;

    public String getService() {
        return "asr";
    }

    public String getHost() {
        return "asr.tencentcloudapi.com";
    }

    public abstract String getAction();

    public String getVersion() {
        return "2019-06-14";
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /** Seconds, corrected by the offset that QCloudServiceTimeClient measured. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getNonce() {
        return nonce;
    }

    public void stamp() {
        timestamp = System.currentTimeMillis() / 1000 + QCloudServiceTimeClient.offsetSeconds;
        nonce = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The body of the request, in a fixed order (it is hashed into the signature). */
    public abstract Map<String, Object> thisInterfaceParams();

    public abstract void validParams();
}

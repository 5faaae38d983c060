// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, keeps request timestamps in
// step with the service: it reads the Date header of the API host and keeps the offset.
package com.tencent.cloud.qcloudasrsdk.onesentence.network;

import java.net.HttpURLConnection;
import java.net.URL;

public class QCloudServiceTimeClient {
    static volatile long offsetSeconds;

    public void SyncrequestServiceTime() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://asr.tencentcloudapi.com/").openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            long serverMillis = connection.getHeaderFieldDate("Date", 0L);
            if (serverMillis > 0) offsetSeconds = (serverMillis - System.currentTimeMillis()) / 1000;
        } catch (Exception ignored) {
            // Without an answer the local clock stays in use.
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}

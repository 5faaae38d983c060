// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, the SentenceRecognition
// request (API 2019-06-14): engine, audio source and data, format and the text filters.
package com.tencent.cloud.qcloudasrsdk.onesentence.network;

import android.util.Base64;

import com.tencent.cloud.qcloudasrsdk.onesentence.common.QCloudSourceType;

import java.util.LinkedHashMap;
import java.util.Map;

public class QCloudOneSentenceRecognitionParams extends QCloudCommonParams {
    private String engSerViceType = "16k_zh";
    private QCloudSourceType sourceType = QCloudSourceType.QCloudSourceTypeData;
    private String url;
    private byte[] data;
    private String voiceFormat = "pcm";
    private int filterDirty;
    private int filterModal;
    private int filterPunc;
    private int convertNumMode = 1;

    public static QCloudCommonParams defaultRequestParams() {
        return new QCloudOneSentenceRecognitionParams();
    }

    @Override
    public String getAction() {
        return "SentenceRecognition";
    }

    public void setEngSerViceType(String engSerViceType) {
        this.engSerViceType = engSerViceType;
    }

    public void setSourceType(QCloudSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setVoiceFormat(String voiceFormat) {
        this.voiceFormat = voiceFormat;
    }

    public void setFilterDirty(int filterDirty) {
        this.filterDirty = filterDirty;
    }

    public void setFilterModal(int filterModal) {
        this.filterModal = filterModal;
    }

    public void setFilterPunc(int filterPunc) {
        this.filterPunc = filterPunc;
    }

    public void setConvertNumMode(int convertNumMode) {
        this.convertNumMode = convertNumMode;
    }

    @Override
    public Map<String, Object> thisInterfaceParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("EngSerViceType", engSerViceType);
        params.put("SourceType", sourceType.getValue());
        params.put("VoiceFormat", voiceFormat);
        if (sourceType == QCloudSourceType.QCloudSourceTypeUrl) {
            params.put("Url", url);
        } else {
            params.put("Data", Base64.encodeToString(data, Base64.NO_WRAP));
            params.put("DataLen", data.length);
        }
        params.put("FilterDirty", filterDirty);
        params.put("FilterModal", filterModal);
        params.put("FilterPunc", filterPunc);
        params.put("ConvertNumMode", convertNumMode);
        return params;
    }

    @Override
    public void validParams() {
        if (engSerViceType == null || engSerViceType.isEmpty()) throw new RuntimeException("InvalidParams:EngSerViceType is not set");
        if (sourceType == QCloudSourceType.QCloudSourceTypeUrl ? url == null || url.isEmpty() : data == null || data.length == 0) {
            throw new RuntimeException("InvalidParams:audio data is not set");
        }
        if (data != null && data.length > 3 * 1024 * 1024) throw new RuntimeException("InvalidParams:audio data is larger than 3 MB");
    }
}

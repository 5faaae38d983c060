/*
 * Rejects a request parameter object before it is signed or sent, throwing a RuntimeException at
 * the first required common field that is missing. Only if every common field passes is the object
 * handed to its own validParams for further checks.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.network.utils;

import com.tencent.cloud.qcloudasrsdk.onesentence.network.QCloudCommonParams;

public class QCloudParamsValidator {
    /**
     * True only for null or zero length; a string of spaces counts as set.
     */
    public static boolean isEmptyString(String s){
        if(s == null || s.length() <= 0){
           return true;
        }
        return false;
    }

    public void validParams(QCloudCommonParams params){
        //check for invalid 
        if(params == null){
            throw new RuntimeException("InvalidParams:params is null");
        }
        if(isEmptyString(params.getAction())){
            throw new RuntimeException("InvalidParams:action paramter is not set");
        }
        if(isEmptyString(params.getVersion())){
            throw new RuntimeException("InvalidParams:version paramter is not set");
        }
        if(isEmptyString(params.getRegion())){
            throw new RuntimeException("InvalidParams:region paramter is not set");
        }
        // Zero and negative values both count as unset, so a valid timestamp or nonce must be
        // positive.
        if(params.getTimestamp() <= 0){
            throw new RuntimeException("InvalidParams:timestamp paramter is not set");
        }
        if(params.getNonce() <= 0) {
            throw new RuntimeException("InvalidParams:nonce paramter is not set");
        }
        params.validParams();
    }
}

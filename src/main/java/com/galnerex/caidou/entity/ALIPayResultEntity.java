/*
 * Wraps the raw result map from Alipay `payV2` and keeps only its status.
 */
package com.galnerex.caidou.entity;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果
 */
public class ALIPayResultEntity {

    private String resultStatus;

    public ALIPayResultEntity(Map<String, String> rawResult) {
        // Null if the map has no "resultStatus" key.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

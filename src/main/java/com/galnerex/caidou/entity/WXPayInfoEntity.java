/*
 * A WeChat payment order deserialized by fastjson. Its fields are public and also exposed through
 * getters.
 */
package com.galnerex.caidou.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付订单（服务端下单后交给 H5 的参数）
 */
public class WXPayInfoEntity {

    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * `package` is a Java keyword, so the JSON key "package" is mapped onto `packageX`.
     */
    @JSONField(name = "package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

/*
 * Holds a private key and value string pair with no accessors.
 */
package com.galnerex.caidou.entity;

public class BasicNameValuePairEntity {
    private String key;
    private String value;
}

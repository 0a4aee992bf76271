/*
 * Holds one public string constant, a, for other code to read.
 */
package com.ixnevel.mockexam.a.a;

/**
 * 模块配置：渠道 key（a）
 */
public class a_2 {

    public static final String a = "nb70plm8791289asja";
}

/*
 * Exposes the build flavor name as a constant for other code.
 */
package com.ixnevel.mockexam.a.a;

import com.ixnevel.mockexam.BuildConfig;

/**
 * 评测请求中的机构（渠道）标识
 */
public class OemConfig {

    public static final String OEM_ID = BuildConfig.FLAVOR;
}

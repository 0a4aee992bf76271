/*
 * Callback that EngineManager invokes with each evaluation result JSON.
 */
package com.ixnevel.mockexam.b;

import org.json.JSONObject;

/**
 * 评测结果
 */
public interface OnEngineResultListener {
    void onResult(JSONObject json);
}

/*
 * Stores the selected area's code and name in SPUtils. getInstance builds a new helper on every
 * call, and all of them share the same stored values.
 */
package com.ixnevel.mockexam.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

/**
 * 模考选中的地区，存在 SPUtils 中；没有选过时为全部地区
 */
public class MEHeloper {

    private static final String KEY_CODE = "mock_exam_area_code";
    private static final String KEY_NAME = "mock_exam_area_name";

    private final SPUtils mSp;

    private MEHeloper(Context context) {
        mSp = SPUtils.getInstance(context);
    }

    public static MEHeloper getInstance(Context context) {
        return new MEHeloper(context);
    }

    public String getAreaCode() {
        // Returns "" when no area has been chosen.
        return mSp.getString(KEY_CODE);
    }

    public String getAreaName() {
        String name = mSp.getString(KEY_NAME);
        // Falls back to the all-areas label when the name is missing or empty.
        return TextUtils.isEmpty(name) ? "全部地区" : name;
    }

    public void setArea(MockExamAreaEntity area) {
        // Writes both keys with separate apply calls; a null area throws before either key is
        // written.
        mSp.putString(KEY_CODE, area.id);
        mSp.putString(KEY_NAME, area.name);
    }
}

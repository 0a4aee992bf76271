/*
 * Supplies the guide pages shown by `BaseGuideActivity`.
 */
package com.galnerex.caidou.ui;

import android.view.View;
import android.widget.ImageView;

import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.login.BaseGuideActivity;

import java.util.ArrayList;

/**
 * 引导页：三页引导图
 */
public class GuideActivity extends BaseGuideActivity {

    @Override
    protected ArrayList<View> getGuideList() {
        // Pages follow the array order, and each one is a full-size image.
        ArrayList<View> list = new ArrayList<>();
        for (int image : new int[]{R.drawable.ic_guide_1, R.drawable.ic_guide_2, R.drawable.ic_guide_3}) {
            ImageView page = new ImageView(this);
            // `FIT_XY` stretches each image to fill the page, ignoring its aspect ratio.
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(image);
            list.add(page);
        }
        return list;
    }
}

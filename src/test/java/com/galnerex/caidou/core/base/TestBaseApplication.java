package com.galnerex.caidou.core.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of BaseApplication (its "Test" + name rule). A test has no
 * native library folder, so Fresco's SoLoader is put in test mode before the app's start.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

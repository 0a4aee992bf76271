// Stand-in for ARouter's ClassUtils (arouter-api): ARouter finds its generated route tables by
// scanning the APK's dex files, and there are none when the app runs on the JVM (Robolectric). This
// lists the same classes from the class path instead; the rest of ARouter is the served library.
package com.alibaba.android.arouter.utils;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = ClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            for (String file : new File(dirs.nextElement().toURI()).list()) {
                if (file.endsWith(".class")) {
                    names.add(packageName + "." + file.substring(0, file.length() - 6));
                }
            }
        }
        return names;
    }
}

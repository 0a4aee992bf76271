package com.galnerex.caidou;

import com.google.gson.JsonObject;
import com.ixnevel.corelib.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import caidou.server.StubServer;
import caidou.server.Store;

/**
 * Test support: after a start (so the app knows its hosts), a session as login leaves it (the
 * server's token and user under the Student keys, guide seen) for a fresh copy of a seeded user
 * under a new mobile, so a test that changes its user leaves the others alone.
 */
public final class StoredSession {

    public static JsonObject signIn(String seedMobile, String newMobile) {
        StubServer s = AppTestSupport.startApp();
        JsonObject user = Store.userInfo(s.store.userByMobile(seedMobile));
        user.addProperty("password", Store.str(s.store.userByMobile(seedMobile), "password"));
        user.addProperty("mobile", newMobile);
        user.addProperty("username", newMobile);
        synchronized (s.store) {
            s.store.users.add(user);
        }
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putBoolean("FirstRun", true);
        sp.putString("token", s.store.issueToken(user));
        String[] keys = {"id", "id", "user_id", "user_id", "truename", "truename", "mobile", "mobile",
                "username", "username", "school_id", "school_id", "class_id", "class_id",
                "school_id_text", "school_name", "class_id_text", "class_name"};
        for (int i = 0; i < keys.length; i += 2) {
            sp.putString(keys[i], Store.str(user, keys[i + 1]));
        }
        return user;
    }
}

// Stand-in for the SingSound speech engine's end callback: the SingSound SDK is a vendor AAR that is
// not served.
package com.xs.impl;

import com.c.e_2;

public interface OnEndCallback {
    void onEnd(e_2 result);
}

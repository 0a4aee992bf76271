// Stand-in for the SingSound speech engine's end-of-evaluation body (shrunk name com.c.e_2 of the
// vendor's ResultBody): the SingSound SDK is a vendor AAR that is not served. a() is the end code
// (0 = scored), c() the record id of the evaluation.
package com.c;

public class e_2 {
    private final int code;
    private final String recordId;

    public e_2(int code, String recordId) {
        this.code = code;
        this.recordId = recordId;
    }

    public int a() {
        return code;
    }

    public String c() {
        return recordId;
    }
}

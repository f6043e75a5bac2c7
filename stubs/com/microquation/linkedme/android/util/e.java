// Stand-in for LinkedME (com.microquation.linkedme.android): device information read by the request
// base class b.a.f. No advertising id service is used, so there is no id and tracking is off.
package com.microquation.linkedme.android.util;

public class e {

    /** Advertising id, or null when there is none. */
    public String o() {
        return null;
    }

    /** Whether ad tracking is enabled. */
    public boolean p() {
        return false;
    }
}

// Stand-in for LinkedME (com.microquation.linkedme.android): the request paths (g) and JSON keys (a)
// named by the request base class b.a.f; this stand-in sends no requests.
package com.microquation.linkedme.android.util;

public class b {

    /** Request paths. */
    public enum g {
        GetURL("/url"),
        RegisterClose("/close"),
        RegisterInstall("/install"),
        RegisterOpen("/open"),
        APPList("/applist"),
        LC("/lc"),
        GAL("/gal");

        private final String path;

        g(String path) {
            this.path = path;
        }

        public String a() {
            return path;
        }
    }

    /** JSON keys. */
    public enum a {
        GoogleAdvertisingID("google_advertising_id"),
        LATVal("lat_val");

        private final String key;

        a(String key) {
            this.key = key;
        }

        public String a() {
            return key;
        }
    }
}

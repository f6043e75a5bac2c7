// Stand-in for RxTools (com.vondear.rxtools.RxEncodeTool): URL decoding (UTF-8).
package com.vondear.rxtools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RxEncodeTool {

    /** The UTF-8 URL-decoded text; null for null or malformed input. */
    public static String urlDecode(String input) {
        if (input == null) {
            return null;
        }
        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}

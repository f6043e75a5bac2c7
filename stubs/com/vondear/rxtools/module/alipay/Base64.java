// Stand-in for RxTools (com.vondear.rxtools.module.alipay.Base64): Base64 decoding that answers
// null instead of throwing on text that is not Base64.
package com.vondear.rxtools.module.alipay;

public final class Base64 {

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        String text = encoded.replaceAll("\\s", "");
        if (!text.matches("[A-Za-z0-9+/]*={0,2}")) {
            return null;
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

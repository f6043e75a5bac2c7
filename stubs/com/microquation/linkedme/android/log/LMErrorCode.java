// Stand-in for LinkedME (com.microquation.linkedme.android): an error with a code and a message.
package com.microquation.linkedme.android.log;

public class LMErrorCode {

    /** A link was asked for without the web page it must fall back to. */
    public static final int ERR_NO_H5_URL = -101;

    private final int errorCode;
    private final String message;

    public LMErrorCode(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}

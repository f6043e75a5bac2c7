/*
 * Holds a face comparison result for Gson. It is a flat body, not the event/msg envelope, and
 * objectFromData parses it in one step.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

/**
 * Third-party, NOT the school envelope: Urls.A_LI_FACE_CONTRAST (Aliyun dtplus `face/verify`) raw response body
 */
public class FaceContrastBean {

    /**
     * A primitive float, so a missing key gives 0.0f. That value fails a threshold of 75 in
     * exactly the same way a real mismatch would.
     */
    private float confidence; // 75 < confidence
    /**
     * Defaults to 0 when the key is missing.
     */
    private int errno; // not read
    private String request_id; // not read

    public static FaceContrastBean objectFromData(String str) {
        return new Gson().fromJson(str, FaceContrastBean.class);
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}

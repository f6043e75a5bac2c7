/*
 * Holds the response of the call named in the Javadoc: the usual event/msg status and a single
 * data object, not a list, mapped to DataBean, whose getters hand out the three credential values.
 */
package com.dorvidex.xueyuan.Bean;

/**
 * Urls.REFRESH_STS (`video/getStsInfo`, plain POST without params)
 */
public class STSBean {

    private String event; // "100" = success
    private String msg;
    private DataBean data;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The field names start with capital letters so that they match the response keys exactly.
     * That is why each setter's parameter shares its field's name and needs this. to reach the
     * field, and lower-casing a field would stop it from being filled.
     */
    public static class DataBean {

        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String Expiration; // not read

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }
    }
}

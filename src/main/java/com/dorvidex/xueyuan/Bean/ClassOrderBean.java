/*
 * Holds the reply that creates an order, whose data object carries the order id. objectFromData
 * parses a whole reply string in one call.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

/**
 * Urls.HOME_CLASS_GET_ORDER_ID (`kc/tcBuy`), params class_id,major_id,device,drivice_id
 */
public class ClassOrderBean {

    private String event; // "100" = success
    private String msg;
    private DataBean data;

    /**
     * Creates a new Gson on every call. Malformed JSON makes fromJson throw JsonSyntaxException
     * instead of returning a bean.
     */
    public static ClassOrderBean objectFromData(String str) {
        return new Gson().fromJson(str, ClassOrderBean.class);
    }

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

    public static class DataBean {

        /**
         * Gson reads a JSON number into this String as its text, so 123 arrives as "123".
         */
        private String order_id; // .toString() is called; String or number both compile

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}

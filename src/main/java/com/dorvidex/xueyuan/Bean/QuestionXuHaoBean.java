package com.dorvidex.xueyuan.Bean;

/**
 * Question number entry (题目序号) built locally from an answer card; sjID is the paper id when it
 * is known (score report), else null.
 */
public class QuestionXuHaoBean {

    private String id;
    private String xh;
    private String tx;
    private String dct;
    private String sjID;

    /**
     * Leaves sjID null, so code reading sjID must handle null.
     */
    public QuestionXuHaoBean(String id, String xh, String tx, String dct) {
        this(id, xh, tx, dct, null);
    }

    public QuestionXuHaoBean(String id, String xh, String tx, String dct, String sjID) {
        // All four values are stored as given, with no parsing here.
        this.id = id;
        this.xh = xh;
        this.tx = tx;
        this.dct = dct;
        this.sjID = sjID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getDct() {
        return dct;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }

    public String getSjID() {
        return sjID;
    }

    public void setSjID(String sjID) {
        this.sjID = sjID;
    }
}

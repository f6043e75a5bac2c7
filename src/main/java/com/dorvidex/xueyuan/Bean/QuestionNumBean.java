/*
 * Holds one selectable numbered entry, built in a single constructor call with all six values. It
 * has the same id, xh, tx and dct fields as the entry classes in QuestionAnswerBean, plus cxh and
 * a mutable selection flag.
 */
package com.dorvidex.xueyuan.Bean;

/**
 * 题目序号选择 Bean
 */
public class QuestionNumBean { // 题目序号

    private String id;
    private String xh;
    private String tx;
    private String dct;
    private String cxh;
    private boolean isSelected;

    /**
     * Takes every field at once and checks none of them, so nulls are stored as given.
     */
    public QuestionNumBean(String id, String xh, String tx, String dct, String cxh, boolean isSelected) {
        this.id = id;
        this.xh = xh;
        this.tx = tx;
        this.dct = dct;
        this.cxh = cxh;
        this.isSelected = isSelected;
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

    public String getCxh() {
        return cxh;
    }

    public void setCxh(String cxh) {
        this.cxh = cxh;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the same flag as isSelected. After construction, setSelected is the only way to
     * change it.
     */
    public boolean getSelected() {
        return isSelected;
    }

    /**
     * Prints every field, and null strings show as 'null'.
     */
    @Override
    public String toString() {
        return "QuestionNumBean{" +
                "id='" + id + '\'' +
                ", xh='" + xh + '\'' +
                ", tx='" + tx + '\'' +
                ", dct='" + dct + '\'' +
                ", cxh='" + cxh + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

}

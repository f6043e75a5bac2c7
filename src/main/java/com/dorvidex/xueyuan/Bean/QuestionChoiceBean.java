package com.dorvidex.xueyuan.Bean;

/**
 * One option of a question, built locally from stxx[i].
 */
public class QuestionChoiceBean {

    /**
     * Letters only. The option text is held separately in text.
     */
    private String asked; // option letter "A", "B", ...
    private String text; // option text
    private String tx; // question type "1"|"2"|"3"
    /**
     * Null for options outside the video quiz, so check it before comparing.
     */
    private String successAnswer; // correct letter(s), video quiz only
    /**
     * This single field backs isSelected(), getSelected() and setSelected(). A Java boolean field
     * defaults to false, so new options start unselected.
     */
    private boolean isSelected;

    public String getAsked() {
        return asked;
    }

    public void setAsked(String asked) {
        this.asked = asked;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getSuccessAnswer() {
        return successAnswer;
    }

    public void setSuccessAnswer(String successAnswer) {
        this.successAnswer = successAnswer;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Same flag as isSelected(); lets Kotlin callers also write `selected`.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

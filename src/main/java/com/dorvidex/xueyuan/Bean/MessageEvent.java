package com.dorvidex.xueyuan.Bean;

/**
 * EventBus event. tag: 1 jump to a question (answer/problem card), 2 jump (study card), 3 submit,
 * 4 new IM message, 5 answer chosen (video quiz), 6 reveal the answer. obj carries the payload.
 */
public class MessageEvent {

    private int tag;
    private Object obj;

    /**
     * A payload-free event whose obj is null. Handlers must null-check obj before casting it.
     */
    public MessageEvent(int tag) {
        this(tag, null);
    }

    /**
     * tag is a plain int, so the values must match the list in the class comment.
     */
    public MessageEvent(int tag, Object obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}

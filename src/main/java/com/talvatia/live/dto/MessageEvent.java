/*
 * Carries one EventBus message whose type is fixed at construction while msg and position are
 * optional. A constructor that omits them leaves msg null and position 0, so a position of 0 looks
 * the same as an unset one.
 */
package com.talvatia.live.dto;

/**
 * EventBus payload: a type number (see the subscribers' switches), an optional text and position.
 */
public class MessageEvent {
    private final int type;
    private String msg;
    private int position;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public MessageEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public MessageEvent(int type, String msg, int position) {
        this.type = type;
        this.msg = msg;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }
}

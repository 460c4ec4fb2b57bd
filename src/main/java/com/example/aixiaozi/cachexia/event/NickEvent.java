/*
 * Immutable event carrying the new nickname string, set in its constructor.
 */
package com.example.aixiaozi.cachexia.event;

/**
 * 昵称修改后通知首页刷新昵称
 */
public class NickEvent {

    private String nick;

    public NickEvent(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}

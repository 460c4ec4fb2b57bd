/*
 * Immutable event carrying the new avatar URL string, set once in its constructor.
 */
package com.example.aixiaozi.cachexia.event;

/**
 * 头像上传后通知首页刷新头像
 */
public class AvatarEvent {

    private String avatar;

    public AvatarEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}

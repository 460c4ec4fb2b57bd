/*
 * Immutable holder of a user id, display name and portrait URI. All three are set once in the
 * constructor and stored as given, null included, with no setters.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 聊天对象(接单的擦车侠), 提供给融云的用户信息
 */
public class Friend {

    private String userId;
    private String userName;
    private String portraitUri;

    public Friend(String userId, String userName, String portraitUri) {
        this.userId = userId;
        this.userName = userName;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}

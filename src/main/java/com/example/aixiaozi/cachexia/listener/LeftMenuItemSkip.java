/*
 * Callback contract of nine no-argument methods that an implementer supplies; each is a separate
 * entry point and none carries data.
 */
package com.example.aixiaozi.cachexia.listener;

public interface LeftMenuItemSkip {
    public void skipCenter();

    public void SkipUpdatePassword();

    public void skipMyOder();

    public void skipCarInfo();

    public void skipVersionNo();

    public void skipMyWXNumber();

    public void skipMyOpinion();

    public void skipMyHelp();

    public void skipMyRule();
}

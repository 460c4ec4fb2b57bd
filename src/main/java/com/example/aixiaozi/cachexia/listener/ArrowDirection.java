/*
 * Callback that reports an arrow's direction as one boolean, isTop.
 */
package com.example.aixiaozi.cachexia.listener;

public interface ArrowDirection {
    public void arrowDirection(boolean isTop);
}

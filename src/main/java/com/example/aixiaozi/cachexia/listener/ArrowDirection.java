package com.example.aixiaozi.cachexia.listener;

public interface ArrowDirection {
    public void arrowDirection(boolean arrowDirection_1_1_isTrue);
}

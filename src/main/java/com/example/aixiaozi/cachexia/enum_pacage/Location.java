/*
 * Lists five positions: NONE, or one of four sides.
 */
package com.example.aixiaozi.cachexia.enum_pacage;

public enum Location {
    NONE, LEFT, TOP, RIGHT, BOTTOM

}

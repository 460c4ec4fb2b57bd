/*
 * Declares a public class with no fields or methods.
 */
package com.example.aixiaozi.cachexia;

public class PayUtils {
}

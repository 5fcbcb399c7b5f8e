/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.bravolin.jna;

public class test {
}

/*
 * Groups named integer key codes as public constants; six are negative, and DONE is 10.
 */
package com.helper;

public class KeyCodes {
    public final static int SYMBOLS = -2;
    public final static int SYMBOLSSHIFT = -97;
    public final static int QWERTY = -99;
    public final static int PASHTOBUTTON = -3;
    public final static int URDYSHIFT = -98;
    public final static int DONE = 10;
    public final static int TRANSLATE = -111;
}

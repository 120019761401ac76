package com.cydabex.customkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard type that LatinKeyboardView draws, loaded from one of the layouts under res/xml.
 */
public class LatinKeyboard extends Keyboard {

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}

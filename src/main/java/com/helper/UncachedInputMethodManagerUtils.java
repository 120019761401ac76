package com.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks the input method manager afresh on each call, so a keyboard enabled in the system settings
 * a moment ago is seen at once.
 */
public class UncachedInputMethodManagerUtils {

    /**
     * True when one of the enabled input methods belongs to this app's package.
     */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        final String packageName = context.getPackageName();
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}

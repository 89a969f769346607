/*
 * Static helpers that show, hide or toggle the soft keyboard through the system
 * InputMethodManager. The Activity variants act on whichever view currently has focus and do
 * nothing when no view has focus. The View variants act on the given view. Every method returns
 * silently on null input or when the service lookup yields null.
 */
package com.taldevio.function.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    /**
     * Forces the keyboard open for the focused view; SHOW_FORCED keeps it shown until it is hidden
     * explicitly.
     */
    public static void showSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(
                        activity.getCurrentFocus(),
                        InputMethodManager.SHOW_FORCED);
            }
        }

    }

    /**
     * Hides the keyboard using the focused view's window token; HIDE_NOT_ALWAYS leaves a keyboard
     * that was opened with SHOW_FORCED in place.
     */
    public static void closeSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Hides the keyboard using the given view's window token, with the same HIDE_NOT_ALWAYS rule
     * as the Activity variant.
     */
    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests the keyboard for the given view with no flags, so a later HIDE_NOT_ALWAYS call can
     * close it.
     */
    public static void showSoftKeyboard( View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * Flips the keyboard between shown and hidden with no flags; it needs only a context, not a
     * view.
     */
    public static void toggleSoftKeyboard(Context context) {
        if(context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }
}

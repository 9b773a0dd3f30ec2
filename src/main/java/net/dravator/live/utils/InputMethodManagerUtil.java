package net.dravator.live.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for a view.
 */
public class InputMethodManagerUtil {

    public static void showInputMethod(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A tap on the area around an input box: focus the box and open the keyboard for it. */
    public static void showKeybordOntouchOutside(Context context, View editView) {
        editView.setFocusable(true);
        editView.setFocusableInTouchMode(true);
        editView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
    }

    /** Opens the keyboard for view after delayMillis, once the view has settled on screen. */
    public static void ShowKeyboardDelay(final View view, int delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(view.getContext(), view);
            }
        }, delayMillis);
    }
}

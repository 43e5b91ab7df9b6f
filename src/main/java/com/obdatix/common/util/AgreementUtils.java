package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Agreement text, coloured text ranges, text width and the soft keyboard.
 */
public class AgreementUtils {

    /** 协议文字颜色 */
    private static final int AGREEMENT_COLOR = Color.parseColor("#00C483");

    /**
     * Shows the text with everything from start on (the agreement titles, e.g. 《用户协议》) in the
     * agreement colour. A start outside the text leaves it all plain.
     */
    public static void setAgreementText(Context context, TextView textView, String text, int start) {
        if (textView == null || text == null) {
            return;
        }
        if (start < 0 || start >= text.length()) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(AGREEMENT_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Shows the text with [start, end) in the given colour. A range outside the text leaves it
     * plain.
     */
    public static void setFontType(String text, int color, int start, int end, TextView textView) {
        if (textView == null || text == null) {
            return;
        }
        if (start < 0 || end > text.length() || start >= end) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** The width in px of the view's whole text drawn with its own paint, without padding. */
    public static int GetAllTextViewWidth(TextView textView) {
        TextPaint paint = textView.getPaint();
        CharSequence text = textView.getText();
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    /** Hides the soft keyboard of the focused view. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

package base.shared.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontTypeUtil {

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
}

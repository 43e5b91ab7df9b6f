package com.obdatix.common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in 3 lines, ending in an ellipsis unless that is turned off; a tap shows it whole,
 * another folds it again.
 */
public class QtsExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public QtsExpandableTextView(Context context) {
        this(context, null);
    }

    public QtsExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    /** Whether a folded text ends in an ellipsis. */
    public void setHintSymEnable(boolean enable) {
        setEllipsize(enable ? TextUtils.TruncateAt.END : null);
    }
}

/*
 * Splits the padded height into one equal slice per entry of LETTERS, drawing each label centred
 * in its slice and mapping a touch's y position back to a slice index. onTouchEvent keeps that
 * index in chosen, which onDraw reads to colour and bold the matching label. The listener and the
 * text view are updated only when the index changes, and lifting or cancelling the touch clears
 * the choice and hides the text view.
 */
package com.galrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index beside the city list: draws LETTERS top to bottom and, while touched, reports the
 * letter under the finger to the listener and shows it in the given TextView.
 * LETTERS[0] stands for the located city and LETTERS[1] for the hot cities.
 */
public class SideBar extends View {

    /**
     * Both onDraw and onTouchEvent divide the height by this array's length, so the drawn labels
     * and the touch slices stay aligned with each other.
     */
    public static String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final int TEXT_COLOR = Color.parseColor("#808999");
    private static final int CHOSEN_COLOR = Color.parseColor("#00C8A0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the highlighted label; -1 means none is chosen.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cellHeight = (float) height / LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the glyphs in the cell, since ascent is negative: with cellHeight 20, ascent -10
        // and descent 3, the offset is 10 - (-7)/2 = 13.5 below the cell's top.
        float baselineOffset = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(i == chosen);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With height 560 and 28 entries each slice is 20px, so y - paddingTop = 45 gives 45 / 560
        // * 28 = 2.25, which becomes 2, the label "A". A touch less than one slice above the top
        // truncates toward zero and still selects index 0. The height guard avoids a float
        // division by zero on a view that has not been laid out.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Drags beyond the top or bottom give indices outside the range and are ignored,
                // so the last chosen letter stays.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming after the down.
        return true;
    }
}

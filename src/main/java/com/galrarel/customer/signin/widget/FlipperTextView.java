/*
 * Builds one scrolling-notice entry from a withdrawal record: it inflates its layout into itself,
 * joins mobile, time, "提现" and amount, and colors the text after the first "现". Only the entity
 * constructor fills the text; the attribute constructors just call super.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.shared.common.util.FontTypeUtil;

import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.galrarel.signin.R;

public class FlipperTextView extends ConstraintLayout {

    public FlipperTextView(Context context, HelpRedBagBean.WithdrawUserListBean entity) {
        super(context);

        ConstraintLayout container = (ConstraintLayout) ConstraintLayout.inflate(context, R.layout.flipper_text_view_layout, this);

        TextView textView = container.findViewById(R.id.tv_flipper);
        String text = entity.getMobile() + " " + entity.getDrawTime() + "提现" + entity.getDrawAmount();
        // The range runs from just past the first "现" to the end, so for "A B提现5" it starts at
        // index 5 and covers the amount "5".
        FontTypeUtil.setFontType(text, Color.parseColor("#FFE403"), text.indexOf("现")+1,text.length(), textView);

    }

    public FlipperTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipperTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

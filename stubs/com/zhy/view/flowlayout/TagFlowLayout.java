// Replacement for the flow layout library's TagFlowLayout: builds one TagView per adapter item and
// toggles selection on click within setMaxSelectCount (-1 = no limit, 0 = no selection, 1 = the
// click moves the single selection), then tells the select and click listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library's TagFlowLayout, no max_select value is read from the attributes here, so
     * the limit comes only from setMaxSelectCount.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * The library's version also clears a current selection larger than the new count; this stub
     * only stores the value.
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * Positions of the tags that are checked now, in order.
     */
    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new LinkedHashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView && ((TagView) child).isChecked()) {
                selected.add(i);
            }
        }
        return selected;
    }

    /**
     * Selection lives only in the TagView check states, so it is not kept across saved instance
     * state as the library does.
     */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            if (tagParams instanceof MarginLayoutParams) {
                // The frame takes the item's margins so the gaps stay the same.
                tagView.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagParams));
                tagView.addView(tag, new FrameLayout.LayoutParams(tagParams.width, tagParams.height));
            } else {
                tagView.setLayoutParams(generateDefaultLayoutParams());
                tagView.addView(tag);
            }
            addView(tagView);
            if (preChecked.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                tagView.setChecked(true);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            tagView.setOnClickListener(v -> onTagClicked(tagView, position));
        }
    }

    private void onTagClicked(TagView tagView, int position) {
        boolean changed = false;
        if (tagView.isChecked()) {
            setTagChecked(tagView, position, false);
            changed = true;
        } else if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                TagView other = (TagView) getChildAt(i);
                if (other.isChecked()) {
                    setTagChecked(other, i, false);
                }
            }
            setTagChecked(tagView, position, true);
            changed = true;
        } else if (maxSelectCount < 0 || getSelectedList().size() < maxSelectCount) {
            setTagChecked(tagView, position, true);
            changed = true;
        }
        if (changed && onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    private void setTagChecked(TagView tagView, int position, boolean checked) {
        tagView.setChecked(checked);
        if (checked) {
            tagAdapter.onSelected(position, tagView.getTagView());
        } else {
            tagAdapter.unSelected(position, tagView.getTagView());
        }
    }
}

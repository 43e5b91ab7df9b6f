/*
 * Shows a title above a flow of tappable tags and keeps each tag's selection state in the
 * hasSelect flag of its SelectItemEntity. setItemList stores the list and builds an adapter whose
 * views and initial checks come from those flags. The tag click listener then writes the new
 * checked state back into the list. The getters only read those flags, and setItemList must run
 * before setIsMultipleSelection and the getters, which all dereference the list.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.SelectItemEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupSelectView extends LinearLayout {

    private TagFlowLayout tagLayout;

    private TextView chooseTitleView;

    /**
     * Held by reference, so the click handler writes hasSelect straight into the caller's
     * entities.
     */
    private List<SelectItemEntity> items;
    /**
     * Chooses the click-handler branch and is kept in step with the tag layout's max select count
     * by setIsMultipleSelection.
     */
    private Boolean multipleSelection = false;
    private TagAdapter<SelectItemEntity> adapter;
    private Context context;


    public GroupSelectView(Context context) {
        this(context,null);
    }

    public GroupSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.famous_choose_item, null);
        chooseTitleView = view.findViewById(R.id.tv_choose_title);
        tagLayout = view.findViewById(R.id.taglayout);
        // Starts in single-choice mode to match multipleSelection being false.
        tagLayout.setMaxSelectCount(1);
        addView(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {

            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Ignores tag clicks when no list has been set or the list is empty.
                if (!CollectionUtil.isEmpty(items)) {
                    if (multipleSelection) {
                        // In multi-select mode each tap only updates its own item from the tag
                        // view's checked state.
                        items.get(position).setHasSelect(((TagView) view).isChecked());
                    } else {
                        // single selection: only the clicked item may stay selected
                        for (int i = 0; i < items.size(); i++) {
                            // Example: with three items and a tap on position 1, item 1 takes the
                            // tag's checked state while items 0 and 2 are cleared, so at most one
                            // flag stays true.
                            if (i == position) {
                                items.get(position).setHasSelect(((TagView) view).isChecked());
                            } else {
                                items.get(i).setHasSelect(false);
                            }
                        }
                    }

                }
                return false;
            }
        });

    }

    /**
     *
     * @param isMultiple 是否是多选
     */
    public void setIsMultipleSelection(boolean isMultiple) {
        this.multipleSelection = isMultiple;
        if (isMultiple) {
            // Lets every tag be checked at once; items must already be set here, since its size is
            // read.
            tagLayout.setMaxSelectCount(items.size());
        } else {
            tagLayout.setMaxSelectCount(1);
        }
    }

    public String getChooseString(){
        // Returns the attribute of the first selected item in list order, or null when none is
        // selected.
        String chooseString = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()){
                chooseString = items.get(i).getAttribute();
                break;
            }
        }
        return chooseString;
    }

    public SelectItemEntity getChooseItem(){
        // Same scan as getChooseString but returns the entity: null when nothing is selected, and
        // only the first match in multi-select mode.
        SelectItemEntity chooseItem = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()){
                chooseItem = items.get(i);
                break;
            }
        }
        return chooseItem;
    }

    public List<SelectItemEntity> getChooseItems(){
        // Collects every selected item in list order; an empty result means nothing is selected.
        List<SelectItemEntity> chooseItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()){
                chooseItems.add(items.get(i));
            }
        }
        return chooseItems;
    }



    public void setChooseTitle(CharSequence title) {
        chooseTitleView.setText(title);
    }

    public void setChooseItem(int position) {
        // Before setItemList the adapter is null and the call does nothing.
        if (adapter != null) {
            adapter.setSelectedList(new int[]{position});
        }
    }


    public void setItemList(List<SelectItemEntity> items) {
        this.items = items;
        // Each call builds a fresh adapter, so the tags are rebuilt from the new list's flags.
        adapter = new TagAdapter<SelectItemEntity>(items) {
            @Override
            public View getView(FlowLayout parent, int position, SelectItemEntity item) {
                View view = LayoutInflater.from(context).inflate(R.layout.famous_choose_item_text, parent, false);
                TextView text = view.findViewById(R.id.tv_choose_item);
                text.setText(getItem(position).getAttribute());
                // The text view's selected state mirrors the stored flag so its look matches the
                // item.
                text.setSelected(getItem(position).isHasSelect());

                return view;
            }

            @Override
            public boolean setSelected(int position, SelectItemEntity item) {
                // Tells the tag layout which tags start checked, taken from each item's hasSelect
                // flag.
                return item.isHasSelect();
            }
        };
        tagLayout.setAdapter(adapter);
    }

}

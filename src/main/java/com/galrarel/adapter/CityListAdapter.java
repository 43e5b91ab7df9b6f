/*
 * Picks a row layout from each row's sort letters. Only an exact "#" or "@" selects the location
 * or hot layout; every other row is a plain city. sectionTitle is the single source of titles.
 * getView uses it to show a catalog label only where the title changes, and the pinned-header
 * methods use it to decide whether the header shows, hides or is pushed up. onScroll passes the
 * first visible position to configureHeaderView when the list is a PinnedHeaderListView.
 */
package com.galrarel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrarel.customer.R;
import com.galrarel.entity.SortModel;
import com.galrarel.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the city picker, sorted by SortModelComparator: the located city ("#"), the hot cities
 * ("@") as a grid of names, then one row per city under its index letter. It also fills the
 * pinned header of PinnedHeaderListView and moves it as the list scrolls.
 */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {

    public interface OnHotCityClickListener {
        void onHotCityClick(String hotCityName);
    }

    private static final String LOCATION_LETTER = "#";
    private static final String HOT_LETTER = "@";
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;
    /**
     * Names per line of the hot grid; the last line is padded up to this count.
     */
    private static final int HOT_COLUMNS = 3;

    private final Context context;
    /**
     * Never null, because the constructor and updateListView both replace null with an empty list.
     * The caller's list is held, not copied.
     */
    private List<SortModel> list;
    private OnHotCityClickListener hotCityClickListener;

    public CityListAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<SortModel>() : list;
    }

    public void setHotCityClickListener(OnHotCityClickListener listener) {
        this.hotCityClickListener = listener;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list == null ? new ArrayList<SortModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * The first row whose index letter starts with section, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        // Compares the first character of the letters with section as a char code, e.g. section 66
        // ('B') matches "B". The first match in list order wins.
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ values, which run from 0 to 2 as ListView requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        String letters = list.get(position).getSortLetters();
        if (LOCATION_LETTER.equals(letters)) {
            return TYPE_LOCATION;
        }
        if (HOT_LETTER.equals(letters)) {
            return TYPE_HOT;
        }
        return TYPE_CITY;
    }

    /** The hot row is tapped through its names, not as a whole. */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The hot row is disabled so that a tap on its padding selects nothing; each name carries
        // its own listener.
        return getItemViewType(position) != TYPE_HOT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel model = list.get(position);
        int type = getItemViewType(position);
        // A recycled view already has this type's layout, because ListView reuses views per
        // getItemViewType.
        if (convertView == null) {
            int layout = type == TYPE_LOCATION ? R.layout.select_city_item_location
                    : type == TYPE_HOT ? R.layout.select_city_item_hot : R.layout.select_city_item;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView catalog = convertView.findViewById(R.id.tv_catalog);
        if (type == TYPE_LOCATION) {
            catalog.setText(R.string.location_city_tag);
            ((TextView) convertView.findViewById(R.id.tv_location_city)).setText(model.getName());
        } else if (type == TYPE_HOT) {
            catalog.setText(model.getName());
            bindHotCities((LinearLayout) convertView.findViewById(R.id.ll_hot_cities));
        } else {
            String section = sectionTitle(position);
            // Shows the label only when the title differs from the row above. For rows A, A, B,
            // the label shows at positions 0 and 2 and is gone at 1.
            boolean firstOfSection = section != null && (position == 0 || !section.equals(sectionTitle(position - 1)));
            catalog.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
            catalog.setText(section);
            ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(model.getName());
        }
        return convertView;
    }

    /** The hot cities of the list, HOT_COLUMNS names to a line. */
    private void bindHotCities(LinearLayout container) {
        // Cleared first, because a recycled hot row still holds the names from its last binding.
        container.removeAllViews();
        List<String> names = new ArrayList<>();
        // Scans the whole list, not just this row, so the grid holds every city flagged hot, in
        // list order.
        for (SortModel model : list) {
            if (model.getCityClass() != null && model.getCityClass().isHot()
                    && !TextUtils.isEmpty(model.getCityClass().getTownName())) {
                names.add(model.getCityClass().getTownName());
            }
        }
        int gap = dp(8);
        LinearLayout line = null;
        for (int i = 0; i < names.size(); i++) {
            // Starts a new line at index 0, 3, 6 and so on; for example, 7 names give lines of 3,
            // 3 and 1.
            if (i % HOT_COLUMNS == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String name = names.get(i);
            TextView cityView = new TextView(context);
            cityView.setText(name);
            cityView.setGravity(Gravity.CENTER);
            cityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cityView.setTextColor(ContextCompat.getColor(context, R.color.c_111e38));
            cityView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            cityView.setPadding(0, gap, 0, gap);
            cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotCityClickListener != null) {
                        hotCityClickListener.onHotCityClick(name);
                    }
                }
            });
            // Width 0 with weight 1 splits each line into equal columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Half the gap on each side leaves a full gap between neighbouring names.
            params.setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
            line.addView(cityView, params);
        }
        // Pad the last line so its names keep the width of the others.
        if (line != null) {
            // Adds HOT_COLUMNS minus the remainder as weighted spacers. With 7 names the remainder
            // is 1, so i runs 1 and 2 and adds two spacers. A full last line has remainder 0 and
            // gets none.
            for (int i = names.size() % HOT_COLUMNS; i != 0 && i < HOT_COLUMNS; i++) {
                line.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
        }
    }

    /** The title of the section a row belongs to, or null for a row without index letter. */
    private String sectionTitle(int position) {
        SortModel model = list.get(position);
        String letters = model.getSortLetters();
        if (TextUtils.isEmpty(letters)) {
            return null;
        }
        if (LOCATION_LETTER.equals(letters)) {
            // The location row takes a fixed label and the hot row its own name. All other rows
            // take the first character of their letters.
            return context.getString(R.string.location_city_tag);
        }
        if (HOT_LETTER.equals(letters)) {
            return model.getName();
        }
        return letters.substring(0, 1);
    }

    private int dp(int value) {
        // Scales dp by the screen density and truncates, e.g. 8 dp at density 2.625 gives 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Out-of-range positions and rows without letters hide the header.
        if (position < 0 || position >= list.size() || sectionTitle(position) == null) {
            return PINNED_HEADER_GONE;
        }
        // The last row of a section returns PUSHED_UP; a following row without letters also counts
        // as a change, since equals(null) is false. The list's last row stays VISIBLE.
        if (position + 1 < list.size() && !sectionTitle(position).equals(sectionTitle(position + 1))) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        ((TextView) header.findViewById(R.id.tv_catalog)).setText(sectionTitle(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any other list type gets no header update.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}

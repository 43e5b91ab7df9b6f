/*
 * Lets a user filter a city map handed over by the caller and send one city back. start() puts the
 * map into the intent. setupUI copies it into cityMap, wires up the list and the search box, then
 * fills the list once. Each text change runs search again, which rebuilds results and the
 * adapter's names in the same order. Because of that shared order, a tapped position indexes
 * straight into results to pick the city that is returned before the activity finishes.
 */
package com.galrarel.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarel.base.BaseActivity;
import com.galrarel.entity.CityClass;
import com.galrarel.entity.LikeHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Searches the served cities by name or pinyin. The caller hands over its "pinyin*name" map; a
 * tapped city goes back with result code RESULT_SELECT_CITY under EXTRA_SELECT_CITY.
 */
public class SearchCityActivity extends BaseActivity {
    /**
     * A pick is marked by this result code, not RESULT_OK. A back press leaves the caller with
     * RESULT_CANCELED.
     */
    public static final int RESULT_SELECT_CITY = 1002;
    public static final String EXTRA_SELECT_CITY = "SELECT_CITY";
    private static final String EXTRA_CITY_MAP = "CITY_MAP";

    /**
     * Filled once from the intent extra. If the extra is missing or not a Map, it stays empty and
     * only the empty view shows.
     */
    private final LikeHashMap<String, CityClass> cityMap = new LikeHashMap<String, CityClass>();
    /**
     * Kept in step with resultAdapter: index i of results is the city whose name is row i.
     */
    private final List<CityClass> results = new ArrayList<CityClass>();
    private ArrayAdapter<String> resultAdapter;
    private TextView emptyView;

    public static void start(Activity activity, int requestCode, LikeHashMap<String, CityClass> cityMap) {
        Intent intent = new Intent(activity, SearchCityActivity.class);
        intent.putExtra(EXTRA_CITY_MAP, cityMap);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.search_city_activity);
        setTitleText(getString(R.string.search_city_title));
        showTitleWithBack();
        // A map sent through a Bundle may come back as a plain HashMap, so it is copied.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_CITY_MAP);
        if (extra instanceof Map) {
            cityMap.putAll((Map<String, CityClass>) extra);
        }
        emptyView = findViewById(R.id.tv_search_empty);
        ListView resultList = findViewById(R.id.lv_search_city);
        resultAdapter = new ArrayAdapter<String>(this, R.layout.search_city_item, R.id.tv_city_name);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Depends on results and the adapter rows sharing one order, so position picks the
                // city whose name was tapped.
                data.putExtra(EXTRA_SELECT_CITY, results.get(position));
                setResult(RESULT_SELECT_CITY, data);
                finish();
            }
        });
        EditText searchText = findViewById(R.id.et_search_city);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so a keyword of only spaces acts like the empty keyword
                // and lists every city.
                search(s.toString().trim());
            }
        });
        // Runs before any typing so the list opens showing every city rather than blank.
        search("");
    }

    /** Shows the cities whose pinyin or name contains keyword, in pinyin order; all for "". */
    private void search(String keyword) {
        results.clear();
        results.addAll(cityMap.getLike(keyword));
        // Sorting here, not once at load, is what puts every result set in pinyin order.
        Collections.sort(results, new Comparator<CityClass>() {
            @Override
            public int compare(CityClass o1, CityClass o2) {
                // String.valueOf turns a null spell code into "null", so it sorts as that word
                // instead of throwing. Case is ignored, so "Beijing" and "beijing" compare equal.
                return String.valueOf(o1.getSpellCode()).compareToIgnoreCase(String.valueOf(o2.getSpellCode()));
            }
        });
        List<String> names = new ArrayList<String>();
        for (CityClass city : results) {
            names.add(city.getTownName());
        }
        // The adapter is cleared before the new names go in. An empty result leaves the list
        // blank, and the empty view is then made visible.
        resultAdapter.clear();
        resultAdapter.addAll(names);
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

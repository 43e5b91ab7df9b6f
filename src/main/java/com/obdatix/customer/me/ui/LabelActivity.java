/*
 * Lists every tag as a multiple-choice row, ticks the ones the resume already has, and saves the
 * ticked set. Loading runs in a fixed order: getAllTags fills the rows first, then its callback
 * starts getUserResumeDetail to tick the current tags, so the rows exist before anything is
 * checked. Row i of the list view, the adapter and the tags list always refer to the same tag. On
 * save, the ticked rows become a comma-separated "tagIds" string for updateTags, and the server's
 * reply goes back to the caller under "userTags".
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the resume's tags from all tags, the current ones ticked; saving stores them and answers
 * them under "userTags".
 */
public class LabelActivity extends BaseBackActivity {

    /**
     * One service instance is shared by the three requests made from this screen.
     */
    private final ResumeService service = HttpClient.create(ResumeService.class);
    /**
     * Kept in the same order as the adapter rows, so a checked position maps back to its tag and
     * id.
     */
    private final List<UserTagVos> tags = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.resume_label_activity;
    }

    @Override
    protected void initView() {
        setTitle("个人标签");
        listView = findViewById(R.id.lv_labels);
        // Multiple-choice mode is what lets setItemChecked and getCheckedItemPositions track the
        // ticks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        service.getAllTags()
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<UserTagVos>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<UserTagVos>> response) {
                        for (UserTagVos tag : response.getData()) {
                            tags.add(tag);
                            adapter.add(tag.name);
                        }
                        // Started only after the rows are added, because setItemChecked on a
                        // position with no row would tick nothing visible.
                        tickCurrentTags();
                    }
                });
    }

    private void tickCurrentTags() {
        service.getUserResumeDetail()
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        List<UserTagVos> current = response.getData().userTags;
                        // When the resume has no tags (null), nothing is ticked. Otherwise each
                        // row is matched against every current tag by id: with rows A(1), B(2),
                        // C(3) and current tags [C(3)], only row 2 is ticked.
                        for (int i = 0; i < tags.size() && current != null; i++) {
                            for (UserTagVos tag : current) {
                                if (tag.id == tags.get(i).id) {
                                    listView.setItemChecked(i, true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save) {
            return super.onOptionsItemSelected(item);
        }
        StringBuilder ids = new StringBuilder();
        // Positions that were never touched read as false, so only ticked rows count.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < tags.size(); i++) {
            if (checked.get(i)) {
                // The comma goes before every id except the first: ticked rows with ids 4 and 9
                // give "4,9", and no ticks give "", which sends an empty set.
                ids.append(ids.length() > 0 ? "," : "").append(tags.get(i).id);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("tagIds", ids.toString());
        service.updateTags(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<UserTagVos>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<UserTagVos>> response) {
                        // Returns the tags the server confirmed, copied into an ArrayList so they
                        // can travel as a Serializable extra.
                        setResult(RESULT_OK, new Intent().putExtra("userTags", new ArrayList<>(response.getData())));
                        finish();
                    }
                });
        return true;
    }
}

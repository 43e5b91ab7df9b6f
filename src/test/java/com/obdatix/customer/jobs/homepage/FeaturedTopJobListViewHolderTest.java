/*
 * Robolectric tests for two featured top-job view holders, built on a plain activity with a
 * FrameLayout parent and fed job lists that jobs() makes. One test checks that the type-3 holder
 * caps its inner list at three rows, and that binding an empty list hides both the list and its
 * background. The other checks that the type-4 holder sends an apply tap only to a callback of its
 * own interface type.
 */
package com.obdatix.customer.jobs.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.featured.R;
import com.galrarel.customer.featured.entity.WorkListEntity;
import com.galrarel.customer.featured.viewholder.FeatureType3TopJobListViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureType4TopJobListViewHolder;
import com.obdatix.common.entity.WorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeaturedTopJobListViewHolderTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void showsAtMostThreeJobsAndHidesAnEmptyList() {
        FeatureType3TopJobListViewHolder holder = new FeatureType3TopJobListViewHolder(activity, parent);
        holder.onBindViewHolder(jobs(5), 0);
        RecyclerView list = holder.itemView.findViewById(R.id.to_job_list_rv);
        // Five jobs are bound, yet the inner adapter holds only three.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Rebinding the same holder with no jobs must hide the views that the previous bind
        // showed.
        holder.onBindViewHolder(jobs(0), 0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.to_job_bg).getVisibility());
    }

    @Test
    public void anApplyTapReachesOnlyACallbackOfTheMatchingKind() {
        WorkEntity[] applied = new WorkEntity[1];
        FeatureType4TopJobListViewHolder holder = new FeatureType4TopJobListViewHolder(activity, parent);
        WorkListEntity data = jobs(2);
        holder.onBindViewHolder(data, 0);
        RecyclerView list = holder.itemView.findViewById(R.id.to_job_list_rv);

        // A callback of the type-3 kind is not told.
        holder.setHolderCallback((FeatureType3TopJobListViewHolder.FeatureType3TopJobListViewHolderCallBack) (job, position) -> applied[0] = job);
        // Measuring and laying out makes the inner RecyclerView create its row views; without
        // this, getChildAt(1) has no row to return.
        layout(holder.itemView);
        list.getChildAt(1).findViewById(R.id.tv_top_job_apply).performClick();
        assertEquals(null, applied[0]);

        // This cast picks the type-4 interface, the holder's own kind, so the same tap now reaches
        // the callback.
        holder.setHolderCallback((FeatureType4TopJobListViewHolder.FeatureType4TopJobListViewHolderCallBack) (job, position) -> applied[0] = job);
        list.getChildAt(1).findViewById(R.id.tv_top_job_apply).performClick();
        // assertSame requires the very entity at position 1, not an equal copy.
        assertSame(data.results.get(1), applied[0]);
    }

    private static void layout(View view) {
        // The width is fixed at exactly 1080 and the height is unspecified, so the item grows to
        // fit its content; that measured height is then used for the layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static WorkListEntity jobs(int count) {
        WorkListEntity list = new WorkListEntity();
        List<WorkEntity> results = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each job is parsed from JSON with ids counting up from 9001; for example, a count of
            // 2 gives ids 9001 and 9002, titled 岗位0 and 岗位1.
            results.add(new com.google.gson.Gson().fromJson("{\"partJobId\":" + (9001 + i) + ",\"title\":\"岗位" + i + "\",\"salary\":\"100元/天\"}", WorkEntity.class));
        }
        list.results = results;
        return list;
    }
}

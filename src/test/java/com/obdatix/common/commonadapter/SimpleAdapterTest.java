/*
 * Checks how the adapter adds and drives a load-more footer. With no data there is no footer. Two
 * items give three rows, the last being the footer. Binding the footer asks the listener for a
 * page only once until loadMoreComplete is called, and turning load-more off removes the footer
 * row.
 */
package com.obdatix.common.commonadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.dev.floatgather.HelperHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import modules.platform.common.adapter.view.LoadMoreFooterView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleAdapterTest {

    @Test
    public void theLoadMoreFooterAsksForOnePageAtATime() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda increment a counter it captured.
        int[] asked = {0};
        CommonSimpleAdapter<String> adapter = new CommonSimpleAdapter<>(HelperHolder.class, context);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setLoadMoreEnable(true);
        adapter.setLoadMoreListener(() -> asked[0]++);
        // Even with load-more enabled, an empty list gets no footer.
        assertEquals(0, adapter.getItemCount());

        adapter.setDatas(Arrays.asList("a", "b"));
        // Two data rows plus one footer gives 3.
        assertEquals(3, adapter.getItemCount());
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Position 2 is the footer, so its view type creates a footer holder.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(footer, 2);
        // A second bind while a load is still pending must not ask again, so the count stays at 1.
        adapter.onBindViewHolder(footer, 2);
        assertEquals(1, asked[0]);

        // Completing the load re-arms the footer, so the next bind asks again: 2.
        adapter.loadMoreComplete();
        adapter.onBindViewHolder(footer, 2);
        assertEquals(2, asked[0]);

        adapter.setLoadMoreEnable(false);
        // With load-more off, only the two data rows are counted.
        assertEquals(2, adapter.getItemCount());
    }
}

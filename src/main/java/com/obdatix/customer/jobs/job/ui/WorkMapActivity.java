/*
 * Shows the job's title, address and raw coordinates, and on tap asks the system to open that geo
 * location. Coordinates missing from the intent read as 0.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Where the job "jobTitle" is: its address "adr" and point ("latitude", "longitude"); a button hands
 * the point to the device's map app for the way there.
 */
@Route(path = "/jobs/work_map")
public class WorkMapActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_work_map;
    }

    @Override
    protected void initView() {
        setTitle("工作地点");
        String title = getIntent().getStringExtra("jobTitle");
        String address = getIntent().getStringExtra("adr");
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.work_map_title)).setText(title);
        ((TextView) findViewById(R.id.work_map_address)).setText(address);
        ((TextView) findViewById(R.id.work_map_point)).setText(latitude + ", " + longitude);
        findViewById(R.id.work_map_navigate).setOnClickListener(v -> {
            // Builds a geo URI whose query repeats the point and adds the address as its label,
            // encoded so that spaces or brackets cannot break it. For example, 31.2, 121.5 and "A
            // B" give geo:31.2,121.5?q=31.2,121.5(A%20B); a null address gives an empty label.
            Uri point = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                    + "(" + Uri.encode(address == null ? "" : address) + ")");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, point));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showShortStr("未找到地图应用");
            }
        });
    }
}

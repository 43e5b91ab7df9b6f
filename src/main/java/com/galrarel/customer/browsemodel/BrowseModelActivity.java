package com.galrarel.customer.browsemodel;

import android.content.Intent;
import android.view.View;

import com.galrarel.customer.LoadingActivity;
import com.galrarel.customer.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * The screen for a user who declined the privacy consent: says what the basic browse mode offers
 * and collects nothing. Its button starts the launch screen afresh, which asks for consent again.
 */
public class BrowseModelActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.browse_model_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.browse_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BrowseModelActivity.this, LoadingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}

/*
 * Redirects to the "/jobs/secondlevel" route, passing along this activity's extras, and then
 * closes itself. launchByType packs a type and a title into those extras. setupUI sets a title and
 * attaches a fragment into R.id.lay_second_level based on the type.
 */
package com.galrarel.customer.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.galrarel.base.BaseActivity;
import com.galrarel.customer.R;
import com.obdatix.customer.jobs.job.ui.TwentyMoneyFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

@Deprecated
public class SecondLevelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chooses the branch in setupUI: 1 to 4 attach a fragment, any other value shows an error
     * toast and finishes.
     */
    private int type = 0;
    private String title = "兼职侠";
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras from launchByType are handed to the route unchanged; finish then drops this
        // activity so back navigation skips it.
        RouteBuilder.newInstance("/jobs/secondlevel").withBundle(getIntent().getExtras()).navigation(this);
        finish();
    }


    public static void launchByType(Context context, int type, String title) {
        Intent intent = new Intent(context, SecondLevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_level);
        // These assignments override the defaults unconditionally, so the switch below always
        // takes case 1.
        type = 1;
        title = "每日20元";

        setTitleText(title);
        // Case 1 builds the fragment and falls through to the add shared with cases 2 to 4.
        switch (type) {
            case 1:
                //每日20元
                fragment = TwentyMoneyFragment.newInstance();
                // falls through to attach the fragment
            case 2:
            case 3:
            case 4:
                getSupportFragmentManager().beginTransaction().add(R.id.lay_second_level, fragment).commitAllowingStateLoss();
                break;
            default:
                showToast(getResources().getString(R.string.extras_error));
                finish();
                break;
        }

    }

    @Override
    public void onClick(View v) {

    }
}

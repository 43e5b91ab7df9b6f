/*
 * Tests the business-district job screen against a stub backend that starts before and stops after
 * each test. The screen opens with an area id, a tip mode and a location name. Its view pager
 * holds job-list fragments whose RecyclerViews are read by creating and binding holders by hand,
 * with no layout pass. The tests cover the sort order of the two tabs and the extra rows mixed
 * into the lists on paging. They also cover the header and company filter of famous-company mode,
 * and a job row that opens a matching detail and takes a sign-up.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static com.obdatix.customer.jobs.homepage.ui.HomePageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obdatix.customer.jobs.famouscompany.ui.CompanyListActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.app.CommonApplication;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.ExperienceTests;
import com.obdatix.customer.jobs.job.ui.NormalWorkDetailFragmentType4Test;
import com.obdatix.customer.jobs.job.ui.SignDetailActivity;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class BusinessDistrictActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub backend for each test; tearDown stops it, so no server outlives its test.
        server = ExperienceTests.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabsSortNearestAndHighestPayAndPageOnToTheNearbyDistricts() throws Exception {
        BusinessDistrictActivity activity = open(1, 2);
        RecyclerView nearest = list(activity, 0);
        // The list fills from a background load, so reads wait for the first rows.
        waitFor(() -> nearest.getAdapter().getItemCount() > 0);

        // 20 jobs with the jump row at index 7; the whole count of the district in the header.
        assertEquals(21, nearest.getAdapter().getItemCount());
        // View type 1 marks the jump row; texts() reads only type 0 rows, so the jump row does not
        // disturb the sort checks.
        assertEquals(1, nearest.getAdapter().getItemViewType(7));
        // The header shows the district's full count of 26, not the 20 job rows on the first page.
        assertEquals("周边26个兼职", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        List<Double> distances = new ArrayList<>();
        for (String text : texts(nearest, R.id.tv_job_distance)) {
            // A distance reads as kilometres or metres; kilometres are scaled by 1000 so both
            // units compare in metres, e.g. "1.2km" becomes 1200 while "800m" stays 800.
            distances.add(text.endsWith("km") ? Double.parseDouble(text.replace("km", "")) * 1000 : Double.parseDouble(text.replace("m", "")));
        }
        for (int i = 1; i < distances.size(); i++) {
            // Checks a non-decreasing order, so equal distances pass.
            assertTrue(distances.get(i - 1) <= distances.get(i));
        }

        // The second page brings the last 6 jobs and then the row of nearby districts.
        ((FamousJobsFragment) fragment(activity, 0)).onLoadMore();
        waitFor(() -> nearest.getAdapter().getItemCount() > 21);
        // 21 rows plus the last 6 jobs plus one nearby-districts row make 28, and that row, view
        // type 2, sits at the last index, 27.
        assertEquals(28, nearest.getAdapter().getItemCount());
        assertEquals(2, nearest.getAdapter().getItemViewType(27));

        RecyclerView highestPay = list(activity, 1);
        waitFor(() -> highestPay.getAdapter().getItemCount() > 0);
        List<Integer> pay = new ArrayList<>();
        for (String text : texts(highestPay, R.id.tv_job_salary)) {
            // Strips the "元/天" suffix and parses the rest as a whole number, so a non-integer
            // salary would throw here.
            pay.add(Integer.parseInt(text.replace("元/天", "")));
        }
        // Only type 0 rows are counted, so 20 job salaries come from the first page.
        assertEquals(20, pay.size());
        for (int i = 1; i < pay.size(); i++) {
            // Checks a non-increasing order; equal pay passes.
            assertTrue(pay.get(i - 1) >= pay.get(i));
        }
    }

    @Test
    public void famousCompaniesModeCountsTheCompaniesAndLeavesOutOtherJobs() throws Exception {
        // Tip 1, as the test name has it, switches the screen to famous-company mode.
        BusinessDistrictActivity activity = open(1, 1);
        RecyclerView nearest = list(activity, 0);
        waitFor(() -> nearest.getAdapter().getItemCount() > 0);

        // In this mode the header counts companies, 3, rather than jobs.
        assertEquals("3家名企招聘中", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        for (String company : texts(nearest, R.id.tv_job_company)) {
            // Jobs of "街角便利店" must not appear among the rows.
            assertTrue(!company.equals("街角便利店"));
        }
    }

    /** A job row of a district, of the brand detail and of the company index opens its job; the first shows when and where, and takes a sign-up whose detail shows them and the contact. */
    @Test
    public void famousJobRowsOpenTheirJobsAndTheJobTakesASignUp() throws Exception {
        // Signs in on the stub backend first, since the test goes on to sign up for a job.
        ExperienceTests.logIn(server);
        RecyclerView nearest = list(open(1, 2), 0);
        waitFor(() -> nearest.getAdapter().getItemCount() > 0);
        // Binds position 0 by hand; the holder's view is not attached to the list but still takes
        // clicks.
        View row = CompanyListActivityTest.holder(nearest, 0).itemView;
        WorkDetailContainerNewActivity job = opensItsJob(row, text(row, R.id.tv_job_company));
        View shown = job.findViewById(android.R.id.content);
        // The detail's date, time and address are joined with single spaces into one string for
        // the comparison.
        assertEquals("每周六日 09:00-18:00 杭州市延安路100号", text(shown, R.id.tv_work_date_desc) + " "
                + text(shown, R.id.tv_work_time_desc) + " " + text(shown, R.id.work_detail_location_text));
        NormalWorkDetailFragmentType4Test.signUpThroughChooser(job);
        // The sign-up records its next screen's intent on the job activity's shadow, and nothing
        // is launched; the test builds that screen itself.
        Intent signed = shadowOf(job).getNextStartedActivity();
        // The jobContent extra gives the place as the district "杭州中心商圈", after an ASCII colon,
        // while the sign detail below shows the street address after a full-width colon.
        assertEquals("工作日期：每周六日\n工作时间：09:00-18:00\n工作地点:杭州中心商圈", signed.getStringExtra("jobContent"));
        Activity success = Robolectric.buildActivity(SignSuccessActivity.class, signed).setup().get();
        View result = success.findViewById(android.R.id.content);
        assertEquals("报名成功", text(result, R.id.sign_success_title));
        result.findViewById(R.id.sign_success_detail).performClick();
        // The success screen's detail click also only records an intent, so the sign detail
        // activity is built from it.
        Activity sign = Robolectric.buildActivity(SignDetailActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        View signShown = sign.findViewById(android.R.id.content);
        // The status comes from the backend, so the test waits for "已报名" before reading the rest.
        waitFor(() -> "已报名".equals(text(signShown, R.id.sign_detail_status)));
        assertTrue(text(signShown, R.id.sign_detail_info).startsWith("工作日期：每周六日\n工作时间：09:00-18:00\n工作地点：杭州市延安路100号"));
        assertEquals("电话：057188881101", text(signShown, R.id.sign_detail_contact));

        // The same row-to-detail check runs from the brand page of company 101, matched against
        // the name in its header.
        Activity brand = Robolectric.buildActivity(FamousCompanyDetailNewActivity.class,
                new Intent().putExtra("famousCompanyId", "101")).setup().get();
        RecyclerView brandJobs = brand.findViewById(R.id.rv_job_list);
        waitFor(() -> brandJobs.getAdapter().getItemCount() > 0);
        opensItsJob(CompanyListActivityTest.holder(brandJobs, 0).itemView,
                text(brand.findViewById(android.R.id.content), R.id.tv_company_name));

        // And from the company index, started at company 102.
        Activity index = Robolectric.buildActivity(FamousCompanyIndexActivity.class,
                new Intent().putExtra("startCompanyId", "102")).setup().get();
        RecyclerView indexJobs = index.findViewById(R.id.rv_jobs);
        waitFor(() -> indexJobs.getAdapter().getItemCount() > 0);
        opensItsJob(CompanyListActivityTest.holder(indexJobs, 0).itemView,
                text(index.findViewById(android.R.id.content), R.id.tv_company_name));
    }

    /** Taps the job row; its detail, once it shows the row's title and salary and the company. */
    private static WorkDetailContainerNewActivity opensItsJob(View row, String company) throws Exception {
        row.performClick();
        // The click records the started intent on the application's shadow, not on an activity, so
        // it is read from there and built into a live detail screen.
        WorkDetailContainerNewActivity detail = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The detail's views appear only after its load, so the test waits for the job name view
        // to exist.
        waitFor(() -> detail.findViewById(R.id.work_name) != null);
        View shown = detail.findViewById(android.R.id.content);
        assertEquals(text(row, R.id.tv_job_title), text(shown, R.id.work_name));
        assertEquals(text(row, R.id.tv_job_salary), text(shown, R.id.tv_work_salary));
        // The company shown must equal the name the caller passed in: the row's company here, a
        // header name for the brand page and the index.
        assertEquals(company, text(shown, R.id.tv_company_title));
        return detail;
    }

    private static BusinessDistrictActivity open(int areaId, int tip) {
        Intent intent = new Intent();
        intent.putExtra("companyAreaId", areaId);
        intent.putExtra("tipIdentification", tip);
        intent.putExtra("locationName", "中心商圈");
        // setup runs the activity through resume, so its pager and fragments exist on return.
        return Robolectric.buildActivity(BusinessDistrictActivity.class, intent).setup().get();
    }

    private static Object fragment(BusinessDistrictActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_job_list);
        // Returns whatever the pager's adapter gives for that tab index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView list(BusinessDistrictActivity activity, int index) {
        // Needs the fragment's view to exist already; index 0 is the nearest tab and index 1 the
        // highest-pay tab.
        return ((FamousJobsFragment) fragment(activity, index)).getView().findViewById(R.id.rv_jobs_list);
    }

    /** The text of that view in each job row, as the adapter binds it. */
    private static List<String> texts(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only view type 0 rows are job rows; the jump and nearby-district rows are skipped.
            if (adapter.getItemViewType(i) == 0) {
                // A fresh holder for each row, created for type 0 and bound to position i.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
                adapter.onBindViewHolder(holder, i);
                texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }
}

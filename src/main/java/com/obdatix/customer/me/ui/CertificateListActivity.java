/*
 * Keeps an editable list of certificate names for the resume and sends the whole list when saved.
 * Names come in as CertificateBean objects under the "certificateList" extra, but only their name
 * strings are held, in the adapter, which is the list's only store. Adding trims the typed text
 * and ignores blanks, and tapping a row removes it. Save joins every row into one "names" value,
 * calls updateCertificates, and returns the server's reply under the same extra key before
 * closing.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.CertificateBean;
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
 * The resume's certificates, given under "certificateList": one is added by name and removed by a
 * tap; saving stores the list and answers it under the same key.
 */
public class CertificateListActivity extends BaseBackActivity {

    /**
     * Holds the current names in display order; the save step reads the rows straight back from
     * it.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.resume_certificate_list_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        setTitle("证书");
        EditText nameEdit = findViewById(R.id.et_certificate);
        ListView listView = findViewById(R.id.lv_certificates);
        adapter = new ArrayAdapter<>(this, R.layout.resume_area_item);
        listView.setAdapter(adapter);
        // A missing extra leaves the list empty, so new certificates can still be added.
        List<CertificateBean> given = (List<CertificateBean>) getIntent().getSerializableExtra("certificateList");
        if (given != null) {
            for (CertificateBean certificate : given) {
                adapter.add(certificate.name);
            }
        }
        findViewById(R.id.btn_add_certificate).setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                adapter.add(name);
                nameEdit.setText("");
            }
        });
        // remove drops the first equal string, so tapping either of two identical names removes
        // one copy and leaves the same list on screen.
        listView.setOnItemClickListener((parent, view, position, id) -> adapter.remove(adapter.getItem(position)));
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
        // Each name is followed by a newline, the last one included, so rows "A" and "B" send
        // "A\nB\n". An empty list sends "".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i)).append('\n');
        }
        Map<String, String> params = new HashMap<>();
        params.put("names", names.toString());
        HttpClient.create(ResumeService.class)
                .updateCertificates(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<CertificateBean>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<CertificateBean>> response) {
                        // The result is the server's list, not the local rows, copied into an
                        // ArrayList so it can travel as a Serializable extra.
                        setResult(RESULT_OK, new Intent().putExtra("certificateList", new ArrayList<>(response.getData())));
                        finish();
                    }
                });
        return true;
    }
}

package com.obdatix.common.util.switchEnv;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.obdatix.common.R;
import com.obdatix.common.util.ToastUtil;
import com.qtshe.mobile.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the server environment: lists the default (each setting keeps its own host) and the
 * hosts the app's settings know (AppConfig.getHosts); choosing one points every address that
 * AppConfig and RemoteConfig hand out, and every request, at it and stores the choice.
 */
public class SwitchEnvDialog extends AppCompatDialog {

    private final List<String> hosts = new ArrayList<>();
    private final ListView listView;

    public SwitchEnvDialog(Context context) {
        super(context);
        setTitle(R.string.switch_env_title);
        setContentView(R.layout.dialog_switch_env);
        hosts.add(null);
        hosts.addAll(AppConfig.getHosts());
        List<String> labels = new ArrayList<>();
        for (String host : hosts) {
            labels.add(host == null ? context.getString(R.string.switch_env_default) : host);
        }
        listView = findViewById(R.id.lv_switch_env);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AppConfig.switchHost(getContext(), hosts.get(position));
            ToastUtil.showShortStr(getContext().getString(R.string.switch_env_done, labels.get(position)));
            dismiss();
        });
    }

    @Override
    public void show() {
        listView.setItemChecked(Math.max(0, hosts.indexOf(AppConfig.getSwitchedHost())), true);
        super.show();
    }
}

/*
 * Shows the credit tasks in a RecyclerView. updateDataSet replaces the whole list and redraws it,
 * and onBindViewHolder fills each row from its task. Tapping an unfinished task does one of two
 * things. If the BlackState given through setBlackState reports true, it shows the blocked toast.
 * Otherwise it navigates to the task's route with CreditActivity.REQUEST_DETAIL_REFRESH as the
 * request code, from the context cast to an Activity, so the adapter must be built with an
 * Activity context.
 */
package com.obdatix.customer.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.ui.CreditActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks that raise the credit score; an unfinished one opens the screen that does it, unless
 * the user is blocked. The credit screen refreshes when that screen returns.
 */
public class CreditTaskAdapter extends RecyclerView.Adapter<CreditTaskAdapter.Holder> {

    /**
     * Asked at tap time, not at bind time, so a change of the blocked state takes effect without
     * rebinding the rows.
     */
    public interface BlackState {
        boolean isBlack();
    }

    private final Context context;
    private final List<CreditInfoResp.Task> tasks = new ArrayList<>();
    /**
     * Null until setBlackState is called; while it is null, every tap on an unfinished task
     * navigates.
     */
    private BlackState blackState;

    public CreditTaskAdapter(Context context) {
        this.context = context;
    }

    public void setBlackState(BlackState blackState) {
        this.blackState = blackState;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * show until this is called again.
     */
    public void updateDataSet(List<CreditInfoResp.Task> list) {
        tasks.clear();
        tasks.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.me_credit_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CreditInfoResp.Task task = tasks.get(position);
        holder.title.setText(task.title);
        holder.desc.setText(task.desc);
        holder.score.setText(context.getString(R.string.me_credit_task_score, task.score));
        // A finished task shows the finished text and is disabled, so its click listener does not
        // react; an unfinished one shows the to-do text.
        holder.action.setText(task.finished ? R.string.me_credit_task_finished : R.string.me_credit_task_todo);
        holder.action.setEnabled(!task.finished);
        holder.action.setOnClickListener(v -> {
            if (blackState != null && blackState.isBlack()) {
                ToastUtil.showShortStr(context.getString(R.string.me_credit_task_blocked));
            } else {
                // The cast requires the adapter's context to be an Activity; the request code lets
                // that Activity recognise the task screen when it returns.
                RouteBuilder.newInstance(task.route).navigation((Activity) context, CreditActivity.REQUEST_DETAIL_REFRESH);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView score;
        final TextView action;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTaskTitle);
            desc = itemView.findViewById(R.id.tvTaskDesc);
            score = itemView.findViewById(R.id.tvTaskScore);
            action = itemView.findViewById(R.id.tvTaskAction);
        }
    }
}

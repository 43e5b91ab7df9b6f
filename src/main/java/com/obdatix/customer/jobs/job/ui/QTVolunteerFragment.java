/*
 * Lists navigation entries passed in through fragment arguments, with an optional footer entry,
 * and opens the target of any tapped entry. getFragment stores the list under TAG and the footer
 * under FOOTER_KEY in the arguments bundle. onCreateView creates the presenter and inflates the
 * layout. onViewCreated builds the adapter from those arguments and attaches it with a vertical
 * linear layout to the recycler view. No list data is loaded over the network here.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.adapter.listener.OnItemClickListener;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.QTVolunteerAdapter;
import com.obdatix.customer.jobs.job.contract.QTVolunteerListContract;
import com.obdatix.customer.jobs.job.presenter.QTVolunteerListPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import java.util.ArrayList;

public class QTVolunteerFragment extends AbsFragment<QTVolunteerListContract.Presenter> implements QTVolunteerListContract.View {
    /**
     * Also serves as the arguments key for the entry list.
     */
    public static final String TAG = QTVolunteerFragment.class.getSimpleName();
    /**
     * Arguments key for the footer entry.
     */
    public static final String FOOTER_KEY = "FOOTER";
    private RecyclerView recyclerView;
    private QTVolunteerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * A null list is stored as-is. onViewCreated then skips both the list and the footer.
     */
    public static final QTVolunteerFragment getFragment(ArrayList<JumpEntity> list, JumpEntity jumpEntity) {
        QTVolunteerFragment fragment = new QTVolunteerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(TAG, list);
        bundle.putParcelable(FOOTER_KEY, jumpEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is created each time the view is created.
        new QTVolunteerListPresenter(this);
        return inflater.inflate(R.layout.fragment_qt_volunteer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new QTVolunteerAdapter();
        adapter.setOnItemClick(new OnItemClickListener<JumpEntity>() {
            @Override
            public void onClick(@NonNull JumpEntity data, int position) {
                // Navigation is handed to JumpUtil with the tapped entry, and uses the fragment's
                // current context.
                JumpUtil.jump(getContext(), data);
            }
        });
        // The footer is only applied when a list is present, so a footer passed alone is ignored.
        if (getArguments() != null && getArguments().getParcelableArrayList(TAG) != null) {
            adapter.updateDataSet(getArguments().getParcelableArrayList(TAG));
            JumpEntity jumpEntity = getArguments().getParcelable(FOOTER_KEY);
            adapter.setFooterData(jumpEntity);
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

}

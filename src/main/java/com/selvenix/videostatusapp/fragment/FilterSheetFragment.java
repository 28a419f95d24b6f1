/*
 * Bottom sheet dialog showing a vertical list of filter entries. onCreateView inflates the layout,
 * binds the RecyclerView field, then gives it a linear layout manager and a FilterSheetAdapter.
 */
package com.selvenix.videostatusapp.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.FilterSheetAdapter;

public class FilterSheetFragment extends BottomSheetDialogFragment {
    @BindView(R.id.rv_filter) RecyclerView filterRecyclerView;

    /**
     * Replaced with a new adapter each time onCreateView runs.
     */
    FilterSheetAdapter filterSheetAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_sheet, container, false);
        ButterKnife.bind(this,view);

        // Must follow ButterKnife.bind, because it uses filterRecyclerView, which is unset before
        // binding.
        setRecyclerViewAdapters();

        return view;
    }

    void  setRecyclerViewAdapters() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        filterSheetAdapter = new FilterSheetAdapter(getContext());
        filterRecyclerView.setAdapter(filterSheetAdapter);
    }
}

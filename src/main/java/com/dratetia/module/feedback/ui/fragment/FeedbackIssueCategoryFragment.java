/*
 * Shows a list of feedback issue categories passed in through fragment arguments. newInstance
 * stores the list in a bundle, and onCreateView inflates the layout and binds the list, container
 * and alert views. onActivityCreated then reads the list back and wires it to an adapter that
 * shares the host activity's listener and selected id. Without arguments the fragment hides the
 * list and shows a no-content alert instead.
 */
package com.dratetia.module.feedback.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.adapter.FeedbackIssueCategoryAdapter;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackIssueCategoryFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public RelativeLayout categoryLayout;

    public List<FeedbackTypeModel> categories;

    public PageAlertView alertView;

    /**
     * The key written here must match the one read in onActivityCreated. Arguments are set even
     * for an empty list, so that case shows an empty list rather than the alert.
     */
    public static FeedbackIssueCategoryFragment newInstance(ArrayList<FeedbackTypeModel> categories) {
        FeedbackIssueCategoryFragment fragment = new FeedbackIssueCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extraCategory", categories);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are already bound here because onCreateView runs before onActivityCreated.
        if (getArguments() != null) {
            alertView.hide();
            categories = getArguments().getParcelableArrayList("extraCategory");
            FeedbackIssueCategoryAdapter adapter = new FeedbackIssueCategoryAdapter(getContext(), categories);
            // The host must be a FeedbackIssueCategoriesActivity; any other host makes this cast
            // throw ClassCastException.
            adapter.listener = ((FeedbackIssueCategoriesActivity) getActivity()).categoryListener;
            adapter.selectedId = ((FeedbackIssueCategoriesActivity) getActivity()).selectedCategoryId;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            categoryLayout.setVisibility(View.GONE);
            alertView.show(getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clfb_fragment_issue_category, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fb_issue_category_rv);
        categoryLayout = (RelativeLayout) view.findViewById(R.id.fb_issue_category_ll);
        alertView = (PageAlertView) view.findViewById(R.id.alert_view);
        return view;
    }


}

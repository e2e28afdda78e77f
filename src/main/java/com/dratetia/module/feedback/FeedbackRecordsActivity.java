package com.dratetia.module.feedback;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.adapter.FeedbackRecordsAdapter;
import com.dratetia.module.feedback.model.FeedbackRecordModel;

import java.util.ArrayList;

import api.ListResponse;
import app.feedback.BaseFeedbackActivity;
import app.remote.FeedbackApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ServiceLocator;

/**
 * The user's sent feedback and the replies, newest first.
 */
public class FeedbackRecordsActivity extends BaseFeedbackActivity {
    public FeedbackRecordsAdapter adapter;
    public PageAlertView alertView;

    @Override
    public int getLayoutId() {
        return R.layout.clfb_activity_feedback_records;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_records));
        alertView = findViewById(R.id.alert_view);
        RecyclerView recyclerView = findViewById(R.id.fb_records_rv);
        adapter = new FeedbackRecordsAdapter(this);
        adapter.items = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ServiceLocator.get(FeedbackApi.class).fetchList("1", "20").enqueue(new Callback<ListResponse<FeedbackRecordModel>>() {
            @Override
            public void onResponse(Call<ListResponse<FeedbackRecordModel>> call, Response<ListResponse<FeedbackRecordModel>> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ListResponse<FeedbackRecordModel> result = response.body();
                if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().isEmpty()) {
                    alertView.showAlert(getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
                    return;
                }
                alertView.hideAlert();
                adapter.items.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ListResponse<FeedbackRecordModel>> call, Throwable t) {
                if (!isFinishingOrDestroyed()) {
                    alertView.showAlert(getString(R.string.clfb_network_error), R.drawable.clfb_alert_network_error);
                }
            }
        });
    }
}

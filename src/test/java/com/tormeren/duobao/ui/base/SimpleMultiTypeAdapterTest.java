package com.tormeren.duobao.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.Items;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.provider.DataEmptyProvider;
import com.tormeren.duobao.provider.NormalFootProviderViewHolder;

import app.talnero.ComposeStabilityMarker;
import clicklistener.TimeItemProvider;
import clicklistener.TimeProviderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleMultiTypeAdapterTest {

    @Test
    public void rowsAreDrawnByTheBinderRegisteredForTheirClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleMultiTypeAdapter adapter = new SimpleMultiTypeAdapter();
        adapter.register(TimeProviderModel.class, new TimeItemProvider());
        adapter.register(DataEmptyProvider.DataEmptyProviderModel.class, new DataEmptyProvider());
        Items items = new Items();
        items.add(new TimeProviderModel("2026-12-16"));
        items.add(new DataEmptyProvider.DataEmptyProviderModel("none", R.drawable.img_no_data_image));
        items.add(new ComposeStabilityMarker());
        adapter.updateItems(items);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        assertEquals(3, list.getChildCount());
        assertEquals("2026-12-16", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("none", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(list.getChildViewHolder(list.getChildAt(2)) instanceof NormalFootProviderViewHolder);
    }
}

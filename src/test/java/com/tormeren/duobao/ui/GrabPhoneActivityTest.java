package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.main.fragment.FragmentDebris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The grab-phone page (registered in the manifest; nothing in the tree starts it) hosts the debris page, once. */
@RunWith(RobolectricTestRunner.class)
public class GrabPhoneActivityTest {
    @Test
    public void theGrabPhonePageShowsTheDebrisKinds() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<GrabPhoneActivity> controller = Robolectric.buildActivity(GrabPhoneActivity.class,
                new Intent(app, GrabPhoneActivity.class)).setup();
        GrabPhoneActivity grab = controller.get();
        assertTrue(grab.getSupportFragmentManager().findFragmentById(R.id.content_grab) instanceof FragmentDebris);
        assertTrue(grab.findViewById(R.id.debris_normal).isShown() && grab.findViewById(R.id.debris_epic).isShown());

        // recreated (as on rotation), the page holds its one debris page, not a second on top
        long debrisPages = controller.recreate().get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentDebris).count();
        assertEquals(1, debrisPages);
    }
}

package com.tormeren.duobao.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void manifestApplicationIsCreatedAndRunsOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        // attachBaseContext hands the first instance to AppContext (an earlier test's may stay),
        // onCreate hands this one to the companion.
        assertTrue(AppContext.getApplication() instanceof CustomApplication);
        assertSame(app, CustomApplication.getContext());
        assertSame(app, CustomApplication.Companion.getInstance());
    }
}

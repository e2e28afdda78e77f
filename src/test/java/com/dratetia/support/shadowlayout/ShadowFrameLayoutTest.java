package com.dratetia.support.shadowlayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowFrameLayoutTest {

    @Test
    public void cornersComeFromAttributesAndSettersReachTheHelper() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.gewi.zcdzt.R.attr.clsl_topLeftRadius, "8px")
                .addAttribute(com.gewi.zcdzt.R.attr.clsl_bottomRightRadius, "4px")
                .build();
        ShadowFrameLayout layout = new ShadowFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        assertArrayEquals(new float[]{8, 8, 0, 0, 4, 4, 0, 0}, layout.getCornerRadii(), 0f);
        assertFalse(layout.getClipToOutline());

        layout.setRadius(12);
        assertEquals(12, layout.getRadius());
        assertTrue(layout.getClipToOutline());
    }
}

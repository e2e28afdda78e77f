package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawable ids that the hand-made R$drawable classes keep must name those drawables in the resource table. */
@RunWith(RobolectricTestRunner.class)
public class DrawableIdsTest {
    @Test
    public void keptIdsNameTheirDrawables() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("svg_ad_close", res.getResourceEntryName(R.drawable.svg_ad_close));
        assertEquals("clad_indicate_drawable", res.getResourceEntryName(R.drawable.clad_indicate_drawable));
        assertEquals("clui_page_loading_car", res.getResourceEntryName(com.dratetia.libraries.clui.R.drawable.clui_page_loading_car));
        assertEquals("clui_svg_anim_loading", res.getResourceEntryName(com.dratetia.libraries.clui.R.drawable.clui_svg_anim_loading));
    }
}

package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserUrlHelperTest {

    /** Own hosts get the common query parameters before the fragment; other hosts are left alone. */
    @Test
    public void commonParamsGoOnlyToTrustedHosts() {
        Context context = RuntimeEnvironment.getApplication();
        String other = "https://other.example/page?x=1#top";
        assertEquals(other, BrowserUrlHelper.appendCommonParams(context, other));

        String url = BrowserUrlHelper.appendCommonParams(context, "https://m.vendorgroup.example/page?x=1#top");
        assertTrue(url, url.startsWith("https://m.vendorgroup.example/page?x=1&appVersion="));
        assertTrue(url, url.endsWith("#top"));
        Uri uri = Uri.parse(url);
        assertEquals("Android", uri.getQueryParameter("os"));
        assertEquals("Cladb", uri.getQueryParameter("app"));
        assertEquals(36, uri.getQueryParameter("openUDID").length());
    }
}

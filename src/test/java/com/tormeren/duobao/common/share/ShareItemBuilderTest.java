package com.tormeren.duobao.common.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.webshare.WebShareItem;
import shareitem.ShareItem;

@RunWith(RobolectricTestRunner.class)
public class ShareItemBuilderTest {

    private static List<EnumShareChannel> channels(List<ShareItem> items) {
        List<EnumShareChannel> out = new ArrayList<>();
        for (ShareItem item : items) {
            out.add(item.channel);
        }
        return out;
    }

    /** The page's menu list picks and orders the channels; without one the default six show. */
    @Test
    public void pageMenuPicksTheChannels() {
        WebShareItem item = new WebShareItem("Title", "Text", "http://img.example/a.png", "http://page.example/");
        assertEquals("Title", item.title);
        assertEquals("http://page.example/", item.subtitle);
        assertEquals(Arrays.asList(EnumShareChannel.TYPE_WEIXIN, EnumShareChannel.TYPE_WEIXIN_CIRCLE,
                EnumShareChannel.TYPE_QQ, EnumShareChannel.TYPE_SINA, EnumShareChannel.TYPE_SMS,
                EnumShareChannel.TYPE_COPY_LINK), channels(item.buildShareItems()));

        item.urls = Arrays.asList("menu:copyUrl", "menu:unknown", "menu:share:qq");
        List<ShareItem> items = item.buildShareItems();
        assertEquals(Arrays.asList(EnumShareChannel.TYPE_COPY_LINK, EnumShareChannel.TYPE_QQ), channels(items));
        assertEquals("复制链接", items.get(0).label);
    }
}

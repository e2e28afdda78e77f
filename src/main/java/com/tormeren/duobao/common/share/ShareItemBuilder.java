/*
 * Builds the entries of the share menu, each with an icon, a label and a channel. The channels
 * come from the item's urls list when it is present, matched against fixed menu strings. Without
 * that list, a default set of six is used. ShareDialog.show calls this, and dispatchShare later
 * reads the share content from the same instance.
 */
package com.tormeren.duobao.common.share;

import shareitem.ShareItem;
import app.webshare.WebShareItem;
import com.gewi.zcdzt.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareItemBuilder {
	/**
	 * Reused on every call: buildShareItems clears and refills this list and returns it, so a
	 * caller holding an earlier result sees it change.
	 */
	public List<ShareItem> builder = new ArrayList<>();
	public List<ShareItem> buildShareItems() {
		builder.clear();
		EnumShareChannel[] channels = null;
		// Assumes every subclass is a WebShareItem; any other subclass throws ClassCastException
		// here.
		WebShareItem webShareItem = (WebShareItem) this;
		if(webShareItem.urls !=null){
			List<EnumShareChannel> list = new ArrayList<>();
			for(int i = 0 ; i<webShareItem.urls.size() ; i++){
				EnumShareChannel type = null;
				String uri =  webShareItem.urls.get(i);
				// Strings that match none of the six menu names are skipped, and duplicates are
				// kept. So urls of menu:share:qq, foo, menu:copyUrl give QQ, then copy link.
				if("menu:share:wxMessage".equals(uri)){
					type = EnumShareChannel.TYPE_WEIXIN;
				}else if("menu:share:wxTimeline".equals(uri)){
					type = EnumShareChannel.TYPE_WEIXIN_CIRCLE;
				}else if("menu:share:qq".equals(uri)){
					type = EnumShareChannel.TYPE_QQ;
				}else if("menu:share:sina".equals(uri)){
					type = EnumShareChannel.TYPE_SINA;
				}else if("menu:share:sms".equals(uri)){
					type = EnumShareChannel.TYPE_SMS;
				}else if("menu:copyUrl".equals(uri)){
					type = EnumShareChannel.TYPE_COPY_LINK;
				}
				if(type !=null)
					list.add(type);	
			}
			channels = list.toArray(new EnumShareChannel[list.size()]);
		}else{
			// With no urls list the menu shows these six in this order. An empty urls list instead
			// gives an empty menu.
			channels = new EnumShareChannel[] { EnumShareChannel.TYPE_WEIXIN, EnumShareChannel.TYPE_WEIXIN_CIRCLE, EnumShareChannel.TYPE_QQ,
					EnumShareChannel.TYPE_SINA, EnumShareChannel.TYPE_SMS, EnumShareChannel.TYPE_COPY_LINK };
		}
		if(channels == null)
			return null;
		// Each channel becomes one item, in channel order. A channel with no branch below, such as
		// TYPE_FAVORITE, adds nothing.
		for (int i = 0; i < channels.length; i++) {
			if (channels[i] == EnumShareChannel.TYPE_CHEYOU) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_friends;
				item.label = "车友";
				item.channel = EnumShareChannel.TYPE_CHEYOU;
				builder.add(item);

			} else if (channels[i] == EnumShareChannel.TYPE_WEIXIN) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_weixin;
				item.label = "微信";
				item.channel = EnumShareChannel.TYPE_WEIXIN;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_WEIXIN_CIRCLE) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_weixin_circle;
				item.label = "朋友圈";
				item.channel = EnumShareChannel.TYPE_WEIXIN_CIRCLE;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_SINA) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_sina;
				item.label = "新浪微博";
				item.channel = EnumShareChannel.TYPE_SINA;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_QQ) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_qq;
				item.label = "QQ";
				item.channel = EnumShareChannel.TYPE_QQ;
				builder.add(item);
			}else if (channels[i] == EnumShareChannel.TYPE_QQ_ZONE) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_qq_zone;
				item.label = "QQ空间";
				item.channel = EnumShareChannel.TYPE_QQ_ZONE;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_DOWNLOAD) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_download;
				item.label = "下载原图";
				item.channel = EnumShareChannel.TYPE_DOWNLOAD;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_COPY_LINK) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_copy;
				item.label = "复制链接";
				item.channel = EnumShareChannel.TYPE_COPY_LINK;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_SMS) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_share_sms;
				item.label = "短信";
				item.channel = EnumShareChannel.TYPE_SMS;
				builder.add(item);
			} else if (channels[i] == EnumShareChannel.TYPE_REFRESH) {
				ShareItem item = new ShareItem();
				item.iconRes = R.drawable.selector_refresh_icon_bg;
				item.label = "刷新";
				item.channel = EnumShareChannel.TYPE_REFRESH;
				builder.add(item);
			}
		}
		// Returns the shared builder list itself, not a copy.
		return builder;
	}
	
}

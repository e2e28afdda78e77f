/*
 * Shows a share menu for web content and sends the chosen share through a handler for that
 * channel. show stores the item builder, inflates the dialog layout and fills a grid from the
 * builder's items. share, called for example by ShareDialogListener, leads to dispatchShare, which
 * picks a handler and removes the ac_token parameter from the link. It then fills a ShareModel
 * from the page's message for that channel when there is one, or else from the item's own fields,
 * and hands the model to the handler. show must run before any share, because dispatchShare reads
 * the builder that show stores.
 */
package com.tormeren.duobao.common.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sharegrid.ShareGridAdapter;
import sharegrid.ShareGridHelper;
import sharegrid.ShareItemClickListener;
import shareitem.ShareItem;
import app.share2.ClipboardShare;
import app.share2.ImageSaveShare;
import app.share2.QQShare;
import app.share2.QZoneShare;
import app.share2.SinaShare;
import app.share2.SmsShare;
import app.share2.WeixinCircleShare;
import app.share2.WeixinShare;
import app.webshare.WebShareItem;

import com.tormeren.duobao.common.share.model.ShareModel;
import com.gewi.zcdzt.R;

import java.util.List;

/**
 * 类描述：第三方分享
 */

public class ShareDialog {
	public Activity activity;

	/**
	 * Set by show and read by dispatchShare, which casts it to WebShareItem.
	 */
	public ShareItemBuilder itemBuilder;

	public TextView titleView;

	public LinearLayout contentLayout;

	public ShareGridHelper gridHelper;

	/**
	 * Set on every handler that dispatchShare creates, before share is called on it.
	 */
	public ShareHandler.ShareCallback callback;

	/**
	 * Each show call creates a new one; CancelClickListener and ShareDialogListener dismiss it.
	 */
	public com.tormeren.duobao.widget.dialog.ShareDialog dialog;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public final void dispatchShare(EnumShareChannel channel) {
		if (activity == null)
			return;

		ShareHandler shareHandler = null;
		// TYPE_REFRESH and TYPE_FAVORITE have no case here, so the handler stays null and the call
		// ends before any content is read. TYPE_CHEYOU uses the same Weixin handler as
		// TYPE_WEIXIN.
		switch (channel) {
			case TYPE_CHEYOU:
			case TYPE_WEIXIN:
				shareHandler = new WeixinShare(activity);
				break;
			case TYPE_WEIXIN_CIRCLE:
				shareHandler = new WeixinCircleShare(activity);
				break;
			case TYPE_SINA:
				shareHandler = new SinaShare(activity);
				break;
			case TYPE_QQ:
				shareHandler = new QQShare(activity);
				break;
			case TYPE_DOWNLOAD:
				shareHandler = new ImageSaveShare(activity);
				break;
			case TYPE_COPY_LINK:
				shareHandler = new ClipboardShare(activity);
				break;
			case TYPE_SMS:
				shareHandler = new SmsShare(activity);
				break;
			case TYPE_QQ_ZONE:
				shareHandler = new QZoneShare(activity);
				break;
		}
		if (shareHandler == null)
			return;
		shareHandler.callback = callback;
		ShareModel shareModel = new ShareModel();

		// Throws ClassCastException if the builder is not a WebShareItem. If show has not stored a
		// builder yet, the next line fails.
		WebShareItem webShareItem = (WebShareItem) itemBuilder;

		// A missing or empty image URL is replaced with a fixed logo address. The change is made
		// on the item itself, so it stays for later shares.
		if (TextUtils.isEmpty(webShareItem.imageUrl)) {
			webShareItem.imageUrl = "http://img.sharelogo.example/logo.png";
		}
		// 去掉链接中的 ac_token 参数
		if (webShareItem.subtitle != null) {
			// Removes the first ac_token parameter and its trailing ampersand. For
			// a?ac_token=x&b=1, ac_index is 2 and the ampersand is at 12, so end is 13 and the
			// result is a?b=1. With no ampersand after it, everything up to the end is dropped, so
			// a?b=1&ac_token=x becomes a?b=1&. The result is written back to the item.
			int ac_index = webShareItem.subtitle.indexOf("ac_token=", 0);
			if (ac_index != -1) {
				int end = webShareItem.subtitle.length();
				int ac_end = webShareItem.subtitle.indexOf('&', ac_index);
				if (ac_end != -1) {
					end = ac_end + 1;
				}

				webShareItem.subtitle = webShareItem.subtitle.substring(0, ac_index) + webShareItem.subtitle.substring(end);
			}
		}
		// Used when the chosen title is empty, for the WeChat friend and QQ channels and for the
		// Moments fallback.
		String defaultTitle = "乐途";
		// Fallback branches read the item's own fields: imageUrl the image, title the title and
		// subtitle the link. TYPE_DOWNLOAD and TYPE_QQ_ZONE have no case here and share an
		// empty model.
		switch (channel) {
			case TYPE_WEIXIN: //微信好友
				if (webShareItem.webView != null && webShareItem.webView.wxMessage != null) {
					// A photo message shares only the image; the break leaves the switch before
					// any title, content or link is set.
					if ("photo".equals(webShareItem.webView.wxMessage.type)) {
						shareModel.setImg(webShareItem.webView.wxMessage.imgUrl);
						break;
					} else {
						shareModel.setImg(webShareItem.webView.wxMessage.imgUrl);
						shareModel.setTitle(TextUtils.isEmpty(webShareItem.webView.wxMessage.title) ? defaultTitle : webShareItem.webView.wxMessage.title);
						shareModel.setContent(webShareItem.webView.wxMessage.desc);
						// An empty wxMessage link falls back to the page's defaultMessage link, so
						// defaultMessage must then be non-null.
						if (TextUtils.isEmpty(webShareItem.webView.wxMessage.link)) {
							shareModel.setLink(webShareItem.webView.defaultMessage.link);
						} else {
							shareModel.setLink(webShareItem.webView.wxMessage.link);
						}
						shareModel.miniProgramId = webShareItem.webView.wxMessage.miniProgramId;
						shareModel.miniProgramPath = webShareItem.webView.wxMessage.miniProgramPath;
					}
				} else {
					shareModel.setImg(webShareItem.imageUrl);
					shareModel.setTitle(TextUtils.isEmpty(webShareItem.title) ? defaultTitle : webShareItem.title);
					shareModel.setContent(webShareItem.content);
					shareModel.setLink(webShareItem.subtitle);
				}
				break;
			case TYPE_WEIXIN_CIRCLE: //朋友圈
				if (webShareItem.webView != null && webShareItem.webView.wxTimeline != null) {
					// A photo sets only the image. photoWithText sets the title and image, then
					// breaks out. Any other type also sets a blank content, the link and the mini
					// program fields.
					if ("photo".equals(webShareItem.webView.wxTimeline.type)) {
						shareModel.setImg(webShareItem.webView.wxTimeline.imgUrl);
					} else {
						if ("photoWithText".equals(webShareItem.webView.wxTimeline.type)) {
							shareModel.setTitle(webShareItem.webView.wxTimeline.title);
							shareModel.setImg(webShareItem.webView.wxTimeline.imgUrl);
							break;
						}
						shareModel.setImg(webShareItem.webView.wxTimeline.imgUrl);
						shareModel.setTitle(webShareItem.webView.wxTimeline.title);
						shareModel.setContent(" ");
						shareModel.setLink(webShareItem.webView.wxTimeline.link);
						shareModel.miniProgramId = webShareItem.webView.wxTimeline.miniProgramId;
						shareModel.miniProgramPath = webShareItem.webView.wxTimeline.miniProgramPath;
					}
				} else {
					shareModel.setImg(webShareItem.imageUrl);
					shareModel.setTitle(TextUtils.isEmpty(webShareItem.title) ? defaultTitle : webShareItem.title);
					shareModel.setContent(TextUtils.isEmpty(webShareItem.content) ? " " : webShareItem.content);
					shareModel.setLink(webShareItem.subtitle);
				}
				break;
			case TYPE_SINA: //新浪
				if (webShareItem.webView != null && webShareItem.webView.sina != null) {
					shareModel.setImg(webShareItem.webView.sina.imgUrl);
					// Sina and SMS send a single text made of title, a space and link; string
					// concatenation writes a null part as the text null.
					shareModel.setContent(webShareItem.webView.sina.title + " " + webShareItem.webView.sina.link);
				} else {
					shareModel.setImg(webShareItem.imageUrl);
					shareModel.setContent(webShareItem.title + " " + webShareItem.subtitle);
				}
				break;
			case TYPE_QQ: //QQ
				if (webShareItem.webView != null && webShareItem.webView.qq != null) {
					shareModel.setImg(webShareItem.webView.qq.imgUrl);
					shareModel.setTitle(TextUtils.isEmpty(webShareItem.webView.qq.title) ? defaultTitle : webShareItem.webView.qq.title);
					shareModel.setContent(webShareItem.webView.qq.desc);
					shareModel.setLink(webShareItem.webView.qq.link);
				} else {
					shareModel.setImg(webShareItem.imageUrl);
					shareModel.setTitle(TextUtils.isEmpty(webShareItem.title) ? defaultTitle : webShareItem.title);
					shareModel.setContent(webShareItem.content);
					shareModel.setLink(webShareItem.subtitle);
				}
				break;
			case TYPE_SMS: //短信
				if (webShareItem.webView != null && webShareItem.webView.sms != null) {
					shareModel.setContent(webShareItem.webView.sms.title + " " + webShareItem.webView.sms.link);
				} else {
					shareModel.setContent(webShareItem.title + " " + webShareItem.subtitle);
				}
				break;
			case TYPE_COPY_LINK:
				// Copy link gets only the cleaned subtitle, as its link.
				shareModel.setLink(webShareItem.subtitle);
				break;
		}

		shareHandler.share(shareModel);

	}


	public void show(ShareItemBuilder itemBuilder) {
		this.itemBuilder = itemBuilder;
		// The returned list is the builder's own list; the second buildShareItems call below
		// clears and refills that same list.
		List<ShareItem> items = itemBuilder.buildShareItems();
		if (items == null)
			return;

		if (activity == null)
			return;
		dialog = new com.tormeren.duobao.widget.dialog.ShareDialog(activity);
		dialog.setContentView(R.layout.widget_dialog_share);
		contentLayout = (LinearLayout) dialog.findViewById(R.id.dialog_content);
		titleView = (TextView) dialog.findViewById(R.id.share_title);
		View cancelBtn = dialog.findViewById(R.id.share_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		titleView.setText("分享到");
		gridHelper = new ShareGridHelper(activity);
		// Without the dialog_content view, the dialog keeps its title and cancel button but gets
		// no grid.
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			items = itemBuilder.buildShareItems();
			gridHelper.gridView = (GridView) LayoutInflater.from(gridHelper.context).inflate(R.layout.share_dialog_content, null);
			gridHelper.adapter = new ShareGridAdapter(gridHelper.context);
			gridHelper.gridView.setAdapter(gridHelper.adapter);
			if (items != null) {
				gridHelper.adapter.items.clear();
				gridHelper.adapter.items.addAll(items);
				gridHelper.adapter.notifyDataSetChanged();
			}
			gridHelper.gridView.setOnItemClickListener(new ShareItemClickListener(gridHelper, null));
			contentLayout.addView(gridHelper.gridView);
		}
	}

	public void share(EnumShareChannel channel) {
		if (activity == null)
			return;
		dispatchShare(channel);
	}


}

/*
 * Lists the share targets a share menu can offer, each with an int value and, for some, a display
 * label. ShareItemBuilder turns channels into grid items, and ShareDialog picks a sending handler
 * for each channel.
 */
package com.tormeren.duobao.common.share;

public enum EnumShareChannel {

	/** 车友 */
	TYPE_CHEYOU {
		@Override
		public String getDescribe() {
			return "车友";
		}

		@Override
		public int getValue() {
			return 0;
		}
	},
	/** 微信好友 */
	TYPE_WEIXIN {
		@Override
		public String getDescribe() {
			return "微信好友";
		}

		@Override
		public int getValue() {
			return 1;
		}
	},

	/** 朋友圈 */
	TYPE_WEIXIN_CIRCLE {
		@Override
		public String getDescribe() {
			return "朋友圈";
		}

		@Override
		public int getValue() {
			return 2;
		}
	},
	/** 新浪 */
	TYPE_SINA {
		@Override
		public String getDescribe() {
			return "新浪";
		}

		@Override
		public int getValue() {
			return 3;
		}
	},
	/** QQ */
	TYPE_QQ {
		@Override
		public String getDescribe() {
			return "QQ";
		}

		@Override
		public int getValue() {
			return 4;
		}
	},
	/** 下载菜单 */
	TYPE_DOWNLOAD {
		@Override
		public int getValue() {
			return 5;
		}
	},
	/** 复制链接 */
	TYPE_COPY_LINK {
		@Override
		public int getValue() {
			return 6;
		}
	},
	/** 短信分享 */
	TYPE_SMS {
		@Override
		public int getValue() {
			return 7;
		}
	},
	/**   刷新   */
	TYPE_REFRESH {
		@Override
		public int getValue() {
			return 8;
		}
	},
	/** 收藏 */
	TYPE_FAVORITE {
		@Override
		public int getValue() {
			return 8;
		}
	},
	/** QQ空间 */
	TYPE_QQ_ZONE {
		@Override
		public String getDescribe() {
			return "QQ空间";
		}

		@Override
		public int getValue() {
			return 9;
		}
	};


	/**
	 * Constants that do not override this, such as TYPE_SMS or TYPE_COPY_LINK, return an empty
	 * label.
	 */
	public String getDescribe() {
		return "";
	}

	/**
	 * Each constant returns a fixed number from its own body; this enum offers no lookup from a
	 * number back to a constant.
	 */
	public abstract int getValue();

	private EnumShareChannel() {

	}

}

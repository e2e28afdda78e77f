/*
 * Names the kinds of content that can be shared, and each constant returns a fixed int from
 * getValue. The values run from 0 to 14 in declaration order, then jump to 21 and 22 for the last
 * two constants.
 */
package com.tormeren.duobao.common.share;

/**
 * 
 * @Description 分享内容类型
 */
public enum EnumShareType {
	/** Web分享 */
	SHARE_TYPE_WEBVIEW {
		@Override
		public int getValue() {
			return 0;
		}
	},
	/** 话题 */
	SHARE_TYPE_TOPIC {
		@Override
		public int getValue() {
			return 1;
		}
	},
	/** 评论 */
	SHARE_TYPE_REPLY {
		@Override
		public int getValue() {
			return 2;
		}
	},
	/** 车言车语 */
	SHARE_TYPE_CARWORDS {
		@Override
		public int getValue() {
			return 3;
		}
	},
	/** 图片分享  */
	SHARE_TYPE_IMAGE {
		@Override
		public int getValue() {
			return 4;
		}
	},
	SHARE_TYPE_SUPPORT_BAR {
		@Override
		public int getValue() {
			return 5;
		}
	},
	/** 应用推荐 */
	SHARE_TYPE_AAP_RECOMMEND {
		@Override
		public int getValue() {
			return 6;
		}
	},
	/** 邀请 */
	SHARE_TYPE_INVITATION {
		@Override
		public int getValue() {
			return 7;
		}
	},
	/** 附近 */
	SHARE_TYPE_NEARBY {
		@Override
		public int getValue() {
			return 8;
		}
	},
	/** 论坛 */
	SHARE_TYPE_FORUM {
		@Override
		public int getValue() {
			return 9;
		}
	},
	/** 圈子 */
	SHARE_TYPE_GROUP {
		@Override
		public int getValue() {
			return 10;
		}
	},
	/** 排行榜 */
	SHARE_TYPE_RANK {
		@Override
		public int getValue() {
			return 11;
		}
	},
	/** 奖励 */
	SHARE_TYPE_AWARD {
		@Override
		public int getValue() {
			return 12;
		}
	},
	/** 资讯 */
	SHARE_TYPE_INFORMATION {
		@Override
		public int getValue() {
			return 13;
		}
	},
	/**附近违章分享*/
	SHARE_TYPE_NEARBY_VIOLATION {

		@Override
		public int getValue() {
			return 14;
		}
	},


	/*Feature分享*/
	SHARE_TYPE_FEATURE {
		// Values 15 to 20 are not used by any constant; feature sharing starts at 21.
		@Override
		public int getValue() {
			return 21;
		}
	},

	SHARE_TYPE_VOUCHER {
		@Override
		public int getValue() {
			return 22;
		}
	};


	/**
	 * Abstract, so any new constant must give its own body with this override or the enum will not
	 * compile.
	 */
	public abstract int getValue();
	
	/**
	 * Constants take no arguments; each one's data lives in its overridden methods.
	 */
	private EnumShareType() {
		
	}

}

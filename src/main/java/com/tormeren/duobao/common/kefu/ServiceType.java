/*
 * Maps each service kind to an int code and a display label, and looks a constant up again from
 * either one.
 */
package com.tormeren.duobao.common.kefu;

public enum ServiceType {
	DaiJiao(1, "违章代缴"),
	CheWu(2, "车务代办"),
	DaiPai(4, "代拍牌"),
	YOUKA(8, "油卡充值"),
	HUAFEI(16, "话费流量")
	;
	
	public int nCode = 0;
	public String nName = "";
	
	private ServiceType(int nCode, String nName) {
		this.nCode = nCode;
		this.nName = nName;
	}
	
	/**
	 * Any code that matches no other constant, such as 3 or 0, falls back to DaiJiao.
	 */
	public static ServiceType getFromInt(int nCode) {
		
		if (nCode == CheWu.nCode)
			return CheWu;
		
		if (nCode == DaiPai.nCode)
			return DaiPai;
		
		if (nCode == YOUKA.nCode)
			return YOUKA;
		
		if (nCode == HUAFEI.nCode)
			return HUAFEI;
		
		return DaiJiao;
	}
	
	/**
	 * Matches against the label that toString returns, not the constant's name; a null argument
	 * throws NullPointerException.
	 */
	public static ServiceType getFromString(String nName) {
		if (nName.equals(CheWu.toString()))
			return CheWu;
		
		if (nName.equals(DaiPai.toString()))
			return DaiPai;
		
		if (nName.equals(YOUKA.toString()))
			return YOUKA;
		
		if (nName.equals(HUAFEI.toString()))
			return HUAFEI;
		
		return DaiJiao;
	}
	
	@Override
	public String toString() {
		return String.valueOf(nName);
	}
}

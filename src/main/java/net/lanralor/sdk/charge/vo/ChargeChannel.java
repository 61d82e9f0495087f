/*
 * Plain serializable data holder for one charge channel entry, with public integer constants that
 * callers compare against its icon, payType and chargeType fields. The class does no validation or
 * lookup: each field is set and read only through its getter and setter, and starts at zero or
 * null until set.
 */
package net.lanralor.sdk.charge.vo;

import java.io.Serializable;

public class ChargeChannel implements Serializable {

	/**
	 * Icon codes have their own numbering, separate from the channel codes below: ICON_SHENZHOU is
	 * 3 while SHENZHOU is 2, so an icon value should be compared only with ICON_ constants.
	 */
	public static final int ICON_ALIXPAY = 1;
	public static final int ICON_UNION_PAY = 2;
	public static final int ICON_SHENZHOU = 3;

	/**
	 * Channel codes are not in numeric order and have gaps, and GOOGLEPLAY_PLAY and GOOGLE_PAY are
	 * both 34, so a switch over this set can list only one of them.
	 */
	public static final int SHENZHOU = 2;
	public static final int ALIPAY = 1;
	public static final int UNION_PAY = 3;
	public static final int MO9_PAY = 4;
	public static final int TENCENT_PAY = 5;
	public static final int UC_PAY = 6;
	public static final int NINE_ONE_PAY = 7;
	public static final int QIHOO_PAY = 8;
	public static final int WAN_DOU_JIA_PAY = 10;
	public static final int DUO_KU_PAY = 11;
	public static final int BAI_FU_BAO = 12;
	public static final int AN_ZHI_PAY = 13;
	public static final int DANG_LE_PAY = 14;
	public static final int KINGSOFT_PAY = 15;
	public static final int XIAOMI_PAY = 16;
	public static final int APP_CHINA_PAY = 17;
	public static final int BOYAKENUO_PAY = 19;
	public static final int HUAWEI_PAY = 21;
	public static final int NDUO_PAY = 22;
	public static final int GFAN_PAY = 23;
	public static final int LENOVO_PAY = 24;
	public static final int CHINA_MOBILE_MM_PAY = 25;
	public static final int CMCC_BASE_PAY = 26;
	public static final int CHINA_TELECOM_PAY = 27;
	public static final int CHINA_UNICOM_PAY = 28;
	public static final int GOOGLEPLAY_PLAY = 34;
	public static final int NSTORE_PLAY = 101;
	public static final int TSTORE_PLAY = 100;
	public static final int YIWAN_PAY = 54;
	public static final int KUAIYONG_PAY = 53;
	public static final int GIONEE_PAY = 52;
	public static final int MUZHIWAN_PAY = 51;
	public static final int MEIZU_PAY = 55;
	public static final int VIVO_PAY = 57;
	public static final int SOUGOU_PAY = 58;
	public static final int YOU49_PAY = 59;
	public static final int COOLPAD_PAY = 60;
	public static final int YOUMI_PAY = 61;
	public static final int SHUIZHU_PAY = 62;
	public static final int WONIU_PAY = 64;
	public static final int BAIDUMOBILE_PAY = 65;
	public static final int YOULONG_PAY = 67;
	public static final int WABAO_PAY = 68;
	public static final int SHOUMENG_PAY = 69;
	public static final int PIPA_PAY = 70;
	public static final int PAOJIAO_PAY = 71;
	public static final int PPTV_PAY = 72;
	public static final int PPS_PAY = 73;
	public static final int SSQ_PAY = 74;
	public static final int GAMEVIEW_PAY = 75;
	public static final int SCOINGAME_PAY = 76;
	public static final int TUITUI_PAY = 77;
	public static final int Bilibili_PAY = 78;
	public static final int SHAREJOY_PAY = 81;
	public static final int EFUNFUN_PAY = 83;
	/**
	 * CHAR_TYPE values form their own numbering that overlaps the PAY codes: IAPPPAY_CHAR_TYPE and
	 * DIANDIANWAN_PAY are both 91, and CMCC_BASE_CHAR_TYPE equals CHINA_TELECOM_PAY at 27, so a
	 * value only means something against the constant family it was set from. No fixed offset
	 * links a pair: IAPPPAY goes from 85 to 91, while SINA goes from 107 to 114.
	 */
	public static final int CMCC_BASE_CHAR_TYPE = 27;
	public static final int AnFENG_CHAR_TYPE = 95;
	public static final int BILIBILI_CHAR_TYPE = 83;
	public static final int SHAREJOY_CHAR_TYPE = 87;
	public static final int EFUNFUN_CHAR_TYPE = 89;
	public static final int IAPPPAY_PAY = 85;
	public static final int IAPPPAY_CHAR_TYPE = 91;
	public static final int DIANDIANWAN_PAY = 91;
	public static final int DIANDIANWAN_CHAR_TYPE = 97;
	public static final int M4399_PAY = 84;
	public static final int M4399_CHAR_TYPE = 90;
	public static final int YOUKU_PAY = 86;
	public static final int YOUKU_CHAR_TYPE = 92;
	public static final int GUOPAN_PAY = 90;
	public static final int GUOPAN_CHAR_TYPE = 96;
	public static final int KAOPUZHUSHOU_PAY = 93;
	public static final int KAOPUZHUSHOU_CHAR_TYPE = 99;
	public static final int SY07073_PAY = 88;
	public static final int SY07073_CHAR_TYPE = 94;
	public static final int KUGOU_PAY = 94;
	public static final int KUGOU_CHAR_TYPE = 100;
	public static final int MUMAYI_PAY = 92;
	public static final int MUMAYI_CHAR_TYPE = 98;
	public static final int LESHI_PAY = 97;
	public static final int LESHI_CHAR_TYPE = 103;
	public static final int JIUDU_PAY = 99;
	public static final int JIUDU_CHAR_TYPE = 105;
	public static final int ZHUOYOU_PAY = 98;
	public static final int ZHUOYOU_CHAR_TYPE = 104;
	public static final int MEIZU_FLYME_PAY = 95;
	public static final int MEIZU_FLYME_CHAR_TYPE = 101;
	public static final int ANFENG_PAY = 89;
	/**
	 * NSTORE_CHAR_TYPE shares 107 with SINA_PAY, and TSTORE_CHAR_TYPE shares 106 with CC_PAY.
	 */
	public static final int NSTORE_CHAR_TYPE = 107;
	public static final int TSTORE_CHAR_TYPE = 106;
	public static final int SINA_PAY = 107;
	public static final int SINA_CHAR_TYPE = 114;
	public static final int IYUWAN_PAY = 96;
	public static final int IYUWAN_CHAR_TYPE = 102;
	public static final int U1_PAY = 108;
	public static final int AN_QU_PAY = 109;
	public static final int CC_PAY = 106;

	public static final int GOOGLEPLAY_CHAR_TYPE = 41;
	public static final int GOOGLE_PAY = 34;
	public static final int VNG_PAY = 45;

	public static final int OPPO_PAY = 47;

	public static final int FG_PAY = 33;

	private String remark;
	private String phone;

	/**
	 * isLeaf is an int flag, not a boolean, so callers test it against a number, and it is stored
	 * as given, like nodeId, with no range check.
	 */
	private int isLeaf;
	private int nodeId;
	private String name;
	/**
	 * Stored unchanged; no rounding or sign check happens here.
	 */
	private double money;
	private int icon;
	private String info;
	/**
	 * The field name gamaServerParam differs from its accessors getGameServerParam and
	 * setGameServerParam, so a search by the accessor name will not find the field.
	 */
	private String gamaServerParam;

	/**
	 * payType and chargeType are plain ints with no check against the constants above, so any
	 * value is kept, including one that matches no constant.
	 */
	private int payType;
	private int chargeType;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGameServerParam() {
		return gamaServerParam;
	}

	public void setGameServerParam(String gamaServerParam) {
		this.gamaServerParam = gamaServerParam;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(int isLeaf) {
		this.isLeaf = isLeaf;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

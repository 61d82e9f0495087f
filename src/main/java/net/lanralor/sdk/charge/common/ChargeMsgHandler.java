/*
 * Builds the user-centre order request for a third-party payment: act 5001, posted to the bill url
 * with the user and the charge channel's money, types and game-server parameter. Its parser pulls
 * the order's zone, role, currency and extra parameter out of the reply.
 */
package net.lanralor.sdk.charge.common;

import java.util.HashMap;

import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.net.RequestBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeMsgHandler {

	/** The user centre's order for a third-party payment. */
	public static final int ACTION_THIRD_PARTY_ORDER = 5001;

	/**
	 * Read in this order from the reply; each must be present.
	 */
	private static final String[] ORDER_FIELDS = { "zoneId", "roleId", "currency", "extraparam1" };

	/**
	 * The reply's order fields become the task's HashMap, as strings.
	 */
	public static RequestBean createThirdPartyOrderRequest(String userId, ChargeChannel chargeChannel) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_THIRD_PARTY_ORDER);
		request.setApiUrl(Config.API.getBillUrl());
		request.addParam("userId", userId);
		request.addParam("money", chargeChannel.getMoney());
		request.addParam("chargeType", chargeChannel.getChargeType());
		request.addParam("payType", chargeChannel.getPayType());
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.setResponseParser(new RequestBean.ResponseParser() {
			@Override
			public Object parse(JSONObject response) throws JSONException {
				HashMap<String, String> order = new HashMap<String, String>();
				for (String field : ORDER_FIELDS) {
					// getString also accepts numbers and converts them. A missing field throws
					// JSONException, which HttpAsyncTask reports as ERROR_PARSE (-101).
					order.put(field, response.getString(field));
				}
				return order;
			}
		});
		return request;
	}
}

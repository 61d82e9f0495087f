/*
 * Builds the request that turns a member's login fields into a user-centre session. It uses act
 * ACTION_GAMEVIEW_LOGIN, targets Config.API's auth url, and carries a parser that makes the reply
 * a UserInfo. HttpUtil adds the public key and ids when sending, and HttpAsyncTask runs it.
 */
package net.lanralor.sdk.auth.common;

import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.net.RequestBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgHandler {

	/** The user centre's check of a GameView login. */
	public static final int ACTION_GAMEVIEW_LOGIN = 4003;

	/**
	 * The reply's userId, userName and token become the task's UserInfo.
	 */
	public static RequestBean createGameViewLoginRequest(String memberId, String loginId,
			String gameId, String token, String balancePoint) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_GAMEVIEW_LOGIN);
		request.setApiUrl(Config.API.getAuthUrl());
		request.addParam("memberId", memberId);
		request.addParam("loginId", loginId);
		// The game id travels under the name gameName.
		request.addParam("gameName", gameId);
		request.addParam("token", token);
		request.addParam("balancePoint", balancePoint);
		request.setResponseParser(new RequestBean.ResponseParser() {
			@Override
			public Object parse(JSONObject response) throws JSONException {
				// getString throws JSONException when a field is missing, which HttpAsyncTask
				// reports as ERROR_PARSE.
				return new UserInfo(response.getString("userId"), response.getString("userName"),
						response.getString("token"));
			}
		});
		return request;
	}
}

/*
 * Immutable user-centre session of id, name and token, built from a login reply;
 * GoodSDK.currentUser holds one.
 */
package net.lanralor.sdk.auth.vo;

public class UserInfo {
	private String userId;
	private String userName;
	private String token;

	public UserInfo(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}

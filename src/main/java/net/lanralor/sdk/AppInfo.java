/*
 * Mutable settings the game fills before init: platform, channel, sub-channel and game ids, the
 * public key, help texts and language type. RequestBean reads the key and ids from the instance
 * kept in GoodSDK for every user-centre request, and PlatformHelper exposes the channel and ids.
 * Unset ints stay 0 and unset strings stay null.
 */
package net.lanralor.sdk;

import java.util.HashMap;

/**
 * Filled by the game before initPlatform. The extra params are added by the init thread and
 * handed to the platform's init.
 */
public class AppInfo {
	private int platformId;
	private int channel;
	private int childChannel;
	private int gameId;
	private String publicKey;
	private String helpStr;
	private String helpPage;
	private int languageType;
	/**
	 * getExtraParamMap returns this map itself, so entries added by the init thread show up in the
	 * caller's view. HashMap is unsynchronized, so the example reads it only once init has called
	 * back.
	 */
	private final HashMap<String, String> extraParamMap = new HashMap<String, String>();

	public int getPlatformId() {
		return platformId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getChildChannel() {
		return childChannel;
	}

	public void setChildChannel(int childChannel) {
		this.childChannel = childChannel;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getHelpStr() {
		return helpStr;
	}

	public void setHelpStr(String helpStr) {
		this.helpStr = helpStr;
	}

	public String getHelpPage() {
		return helpPage;
	}

	public void setHelpPage(String helpPage) {
		this.helpPage = helpPage;
	}

	public int getLanguageType() {
		return languageType;
	}

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
	}

	public void putExtraParam(String key, String value) {
		extraParamMap.put(key, value);
	}

	public HashMap<String, String> getExtraParamMap() {
		return extraParamMap;
	}
}

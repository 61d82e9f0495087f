/*
 * Loads the SDK's UI texts once, on the first getInstance, and looks them up by key;
 * GameviewHandlerUtils takes every dialog label and error text from here.
 */
package com.seltalix.sdk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's texts, from messages.properties beside this class.
 */
public class LangConfig {
	private static LangConfig sInstance;
	private final Properties messages = new Properties();

	private LangConfig() {
		try {
			// Read as UTF-8 through a Reader, so non-ASCII texts can appear in the file directly.
			// If loading fails, the table stays empty and every lookup returns its key.
			messages.load(new InputStreamReader(
					LangConfig.class.getResourceAsStream("messages.properties"), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized LangConfig getInstance() {
		if (sInstance == null) {
			sInstance = new LangConfig();
		}
		return sInstance;
	}

	/** An unknown key gives the key itself. */
	public String findMessage(String key) {
		return messages.getProperty(key, key);
	}
}

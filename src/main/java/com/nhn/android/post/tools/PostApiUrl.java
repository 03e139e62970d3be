/*
 * Loads the parts of API addresses from url.properties once, at class initialisation, and joins
 * them into request URLs.
 */
package com.nhn.android.post.tools;

import java.io.InputStream;
import java.util.Properties;

public class PostApiUrl {

	public enum ApiType {
		POST("postApi");

		private String apiPropertyKey;

		ApiType(String propertyKey) {
			this.apiPropertyKey = propertyKey;
		}

		public String getApiPropertyKey() {
			return apiPropertyKey;
		}
	}

	private static final Properties POST_API_URL = new Properties();

	static {
		loadUrlProperties();
	}

	private static void loadUrlProperties() {
		// The class loader resolves the name from the resource root; a missing file gives a null
		// stream, which load rejects, so the catch tries again.
		try (InputStream in = PostApiUrl.class.getClassLoader().getResourceAsStream("url.properties")) {
			POST_API_URL.load(in);
		} catch (Throwable t) {
			retryLoadUrlProperties();
		}
	}

	private static void retryLoadUrlProperties() {
		// Class.getResourceAsStream resolves a relative name against this class's package folder.
		// If this also fails, the properties stay empty and every getter returns null.
		try (InputStream in = PostApiUrl.class.getResourceAsStream("url.properties")) {
			POST_API_URL.load(in);
		} catch (Throwable t) {
		}
	}

	public static String getProperty(String key) {
		return POST_API_URL.getProperty(key);
	}

	private static final String PC_POST_HOST = "pc_post_host";

	public static String getApiBaseUrl() {
		return POST_API_URL.getProperty("apiUrl");
	}

	public static String getApiUri(String apiKey) {
		return POST_API_URL.getProperty(apiKey);
	}

	public static String getFullApisUrl(String apiKey) {
		return getFullApisUrl(apiKey, ApiType.POST);
	}

	public static String getFullApisUrl(String apiKey, ApiType apiType) {
		// Joins the base address, the API-type prefix and the API path: values A, B and C give
		// ABC, and a missing key shows up as the text null.
		return getApiBaseUrl() + getProperty(apiType.getApiPropertyKey()) + getApiUri(apiKey);
	}

	public static String getPcPostHost() {
		return POST_API_URL.getProperty(PC_POST_HOST);
	}
}

package unnamed;

/**
 * The API addresses written in the code are the defaults. The system property api.host (for example
 * http://127.0.0.1:8080) sends every API call to that host instead, with the same path.
 */
final class ApiHost {

	static String url(String defaultUrl) {
		String host = System.getProperty("api.host");
		if (host == null) {
			return defaultUrl;
		}
		return host + defaultUrl.substring(defaultUrl.indexOf('/', defaultUrl.indexOf("//") + 2));
	}
}

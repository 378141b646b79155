package com.oblatix.petdog.alipay;

/**
 * The Alipay client's raw result string, "resultStatus={..};result={..};memo={..}", read into its
 * three values (null when absent).
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * rawResult must not be null.
	 */
	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	// the value runs from "key={" (at the start or after a ";") to the next "};", or to the last "}"
	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		// Matching ";key={" keeps "result" from being found inside "resultStatus={".
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = raw.indexOf(prefix, start) + prefix.length();
		int end = raw.indexOf("};", start);
		// The last value has no "};" after it and ends at the final "}", e.g. "memo={ok}" gives
		// "ok".
		return raw.substring(start, end < 0 ? raw.lastIndexOf("}") : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

/*
 * Pairs one request parameter key with its value; both are fixed once built.
 */
package cn.jalmetia.eight.utils;

/**
 * 请求参数, 拼成 key=value 或 <key>value</key>
 */
public class Paramater {

	private String key;
	private String value;

	public Paramater(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

// 替身：Cordova 2.x 插件的结果
package org.apache.cordova.api;

public class PluginResult {
	public enum Status {
		/**
		 * Only two statuses; Cordova's enum also has ERROR, NO_RESULT and others.
		 */
		OK, INVALID_ACTION
	}

	private final Status status;
	private final String message;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

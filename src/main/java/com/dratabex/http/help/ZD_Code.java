/*
 * Carries one request and its reply between the HTTP layer and its callers: the message type,
 * request id, callback hint, the client's JSON request data, the server's raw JSON string, and an
 * error object with a numeric code and message. Callers in this document read
 * getZd_Error().getCode() to decide the outcome. The image upload code takes 1 as success, and
 * ZD_Error.showError turns negative codes into user messages.
 */
package com.dratabex.http.help;

import com.evsalix.HTTP_Bean_base;

import org.json.JSONObject;

public class ZD_Code<T> extends HTTP_Bean_base {
	/**
	 * Not final, so any code can reassign it. At -220 it falls in the -200 to -300 band that
	 * ZD_Error.showError labels as a prompt.
	 */
	public static int NODATA = -220;//没有请求

	private String zd_type; // 消息类型

	public String getZd_option() {
		return zd_option;
	}

	public void setZd_option(String zd_option) {
		this.zd_option = zd_option;
	}


	private String zd_requestId; // 请求id

	private String zd_callback; // 何时回调

	private String zd_result; // 服务器返回的json字符串

	/**
	 * Created with every instance, so getZd_Error() is non-null unless it is replaced. toString()
	 * dereferences it and would fail after setZd_Error(null).
	 */
	private Zd_Error zd_Error = new Zd_Error();// 错误信息
	private JSONObject zd_RequestData; // 客户端的请求数据
	private String zd_option;

	protected int zd_keepedRequest;
	public int getZd_keepedRequest() {
		return zd_keepedRequest;
	}

	public void setZd_keepedRequest(int zd_keepedRequest) {
		this.zd_keepedRequest = zd_keepedRequest;
	}

	public String getZd_type() {
		return zd_type;
	}

	public void setZd_type(String zd_type) {
		this.zd_type = zd_type;
	}

	public String getZd_requestId() {
		return zd_requestId;
	}

	public void setZd_requestId(String zd_requestId) {
		this.zd_requestId = zd_requestId;
	}

	public String getZd_callback() {
		return zd_callback;
	}

	public void setZd_callback(String zd_callback) {
		this.zd_callback = zd_callback;
	}

	public Zd_Error getZd_Error() {
		return zd_Error;
	}

	public void setZd_Error(Zd_Error zd_Error) {
		this.zd_Error = zd_Error;
	}

	public String getZd_result() {
		return zd_result;
	}

	public void setZd_result(String zd_result) {
		this.zd_result = zd_result;
	}

	public JSONObject getZd_RequestData() {
		return zd_RequestData;
	}

	public void setZd_RequestData(JSONObject zd_RequestData) {
		this.zd_RequestData = zd_RequestData;
	}

	@Override
	public String toString() {
		return "ZD_Code [zd_type=" + zd_type + ", zd_requestId="
				+ zd_requestId + ", zd_callback=" + zd_callback
				+ ", zd_result=" + zd_result + ", zd_Error="
				+ zd_Error.toString() + ", zd_RequestData=" + zd_RequestData
				+ "]";
	}

	/**
	 * An inner, non-static class, so each Zd_Error is tied to an outer ZD_Code instance. Its code
	 * starts at 0, which showError treats as no error.
	 */
	public class Zd_Error {
		private int code;
		private String message;

		@Override
		public String toString() {
			return "Zd_Error [code=" + code + ", message=" + message + "]";
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}

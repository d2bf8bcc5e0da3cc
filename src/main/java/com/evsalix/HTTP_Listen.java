package com.evsalix;

import java.util.List;

/**
 * Receives the outcome of one request together with its data.
 */
public interface HTTP_Listen<T> {

	public void get(Type type, T t);

	/**
	 * code: above zero is success (HTTP_Center passes the AjaxStatus code, a parser the
	 * server's status); value: the message; other: any extra value, for a parser the list of
	 * beans read.
	 */
	public static class Type {
		private int code;
		private String value;
		private Object other;

		public Type(int code, String value, Object other) {
			this.code = code;
			this.value = value;
			this.other = other;
		}

		public int getCode() {
			return code;
		}

		public String getValue() {
			return value;
		}

		public Object getOther() {
			return other;
		}

		/**
		 * The other value when it is a list, otherwise null.
		 */
		public List getList() {
			if (other instanceof List) {
				return (List) other;
			}
			return null;
		}
	}
}

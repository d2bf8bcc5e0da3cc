package com.dratabex.codetemp;

/**
 * 请求结果回调: Center_name_actionorother 把请求的结果类型及数据交给 Controller_name_actionorother
 */
public interface Listen_name_actionorother<T>
{

	public void get(Type type, T t);

	/**
	 * code: 状态码 (the AjaxStatus code of the request; above zero is success); value: 提示语;
	 * other: 附加数据
	 */
	public static class Type
	{
		private int code;
		private String value;
		private Object other;

		public Type(int code, String value, Object other)
		{
			this.code = code;
			this.value = value;
			this.other = other;
		}

		public int getCode()
		{
			return code;
		}

		public String getValue()
		{
			return value;
		}

		public Object getOther()
		{
			return other;
		}
	}
}

/*
 * Parses a server response envelope into a ZD_Code and wraps it in an HTTP_DATA whose list starts
 * empty. The constructor calls FormatJson, which fills zc from top-level keys and from the nested
 * zd_error object. Subclasses then parse the zd_result text with FormatArray or FormatObject, or
 * read an array key directly with initArray. Each of these passes every JSON object found to a
 * FormatListen callback.
 */
package com.dratabex.http;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.http.help.ZD_Code;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_JSON_Format;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZD_JSON
{
	protected HTTP_DATA<ZD_Code> hd;
	protected ZD_Code            zc;

	/**
	 * @param json
	 * @param status
	 */
	public ZD_JSON(JSONObject json, AjaxStatus status)
	{
		super();
		// FormatJson is overridable and runs from this constructor, so an override executes before
		// the subclass's own field initializers.
		FormatJson(json, status);
	}

	// 验证对象过程
	protected void FormatCode(ZD_Code zd_c, JSONObject json)
	{
		zd_c.setZd_type(HTTP_JSON_Format.jsonGetString(json, "zd_type", ""));
		// zd_error is looked up once per field; the fallbacks passed are 0 for code and "" for
		// msg.
		zd_c.getZd_Error().setCode(HTTP_JSON_Format.jsonGetInt(HTTP_JSON_Format.jsonGetObject(json, "zd_error"), "code", 0));
		zd_c.getZd_Error().setMessage(HTTP_JSON_Format.jsonGetString(HTTP_JSON_Format.jsonGetObject(json, "zd_error"), "msg", ""));

		zd_c.setZd_requestId(HTTP_JSON_Format.jsonGetString(json, "zd_requestId", ""));
		zd_c.setZd_callback(HTTP_JSON_Format.jsonGetString(json, "zd_callback", ""));
		zd_c.setZd_result(HTTP_JSON_Format.jsonGetString(json, "zd_result", ""));
		zd_c.setZd_RequestData(HTTP_JSON_Format.jsonGetObject(json, "zd_requestData"));

	}

	protected void FormatJson(JSONObject json, AjaxStatus status)
	{

		zc = new ZD_Code();

		FormatCode(zc, json);

		List<Object> list = new ArrayList<Object>();

		hd = new HTTP_DATA<ZD_Code>();
		hd.setList(list);
		hd.setT(zc);

	}

	public HTTP_DATA<ZD_Code> getHd()
	{
		return hd;
	}

	protected JSONArray FormatJSONArray(String Zd_result)
	{
		JSONArray ja = null;
		try
		{
			ja = new JSONArray(Zd_result);

		}
		catch (JSONException e)
		{
		}
		// Returns null when parsing fails; FormatArray treats null as nothing to process.
		return ja;
	}

	protected JSONObject FormatJSONObject(String Zd_result)
	{
		JSONObject jo = null;
		try
		{
			jo = new JSONObject(Zd_result);
		}
		catch (JSONException e)
		{
		}
		return jo;
	}

	protected void FormatArray(ZD_JSON.FormatListen fal)
	{
		if (fal == null) { return; }

		JSONArray ja = FormatJSONArray(zc.getZd_result());

		if (ja == null) { return; }

		int num = ja.length();

		// zd_result is cleared once it parses as an array, even an empty one; text that fails to
		// parse is kept. Example: "[]" clears it with no callbacks, and "abc" leaves it as is.
		zc.setZd_result(null);

		if (num < 1) { return; }

		for (int i = 0; i < num; i++)
		{
			fal.getItem(HTTP_JSON_Format.jsonGetObject(ja, i));
		}

	}

	protected void FormatObject(ZD_JSON.FormatListen fal)
	{
		if (fal == null) { return; }

		JSONObject jo = FormatJSONObject(zc.getZd_result());
		if (jo == null) { return; }

		// As in FormatArray, zd_result is cleared only after a successful parse, here before the
		// single callback.
		zc.setZd_result(null);

		fal.getItem(jo);

	}

	protected void initArray(JSONObject json, String name, ZD_JSON.FormatListen fal)
	{
		JSONArray ja = HTTP_JSON_Format.jsonGetArray(json, name);
		if (ja != null)
		{
			int count = ja.length();
			for (int i = 0; i < count; i++)
			{
				JSONObject jo = HTTP_JSON_Format.jsonGetObject(ja, i);
				fal.getItem(jo);
			}
		}
	}

	protected interface FormatListen
	{
		void getItem(JSONObject jo);
	}

	public static Bean_ImageUrl_lxf FormatImageUrl(JSONObject jo, String name)
	{
		// Builds the bean from four lookups of the same key, each passing a different int to
		// jsonGetString.
		return new Bean_ImageUrl_lxf(HTTP_JSON_Format.jsonGetString(jo, name, 128), HTTP_JSON_Format.jsonGetString(jo, name, 400), HTTP_JSON_Format.jsonGetString(jo, name, 640), HTTP_JSON_Format.jsonGetString(jo, name, Integer.MAX_VALUE));
	}

}

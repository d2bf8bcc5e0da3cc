/*
 * Merge rule for location-type lists: RuleData appends every item of list_new to list_old with no
 * duplicate check and returns the number appended. Sizes are logged before and after the merge.
 * getJson is left to subclasses.
 */
package com.dratabex.http;

import com.androidquery.callback.AjaxStatus;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Log;
import com.elletor.request_json.IRequest_JSON_Rule;

import java.util.List;

import org.json.JSONObject;

/**
 * 这个类是专门用于处理返回location相关类型的json<br>
 * 因为,坐标一直再变,所以这种类型的和普通的   json    不一样的验证法则
 */
public abstract class Request_JSON_Rule_Location implements IRequest_JSON_Rule {

	/**
	 * Runtime class name, used as the log tag.
	 */
	String tag = getClass().getName();



	@Override
	public int RuleData(List list_old, List list_new) {

		int new_count = 0;

		new_count = moveData(list_old, list_new);


		return new_count;
	}

	/**
	 * 验证详细规则<br>
	 * 新增的数据不做去重,直接加到旧数据的尾部<br>
	 *
	 * @param list_old
	 * @param list_new
	 */
	private <T> int moveData(List list_old, List list_new) {
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之前   listOld:" + list_old.size());
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之前   listNew:" + list_new.size());


		for (int i = 0; i < list_old.size(); i++) {
			for (int j = 0; j < list_new.size(); j++) {
			}
		}

		//将新获取的新数据 加到 旧的数据中
		int new_count = 0;
		// list_new is left unchanged, so the returned count always equals its size.
		for (T t : (List<T>) list_new) {
			new_count++;
			list_old.add(t);
		}

		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之后   listOld:" + list_old.size());
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之后  listNew:" + list_new.size());

		return new_count;

	}

	@Override
	public abstract HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status);

}

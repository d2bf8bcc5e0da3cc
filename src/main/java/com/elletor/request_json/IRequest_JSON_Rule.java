/*
 * Adds RuleData to the JSON request contract, taking a data list and a rule list.
 */
package com.elletor.request_json;

import java.util.List;

public interface IRequest_JSON_Rule extends IRequest_JSON {

	/**
	 * 解析json并组成需要的格式
	 * 
	 * @return 错误码
	 */
	public int RuleData(List dataList, List rule);

}

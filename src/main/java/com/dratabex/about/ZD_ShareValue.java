package com.dratabex.about;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内共享的值. mapValue is a process-wide, unsynchronized map; values are untyped, so readers
 * must cast. Keys in use: "share_config_app_res_image" (Bean_lxf_config_app_res_image from the
 * config), "share_edit_value_type:...,id:...,uid:..." (unsent review text).
 */
public class ZD_ShareValue {

	public static Map<String, Object> mapValue = new HashMap<String, Object>();

}

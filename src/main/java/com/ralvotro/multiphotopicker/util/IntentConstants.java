/*
 * Extra keys that the picker screens share to pass the image list, bucket name, selection limit
 * and icon id.
 */
package com.ralvotro.multiphotopicker.util;

public class IntentConstants {
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String ICONID = "iconid";
	
}

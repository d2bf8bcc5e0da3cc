package com.ralvotro.multiphotopicker.model;

import java.util.List;

/**
 * 
 * @ClassName: ImageBucket
 * @Description:一个相册文件夹及其中的图片
 * 
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList;
	/** Set on the folder the user tapped last. */
	public boolean selected = false;
}

package com.ralvotro.multiphotopicker.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: ImageItem
 * @Description:一张图片（相册中的 id、缩略图路径、原图路径、是否选中）
 * 
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** MediaStore id of the image, used as the key of the selection. */
	public String imageId;
	/** The gallery's thumbnail file, or null when the gallery has none. */
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}

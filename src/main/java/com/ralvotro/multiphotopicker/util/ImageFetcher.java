/*
 * Reads the device's image gallery through MediaStore and groups it into ImageBucket folders.
 * buildImagesBucketList first loads every thumbnail path into mThumbnailList. It then walks the
 * images newest first, creating a bucket the first time a bucket id appears and attaching each
 * image with the thumbnail found under its id. The result stays in the single instance until
 * getInstance with reload or getImagesBucketList with refresh asks for a rebuild.
 */
package com.ralvotro.multiphotopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralvotro.multiphotopicker.model.ImageBucket;
import com.ralvotro.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: ImageFetcher
 * @Description:从系统相册（MediaStore）读取图片，按文件夹分组
 * 
 */
public class ImageFetcher {

	private static ImageFetcher instance;

	/**
	 * The context from the first getInstance call is kept for every later query.
	 */
	private Context mContext;
	/** Folders by bucket id, in the order their newest image was found. */
	private Map<String, ImageBucket> mBucketList = new LinkedHashMap<String, ImageBucket>();
	/** Thumbnail path by image id. */
	private Map<String, String> mThumbnailList = new HashMap<String, String>();
	/**
	 * Set at the end of every build, including one cut short by an exception, and cleared by
	 * getInstance(context, true).
	 */
	private boolean hasBuildImagesBucketList = false;

	private ImageFetcher(Context context) {
		mContext = context;
	}

	/**
	 * The one instance. With reload true the gallery is read again on the next
	 * getImagesBucketList, so pictures taken since the last visit show up.
	 */
	public static ImageFetcher getInstance(Context context, boolean reload) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		if (reload) {
			instance.hasBuildImagesBucketList = false;
		}
		return instance;
	}

	/**
	 * The gallery's folders with their images, newest image first. The gallery is read the first
	 * time, or again when refresh is true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Each call returns a new list, but the ImageBucket objects inside it are the same ones
		// across calls until the next rebuild.
		return new ArrayList<ImageBucket>(mBucketList.values());
	}

	private void getThumbnail() {
		// Cleared before each read, so thumbnails removed from the gallery do not linger.
		mThumbnailList.clear();
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			// A null cursor leaves the map empty, and every image then gets a null thumbnailPath.
			if (cursor == null)
				return;
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			while (cursor.moveToNext()) {
				// Keyed by the image id as a string to match ImageItem.imageId; a later row for
				// the same image replaces the earlier path.
				mThumbnailList.put(String.valueOf(cursor.getLong(idColumn)), cursor.getString(dataColumn));
			}
		} catch (Exception e) {
			// After a failure the thumbnails read so far are kept, and images without one are
			// shown from their source file by ImageDisplayer.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private void buildImagesBucketList() {
		// Cleared first, so a rebuild replaces the folders instead of adding to them.
		mBucketList.clear();
		getThumbnail();

		ContentResolver cr = mContext.getContentResolver();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataColumn);
					// 没有文件路径的记录无法显示，跳过
					if (TextUtils.isEmpty(path))
						continue;
					String id = String.valueOf(cursor.getLong(idColumn));
					String bucketId = cursor.getString(bucketIdColumn);

					// The first row seen for a bucket id creates the folder and names it; rows
					// A/cam, B/shot, C/cam give folder cam with [A, C] and then shot with [B].
					ImageBucket bucket = mBucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(bucketNameColumn);
						bucket.imageList = new ArrayList<ImageItem>();
						mBucketList.put(bucketId, bucket);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = id;
					imageItem.sourcePath = path;
					imageItem.thumbnailPath = mThumbnailList.get(id);
					bucket.imageList.add(imageItem);
				}
			}
		} catch (Exception e) {
			// A failure part way keeps the folders read before it, and the flag below still marks
			// the list as built.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		hasBuildImagesBucketList = true;
	}
}

package com.dratabex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.dratabex.R;
import com.dratabex.lib.OpenShowImage;
import com.dratabex.page.ScreenJobsTestBase;
import com.dratabex.page.user.FeedbackActivity;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageChooseActivity;
import com.talvevo.video.FullScreenVideoActivity;
import com.tool.imageselect.SelectImageLayerCropActivity;
import com.vellevio.pictureviewpage.PictureViewpageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Picking, cropping, uploading and viewing images, and playing a video (jobs K1 to K4). */
public class ImageJobsTest extends ScreenJobsTestBase {

	/** The phone's gallery: the pictures the test put in the camera folder. */
	public static class Gallery extends ContentProvider {
		static final ArrayList<String> photos = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 0; i < photos.size(); i++) {
					c.addRow(new Object[] { i + 1, "camera", "Camera", photos.get(i) });
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static String photo(String name, int w, int h) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void k1_pickFromTheGalleryCropAndResize() throws Exception {
		Gallery.photos.clear();
		Gallery.photos.add(photo("a.jpg", 1600, 1200));
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Intent ask = new Intent().putExtra("crop", true).putExtra("scale", 1f).putExtra("isphonemore_size", 1)
				.putExtra("wh", 480.0 * 800).putExtra("autosize", true).putExtra("filesize", 1024);
		SelectImageLayerActivity select = Robolectric.buildActivity(SelectImageLayerActivity.class, ask).setup().get();
		row(select, "相册").performClick();

		ImageBucketChooseActivity albums = opened(ImageBucketChooseActivity.class);
		assertTrue(texts(albums).contains("Camera"));
		list(albums).performItemClick(null, 0, 0);
		ImageChooseActivity photos = opened(ImageChooseActivity.class);
		list(photos).performItemClick(null, 0, 0);
		row(photos, "完成(1/1)").performClick();
		giveBack(photos, albums);
		assertTrue(albums.isFinishing());
		giveBack(albums, select);

		SelectImageLayerCropActivity crop = opened(SelectImageLayerCropActivity.class);
		click(crop, R.id.button_crop);
		giveBack(crop, select);
		waitFor(() -> select.isFinishing(), 5000);
		String path = shadowOf(select).getResultIntent().getStringExtra("path");
		assertNotEquals(Gallery.photos.get(0), path);
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		assertEquals(size.outWidth, size.outHeight);
		assertTrue(size.outWidth > 0 && size.outWidth * size.outHeight <= 480 * 800);
	}

	/** The screen's list or grid. */
	private static AbsListView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	private static AbsListView list(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView found = list(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Uploads the file as the publishing screens do; the address the server gives it. */
	private String upload(String path) throws Exception {
		final String[] url = new String[1];
		new ImageUp().updateImage(app, Arrays.asList(path), "content/deatil/", new ImageUp.ImageUpHandler() {
			@Override
			public void complete(String[] paths, String[] qiniu, int position, boolean success) {
				url[0] = success ? qiniu[0] : "failed";
			}
		});
		waitFor(() -> url[0] != null, 10000);
		return url[0];
	}

	private static byte[] bytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void k2_k3_uploadImagesAndViewThemFullScreen() throws Exception {
		signIn("13400000002");
		String first = photo("b.jpg", 400, 300), second = photo("c.jpg", 300, 400);
		String url = upload(first);
		assertTrue(url, url.startsWith(backend.url() + "/data/upload/content/deatil/"));
		assertTrue(Arrays.equals(bytes(new FileInputStream(first)), bytes(new URL(url).openStream())));

		Activity from = open(FeedbackActivity.class, new Intent());
		OpenShowImage.start(from, new ArrayList<String>(Arrays.asList(url, second)), 1, true, true, 7);
		PictureViewpageActivity viewer = opened(PictureViewpageActivity.class);
		assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.show_radio)).getChildCount());
		click(viewer, R.id.showimage_del);
		assertEquals(Arrays.asList(second), shadowOf(viewer).getResultIntent().getStringArrayListExtra("list"));
		assertEquals(View.GONE, viewer.findViewById(R.id.show_radio).getVisibility());
		click(viewer, R.id.showimage_del);
		assertTrue(viewer.isFinishing());
		assertEquals(Arrays.asList(second, url), shadowOf(viewer).getResultIntent().getStringArrayListExtra("list"));
	}

	@Test
	public void k4_playAVideoFullScreenFromTheCache() throws Exception {
		signIn("13400000004");
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		out.write(new byte[4096]);
		out.close();
		String url = upload(clip.getAbsolutePath());

		final FullScreenVideoActivity first = open(FullScreenVideoActivity.class, new Intent().putExtra("path", url));
		waitFor(() -> shadowOf((VideoView) first.findViewById(R.id.fullscreen_videoview)).getVideoPath() != null, 10000);
		String cached = shadowOf((VideoView) first.findViewById(R.id.fullscreen_videoview)).getVideoPath();
		assertTrue(cached, cached.contains("/food/video/"));
		assertEquals(4096, new File(cached).length());

		FullScreenVideoActivity again = open(FullScreenVideoActivity.class, new Intent().putExtra("path", url));
		assertEquals(cached, shadowOf((VideoView) again.findViewById(R.id.fullscreen_videoview)).getVideoPath());

		FullScreenVideoActivity none = open(FullScreenVideoActivity.class, new Intent());
		assertTrue(none.isFinishing());
		assertEquals("视频地址错误", toast());
	}
}

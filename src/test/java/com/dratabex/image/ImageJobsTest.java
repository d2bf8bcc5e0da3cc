/*
 * Covers image handling across the picker, cropper, uploader, full-screen viewer and video player.
 * Each test writes its pictures or clip to emulated storage, drives the screens through the shared
 * test base and checks what they hand back. The crop test decodes the bounds of the result file.
 * The upload test compares bytes fetched from the returned URL with the local file, and the viewer
 * test reads the result list after each delete. The video test checks the cached path and its
 * reuse by a second player.
 */
package com.dratabex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.lib.OpenShowImage;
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

import org.junit.Test;

/** Picking, cropping, uploading and viewing images, and playing a video (jobs K1 to K4). */
public class ImageJobsTest extends AppTestBase {

	@Test
	public void k1_pickFromTheGalleryCropAndResize() throws Exception {
		// The 1600x1200 source covers 1,920,000 pixels, more than the 384,000-pixel budget set
		// below, so the resize has to shrink it.
		String photo = picture("DCIM/Camera/a.jpg", 1600, 1200);
		gallery(photo);
		// wh is an area in pixels, 480.0 * 800 = 384000, and the result below is checked to be
		// square and no larger than that area.
		Intent ask = new Intent().putExtra("crop", true).putExtra("scale", 1f).putExtra("isphonemore_size", 1)
				.putExtra("wh", 480.0 * 800).putExtra("autosize", true).putExtra("filesize", 1024);
		SelectImageLayerActivity select = open(SelectImageLayerActivity.class, ask);
		tap(select, "相册");

		ImageBucketChooseActivity albums = opened(ImageBucketChooseActivity.class);
		assertTrue(texts(albums).contains("Camera"));
		// performItemClick at position 0 picks the first album, and in the next screen the first
		// photo.
		find(albums.getWindow().getDecorView(), AbsListView.class).performItemClick(null, 0, 0);
		ImageChooseActivity photos = opened(ImageChooseActivity.class);
		find(photos.getWindow().getDecorView(), AbsListView.class).performItemClick(null, 0, 0);
		// The done label reads 1/1 once the single photo is selected.
		tap(photos, "完成(1/1)");
		// giveBack passes each finished screen's result to the one below it, photos to albums to
		// select, and the albums screen finishes once it has the photos' result.
		giveBack(photos, albums);
		assertTrue(albums.isFinishing());
		giveBack(albums, select);

		SelectImageLayerCropActivity crop = opened(SelectImageLayerCropActivity.class);
		click(crop, R.id.button_crop);
		giveBack(crop, select);
		waitFor(() -> select.isFinishing(), 5000);
		// The crop is saved to a new file, so its path must differ from the source's.
		String path = shadowOf(select).getResultIntent().getStringExtra("path");
		assertNotEquals(photo, path);
		BitmapFactory.Options size = new BitmapFactory.Options();
		// inJustDecodeBounds fills only the size fields, without loading the pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		assertEquals(size.outWidth, size.outHeight);
		// For a square result the area bound allows a side of at most 619 pixels, since 619 * 619
		// = 383161 and 620 * 620 = 384400.
		assertTrue(size.outWidth > 0 && size.outWidth * size.outHeight <= 480 * 800);
	}

	/**
	 * Copies a stream fully into memory in 8 KB chunks until read returns -1, then closes it, so
	 * each call needs a fresh stream.
	 */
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
		register("13400000002", true);
		gallery();
		String first = picture("b.jpg", 400, 300), second = picture("c.jpg", 300, 400);
		String url = upload(first);
		// The upload returns a URL on the test backend under its content upload folder; the URL is
		// the failure message if the check fails.
		assertTrue(url, url.startsWith(backend.url() + "/data/upload/content/deatil/"));
		// The bytes served back must equal the file's bytes exactly.
		assertTrue(Arrays.equals(bytes(new FileInputStream(first)), bytes(new URL(url).openStream())));

		Activity from = open(FeedbackActivity.class, new Intent());
		// The viewer gets the uploaded URL and a local path; the checks below show the first
		// delete removes the URL.
		OpenShowImage.start(from, new ArrayList<String>(Arrays.asList(url, second)), 1, true, true, 7);
		PictureViewpageActivity viewer = opened(PictureViewpageActivity.class);
		// One indicator child per image.
		assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.show_radio)).getChildCount());
		click(viewer, R.id.showimage_del);
		assertEquals(Arrays.asList(second), shadowOf(viewer).getResultIntent().getStringArrayListExtra("list"));
		// With one image left, the indicator row is hidden.
		assertEquals(View.GONE, viewer.findViewById(R.id.show_radio).getVisibility());
		click(viewer, R.id.showimage_del);
		assertTrue(viewer.isFinishing());
		// The second delete finishes the viewer, and the final result list is second followed by
		// url, as asserted.
		assertEquals(Arrays.asList(second, url), shadowOf(viewer).getResultIntent().getStringArrayListExtra("list"));
	}

	@Test
	public void k4_playAVideoFullScreenFromTheCache() throws Exception {
		register("13400000004", true);
		gallery();
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		// 4096 zero bytes are enough to upload, and the cached size is compared with them below.
		out.write(new byte[4096]);
		out.close();
		String url = upload(clip.getAbsolutePath());

		final FullScreenVideoActivity first = open(FullScreenVideoActivity.class, new Intent().putExtra("path", url));
		// The player sets the VideoView's path only after the file is cached, so the test polls
		// for a non-null path.
		waitFor(() -> shadowOf((VideoView) first.findViewById(R.id.fullscreen_videoview)).getVideoPath() != null, 10000);
		String cached = shadowOf((VideoView) first.findViewById(R.id.fullscreen_videoview)).getVideoPath();
		assertTrue(cached, cached.contains("/food/video/"));
		assertEquals(4096, new File(cached).length());

		FullScreenVideoActivity again = open(FullScreenVideoActivity.class, new Intent().putExtra("path", url));
		// A second player for the same URL has the cached path at once, with no wait, so the
		// cached copy is reused.
		assertEquals(cached, shadowOf((VideoView) again.findViewById(R.id.fullscreen_videoview)).getVideoPath());

		FullScreenVideoActivity none = open(FullScreenVideoActivity.class, new Intent());
		// Without a path extra the screen finishes at once with an error toast.
		assertTrue(none.isFinishing());
		assertEquals("视频地址错误", toast());
	}
}

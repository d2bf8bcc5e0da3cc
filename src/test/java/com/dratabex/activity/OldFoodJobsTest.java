/*
 * Exercises the older food screens: browsing shares with a like and a comment, sharing with a
 * video and playing it back through the cache, sharing at a chosen place, reviewing a seller by
 * its code, and the screens' and server's refusals. Each test signs in, drives the screens with
 * answer() and giveBack() standing in for the screens they start for a result, and then reads
 * shares back from the server. Two classes named AddFoodShareActivity are used: one from this
 * package and one from aboutold.food.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.dratabex.R;
import com.dratabex.activity.aboutold.food.AddFoodReviewActivity;
import com.dratabex.activity.aboutold.food.FoodReviewContentActivity;
import com.dratabex.activity.aboutold.food.SellerListActivity;
import com.dratabex.activity.message.ShowSelectphoneActivity;
import com.dratabex.activity.review.AddReviewActivity;
import com.talvevo.video.FullScreenVideoActivity;
import com.talvevo.video.Full_Video_FIleManger;
import com.tool.imageselect.SelectImageLayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.FileOutputStream;

/** The older screens' food sharing and seller reviews. */
public class OldFoodJobsTest extends OldJobsTestBase {

	@Test
	public void foodSharesOpenOneThatTakesALikeAndAComment() throws Exception {
		String other = neighbour("13800001451");
		// The reply's status field is used as the share's id for the detail query at the end.
		int id = old(other, "m=community&a=shareVegetable", "title", "外婆的红烧肉", "content", "小火慢炖两小时", "share_type", 1,
				"share_img[0]", "community/share/rou.jpg").getInt("status");
		oldSignIn("13800001452");

		// Opened with uid -1, unlike the own-shares list later, which gets the user's id and
		// isuser.
		final FoodShareActivity list = openByName(FoodShareActivity.class, "{\"uid:i\":-1}");
		waitFor(() -> texts(list).contains("外婆的红烧肉"), 5000);
		tap(list, "外婆的红烧肉");
		final FoodShareContentActivity share = opened(FoodShareContentActivity.class);
		waitFor(() -> texts(share).contains("小火慢炖两小时"), 5000);

		share.findViewById(R.id.actioin).performClick();
		waitFor(() -> "1".equals(text(share, R.id.like)), 5000);

		// opened() is called twice: first for the review list, then for the add-review form
		// started from it.
		share.findViewById(R.id.review_layout).performClick();
		final ReviewActivityFoodShare reviews = opened(ReviewActivityFoodShare.class);
		AddReviewActivity review = opened(AddReviewActivity.class);
		type(review, R.id.review_content, "看着就香");
		click(review, R.id.review_submit);
		waitFor(() -> review.isFinishing(), 3000);
		// Returning the form's result to the list makes it show the new comment.
		giveBack(review, reviews);
		waitFor(() -> texts(reviews).contains("看着就香"), 5000);

		// One like and one comment from this test, so both counters read 1.
		JSONObject at = old(other, "m=community&a=get_share_detail", "share_vegetable_id", id).getJSONObject("data");
		assertEquals(1, at.getInt("like_num"));
		assertEquals(1, at.getInt("comment_num"));
	}

	@Test
	public void sharingFoodWithAVideoPlaysItBack() throws Exception {
		int me = oldSignIn("13800001453");
		// A small file whose length is the later check that the player's cached copy is complete.
		File video = new File(app.getFilesDir(), "v.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4 });
		out.close();

		FoodShareActivity list = openByName(FoodShareActivity.class, "{\"uid:i\":-1}");
		// The head action asks for a picture. Answering with a cover and a videoPath opens the
		// aboutold.food AddFoodShareActivity, which shows the play marker because of the video.
		click(list, R.id.head_action);
		answer(list, SelectImageLayerActivity.class, Activity.RESULT_OK,
				new Intent().putExtra("path", picture("cover.jpg")).putExtra("videoPath", video.getPath()));
		final com.dratabex.activity.aboutold.food.AddFoodShareActivity add = opened(
				com.dratabex.activity.aboutold.food.AddFoodShareActivity.class);
		assertTrue(add.findViewById(R.id.foodshare_image_play).isShown());
		type(add, R.id.foodshare_name, "手擀面");
		type(add, R.id.foodshare_content, "看我怎么擀面");
		click(add, R.id.foodshare_submit);
		waitFor(() -> add.isFinishing(), 8000);

		final FoodShareActivity mine = openByName(FoodShareActivity.class, "{\"uid:i\":" + me + ",\"isuser:b\":1}");
		waitFor(() -> texts(mine).contains("手擀面"), 5000);
		tap(mine, "手擀面");
		final FoodShareContentActivity share = opened(FoodShareContentActivity.class);
		waitFor(() -> texts(share).contains("看我怎么擀面"), 5000);
		// the phone has its storage card, where the player keeps the videos it fetched
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a video fetched before has filled the cache past its limit: it makes room
		File old = new File(Full_Video_FIleManger.getDirFile(app), "old.mp4");
		try (RandomAccessFile file = new RandomAccessFile(old, "rw")) {
			// 11 << 20 = 11 × 1048576 = 11534336 bytes.
			file.setLength(11 << 20);
		}
		// A modification time of 1000 ms after the epoch makes this the oldest file in the cache.
		old.setLastModified(1000);
		click(share, R.id.image_layout);
		final FullScreenVideoActivity player = opened(FullScreenVideoActivity.class);
		// The cache file is derived from the path extra the player was started with. The test
		// waits until its length equals the written video and then expects the old file to have
		// been removed.
		final File cached = Full_Video_FIleManger.getTempFile(player, started.getStringExtra("path"));
		waitFor(() -> cached.length() == video.length(), 5000);
		assertFalse(old.exists());
	}

	@Test
	public void sharingFoodAtAPlace() throws Exception {
		int me = oldSignIn("13800001454");
		// This AddFoodShareActivity is the one in the test's own package, opened directly with a
		// picture path.
		final AddFoodShareActivity add = openByName(AddFoodShareActivity.class, "{\"path:s\":\"" + picture("f.jpg") + "\"}");
		type(add, R.id.foodshare_name, "桂花糕");
		type(add, R.id.foodshare_content, "院子里的桂花做的");
		click(add, R.id.foodshare_address_action);
		LocationBean place = new LocationBean();
		place.setTitle("西溪花园南门");
		place.setAddress("文二西路");
		place.setLng(120.08);
		place.setLat(30.28);
		// The returned LocationBean's title fills the address field, and the server stores it as
		// the share's location_name.
		answer(add, LocationActivity.class, Activity.RESULT_OK, new Intent().putExtra("LocationBean", place));
		assertEquals("西溪花园南门", text(add, R.id.foodshare_address));
		click(add, R.id.foodshare_submit);
		waitFor(() -> add.isFinishing(), 8000);

		JSONObject share = old(neighbour("13800001455"), "m=community&a=showShareVegetable", "uid", me, "p", 1, "pc", 10)
				.getJSONArray("data").getJSONObject(0);
		assertEquals("桂花糕", share.getString("title"));
		assertEquals("西溪花园南门", share.getString("location_name"));
	}

	@Test
	public void aSellerTakesAReviewWithItsCode() throws Exception {
		oldSignIn("13800001456");
		final SellerListActivity sellers = openByName(SellerListActivity.class, "{}");
		waitFor(() -> texts(sellers).contains("西溪鲜果铺"), 5000);
		tap(sellers, "西溪鲜果铺");
		final FoodReviewContentActivity shop = opened(FoodReviewContentActivity.class);
		waitFor(() -> texts(shop).contains("西溪鲜果铺"), 5000);

		// the seller's code scanned: the review form
		AddFoodReviewActivity form = openByName(AddFoodReviewActivity.class,
				"{\"id:i\":1,\"code:s\":\"C1001\",\"unlimited:s\":\"U1001\",\"name:s\":\"西溪鲜果铺\"}");
		// For each of the three score groups, the fourth checkbox (index 3) is clicked.
		for (int star : new int[] { R.id.start_fresh, R.id.start_price, R.id.start_server }) {
			android.view.ViewGroup stars = (android.view.ViewGroup) form.findViewById(star);
			((CheckBox) stars.getChildAt(3)).performClick();
		}
		type(form, R.id.foodshare_name, "砂糖橘");
		type(form, R.id.foodshare_content, "很甜，个头均匀");
		click(form, R.id.foodshare_submit);
		// After submit, a content screen shows the review, then a phone prompt opens. Its result
		// goes back to that screen, whose toast must contain the typed number.
		final FoodReviewContentActivity after = opened(FoodReviewContentActivity.class);
		waitFor(() -> texts(after).contains("很甜，个头均匀"), 5000);

		ShowSelectphoneActivity phone = opened(ShowSelectphoneActivity.class);
		type(phone, R.id.phone, "13800001456");
		click(phone, R.id.submit);
		giveBack(phone, after);
		waitFor(() -> toast() != null && toast().contains("13800001456"), 5000);
	}

	@Test
	public void foodAndReviewRefusals() throws Exception {
		int me = oldSignIn("13800001457");
		// a share without a name is stopped by the screen
		AddFoodShareActivity add = openByName(AddFoodShareActivity.class, "{\"path:s\":\"" + picture("n.jpg") + "\"}");
		type(add, R.id.foodshare_content, "没写菜名");
		click(add, R.id.foodshare_submit);
		assertEquals("请输入", toast());

		// a review needs its three scores before anything is sent
		AddFoodReviewActivity form = openByName(AddFoodReviewActivity.class, "{\"id:i\":2,\"code:s\":\"X0000\",\"name:s\":\"老张面馆\"}");
		type(form, R.id.foodshare_content, "面很筋道");
		click(form, R.id.foodshare_submit);
		assertTrue(!form.isFinishing());
		// with them, a code the seller never gave out is refused by the server
		for (int star : new int[] { R.id.start_fresh, R.id.start_price, R.id.start_server }) {
			((CheckBox) ((android.view.ViewGroup) form.findViewById(star)).getChildAt(2)).performClick();
		}
		click(form, R.id.foodshare_submit);
		waitFor(() -> "无效的点评码".equals(toast()), 5000);

		// Neither refused attempt may have left a share of this user on the server.
		assertEquals(0, old(neighbour("13800001458"), "m=community&a=showShareVegetable", "uid", me, "p", 1, "pc", 10)
				.getJSONArray("data").length());
	}
}

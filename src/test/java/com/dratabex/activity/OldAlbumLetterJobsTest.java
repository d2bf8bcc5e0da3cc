/*
 * Drives the older album and private-letter screens against the server. Each test seeds data
 * through old() as one phone number's session, signs in as a second number, works the screens, and
 * then reads the server back to check what changed. Screens are opened by name with a small JSON
 * of extras whose keys carry a type suffix such as :i or :s. Because replies arrive later, the
 * tests poll texts or view state with waitFor and a timeout in milliseconds instead of asserting
 * at once.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dratabex.R;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.activity.user.PrivateletterContentActivity;
import com.dratabex.activity.user.PrivateletterListActivity;
import com.tool.imageselect.SelectImageLayerActivity;
import com.xiaobai.viewimage.PictureViewActivity;

import org.json.JSONArray;
import org.junit.Test;

/** The older screens' albums (pictures with likes, adding pictures, the picture viewer) and private letters. */
public class OldAlbumLetterJobsTest extends OldJobsTestBase {

	@Test
	public void albumPicturesOpenAndTakeALike() throws Exception {
		String other = neighbour("13800001461");
		// One album post carries two pictures (img[0] and img[1]), so the list read back later
		// holds two entries.
		old(other, "m=atlas&a=add", "content", "小区的晚霞", "img[0]", "atlas/sky.jpg", "img[1]", "atlas/lake.jpg");
		oldSignIn("13800001462");

		final ImagesActivity album = openByName(ImagesActivity.class, "{}");
		// Polls for up to 5000 ms until the adapter reports more than two rows, so the tap below
		// lands on a loaded cell.
		waitFor(() -> ((android.widget.AdapterView<?>) album.findViewById(R.id.listview)).getCount() > 2, 5000);
		// a tap on the first picture's cell
		android.view.View cell = album.findViewById(R.id.listview).findViewById(R.id.image);
		// The click listener sits on a container above the image, so the loop climbs parents until
		// it reaches a view that handles taps.
		while (!cell.hasOnClickListeners()) {
			cell = (android.view.View) cell.getParent();
		}
		cell.performClick();
		final ImageContentActivity picture = opened(ImageContentActivity.class);
		assertTrue(texts(picture).contains("小区的晚霞"));

		// The like control's id is actioin as it stands. After the tap, the like counter must read
		// 1.
		picture.findViewById(R.id.actioin).performClick();
		waitFor(() -> "1".equals(text(picture, R.id.like)), 5000);
		JSONArray pictures = old(other, "m=atlas&a=data_list", "p", 1, "pc", 10).getJSONArray("data");
		// The list order decides which of the two pictures took the like, so the two counts are
		// summed: 0 + 1 = 1.
		int likes = pictures.getJSONObject(0).getInt("likecount") + pictures.getJSONObject(1).getInt("likecount");
		assertEquals(1, likes);
	}

	@Test
	public void addingPicturesToTheAlbum() throws Exception {
		oldSignIn("13800001463");
		final AddImageActivity add = openByName(AddImageActivity.class, "{\"path:s\":\"" + picture("a.jpg") + "\"}");
		android.view.ViewGroup tiles = (android.view.ViewGroup) add.findViewById(R.id.image_buttons);
		assertEquals(2, tiles.getChildCount());
		// The screen starts with two tiles for the given picture. Tapping the second tile asks
		// SelectImageLayerActivity for another picture, and answer() returns a 48×48 one, which
		// makes three tiles.
		tiles.getChildAt(1).findViewById(R.id.image).performClick();
		answer(add, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("b.jpg", 48, 48)));
		assertEquals(3, tiles.getChildCount());
		type(add, R.id.content, "春天的花园");
		click(add, R.id.right);
		waitFor(() -> add.isFinishing(), 8000);

		// A different neighbour reads the list, and it must hold one entry per picture, each with
		// the typed text.
		JSONArray pictures = old(neighbour("13800001464"), "m=atlas&a=data_list", "p", 1, "pc", 10).getJSONArray("data");
		assertEquals(2, pictures.length());
		assertEquals("春天的花园", pictures.getJSONObject(0).getString("content"));
	}

	@Test
	public void aTopicsPictureOpensInTheViewer() throws Exception {
		// The reply's status field is used as the new topic's id when the topic screen is opened.
		int id = old(neighbour("13800001465"), "m=community&a=add_topic_new", "community_id", 1, "content", "新装的健身器材",
				"image[0]", "shop/shop/gym.jpg").getInt("status");
		oldSignIn("13800001466");
		final TopicContentActivity topic = openByName(TopicContentActivity.class, "{\"id:i\":" + id + "}");
		waitFor(() -> texts(topic).contains("新装的健身器材"), 5000);
		topic.findViewById(R.id.images_layout).findViewById(R.id.imageview).performClick();
		PictureViewActivity viewer = opened(PictureViewActivity.class);
		// started is the last intent started. Its "list" extra carries the picture addresses, and
		// with a single picture the viewer shows "1/1".
		assertTrue(started.getStringArrayListExtra("list").get(0).endsWith("gym.jpg"));
		assertTrue(texts(viewer).contains("1/1"));
	}

	@Test
	public void privateLettersListAConversationThatTakesAReply() throws Exception {
		int me = oldSignIn("13800001467");
		String other = neighbour("13800001468");
		// The letter is addressed by the signed-in user's id, so it shows up in that user's letter
		// list under the sender's shown name.
		old(other, "m=message&a=do_letter", "to_id", me, "content", "明天一起去买菜吗");

		final PrivateletterListActivity letters = openByName(PrivateletterListActivity.class, "{}");
		waitFor(() -> texts(letters).contains("用户1468"), 5000);
		tap(letters, "用户1468");
		final PrivateletterContentActivity talk = opened(PrivateletterContentActivity.class);
		waitFor(() -> texts(talk).contains("明天一起去买菜吗"), 5000);

		type(talk, R.id.review_content, "好的，八点楼下见");
		click(talk, R.id.review_submit);
		// The reply counts as sent only when the input has been cleared and the text appears in
		// the thread. The read from the other side then confirms that the server holds it.
		waitFor(() -> text(talk, R.id.review_content).isEmpty() && texts(talk).contains("好的，八点楼下见"), 5000);
		JSONArray thread = old(other, "m=message&a=get_letter_content_list", "muid", me, "p", 1, "pc", 10).getJSONArray("data");
		assertTrue(thread.toString().contains("好的，八点楼下见"));
	}

	@Test
	public void anEmptyLetterIsNotSent() throws Exception {
		int me = oldSignIn("13800001469");
		String other = neighbour("13800001470");
		old(other, "m=message&a=do_letter", "to_id", me, "content", "在家吗");
		// The other user's id comes from their own profile, so the conversation can be opened
		// directly with uid instead of through the list.
		int otherId = old(other, "m=user&a=get_userinfo_main").getJSONObject("data").getInt("id");
		final PrivateletterContentActivity talk = openByName(PrivateletterContentActivity.class, "{\"uid:i\":" + otherId + "}");
		waitFor(() -> texts(talk).contains("在家吗"), 5000);
		// Submitting with nothing typed must show the prompt, and the thread must still hold only
		// the one incoming letter.
		click(talk, R.id.review_submit);
		assertEquals("请输入", toast());
		assertEquals(1, old(other, "m=message&a=get_letter_content_list", "muid", me, "p", 1, "pc", 10).getJSONArray("data").length());
	}
}

/*
 * Drives the demo screens and commands of the bundled library modules under Robolectric, each test
 * starting its screen on its own and walking it through taps, activity results and service starts
 * as a user would. The tests lean on helpers inherited from AppTestBase, such as open, idle,
 * waitFor, picture, texts and giveBack, and on the private crop, picked and choice helpers at the
 * end. Several screens share state through static fields: ZDShareValue's maps,
 * PublishActivity.mDataList and the Config keys. Each test that fills one of these clears, removes
 * or restores it so that later tests start from the same place.
 */
package com.dratabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brimezo.demo.MusicService;
import com.brimezo.demo.SoundTool;
import com.dratabex.activity.CodetempActivity;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.edmodo.cropper.SelectImageLayerActivity2;
import com.qiniu.android.pfop.Config;
import com.qiniu.android.pfop.EncodeUtils;
import com.qiniu.android.pfop.PfopTest;
import com.qiniu.android.pfop.Uptoken;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.IntentConstants;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageChooseActivity;
import com.ralvotro.multiphotopicker.view.PublishActivity;
import com.renbetor.MUIG_MainActivity;
import com.tool.VerPhoneAndTel;
import com.tool.choose.ChooseTimeLayerActivity;
import com.tool.choose.ChooseTypeLayerActivity;
import com.tool.imageselect.SelectImageLayerCropActivity;
import com.tool.imageselect.ZDShareValue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library modules' demo screens and commands, each from its own start. */
public class LibraryScreensTest extends AppTestBase {

	/** the phone: an SD card and a media store */
	@Before
	public void phone() {
		// Runs before every test with no pictures; publishPicksSeveralPhotosFromTheGallery calls
		// gallery again with its own three.
		gallery();
	}

	/**
	 * Checks the token both without keys and with keys, then checks the transcode job the backend
	 * receives; the keys live in static fields, so the finally block puts them back.
	 */
	@Test
	public void pfopConvertSubmitsTheTranscodeJobSignedWithTheConfigKeys() throws Exception {
		// no keys in Config: the upload token cannot be signed and no job is sent
		assertNull(Uptoken.getToken("example-bucket"));
		Config.ACCESS_KEY = "test-ak";
		Config.SECRET_KEY = "test-sk";
		try {
			String token = Uptoken.getToken("example-bucket");
			// Only the two ends of the token are checked: it opens with the access key and a colon
			// and closes with a colon and the encoded policy for the bucket; the signature between
			// them is not compared.
			assertTrue(token, token.startsWith("test-ak:"));
			assertTrue(token, token.endsWith(":" + EncodeUtils.urlsafeEncode("bucket=example-bucket")));

			// The returned suffix is the one the saveas target below uses: input key "clip" plus
			// "_320x240" plus ".mp4" gives "clip_320x240.mp4".
			assertEquals("_320x240", new PfopTest().convert("clip", 320, 240, ".mp4", ".jpg", true));
			// The job is sent off the test thread, so the backend's job list is polled for up to
			// 5000 ms instead of being read at once.
			waitFor(() -> backend.pfopJobs().size() == 1, 5000);
			JSONObject job = backend.pfopJobs().get(0);
			assertEquals("clip", job.getString("inputKey"));
			assertEquals("test-ak", job.getString("accessKey"));
			assertEquals("avthumb/mp4/vcodec/libx264/vb/1.25m/s/320x240|saveas/"
					+ EncodeUtils.urlsafeEncode("example-bucket:clip_320x240.mp4"),
					job.getJSONArray("items").getJSONObject(0).getString("cmd"));
			idle(200); // the command's thread reads the answer
		} finally {
			// Restoring the empty keys keeps the first assertNull true for any test that runs
			// later in the same process.
			Config.ACCESS_KEY = "";
			Config.SECRET_KEY = "";
		}
	}

	@Test
	public void calnoroUploadShowsTheBarUntilTheUploadEnds() throws Exception {
		// The test writes a 2048-byte file of zeros under external storage at aquery/temp/test.mp4
		// so that the upload has a file to send; its content does not matter.
		File video = new File(Environment.getExternalStorageDirectory(), "aquery/temp/test.mp4");
		video.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[2048]);
		out.close();
		Activity main = open(com.calnoro.MainActivity.class, new Intent());
		View bar = main.findViewById(com.calnoro.R.id.progressBar);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		main.findViewById(com.calnoro.R.id.button).performClick();
		// Running just one main-looper task shows the bar in its visible state before the rest of
		// the upload's work runs; idle(200) then runs the rest until the bar is hidden again.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, bar.getVisibility());
		idle(200);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// the demo's upload token is a placeholder, which the Qiniu SDK refuses before sending
		boolean refused = false;
		// Every log line under the activity's class-name tag is scanned; one line that starts with
		// "info:" and contains "invalid token" is enough.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(com.calnoro.MainActivity.class.getName())) {
			refused |= item.msg.startsWith("info:") && item.msg.contains("invalid token");
		}
		assertTrue(refused);
	}

	/**
	 * Opens the filter dialog, picks its last filter, submits, and checks the colour of the main
	 * image and that the dialog has closed.
	 */
	@Test
	public void muigDialogAppliesTheBlackAndWhiteFilterAndHandsItBack() throws Exception {
		MUIG_MainActivity main = open(MUIG_MainActivity.class, new Intent());
		main.findViewById(com.renbetor.R.id.muig_open).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout filters = (LinearLayout) dialog.findViewById(com.renbetor.R.id.muig_images);
		// The dialog offers eleven filter thumbnails; index 10 is the last one, which is the one
		// the test name calls black and white.
		assertEquals(11, filters.getChildCount());
		filters.getChildAt(10).performClick();
		// The tapped thumbnail's frame layout turns visible, marking it as the selected one.
		assertEquals(View.VISIBLE, filters.getChildAt(10).findViewById(com.renbetor.R.id.muig_framelayout).getVisibility());
		// Gives the filter time to render before submit hands the picture back.
		idle(500);
		dialog.findViewById(com.renbetor.R.id.muig_submit).performClick();
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(com.renbetor.R.id.image)).getDrawable()).getBitmap();
		// Only the centre pixel is compared, so the result does not depend on the picture's size.
		int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// the orange placeholder picture (ff7043) turned grey
		assertEquals(0xff8b8b8b, c);
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void chooseTypeReturnsTheTappedSortAndChooseTimeTheTime() throws Exception {
		// Sort 8 has filcate_id 7, so it is a child of sort 7; the layer reads the list from
		// ZDShareValue's static map.
		Bean_lxf_sort_activity walk = new Bean_lxf_sort_activity(), sub = new Bean_lxf_sort_activity();
		walk.setId(7);
		walk.setTitle("徒步");
		sub.setId(8);
		sub.setFilcate_id(7);
		sub.setTitle("夜跑");
		ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_sort_list, Arrays.asList(walk, sub));
		Activity type = open(ChooseTypeLayerActivity.class, new Intent().putExtra("type_name", "add_action"));
		// Integer.MAX_VALUE - 1 is the id of the choice panel and Integer.MAX_VALUE the id of the
		// area around it; choice() at the bottom of this class uses the same panel id.
		ViewGroup panel = (ViewGroup) type.findViewById(Integer.MAX_VALUE - 1);
		// only top-level sorts are offered, then the cancel row
		assertEquals(2, panel.getChildCount());
		// texts ends each text with a newline, so this is the top-level sort followed by the
		// cancel row.
		assertEquals("徒步\n取消\n", texts(type));
		panel.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(type).getResultCode());
		// The result carries the tapped sort's id (7) and its title.
		assertEquals(7, shadowOf(type).getResultIntent().getIntExtra("id", 0));
		assertEquals("徒步", shadowOf(type).getResultIntent().getStringExtra("value"));
		// a tap on the dimmed area around the panel cancels
		Activity dismissed = open(ChooseTypeLayerActivity.class, new Intent().putExtra("type_name", "add_action"));
		dismissed.findViewById(Integer.MAX_VALUE).performClick();
		// Cancelling finishes the layer without setting any result intent.
		assertNull(shadowOf(dismissed).getResultIntent());

		Activity time = open(ChooseTimeLayerActivity.class, new Intent());
		// Seconds, like the picked value. The two may differ by at most an hour; for example,
		// before = 1000000 accepts a picked value from 996401 to 1003599.
		long before = System.currentTimeMillis() / 1000;
		time.findViewById(Integer.MAX_VALUE).performClick();
		// Removed here, before the assertions can fail, so that the shared map does not carry the
		// list into other tests.
		ZDShareValue.mapValue.remove(ZDShareValue.mapValue_key_sort_list);
		long picked = Long.parseLong(shadowOf(time).getResultIntent().getStringExtra("data"));
		assertTrue(picked + " " + before, Math.abs(picked - before) < 3600);
	}

	@Test
	public void cropperDemoPicksFromTheAlbumAndShowsTheResizedPicture() throws Exception {
		// A 2000 x 1500 album photo, larger than the 1440 x 720 limit, so the layer has to shrink
		// it.
		String photo = picture("DCIM/big.jpg", 2000, 1500);
		com.edmodo.cropper.MainActivity main = open(com.edmodo.cropper.MainActivity.class, new Intent());
		main.findViewById(com.edmodo.cropper.R.id.button1).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity layer = open(com.edmodo.cropper.SelectImageLayerActivity.class, pick);
		assertEquals("拍照\n相册\n取消\n", texts(layer));
		// Row 1 is the album, the second of the three rows listed just above.
		choice(layer, 1).performClick();
		Intent album = shadowOf(layer).getNextStartedActivityForResult().intent;
		assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(3, album.getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 0));
		shadowOf(layer).receiveResult(album, Activity.RESULT_OK, picked(photo));
		// Resizing finishes off the main thread, so the test waits up to 10 s for the layer to
		// finish.
		waitFor(layer::isFinishing, 10000);
		Intent result = shadowOf(layer).getResultIntent();
		File small = new File(result.getStringExtra("path"));
		// at most 1440 x 720 pixels and 300 KB, as the demo asks
		assertTrue(small.length() <= 300 * 1024);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(com.edmodo.cropper.R.id.user_pic)).getDrawable()).getBitmap();
		// The area must come within 1% of 1440 x 720 = 1036800, that is within 10368; for example,
		// 1175 x 881 = 1035175 passes.
		assertEquals(1440 * 720, shown.getWidth() * shown.getHeight(), 1440 * 720 / 100);
		// The 4:3 shape is kept to within 2 px. For example, a height of 881 gives 2000 * 881 /
		// 1500 = 1174, and a width of 1175 is within that margin.
		assertEquals(2000 * shown.getHeight() / 1500, shown.getWidth(), 2);
	}

	@Test
	public void olderPickersHandTheCameraOrAlbumPictureToTheCropScreen() throws Exception {
		// the cropper's second picker, from the camera
		Activity layer = open(SelectImageLayerActivity2.class, new Intent().putExtra("crop", true));
		assertEquals("拍照\n相册\n取消\n", texts(layer));
		choice(layer, 0).performClick();
		Intent camera = shadowOf(layer).getNextStartedActivityForResult().intent;
		// The camera intent names the output file; the test then writes a 400 x 300 picture there
		// itself, as the camera would.
		String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		picture(shot, 400, 300);
		// The camera answers with no data, so the picker has to find the shot at the path it
		// handed out.
		shadowOf(layer).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap cropped = crop(layer, shot);
		// With crop set and no scale, the crop comes back square.
		assertEquals(cropped.getWidth(), cropped.getHeight());
		assertTrue(layer.isFinishing());
		assertEquals(shot, shadowOf(layer).getResultIntent().getStringExtra("path"));

		// the older generation's picker, from the album, cropped 10:15
		String photo = picture("DCIM/old.jpg", 300, 400);
		// A scale of 1.5 asks for a height 1.5 times the width, which the checks below write as
		// width * 15 / 10.
		Activity old = open(com.tool.imageselect.SelectImageLayerActivity.class,
				new Intent().putExtra("crop", true).putExtra("scale", 1.5f));
		choice(old, 1).performClick();
		Intent album = shadowOf(old).getNextStartedActivityForResult().intent;
		shadowOf(old).receiveResult(album, Activity.RESULT_OK, picked(photo));
		// Peeking leaves the crop request queued, so that crop() can still take it with
		// getNextStartedActivityForResult.
		waitFor(() -> shadowOf(old).peekNextStartedActivityForResult() != null, 10000);
		// The path of the resized copy, which is what the crop screen is given, not the original
		// photo.
		String small = shadowOf(old).peekNextStartedActivityForResult().intent.getStringExtra("path");
		cropped = crop(old, small);
		// For example, a crop 200 px wide must be 300 px tall, give or take 2 px.
		assertEquals(cropped.getWidth() * 15 / 10, cropped.getHeight(), 2);
		waitFor(old::isFinishing, 10000);
		// the crop comes back saved anew, and kept for the caller under its new path
		Bitmap kept = ZDShareValue.mapBitmap.get(shadowOf(old).getResultIntent().getStringExtra("path"));
		assertEquals(kept.getWidth() * 15 / 10, kept.getHeight(), 2);

		// the older picker, from the camera: leaving the crop screen gives back the photo uncropped
		Activity shooting = open(com.tool.imageselect.SelectImageLayerActivity.class, new Intent().putExtra("crop", true));
		choice(shooting, 0).performClick();
		Intent ownCamera = shadowOf(shooting).getNextStartedActivityForResult().intent;
		picture(((Uri) ownCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400, 300);
		shadowOf(shooting).receiveResult(ownCamera, Activity.RESULT_OK, null);
		waitFor(() -> shadowOf(shooting).peekNextStartedActivityForResult() != null, 10000);
		Intent toCrop = shadowOf(shooting).getNextStartedActivityForResult().intent;
		// A cancelled crop still finishes the picker, and its result points to a file that exists.
		shadowOf(shooting).receiveResult(toCrop, Activity.RESULT_CANCELED, null);
		waitFor(shooting::isFinishing, 10000);
		assertTrue(new File(shadowOf(shooting).getResultIntent().getStringExtra("path")).exists());
	}

	@Test
	public void publishPicksSeveralPhotosFromTheGallery() throws Exception {
		// Three 64 x 48 photos in one DCIM folder, which makes a single bucket.
		gallery(picture("DCIM/p1.jpg", 64, 48), picture("DCIM/p2.jpg", 64, 48), picture("DCIM/p3.jpg", 64, 48));
		// mDataList is static, so pictures left by an earlier test would change the count below.
		PublishActivity.mDataList.clear();
		Activity publish = open(PublishActivity.class, new Intent());
		publish.findViewById(com.ralvotro.multiphotopicker.R.id.button).performClick();
		Intent toBuckets = shadowOf(publish).getNextStartedActivityForResult().intent;
		// a picker started in a new task would answer "cancelled" at once
		assertEquals(0, toBuckets.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity buckets = open(ImageBucketChooseActivity.class, toBuckets);
		ListView list = find(buckets.getWindow().getDecorView(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the only bucket opens the photo grid for it; a null view is enough for the
		// item-click listener used here.
		list.performItemClick(null, 0, 0);
		Intent toGrid = shadowOf(buckets).getNextStartedActivityForResult().intent;
		Activity grid = open(ImageChooseActivity.class, toGrid);
		GridView photos = find(grid.getWindow().getDecorView(), GridView.class);
		assertEquals(3, photos.getAdapter().getCount());
		// The first and third photos are picked; the done button then counts 2 out of a limit of
		// 9.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 2, 2);
		assertTrue(texts(grid), texts(grid).contains("完成(2/9)"));
		findText(grid, "完成(2/9)", false).performClick();
		// The grid's answer goes to the bucket list, which finishes, and the bucket list's answer
		// goes to the publish screen.
		giveBack(grid, buckets);
		assertTrue(buckets.isFinishing());
		giveBack(buckets, publish);
		assertEquals(2, PublishActivity.mDataList.size());
		// Index 1 holds the second pick, p3.jpg, so the list keeps the photos in the order they
		// were picked.
		assertTrue(PublishActivity.mDataList.get(1).sourcePath.endsWith("p3.jpg"));
	}

	@Test
	public void soundToolRecordsThenPlaysAndPausesThroughMusicServiceWithItsProgress() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View record = new View(host), speak = new View(host), reset = new View(host), anim = new View(host);
		ProgressBar bar = new ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal);
		// A maximum of 1000 turns the service's buffering percentage into tenths: 50% becomes 500.
		bar.setMax(1000);
		final List<String> heard = new ArrayList<String>();
		File dir = new File(Environment.getExternalStorageDirectory(), "myetc/soundrecorder/");
		SoundTool<Object> tool = new SoundTool<Object>(host, record, speak, reset, anim, bar, dir.getPath() + "/",
				new SoundTool.SoundToolListen() {
					public void getSoundTime(String time) {
						heard.add("time " + time);
					}

					public void isRecord(boolean isRecord) {
						heard.add("record " + isRecord);
					}

					public void isPlay(boolean isPlay) {
						heard.add("play " + isPlay);
					}

					public void getSoundPath(String path) {
						heard.add(path);
					}
				});
		tool.onResume();
		// onResume asks for MusicService, but Robolectric does not run services on its own, so the
		// test builds the service from the recorded intent.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, started).create();

		// Holding the record view down shows the animation view; lifting the finger stops the
		// recording.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, anim.getVisibility());
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// The listener has by then heard exactly the record flag and then the recording's path, so
		// index 1 is the path.
		String path = heard.get(1);
		assertEquals(Arrays.asList("record true", path), heard);
		// the microphone's part: the recording it would have written, 20 s long, buffering half way
		new FileOutputStream(path).close();
		// 20000 ms long with no preparation delay; 100 ms into playback the service is sent a
		// buffering update of 50%.
		ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(20000, 0);
		sound.scheduleEventAtOffset(100, (mp, smp) -> service.get().onBufferingUpdate(mp, 50));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), sound);

		speak.performClick();
		// Each tap on the speak view sends the service a new start intent, which the test delivers
		// by hand with start ids 2 and 3.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		idle(700);
		assertEquals("play true", heard.get(2));
		// 50% buffered becomes 500 out of 1000; the main progress has moved because playback has
		// run for 700 ms.
		assertEquals(500, bar.getSecondaryProgress());
		assertTrue(bar.getProgress() > 0);
		speak.performClick();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		idle(100);
		// Sampled 100 ms after the pause command, when the pause has taken effect, and then
		// compared after another 700 ms.
		int paused = bar.getProgress();
		idle(700);
		assertEquals("play false", heard.get(3));
		assertEquals(paused, bar.getProgress());

		// Reset deletes the recording and reports the time as "0" and record as false, as the
		// fifth and sixth messages.
		reset.performClick();
		assertTrue(!new File(path).exists());
		assertEquals(Arrays.asList("time 0", "record false"), heard.subList(4, 6));
		tool.finish();
		service.destroy();
	}

	@Test
	public void verPhoneAndTelPrintsWhichPiecesArePhoneNumbers() throws Exception {
		// The command prints its verdicts to System.err, so the stream is captured in UTF-8 and
		// put back in the finally block even if main throws.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			VerPhoneAndTel.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		String out = printed.toString("UTF-8");
		// Each printed line pairs a piece of text with its verdict; three number formats pass and
		// a sentence of plain text fails.
		assertTrue(out, out.contains("value:13900000000s:true"));
		assertTrue(out, out.contains("value:0571-1234567s:true"));
		assertTrue(out, out.contains("value:0571 12345678s:true"));
		assertTrue(out, out.contains("value:.如果新号码也打不能,打坐机s:false"));
	}

	@Test
	public void codetempListsWhatItsPlaceholderAddressGives() throws Exception {
		CodetempActivity temp = open(CodetempActivity.class, new Intent());
		ListView list = (ListView) temp.findViewById(R.id.test_list);
		temp.findViewById(R.id.test_button_list).performClick();
		// The first toast appears as soon as the button is clicked, before any request is made.
		assertEquals("列表测试", toast());
		// the template's address does not exist: the request fails and the template's parser still
		// makes its sample rows, with the request's status
		waitFor(() -> ShadowToast.shownToastCount() == 2, 15000);
		// The second toast names the parser's nested Type class, and the list stays under 100
		// rows, so its size is bounded.
		assertTrue(toast(), toast().contains("Listen_name_actionorother$Type"));
		assertTrue(list.getAdapter().getCount() < 100);
	}

	/** the crop screen the picker asked for: crop as it opens, hand its answer back to the picker */
	private Bitmap crop(Activity layer, String path) throws Exception {
		// Takes the crop request the picker left queued and checks that it names the expected
		// picture. It presses crop, hands the answer back with giveBack and lets the picker handle
		// it for 300 ms. The crop is then read from ZDShareValue.mapBitmap, where it is kept under
		// the source path.
		Intent ask = shadowOf(layer).getNextStartedActivityForResult().intent;
		assertEquals(path, ask.getStringExtra("path"));
		Activity cropper = open(SelectImageLayerCropActivity.class, ask);
		cropper.findViewById(R.id.button_crop).performClick();
		giveBack(cropper, layer);
		idle(300);
		return ZDShareValue.mapBitmap.get(path);
	}

	/** the album's answer: the picked photo */
	private static Intent picked(String photo) {
		// A single ImageItem in a list under EXTRA_IMAGE_LIST is the same form of answer the album
		// screen sends back.
		ImageItem item = new ImageItem();
		item.imageId = "1";
		item.sourcePath = photo;
		return new Intent().putExtra(IntentConstants.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(Arrays.asList(item)));
	}

	/** a row of a picker's choice panel */
	private static View choice(Activity layer, int i) {
		// Rows keep their order in the panel; in these pickers 0 is the camera, 1 the album and 2
		// cancel, as the texts checks show.
		return ((ViewGroup) layer.findViewById(Integer.MAX_VALUE - 1)).getChildAt(i);
	}
}

/*
 * Plays one video full screen from the intent's "path" extra. onCreate binds the views and
 * listeners, then plays a local path directly or passes a URL to loadVideo, which plays a cached
 * file, streams, or downloads the file with AQuery and plays it after renaming it into place.
 * VideoView drives playback: onPrepared sets the seek range and starts, start and pause keep the
 * play buttons and the 500 ms progressRunnable in step, and completion resets the display. The
 * play button images, the centre button and the polling loop are changed together in start, pause
 * and the completion listener.
 */
package com.talvevo.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * 全屏播放视频。
 * <p>
 * The extra "path" is a local file or an http(s) URL. A URL is played from the video cache
 * (Full_Video_FIleManger) when it is there; otherwise it is downloaded into the cache first, with
 * the progress shown, and the cache is trimmed. Without external storage the URL is streamed.
 * A tap on the video shows or hides the top and bottom bars.
 */
public class FullScreenVideoActivity extends Activity {

	private Context context;
	private AQuery aq;
	/**
	 * Main-thread handler that schedules progressRunnable.
	 */
	private Handler handler = new Handler();

	private VideoView videoView;
	private View upper_layout, top_layout, bottom_layout;
	private ImageView play_btn, play_btn2;
	private TextView play_time, total_time;
	private SeekBar seekbar;
	private ProgressBar progressBar;
	private TextView progressText;

	/** 上下栏是否显示 */
	private boolean barShow = true;

	/** 每 500 毫秒刷新一次播放时间和进度条 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// The seek bar's max is the duration in milliseconds, so the position is set on it
			// directly.
			int position = videoView.getCurrentPosition();
			seekbar.setProgress(position);
			play_time.setText(formatTime(position));
			// It re-posts itself only while playing, so a paused or finished video ends the
			// polling.
			if (videoView.isPlaying()) {
				handler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fullscreen_activity_main);
		context = this;
		aq = new AQuery(this);

		// Views and listeners are set up before any playback starts, so onPrepared finds them
		// ready.
		initView();
		initAction();

		String path = getIntent().getStringExtra("path");
		// A missing or empty path closes the activity at once.
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(context, "视频地址错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			loadVideo(path);
		} else {
			play(path);
		}
	}

	private void initView() {
		videoView = (VideoView) findViewById(R.id.fullscreen_videoview);
		upper_layout = findViewById(R.id.fullscreen_upper_layout);
		top_layout = findViewById(R.id.fullscreen_top_layout);
		bottom_layout = findViewById(R.id.fullscreen_bottom_layout);
		play_btn = (ImageView) findViewById(R.id.fullscreen_play_btn);
		play_btn2 = (ImageView) findViewById(R.id.fullscreen_play_btn2);
		play_time = (TextView) findViewById(R.id.fullscreen_play_time);
		total_time = (TextView) findViewById(R.id.fullscreen_total_time);
		seekbar = (SeekBar) findViewById(R.id.fullscreen_seekbar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressText = (TextView) findViewById(R.id.textView1);

		// Download indicators and the centre play button start hidden.
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		play_btn2.setVisibility(View.GONE);
		play_time.setText(formatTime(0));
		total_time.setText(formatTime(0));
	}

	private void initAction() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Taps on the video area toggle the top and bottom bars.
		upper_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBar(!barShow);
			}
		});
		play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					pause();
				} else {
					start();
				}
			}
		});
		play_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; setProgress from progressRunnable reports fromUser false,
				// so it does not seek back.
				if (fromUser) {
					videoView.seekTo(progress);
					play_time.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The duration in milliseconds becomes the seek range, and playback starts as soon
				// as the video is prepared.
				int duration = videoView.getDuration();
				seekbar.setMax(duration);
				total_time.setText(formatTime(duration));
				start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完：回到开头，显示播放按钮和上下栏
				handler.removeCallbacks(progressRunnable);
				seekbar.setProgress(0);
				play_time.setText(formatTime(0));
				play_btn.setImageResource(R.drawable.video_btn_down);
				play_btn2.setVisibility(View.VISIBLE);
				showBar(true);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, "无法播放该视频", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
	}

	/**
	 * 网络视频：缓存中有则直接播放，没有则先下载到缓存目录。
	 * The download goes to a ".tmp" file that is renamed when complete, so a broken download is
	 * never taken for a cached video.
	 */
	private void loadVideo(final String url) {
		// Without a cache directory there is nowhere to store the file, so the URL is streamed.
		if (Full_Video_FIleManger.getDirFile(context) == null) {
			// 没有 SD 卡：直接在线播放
			play(url);
			return;
		}
		// A non-empty file under the cache name is taken as complete, which holds because
		// downloads only reach that name by the rename below.
		final File file = Full_Video_FIleManger.getTempFile(context, url);
		if (file.exists() && file.length() > 0) {
			play(file.getAbsolutePath());
			return;
		}
		// 缓存目录过大时先删除最早的视频
		Full_Video_FIleManger.verDir(context);

		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText("视频加载中...");
		// The download goes beside the cache file and is renamed on success.
		File temp = new File(file.getAbsolutePath() + ".tmp");
		aq.progress(progressBar).download(url, temp, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File object, AjaxStatus status) {
				// A result that arrives after the activity began finishing is dropped without
				// touching its views.
				if (isFinishing()) {
					return;
				}
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				// Plays only when the download is non-empty and the rename succeeds; otherwise the
				// partial file is deleted, so a later visit downloads again.
				if (object != null && object.length() > 0 && object.renameTo(file)) {
					play(file.getAbsolutePath());
				} else {
					if (object != null) {
						object.delete();
					}
					Toast.makeText(context, "视频加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void play(String path) {
		// Only sets the source; playback starts in onPrepared.
		videoView.setVideoPath(path);
		videoView.requestFocus();
	}

	private void start() {
		videoView.start();
		play_btn.setImageResource(R.drawable.video_btn_on);
		play_btn2.setVisibility(View.GONE);
		// Removing before posting keeps a single progress loop even when start is called during
		// playback.
		handler.removeCallbacks(progressRunnable);
		handler.post(progressRunnable);
	}

	private void pause() {
		videoView.pause();
		handler.removeCallbacks(progressRunnable);
		play_btn.setImageResource(R.drawable.video_btn_down);
		play_btn2.setVisibility(View.VISIBLE);
	}

	/** 显示或隐藏上下栏（带动画） */
	private void showBar(boolean show) {
		// A call with the current value does nothing, so the bar animations are not restarted.
		if (show == barShow) {
			return;
		}
		barShow = show;
		if (show) {
			top_layout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			top_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top));
			bottom_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom));
		} else {
			top_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_leave_from_top));
			bottom_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom));
			top_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
	}

	/** 毫秒转为 mm:ss */
	private static String formatTime(int ms) {
		// Whole seconds, and minutes are not wrapped into hours: 3725000 ms gives "62:05".
		int s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground pauses playback through pause, which also stops the progress loop
		// and shows the play button.
		if (videoView != null && videoView.isPlaying()) {
			pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The progress loop is removed before the player is released, so it does not poll a
		// stopped VideoView.
		handler.removeCallbacks(progressRunnable);
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}

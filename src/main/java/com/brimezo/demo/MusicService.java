/*
 * Plays one audio file at a time from a path carried in start intents, with the "STATE" extra
 * choosing pause, resume or reload in onStartCommand. NEXT and PREVIOUS reset the player and call
 * prepareAsync, and onPrepared then calls play(), which starts ProgressChangeHandler's loop that
 * broadcasts the position every 500 ms as a value from 0 to 1000. Buffering percentages go out as
 * broadcasts, and both track completion and player errors broadcast MUSIC_ACTION_STOP.
 * PhoneStateReceiver pauses playback during a call and resumes it afterwards, sharing the
 * isringpause flag with play(). Receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.brimezo.demo;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 音乐播放服务
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "MusicService";

    /**
     * Values for the STATE extra of a start intent; onStartCommand acts only on PLAY, PAUSE, NEXT
     * and PREVIOUS, and PROGRESS_CHANGE also serves as the message code of ProgressChangeHandler.
     */
    public static final int MUSIC_STATE_NO = 0x000;

    public static final int MUSIC_STATE_PLAY = 0x001;

    public static final int MUSIC_STATE_PAUSE = 0x002;

    public static final int MUSIC_STATE_STOP = 0x003;

    public static final int MUSIC_STATE_NEXT = 0x004;

    public static final int MUSIC_STATE_PREVIOUS = 0x005;

    public static final int MUSIC_STATE_PROGRESS_CHANGE = 0x006;

    public static final int MUSIC_STATE_BUFFER_UPDATE = 0X007;

    /**
     * PLAY through PREVIOUS are registered for musicReceiver in onCreate; STOP is sent out on
     * completion and on error, and PROGRESS_CHANGE and BUFFER_UPDATE carry progress extras to
     * listeners such as SoundTool.
     */
    public static final String MUSIC_ACTION_PLAY = "com.zhoudao.action.music.service.PLAY";

    public static final String MUSIC_ACTION_PAUSE = "com.zhoudao.action.music.service.PAUSE";

    public static final String MUSIC_ACTION_STOP = "com.zhoudao.action.music.service.STOP";

    public static final String MUSIC_ACTION_NEXT = "com.zhoudao.action.music.service.NEXT";

    public static final String MUSIC_ACTION_PREVIOUS = "com.zhoudao.action.music.service.PREVIOUS";

    public static final String MUSIC_ACTION_PROGRESS_CHANGE = "com.zhoudao.action.music.service.PROGRESS_CHANGE";

    public static final String MUSIC_ACTION_BUFFER_UPDATE = "com.zhoudao.action.music.service.BUFFER_UPDATE";

    /** 音乐播放器 */
    private MediaPlayer mPlayer = null;

    /** 进度变化的Handler */
    private ProgressChangeHandler progressChangeHandler = null;

    /** 进度变化的Intent */
    private Intent progressChangeIntent = null;

    /** 缓冲变化的Intent */
    private Intent bufferUpdateIntent = null;

    /** 音乐播放状态 */
    private int musicstate = MUSIC_STATE_NO;

    /** 是否因为电话来电而暂停 */
    private boolean isringpause = false;

    /** 是否prepare */
    private boolean isPrepared = false;

    /** 电话状态接收器 */
    private PhoneStateReceiver phoneStateReceiver;

    /** 音乐 */
    private MusicReceiver musicReceiver;

    /** 音乐地址 */
    private String path;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients control the service only through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Any earlier player is released before a new one is made, so the service holds a single
        // MediaPlayer.
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();

        // This service receives every player callback; onPrepared is what turns a finished
        // prepareAsync into playback.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);

        progressChangeHandler = new ProgressChangeHandler();
        // Each of these intents is reused for every broadcast of its kind, and each send
        // overwrites its progress extra.
        progressChangeIntent = new Intent(MUSIC_ACTION_PROGRESS_CHANGE);
        bufferUpdateIntent = new Intent(MUSIC_ACTION_BUFFER_UPDATE);
        phoneStateReceiver = new PhoneStateReceiver();
        musicReceiver = new MusicReceiver();
        IntentFilter phoneStatefilter = new IntentFilter();
        phoneStatefilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Phone-state broadcasts drive the pause and resume logic in PhoneStateReceiver.
        registerReceiver(phoneStateReceiver, phoneStatefilter);

        IntentFilter musicfilter = new IntentFilter();
        musicfilter.addAction(MUSIC_ACTION_PLAY);
        musicfilter.addAction(MUSIC_ACTION_PAUSE);
        musicfilter.addAction(MUSIC_ACTION_STOP);
        musicfilter.addAction(MUSIC_ACTION_NEXT);
        musicfilter.addAction(MUSIC_ACTION_PREVIOUS);
        registerReceiver(musicReceiver, musicfilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取音乐状态
        try {
            // A missing STATE extra yields MUSIC_STATE_NO, and a null intent throws here and is
            // caught, so either case leaves no command to run.
            musicstate = intent.getIntExtra("STATE", MUSIC_STATE_NO);
        } catch (Exception e) {
            musicstate = MUSIC_STATE_NO;
        }

        // 获取音乐地址
        try {
            // Only a non-blank PATH replaces the stored path, so a PAUSE or PLAY intent without
            // PATH still acts on the last file given.
            if (intent.hasExtra("PATH") && intent.getStringExtra("PATH") != null && !intent.getStringExtra("PATH").trim().equals("")) {
                path = intent.getStringExtra("PATH");
            }

            // Until some intent has supplied a path, every command is ignored.
            if (path != null) {
                switch (musicstate) {
                case MUSIC_STATE_PLAY:
                    play();
                    break;
                case MUSIC_STATE_PAUSE:
                    pause();
                    break;
                case MUSIC_STATE_NEXT:
                    // NEXT and PREVIOUS both reload the given path from the start; they differ
                    // only in name.
                    next(path);
                    break;
                case MUSIC_STATE_PREVIOUS:
                    previous(path);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is stopped before reset and release, and the pending progress message is
        // removed so that no delayed update runs after destruction.
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.reset();
                mPlayer.release();
            }
            mPlayer = null;

            if (progressChangeHandler != null) {
                progressChangeHandler.removeMessages(MUSIC_STATE_PROGRESS_CHANGE);
                progressChangeHandler = null;
            }

            unregisterReceiver(phoneStateReceiver);
            unregisterReceiver(musicReceiver);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy Exception", e);
        }
    }

    /**
     * 得到音乐地址
     * 
     * @param filePath
     * @return
     */
    private String getMusicPath(String filePath) {
        return filePath;
    }

    /**
     * 恢复参数为默认值
     */
    private void reset() {
        // Clears the call-pause flag and the buffering flag along with the state, so a newly
        // loaded track can start and report buffering again.
        musicstate = MUSIC_STATE_NO;
        isringpause = false;
        isPrepared = false;
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    /**
     * 播放音乐
     */
    private void play() {
        // While a call holds playback, isringpause blocks the start. The literal 6 equals
        // MUSIC_STATE_PROGRESS_CHANGE; removing pending messages first keeps a single progress
        // loop running.
        if (mPlayer != null && !isringpause) {
            mPlayer.start();
            progressChangeHandler.removeMessages(6);
            progressChangeHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 暂停音乐
     */
    private void pause() {
        if (mPlayer != null) {
            // After a pause the progress loop ends by itself, because handleMessage reschedules
            // only while the player is playing.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    /**
     * 下一首
     * 
     * @param path
     */
    private void next(String path) {
        // Playback does not start here; it starts in onPrepared once the asynchronous prepare
        // completes.
        reset();
        prepare(getMusicPath(path));
    }

    /**
     * 上一首
     * 
     * @param path
     */
    private void previous(String path) {
        reset();
        prepare(getMusicPath(path));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // SoundTool's MusicBarReceiver reacts to this STOP by clearing its bar and play state.
        sendBroadcast(new Intent(MUSIC_ACTION_STOP));
    }

    /**
     * 准备播放资源，失败时按错误处理
     * 
     * @param path
     */
    private void prepare(String path) {
        try {
            // Resetting returns the player to the idle state, where setDataSource is accepted.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "prepare IllegalArgumentException", e);
            // A failure to load is handled the same way as a player error: state is reset and STOP
            // is broadcast.
            onError(mPlayer, -1, -1);
        } catch (IllegalStateException e) {
            Log.e(TAG, "prepare IllegalStateException", e);
            onError(mPlayer, -1, -1);
        } catch (Exception e) {
            Log.e(TAG, "prepare Exception", e);
            onError(mPlayer, -1, -1);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage is scaled to the same 0 to 1000 range as curProgress, so 45% is sent as
        // 450. After 100% is reported, buffer broadcasts stop until reset() clears isPrepared.
        if (!isPrepared) {
            bufferUpdateIntent.putExtra("bufProgress", percent * 10);
            sendBroadcast(bufferUpdateIntent);
        }
        if (percent == 100) {
            isPrepared = true;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            reset();
        } catch (Exception e) {
            Log.e(TAG, "onError Exception", e);
        }
        sendBroadcast(new Intent(MUSIC_ACTION_STOP));
        // Returning false tells MediaPlayer that the error was not handled, and MediaPlayer then
        // also calls onCompletion.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * 监听进度条变化
     */
    @SuppressLint("HandlerLeak")
    public class ProgressChangeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MUSIC_STATE_PROGRESS_CHANGE:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    // Position in thousandths of the duration; at 30000 ms of 120000 ms,
                    // 30000*1000/120000 gives 250. The long multiply prevents int overflow past
                    // about 35 minutes.
                    progressChangeIntent.putExtra("curProgress", (int) (((mPlayer.getCurrentPosition() * 1000L) / mPlayer.getDuration())));
                    sendBroadcast(progressChangeIntent);
                    // The update is rescheduled only while the player is playing, so a pause or
                    // stop ends the loop until play() starts it again.
                    progressChangeHandler.sendEmptyMessageDelayed(MUSIC_STATE_PROGRESS_CHANGE, 500);
                }
                break;
            default:
                break;
            }
        };
    }

    /**
     * 电话状态
     */
    public class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The current call state is read from TelephonyManager, not from the broadcast's
            // extras.
            TelephonyManager mTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 利用TelephonyManager 的getCallState()方法监视电话的通话状态
            switch (mTelManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:// 空闲
                // Playback resumes only when the pause was caused by a call, never after a pause
                // the user chose.
                if (isringpause) {
                    isringpause = false;
                    play();
                }
                break;
            // While ringing or off hook, a playing track is paused and the flag makes play() ignore
            // start commands until the call ends.
            case TelephonyManager.CALL_STATE_RINGING:// 响铃
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    pause();
                    isringpause = true;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 播放控制
     */
    public class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals(MUSIC_ACTION_PLAY);
        }
    }

}

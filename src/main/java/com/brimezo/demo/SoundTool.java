/*
 * Connects a record view, a play view, a reset view, an animation view and a progress bar so a
 * user can record a clip and play it back through MusicService. Pressing the record view creates a
 * timestamped .mp3 path in recordDir, starts MP3Recorder and starts a once-per-second timer whose
 * elapsed seconds reach the listener through handler. Releasing the view stops the recording and
 * reports the path. Taps on the play view send start intents whose STATE depends on playState, and
 * MusicBarReceiver copies the service's broadcasts onto the bar. The host must call onResume and
 * onPause to register the receiver, finish to stop the service, and onDestroy to stop the recorder
 * and timer.
 */
package com.brimezo.demo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SoundTool<T> {

    /**
     * Message code that MyTimerTask uses to pass elapsed seconds to handler.
     */
    private final static int UPDATE = 1;
    // 语音播放时候用
    private int playState = 0;
    // 语音录制时候用
    private MP3Recorder recorder = null;
    // 初始化计时器
    private Timer timer = new Timer();
    // 显示总时间
    private String time;
    /**
     * One start intent is reused for every command, so a PATH extra stays set from earlier calls.
     */
    private Intent musicIntent;
    // 用于播放文件的进度显示
    private ProgressBar progressBar;
    // 当前时间
    private String continueTime;
    // 实际上所在的Activity
    private Context context;
    /**
     * True from ACTION_DOWN until ACTION_UP or CANCEL; a further down event during that time is
     * ignored.
     */
    private boolean isSound = false;
    private boolean isSoundInput = false;
    private boolean isRecord = false;
    // 录音文件保存地址
    public String soundPath = "";
    /**
     * Static, so every SoundTool shares it and each constructor overwrites it. Each instance keeps
     * its own copy in recordDir, used both as a directory and as the prefix of each recording's name.
     */
    public static String filePath = "";
    // 本实例的录音目录
    private String recordDir = "";
    // 录音的View
    private View record;
    // 播放的View
    private View speak;
    // 重置的View
    private View reset;
    // 语音的动画View
    private View big_anim;

    /**
     * Copies service broadcasts to the bar: buffering goes to secondary progress and position goes
     * to primary progress, both on the service's 0 to 1000 scale.
     */
    public class MusicBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MusicService.MUSIC_ACTION_BUFFER_UPDATE)) {
                progressBar.setSecondaryProgress(intent.getIntExtra("bufProgress", 0));
            } else if (intent.getAction().equals(MusicService.MUSIC_ACTION_PROGRESS_CHANGE)) {
                progressBar.setProgress(intent.getIntExtra("curProgress", 0));
            } else if (intent.getAction().equals(MusicService.MUSIC_ACTION_STOP)) {
                // setPlaying(false) sets playState to 2, and resetMusicBar then sets it to 0, so
                // the next tap sends NEXT and reloads the file.
                setPlaying(false);
                resetMusicBar();
            }
        }

    }

    /**
     * Created only in initAction, so it stays null when init skips that step.
     */
    private SoundTool<T>.MusicBarReceiver musicBarReceiver;

    public SoundTool(Context context, View record, View speak, View reset, View big_anim, ProgressBar progressBar, String filePath,
            SoundToolListen soundToolListen) {
        this.context = context;
        this.record = record;
        this.speak = speak;
        this.reset = reset;
        this.big_anim = big_anim;
        this.progressBar = progressBar;
        // Writes the shared static path, which init() then copies into this instance's recordDir.
        SoundTool.filePath = filePath;
        this.soundToolListen = soundToolListen;
        init();
    }

    private void init() {
        // An empty or null path gets a default directory under external storage.
        if (filePath == null || filePath.length() < 1) {
            filePath = Environment.getExternalStorageDirectory() + "/myetc/soundrecorder/";
        }
        recordDir = filePath;
        // When any view is null, the problem is logged and initAction is skipped, so no listeners
        // are set, musicIntent and musicBarReceiver stay null, and the service is not started.
        if (record == null) {
            Log.e("SoundTool", "record is null for SoundTool method init");
        } else if (speak == null) {
            Log.e("SoundTool", "speak is null for SoundTool method init");
        } else if (reset == null) {
            Log.e("SoundTool", "reset is null for SoundTool method init");
        } else if (big_anim == null) {
            Log.e("SoundTool", "big_anim is null for SoundTool method init");
        } else if (progressBar == null) {
            Log.e("SoundTool", "progressBar is null for SoundTool method init");
        } else {
            initAction();
        }
    }

    private void initAction() {
        record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release or cancel ends the recording: the timer task is cancelled, the recorder
                // is stopped, both views are hidden and the listener receives the path.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (task != null) {
                        task.cancel();
                    }
                    recorder.stop();
                    big_anim.setVisibility(View.GONE);
                    record.setVisibility(View.GONE);
                    soundToolListen.isRecord(true);
                    soundToolListen.getSoundPath(soundPath);
                    isSound = false;

                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isSound) {
                        isRecord = true;
                        isSound = true;
                        startTime();
                        // mkdirs also creates missing parent directories; its result is ignored.
                        File dir = new File(recordDir);
                        dir.mkdirs();
                        // The name is appended directly to recordDir, so a trailing separator is
                        // needed to land inside the directory made above.
                        soundPath = recordDir + getPresentTime() + ".mp3";

                        recorder = new MP3Recorder(soundPath, 8000);
                        // Every message from the recorder is ignored.
                        recorder.setHandle(new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                default:
                                    break;
                                }
                            }

                        });
                        recorder.start();
                        big_anim.setVisibility(View.VISIBLE);
                    }
                }
                // Consuming every event keeps the down, up and cancel events flowing to this
                // listener.
                return true;
            }
        });
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays whatever soundPath holds, which is the last recording or "" after a reset.
                playStories(soundPath);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundPath != null) {
                    // Deletes the clip and resets the path, reported time and playState to 0, then
                    // shows the record view again so a new clip can be made.
                    deleteMP3(soundPath);
                    soundPath = "";
                    soundToolListen.getSoundTime("0");
                    isRecord = false;
                    playState = 0;
                    record.setVisibility(View.VISIBLE);
                    soundToolListen.isRecord(false);
                }
            }
        });
        musicBarReceiver = new MusicBarReceiver();
        musicIntent = new Intent(context, MusicService.class);
        // This start intent has no STATE extra, so onStartCommand does nothing beyond bringing the
        // service up.
        context.startService(musicIntent);
    }

    /**
     * 弹出消息框
     * 
     * @param title
     * @param msg
     * @param leftBtn
     * @param rightBtn
     * @param leftBtnClick
     * @param rightBtnClick
     */
    private void showAlertDialog(String title, String msg, String leftBtn, String rightBtn, DialogInterface.OnClickListener leftBtnClick,
            DialogInterface.OnClickListener rightBtnClick) {
        // The left button is set as the negative button and the right button as the positive one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(leftBtn, leftBtnClick);
        builder.setPositiveButton(rightBtn, rightBtnClick);
        builder.create().show();
    }

    public void deleteMP3(String filePath) {
        File file = new File(filePath);
        if (file != null) {
            // The result of delete is ignored, so a missing file has no effect.
            file.delete();
        }
    }

    public void setPlaying(boolean playing) {
        // playState codes: 0 means nothing is loaded or the track has finished, 1 means playing,
        // and 2 means paused.
        playState = playing ? 1 : 2;
        if (playing) {
            soundToolListen.isPlay(true);
            System.out.println("播放");
        } else {
            soundToolListen.isPlay(false);
            System.out.println("播放完毕");
        }
    }

    private void playStories(String path) {
        // Tap cycle: from 0 a tap sends NEXT, which reloads and plays (state becomes 1); the next
        // tap sends PAUSE (state 2); the tap after that sends PLAY to resume (state 1).
        if (playState == 1) {// 暂停
            musicIntent.putExtra("STATE", MusicService.MUSIC_STATE_PAUSE);
            setPlaying(false);
        } else if (playState == 0) {// 播放结束
            musicIntent.putExtra("STATE", MusicService.MUSIC_STATE_NEXT);
            musicIntent.putExtra("PATH", path);
            setPlaying(true);
        } else {// 开始播放
            musicIntent.putExtra("STATE", MusicService.MUSIC_STATE_PLAY);
            musicIntent.putExtra("PATH", path);
            setPlaying(true);
        }
        context.startService(musicIntent);
    }

    public void resetMusicBar() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        // Setting 0 makes the next tap reload the file instead of resuming it.
        playState = 0;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE:
                // Two apostrophes mark seconds, so "5" is reported as "5''".
                time = msg.obj.toString() + "''";
                if (soundToolListen != null) {
                    soundToolListen.getSoundTime(time);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    private MyTimerTask task;

    class MyTimerTask extends TimerTask {

        // 当前的时间戳
        private long startTime = 0;

        public MyTimerTask() {
            // The start time is taken when the task is built, which is when startTime() runs on a
            // touch down.
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = UPDATE;
            // Integer division truncates, so 3.7 s elapsed is reported as 3.
            long longtime = (System.currentTimeMillis() - startTime) / 1000;
            continueTime = longtime + "";
            message.obj = continueTime;
            // run() executes on the Timer thread; handler was created when SoundTool was built, so
            // the listener is called on that thread's looper.
            handler.sendMessage(message);
            
        }
    }

    private void startTime() {
        // Cancelling the old task keeps a single counter running while the Timer itself is reused.
        if(task!=null){
            task.cancel();
        }
        task = new MyTimerTask();
        // The first update comes after one second, so the first value reported is 1.
        timer.schedule(task, 1000, 1000);
    }

    private String getPresentTime() {
        // Names have one-second resolution, so two recordings started in the same second get the
        // same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public void onResume() {
        // 注册播放广播
        System.out.println("注册服务");
        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction(MusicService.MUSIC_ACTION_BUFFER_UPDATE);
        progressFilter.addAction(MusicService.MUSIC_ACTION_PROGRESS_CHANGE);
        progressFilter.addAction(MusicService.MUSIC_ACTION_STOP);
        // Must be balanced by onPause or finish, which unregister this receiver.
        context.registerReceiver(musicBarReceiver, progressFilter);
    }

    public void onPause() {
        // 播放广播
        try {
            // If the receiver is not registered, unregisterReceiver throws; the exception is
            // swallowed here.
            context.unregisterReceiver(musicBarReceiver);
        } catch (Exception e) {
        }
    }

    public void finish() {
        // 播放广播
        context.stopService(new Intent(context, MusicService.class));
        try {
            context.unregisterReceiver(musicBarReceiver);
        } catch (Exception e) {
            Log.e("syso", "unregisterReceiver Exception", e);
        }
    }
    
    public void onDestroy(){
        if(recorder!=null){
            recorder.stop();
        }
        // A cancelled Timer accepts no new tasks, so startTime() would throw if a recording began
        // after this call.
        timer.cancel();
    }

    /**
     * Callbacks through which SoundTool reports recording time, recording status, playing status
     * and the saved file path to its host.
     */
    public interface SoundToolListen {

        /**
         * 获取音频时长
         * 
         * @param time
         */
        public void getSoundTime(String time);

        /**
         * 判断是否录制音频
         * 
         * @param isRecord
         */
        public void isRecord(boolean isRecord);

        /**
         * 是否正在播放音频
         * 
         * @param isPlay
         */
        public void isPlay(boolean isPlay);
        
        /**
         * 获取音频的路径
         * 
         * @param soundPath
         */
        public void getSoundPath(String soundPath);

    }

    private SoundToolListen soundToolListen;

}

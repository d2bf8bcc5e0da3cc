// Stand-in for the lame-based MP3Recorder library (a device: this machine has no microphone).
package com.brimezo.demo;

import android.os.Handler;

/**
 * Records from the microphone into an MP3 file. There is no microphone here, so start() writes
 * no file and tells the handler, if any, with MSG_ERROR_AUDIO_RECORD.
 */
public class MP3Recorder {

	/** Sent to the handler when no audio can be recorded. */
	public static final int MSG_ERROR_AUDIO_RECORD = -4;

	private Handler handler;

	public MP3Recorder(String filePath, int sampleRate) {
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void start() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
		}
	}

	/** Nothing was recorded, so there is nothing to finish. */
	public void stop() {
	}
}

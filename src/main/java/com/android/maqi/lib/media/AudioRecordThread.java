/*
 * Records 16-bit PCM from the microphone at 8000 Hz on its own thread and finds the peak amplitude
 * of each buffer read. When the peak exceeds 10000, it posts message 1 with the peak as arg1 to
 * the handler. The loop runs until stopRecording, and the recorder is then stopped and released.
 */
package com.android.maqi.lib.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AudioRecordThread extends Thread {
	private AudioRecord recorder;
	private int bufferSize;
	private Handler handler;
	/**
	 * Volatile so the recording loop sees stopRecording from another thread.
	 */
	private volatile boolean recording = false;
	private boolean enabled = true;
	private static int sampleRate = 8000;

	public AudioRecordThread(Handler handler) {
		super();
		this.handler = handler;
		bufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	@Override
	public void run() {
		super.run();
		recorder.startRecording();
		// One byte buffer is reused for every read.
		byte[] buffer = new byte[bufferSize];
		recording = true;
		while (recording) {
			int bufferReadResult = recorder.read(buffer, 0, bufferSize);
			// Two bytes make one 16-bit sample.
			int bufferReadResult1 = bufferReadResult / 2;
			short[] buffer1 = new short[bufferReadResult1];

			short[] tmpBuf1 = toShorts(buffer, bufferReadResult1);

			if (bufferReadResult > 0) {
				int v = 0;
				for (int i = 0; i < bufferReadResult1; i++) {
					// The absolute value is taken as an int, so -32768 gives 32768 without
					// overflow.
					if (Math.abs(tmpBuf1[i]) > v) {
						v = Math.abs(tmpBuf1[i]);
					}
				}
				Log.i("recordThread--", "--buffer size:" + bufferReadResult
						+ "volume:" + v);
				// 音量足够大时发送消息
				if (v > 10000) {
					// what=1, arg1=peak volume, arg2 unused.
					Message msg = handler.obtainMessage(1, v, 0);
					handler.sendMessage(msg);
				}
			}
		}
		try {
			recorder.stop();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		recorder.release();
	}

	public void stopRecording() {
		if (recording) {
			recording = false;
		}

	}

	@Override
	public void start() {
		// Guards against a second start while the thread is recording or alive.
		if (!recording && !this.isAlive()) {
			super.start();
		}

	}

	private short[] toShorts(byte[] buf, int readBytes) {
		short[] shorts = new short[readBytes];

		for (int i = 0; i < shorts.length; i++)
			shorts[i] = (short) (buf[i * 2] & 0xff | ((buf[i * 2 + 1] & 0xff) << 8));

		return shorts;
	}

}

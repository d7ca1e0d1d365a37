/*
 * Plays one audio file at a time from the cache directory through MediaPlayer, stopping any
 * current playback first. Playback only happens when Settings2.enableCache is set. setLooping must
 * be called before play to take effect, and any failure during setup releases the player.
 */
package com.android.maqi.lib.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.Logger;

import java.io.IOException;

public class AudioPlayer
{

	private MediaPlayer mediaPlayer;
	private boolean looping;
	/**
	 * Saved by pause and sought to by resume.
	 */
	int pausePosition;

	public void play(String audioName)
	{
		try
		{
			Logger.log("AudioName = " + audioName);
			if (mediaPlayer != null)
			{
				stop();
			}
			// After stop the player is null, so a new one is built. With caching disabled nothing
			// plays.
			if (Settings2.enableCache && mediaPlayer == null)
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(FileManager.getCacheDir() + FileManager.userDir + "/" + audioName);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				// Looping is read only here, at play time.
				if (looping)
				{
					mediaPlayer.setLooping(looping);
				}
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			releaseAfterError();
		} catch (SecurityException e)
		{
			e.printStackTrace();
			releaseAfterError();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
			releaseAfterError();
		} catch (IOException e)
		{
			e.printStackTrace();
			releaseAfterError();
		}
	}

	/**
	 * Drops a half-prepared player so the next play starts from scratch.
	 */
	private void releaseAfterError()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void stop()
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void setLooping(boolean loop)
	{
		this.looping = loop;
	}

	public void pause()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.pause();
			// Kept because resume seeks back to it before starting again.
			pausePosition = this.mediaPlayer.getCurrentPosition();
		}
	}

	public void resume()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.seekTo(pausePosition);
			mediaPlayer.start();
		}
	}

}

/*
 * Completion callback for AudioPlayer's MediaPlayer. It keeps the player but does nothing on
 * completion.
 */
package com.android.maqi.lib.media;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{

	final AudioPlayer player;

	AudioCompletionListener(AudioPlayer audioPlayer)
	{
		this.player = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{

	}

}

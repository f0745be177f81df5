/*
 * Plays one audio source at a time with MediaPlayer and keeps a seek bar and a play button in step
 * with it. getInstance with arguments first tears down any current player, then builds a new one,
 * which at once shows a progress dialog and prepares the source asynchronously. Once prepared,
 * playback starts, the seek bar is enabled and a 300 ms polling loop updates its progress.
 * Completion, an error, cancelling the dialog or pressing the button while playing all end in
 * destroyObj, which releases the player, resets the views and clears the shared instance.
 */
package com.quavivik.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavivik.mp3cutter.R;

public class CustomMideaPlayer {

	private static CustomMideaPlayer mCustomMideaPlayer = null;
	Context mContext = null;
	/**
	 * Only one instance is kept at a time. mPlayPause must be non-null because destroyObj and the
	 * prepare step use it unconditionally, while mSeekBar may be null.
	 */
	public static CustomMideaPlayer getInstance(Context context,SeekBar mSeekBar, ImageView mPlayPause,ImageView mStopPlayer,String mMusicUrl) {
		if (mCustomMideaPlayer != null)
			mCustomMideaPlayer.destroyObj();
		mCustomMideaPlayer = new CustomMideaPlayer(context,mSeekBar, mPlayPause,mStopPlayer, mMusicUrl);
		return mCustomMideaPlayer;
	}
	
	/**
	 * Returns null after destroyObj has run, until the next call to the other getInstance.
	 */
	public static CustomMideaPlayer getInstance() {
		return mCustomMideaPlayer;
	}
	
	public MediaPlayer getMedia() {
		return mPlayer;
	}

	MediaPlayer mPlayer;
	ProgressDialog progressDialog;
	String mMusicUrl;
	SeekBar mSeekBar;
	ImageView mPlayPause;
	ImageView mStopPlayer;
	
	private CustomMideaPlayer(Context context,SeekBar mSeekBar, ImageView mPlayPause,ImageView mStopPlayer,
			String mMusicUrl) {
		if(mSeekBar != null)
		{
			this.mSeekBar = mSeekBar;
			this.mSeekBar.setProgress(0);
			this.mSeekBar.setSecondaryProgress(0);
			this.mSeekBar.setEnabled(false);
		}
		mContext = context;
		this.mPlayPause = mPlayPause;
		this.mStopPlayer = mStopPlayer;
		this.mMusicUrl = mMusicUrl;
		// A failure in setDataSource is only printed, so the caller still receives an instance.
		try {
			startPlayer(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler = new Handler();
	/**
	 * Progress is a percentage of the duration: at 30000 ms into a 120000 ms track, the bar is set
	 * to 25. The runnable reposts itself through updateProgress, so it keeps running every 300 ms
	 * until removeCallbacks stops it.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (mSeekBar != null)
				mSeekBar.setProgress(((mPlayer.getCurrentPosition() * 100) / mPlayer
						.getDuration()));
			updateProgress();
		}
	};

	/**
	 * Listeners are detached before stop and release so no callback reaches the released player.
	 * The play button is hidden and the activity's imageView_play view is shown; this needs
	 * mContext to be an Activity, otherwise the cast failure is printed.
	 */
	public void destroyObj() {
		if (mPlayer != null) {
			mPlayer.setOnPreparedListener(null);
			mPlayer.setOnBufferingUpdateListener(null);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (handler != null)
			handler.removeCallbacks(mRunnable);
		if (mSeekBar != null) {
			mSeekBar.setProgress(0);
			mSeekBar.setSecondaryProgress(0);
		}
		mPlayPause.setImageResource(R.drawable.btn_play);
		mPlayPause.setVisibility(View.GONE);
		try{
			((Activity)mContext).findViewById(R.id.imageView_play).setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		mCustomMideaPlayer = null;
	}

	private void startPlayer(Context context) throws Exception {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				destroyObj();
			}
		});
		progressDialog.setMessage("Fetching data...");
		progressDialog.show();
		mPlayer = new MediaPlayer();
		mPlayer.setDataSource(mMusicUrl);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				progressDialog.dismiss();
				onprepareMediaCompleted();
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				destroyObj();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				destroyObj();
				return false;
			}
		});
		// prepareAsync returns at once; playback begins in onPrepared, which also dismisses the
		// dialog.
		mPlayer.prepareAsync();
	}

	private void onprepareMediaCompleted() {
		mPlayer.start();
		if(mSeekBar != null)
		mSeekBar.setEnabled(true);
		mPlayPause.setImageResource(R.drawable.audio_stop_pressed);
		updateProgress();
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				// The buffering value is a percentage, matching the 0 to 100 scale used for
				// progress.
				if (mSeekBar != null)
					mSeekBar.setSecondaryProgress(arg1);
			}
		});
		if (mSeekBar != null)
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Maps the 0 to 100 position back to milliseconds: at progress 40 of a 200000
					// ms track, it seeks to 80000.
					if (mPlayer != null)
						mPlayer.seekTo(((mPlayer.getDuration() * seekBar
								.getProgress()) / 100));

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}
			});
		mPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playPause();
			}
		});
	}
	
	public void playPause()
	{
		if (mPlayer != null) {
			// Pressing while playing does not pause but destroys the player, so playing again
			// needs a new getInstance call.
			if (mPlayer.isPlaying()) {
				if (handler != null)
					handler.removeCallbacks(mRunnable);
				destroyObj();
			} else {
				updateProgress();
				mPlayPause.setImageResource(R.drawable.audio_stop_pressed);
				mPlayer.start();
			}
		}
	}

	private void updateProgress() {
		handler.postDelayed(mRunnable, 300);
	}
}

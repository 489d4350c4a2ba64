package com.zenneren.allvidplayer.playerforandroid.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Floating video window drawn over other apps; plays one item from the list passed in the start
 * intent and hands playback back to VideoPlayActivity on resize.
 */
public class FloatWidgetService extends Service  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, Serializable
{
	private View floatView;
	WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private int initialY = 100;
	private SharedPreferences prefs = null;
	private ArrayList<VideoItem> itemList;
	int position = 0;
	String type = null;
	private int savedPosition;
	TextureView textureView;
	ImageView playPauseButton;
	ImageView resizeButton;
	MediaPlayer mediaPlayer;
	long seekPosition;
	VideoItem currentItem;
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Created without the overlay permission: nothing is shown and the service is stopping.
		if (floatView == null)
		{
			return START_NOT_STICKY;
		}
		// The intent must carry "position", "Data" and "type"; a null intent or extras throws
		// here, and a position outside the list throws on get.
		Bundle b = intent.getExtras();
		position = b.getInt("position");
		itemList = (ArrayList<VideoItem>)b.getSerializable("Data");
		type = b.getString("type");
		currentItem = itemList.get(position);
		System.out.println("PPPPPP=====>>>>>" + currentItem);
		// Relies on onCreate having already set playPauseButton, which it does before any start
		// command arrives.
		playPauseButton.setImageResource(R.drawable.ic_pause_white_24dp);
		prefs = getSharedPreferences("com.azhar.azhar.player", Context.MODE_PRIVATE);
		savedPosition = prefs.getInt("position", 0);
		seekPosition = savedPosition;
		// Not restarted after being killed, since the list and position exist only in the start
		// intent.
		return START_NOT_STICKY;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		// Check if the application has draw over other apps permission or not?
		// This permission is by default available for API<23. But for API > 23
		// you have to ask for the permission in runtime.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
		{
			//If the draw over permission is not available open the settings screen
			//to grant the permission.
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			// A service has no task of its own, so the settings screen opens in a new one; without
			// the permission addView below would fail, so the service stops here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			stopSelf();
			return;
		}
		prefs = getSharedPreferences("com.azhar.azhar.player", Context.MODE_PRIVATE);
		savedPosition = prefs.getInt("position", 0);
		//Inflate the floating view layout we created
		LayoutInflater inflater = LayoutInflater.from(this);
		floatView = inflater.inflate(R.layout.layout_floating_widget,  null);

		textureView =  (TextureView) floatView.findViewById(R.id.collapsed_iv);
		textureView.setSurfaceTextureListener(this);
		playPauseButton = (ImageView) floatView.findViewById(R.id.playpausebtn);
		resizeButton = (ImageView) floatView.findViewById(R.id.resize);
		// TYPE_PHONE (TYPE_APPLICATION_OVERLAY from API 26) lets the view sit above other apps; FLAG_NOT_FOCUSABLE keeps key input going
		// to the app underneath.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = 0;
		layoutParams.y = 100;
		//Add the view to the window.

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The view is shown as soon as the service is created, before a start command supplies the
		// item to play.
		windowManager.addView(floatView, layoutParams);

		//Set the close button
		ImageView closeButtonCollapsed = (ImageView) floatView.findViewById(R.id.close_btn);
		closeButtonCollapsed.setOnClickListener(new View.OnClickListener()
												{
													@Override
													public void onClick(View view)
													{
														//close the service and remove the view from the window
														stopSelf();
													}
												});

		ImageView resizeButton = (ImageView) floatView.findViewById(R.id.resize);
		resizeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				prefs = getApplicationContext().getSharedPreferences("com.azhar.azhar.player", getApplicationContext().MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				if (mediaPlayer != null)
				{
					// Playback position in milliseconds is stored before release, because
					// getCurrentPosition cannot be called after release.
					savedPosition = mediaPlayer.getCurrentPosition();
				}
				editor.putInt("position", savedPosition);
				editor.apply();
				editor.commit();
				if (mediaPlayer != null)
				{
					mediaPlayer.release();
					// Nulled so onDestroy and the other handlers skip the released player.
					mediaPlayer = null;
				}
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				Intent intent = new Intent(FloatWidgetService.this, VideoPlayActivity.class);
				Bundle mBundle = new Bundle();
				intent.putExtra("position",  position);
				intent.putExtra("type", "folder");
				mBundle.putSerializable("Data", itemList);
				intent.putExtras(mBundle);
				// CLEAR_TASK plus NEW_TASK starts the activity in a fresh task, which a service
				// needs since it has no task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// The player screen takes over, so the floating window goes.
				stopSelf();
			}
		});

//		Set the play or pause button
		playPauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				if (mediaPlayer == null)
				{
					return;
				}

				// A playing player is paused and the handler returns, so the check below only ever
				// reaches the start branch.
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
					playPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
					return;
				}

				if(mediaPlayer.isPlaying())
				{
					playPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
					mediaPlayer.pause();
				}
				else
				{
					playPauseButton.setImageResource(R.drawable.ic_pause_white_24dp);
					mediaPlayer.start();
				}
			}
		});


		//Drag and move floating view using user's touch action.
		floatView.findViewById(R.id.collapse_view).setOnTouchListener(new View.OnTouchListener()
		{
			private int startX;
			private int startY;
			private float downRawX;
			private float downRawY;

			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//Get the current x and y
						startX = layoutParams.x;
						startY = layoutParams.y;
						//Get the touch location
						downRawX = event.getRawX();
						downRawY = event.getRawY();
						return true;
					case MotionEvent.ACTION_UP:
						return true;
					case MotionEvent.ACTION_MOVE:
						// Example: window at y=100, finger pressed at rawY=500 and now at 560
						// gives y=160.
						int x = (startX + (int) (event.getRawX() - downRawX));
						int y = (startY + (int) (event.getRawY() - downRawY));

						//Update the layout with new X & Y coordinate
						layoutParams.x = x;
						layoutParams.y = y;
						windowManager.updateViewLayout(floatView, layoutParams);
						return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Saves the last playback position under "position" so the next start can read it back as
		// savedPosition.
		prefs = getApplicationContext().getSharedPreferences("com.azhar.azhar.player", getApplicationContext().MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (mediaPlayer != null)
		{
			savedPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		editor.putInt("position", savedPosition);
		editor.apply();
		editor.commit();

		stopForeground(true);
		stopSelf();
		// onCompletion sets floatView to null after removing it, so the view is not removed twice.
		if (floatView != null)
			windowManager.removeView(floatView);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height)
	{

		if (mediaPlayer != null)
		{
			Surface s=new Surface(surface);
			try
			{
				System.out.println("VVVVVVV======>>>>>" + currentItem);
				mediaPlayer.setDataSource(currentItem.path);
				mediaPlayer.setSurface(s);
				// Synchronous prepare; duration and seeking are only valid after it returns.
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// A non-positive duration means seeking is meaningless, so playback starts at 0.
				if (mediaPlayer.getDuration() <= 0)
				{
					mediaPlayer.seekTo(0);
				}
				else
				{
					mediaPlayer.seekTo((int)seekPosition);
				}
				mediaPlayer.start();

			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		// Returning false leaves releasing the SurfaceTexture to the caller.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{


	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{

	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		stopForeground(true);
		stopSelf();
		if (floatView != null)
		{
			windowManager.removeView(floatView);
			// Already removed; keeps onDestroy from removing it a second time
			floatView = null;
		}
	}

}

/*
 * A screen with no layout that restarts at most one of four popup services, then finishes. It
 * checks static flags in a fixed order and acts only on the first that holds its trigger value.
 * That flag is moved to a second value first, so a later launch skips it: resumeMode 100 becomes
 * 200, VideoPopupService1 starts, and the other three are not checked.
 */
package com.video.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MyServiceStart extends Activity  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(VideoPopupService1.resumeMode == 100)
		{
			System.out.println("NNNNNNNNNN--MyService----->>>>>>>>");
			
			VideoPopupService1.resumeMode = 200;
			
			startService(new Intent(this,VideoPopupService1.class));
		}
		else if(VideoPopupService2.resumeState == 300)
		{
			VideoPopupService2.resumeState = 400;
			
			startService(new Intent(this,VideoPopupService2.class));
		}
		else if(VideoPopupService3.playbackState == 500)
		{
			VideoPopupService3.playbackState = 600;
			
			startService(new Intent(this,VideoPopupService3.class));
		}
		else if(VideoPopupService4.launchMode == 1000)
		{
			VideoPopupService4.launchMode = 2000;
			
			startService(new Intent(this,VideoPopupService4.class));
		}
		
		// Runs on every path, including when no flag matches and no service starts.
		finish();
	}
}

/*
 * Opens the hidden-videos list in tabContainer. While the stored lock status is not 1, it hides
 * that container and starts PinLock with activityname "UnHideVideo". The container is a static
 * field, so other classes can reach it. The menu leads to ForgetPassword.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.Ui.BaseActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.HideVideoFragment;

/**
 * The hidden-videos screen: HideVideoFragment in tabContainer, which stays hidden until PinLock
 * has set a PIN.
 */
public class UnHideVideo extends BaseActivity {
    public static FrameLayout tabContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unhide_video);
        tabContainer = (FrameLayout) findViewById(R.id.tabContainer);
        // Any value other than 1 hides the list and asks for the PIN; the fragment is still added
        // below, so it is in place once the container is shown.
        if (new PrefsStore(getApplicationContext()).getInt("isLockStatus") != 1) {
            tabContainer.setVisibility(View.GONE);
            Intent intent = new Intent(this, PinLock.class);
            intent.putExtra("activityname", "UnHideVideo");
            startActivity(intent);
        }
        // Added only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (bundle == null) {
            getFragmentManager().beginTransaction().add(R.id.tabContainer, new HideVideoFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_unhide_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.forgot_password) {
            startActivity(new Intent(this, ForgetPassword.class));
            // Returning true marks the item handled; every other item goes to the base class.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

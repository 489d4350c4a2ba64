/*
 * Base screen that builds a PrefsStore on create, offers a connectivity check whose latest answer
 * is cached, and closes itself when the toolbar's home (up) button is pressed.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.zenneren.allvidplayer.playerforandroid.Extra.SettingsHelper;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;

public class BaseActivity extends AppCompatActivity {
    SettingsHelper connectionChecker;
    PrefsStore appHelper;
    /**
     * Stays false until checkConnected runs.
     */
    Boolean isConnected = Boolean.valueOf(false);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appHelper = new PrefsStore(getApplicationContext());
    }

    /**
     * Re-creates the checker on each call and caches the latest answer in isConnected.
     */
    public final boolean checkConnected() {
        this.connectionChecker = new SettingsHelper(getApplicationContext());
        this.isConnected = Boolean.valueOf(this.connectionChecker.isConnected());
        return this.isConnected.booleanValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Finishing does not consume the event; it still passes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

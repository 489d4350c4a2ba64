package com.zenneren.allvidplayer.playerforandroid.Ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.zenneren.allvidplayer.playerforandroid.Extra.SettingsHelper;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;

public class BaseActivity extends AppCompatActivity {
    SettingsHelper appChecker;
    PrefsStore appHelper;
    Boolean isAppInstalled = Boolean.valueOf(false);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appHelper = new PrefsStore(getApplicationContext());
    }

    /**
     * Re-creates the checker on each call and caches the latest answer in isAppInstalled.
     */
    public final boolean checkAppInstalled() {
        this.appChecker = new SettingsHelper(getApplicationContext());
        this.isAppInstalled = Boolean.valueOf(this.appChecker.isConnected());
        return this.isAppInstalled.booleanValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar Up arrow closes this screen rather than navigating to a parent activity.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Shows an about screen whose toolbar takes the color saved under "color" in the "colorPicker"
 * preferences, with colorPrimary as the default. onCreate does all the work: it reads the color,
 * paints the toolbar, colors the system bars with a darker shade on API 21 and up, starts an
 * interstitial load through AdManager, then fills the version line. getAppLabel and darkerHexColor
 * are stateless helpers called only from onCreate.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.BaseActivity;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

public class ActivityAboutUs extends BaseActivity {
    Integer toolbarColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Adds 0.1 to saturation and subtracts 0.1 from brightness in HSV space, then returns
     * #AARRGGBB text; for example saturation 0.5 and value 0.8 become 0.6 and 0.7.
     */
    private static String darkerHexColor(final int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return String.format("#%08X", Integer.valueOf(Color.HSVToColor(hsv)));
    }

    CustomTextView versionText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
        this.prefs = getSharedPreferences("colorPicker", 0);
        this.prefsEditor = this.prefs.edit();
        this.toolbarColor = Integer.valueOf(this.prefs.getInt("color", getResources().getColor(R.color.colorPrimary)));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(com.wang.avi.R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        if (this.toolbarColor == null) {
            toolbar.setBackgroundColor(R.color.colorPrimary);
        } else {
            toolbar.setBackgroundColor(this.toolbarColor);
            if (Build.VERSION.SDK_INT >= 21) {
                // The string from darkerHexColor is parsed back into a color int, so both bars get
                // the same darker shade.
                getWindow().setNavigationBarColor(Color.parseColor(darkerHexColor(toolbarColor)));
                getWindow().setStatusBarColor(Color.parseColor(darkerHexColor(toolbarColor)));
            }
        }
        AdManager.loadInterstitial(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 21 and up this replaces the darker status bar color set above with
            // colorPrimaryDark, while the navigation bar keeps the darker shade.
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        this.versionText = (CustomTextView) findViewById(R.id.version_name);
        try {
            // The text reads "label (V versionName)"; if the package lookup fails, the view keeps
            // its layout text.
            this.versionText.setText(getAppLabel(getApplicationContext(), getPackageName()) + " (V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string when the package is not found, so the version line still gets built.
     */
    private static String getAppLabel(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

}

/*
 * Runs a two-step, four-digit PIN setup screen. Keypad presses fill passwordEntries, and four dot
 * buttons show how many digits have been entered. The first full set of four is stored through
 * PrefsStore under "currentPassword", and the screen switches to confirm mode. The second set is
 * compared with the stored one. On a match, the lock status is set, the digits are written to a
 * file in the app's private files directory, and the activity finishes; on a mismatch, entry
 * restarts from the first step. Colors follow the value saved under "color" in the "colorPicker"
 * preferences, and the dots and clear icon use the darker, more saturated variant from
 * adjustedColorHex.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.Ui.BaseActivity;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The activity is its own click listener for every key view. onClick sends digit keys to addDigit
 * and handles the clear key inline, so all entry state lives in passwordEntries and confirmMode.
 */
public class PinLock extends BaseActivity implements View.OnClickListener{
    CustomTextView digitTextView9;
    CustomTextView digitTextView0;
    /**
     * These cache the backgrounds of the four dot buttons. Each one is read again after its
     * button's background is replaced, because a color filter set on the old drawable does not
     * apply to the new one.
     */
    Drawable pinBackground1;
    Drawable pinBackground2;
    Drawable pinBackground3;
    Drawable pinBackground4;
    private String activityName;
    private ImageView clearButton;
    private Button digitButton0;
    private Button digitButton1;
    private Button digitButton2;
    private Button digitButton3;
    private Button digitButton4;
    private Button digitButton5;
    private Button digitButton6;
    private Button digitButton7;
    private Button digitButton8;
    private Button digitButton9;
    private Button pinButton1;
    private Button pinButton2;
    private Button pinButton3;
    private Button pinButton4;
    private LinearLayout shakeLayout;
    /**
     * Holds the digits typed so far as one-character strings, in order. Its size, from 0 to 4,
     * picks which dot is filled or emptied next.
     */
    private ArrayList<String> passwordEntries;
    private LinearLayout pinLockLayout;
    private Toolbar toolbar;
    private CustomTextView hintText;
    Vibrator vibrator;
    PrefsStore prefs;
    /**
     * Set in onCreate from the "colorPicker" preferences, falling back to the colorPrimary
     * resource color when no color was saved.
     */
    Integer savedColor;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    View separatorView;

    CustomTextView digitTextView1;
    CustomTextView digitTextView2;
    CustomTextView digitTextView3;
    CustomTextView digitTextView4;
    CustomTextView digitTextView5;
    CustomTextView digitTextView6;
    CustomTextView digitTextView7;
    CustomTextView digitTextView8;
    /**
     * Stays false while the first PIN is typed and true while the confirmation is typed. It
     * becomes true after the first four digits are stored. It goes back to false on a confirmation
     * mismatch, or when clear is pressed with no digits entered.
     */
    private boolean confirmMode = false;


    // Slightly more saturated and darker variant of the given color, as "#AARRGGBB"
    private static String adjustedColorHex(int color) {
        float[] colorHSV = new float[3];
        Color.colorToHSV(color,colorHSV);
        // Example: a color with saturation 0.5 and value 0.8 comes out with 0.6 and 0.7, and its
        // hue is unchanged.
        colorHSV[1] = colorHSV[1] + .1f;
        colorHSV[2] = colorHSV[2] - .1f;
        // HSVToColor without an alpha argument returns a fully opaque color, so any transparency
        // in the input color is dropped.
        color = Color.HSVToColor(colorHSV);
        // %08X prints the 32-bit value as eight uppercase hex digits, negative ints included. For
        // example, opaque pure red 0xFFFF0000 becomes "#FFFF0000", which the Color.parseColor
        // calls at each use turn back into the same int.
        return String.format("#%08X", color);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pinlock);
        // Both the reader and an editor are taken from the same "colorPicker" file that stores the
        // chosen theme color.
        preferences = getSharedPreferences("colorPicker", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // getInt returns a primitive that is boxed into savedColor. With no saved entry, the
        // resolved colorPrimary color is used instead.
        savedColor = preferences.getInt("color", getResources().getColor(R.color.colorPrimary));
        this.prefs = new PrefsStore(this.getApplicationContext());
        this.passwordEntries = new ArrayList();
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_pinlock);
        this.setSupportActionBar(this.toolbar);
        // Shows the up arrow in the toolbar; onSupportNavigateUp turns a tap on it into a back
        // press.
        this.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.shakeLayout = (LinearLayout) this.findViewById(R.id.layoutShakeAnimation);
        this.pinLockLayout = (LinearLayout) this.findViewById(R.id.pinLockViewLayout);
        this.hintText = (CustomTextView) this.findViewById(R.id.txtHintTextPassword);
        this.pinButton1 = (Button) this.findViewById(R.id.hidePin1);
        this.pinButton2 = (Button) this.findViewById(R.id.hidePin2);
        this.pinButton3 = (Button) this.findViewById(R.id.hidePin3);
        this.pinButton4 = (Button) this.findViewById(R.id.hidePin4);
        this.separatorView = (View) this.findViewById(R.id.view_new);
        this.digitTextView1 = (CustomTextView) this.findViewById(R.id.pas11);
        this.digitTextView2 = (CustomTextView) this.findViewById(R.id.pas22);
        this.digitTextView3 = (CustomTextView) this.findViewById(R.id.pas33);
        this.digitTextView4 = (CustomTextView) this.findViewById(R.id.pas44);
        this.digitTextView5 = (CustomTextView) this.findViewById(R.id.pas55);
        this.digitTextView6 = (CustomTextView) this.findViewById(R.id.pas66);
        this.digitTextView7 = (CustomTextView) this.findViewById(R.id.pas77);
        this.digitTextView8 = (CustomTextView) this.findViewById(R.id.pas88);
        this.digitTextView9 = (CustomTextView) this.findViewById(R.id.pas99);
        this.digitTextView0 = (CustomTextView) this.findViewById(R.id.pas00);
        this.digitButton1 = (Button) this.findViewById(R.id.btnNumber1);
        this.digitButton2 = (Button) this.findViewById(R.id.btnNumber2);
        this.digitButton3 = (Button) this.findViewById(R.id.btnNumber3);
        this.digitButton4 = (Button) this.findViewById(R.id.btnNumber4);
        this.digitButton5 = (Button) this.findViewById(R.id.btnNumber5);
        this.digitButton6 = (Button) this.findViewById(R.id.btnNumber6);
        this.digitButton7 = (Button) this.findViewById(R.id.btnNumber7);
        this.digitButton8 = (Button) this.findViewById(R.id.btnNumber8);
        this.digitButton9 = (Button) this.findViewById(R.id.btnNumber9);
        this.digitButton0 = (Button) this.findViewById(R.id.btnNumber0);
        this.clearButton = (ImageView) this.findViewById(R.id.btnClearNumber);
        // The dot buttons get this listener too, but their ids fall to the default case in
        // onClick, so tapping a dot does nothing.
        this.pinButton1.setOnClickListener(this);
        this.pinButton2.setOnClickListener(this);
        this.pinButton3.setOnClickListener(this);
        this.pinButton4.setOnClickListener(this);
        this.digitButton1.setOnClickListener(this);
        this.digitButton2.setOnClickListener(this);
        this.digitButton3.setOnClickListener(this);
        this.digitButton4.setOnClickListener(this);
        this.digitButton5.setOnClickListener(this);
        this.digitButton6.setOnClickListener(this);
        this.digitButton7.setOnClickListener(this);
        this.digitButton8.setOnClickListener(this);
        this.digitButton9.setOnClickListener(this);
        this.digitButton0.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);

        // The dot backgrounds must be fetched here, after the views are found and before the
        // tinting block below, which filters them.
        pinBackground1 = this.findViewById(R.id.hidePin1).getBackground();
        pinBackground2 = this.findViewById(R.id.hidePin2).getBackground();
        pinBackground3 = this.findViewById(R.id.hidePin3).getBackground();
        pinBackground4 = this.findViewById(R.id.hidePin4).getBackground();

        if (savedColor == null) {
            toolbar.setBackgroundColor(R.color.colorPrimary);
            separatorView.setBackgroundColor(R.color.colorPrimary);
            digitTextView0.setTextColor(R.color.colorPrimary);
            digitTextView1.setTextColor(R.color.colorPrimary);
            digitTextView2.setTextColor(R.color.colorPrimary);
            digitTextView3.setTextColor(R.color.colorPrimary);
            digitTextView4.setTextColor(R.color.colorPrimary);
            digitTextView5.setTextColor(R.color.colorPrimary);
            digitTextView6.setTextColor(R.color.colorPrimary);
            digitTextView7.setTextColor(R.color.colorPrimary);
            digitTextView8.setTextColor(R.color.colorPrimary);
            digitTextView9.setTextColor(R.color.colorPrimary);

            pinBackground1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            pinBackground2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            pinBackground3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            pinBackground4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            clearButton.getDrawable().setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
        }
        else {

            // Bars and digit labels take the saved color directly. The dots and the clear icon
            // take the adjusted variant through SRC_IN, which paints the filter color over the
            // drawable's own colors inside its shape.
            toolbar.setBackgroundColor(savedColor);
            separatorView.setBackgroundColor(savedColor);
            digitTextView0.setTextColor(savedColor);
            digitTextView1.setTextColor(savedColor);
            digitTextView2.setTextColor(savedColor);
            digitTextView3.setTextColor(savedColor);
            digitTextView4.setTextColor(savedColor);
            digitTextView5.setTextColor(savedColor);
            digitTextView6.setTextColor(savedColor);
            digitTextView7.setTextColor(savedColor);
            digitTextView8.setTextColor(savedColor);
            digitTextView9.setTextColor(savedColor);

            pinBackground1.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            pinBackground2.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            pinBackground3.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            pinBackground4.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            clearButton.getDrawable().setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
        }


        // Each launch starts in first-entry mode with no digits and confirmMode false.
        this.hintText.setText("Add new Password.");
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        }

        // The caller's "activityname" extra is read here but used only after a confirmed match, to
        // decide whether to close the ForgetPassword screen as well.
        this.activityName = intent.getStringExtra("activityname");
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onClick(View view) {

        // Only the clear key and the ten digit keys do anything; every other id, the dot buttons
        // included, reaches the default case and is ignored.
        switch (view .getId()){
            case R.id.btnClearNumber:
                // Clear with no digits entered resets the screen to first-entry mode. During
                // confirmation this drops the pending PIN, though the stored list stays until the
                // next four digits replace it.
                if (this.passwordEntries.size() == 0) {
                    this.hintText.setText("Add New Password.");
                    this.passwordEntries.clear();
                    confirmMode=false;
                }
                else if (this.passwordEntries.size() == 1) {

                    // Swapping in a new null_circle drawable discards the old tint, which is why
                    // the background is fetched again and filtered right after.
                    this.pinButton1.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    vibrator.vibrate(100);
                    this.pinBackground1 = this.findViewById(R.id.hidePin1).getBackground();
                    if (savedColor == null) {
                        pinBackground1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        pinBackground1.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    }
                    this.passwordEntries.remove(this.passwordEntries.size() - 1);
                }
                else if (this.passwordEntries.size() == 2) {

                    this.pinButton2.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    vibrator.vibrate(100);
                    this.pinBackground2 = this.findViewById(R.id.hidePin2).getBackground();
                    if (savedColor == null) {
                        pinBackground2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        pinBackground2.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    }
                    this.passwordEntries.remove(this.passwordEntries.size() - 1);
                } else if (this.passwordEntries.size() == 3) {

                    this.pinButton3.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    vibrator.vibrate(100);
                    this.pinBackground3 = this.findViewById(R.id.hidePin3).getBackground();
                    if (savedColor == null) {
                        pinBackground3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        pinBackground3.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    }
                    this.passwordEntries.remove(this.passwordEntries.size() - 1);
                } else if (this.passwordEntries.size() == 4) {

                    this.pinButton4.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    vibrator.vibrate(100);
                    this.pinBackground4 = this.findViewById(R.id.hidePin4).getBackground();
                    if (savedColor == null) {
                        pinBackground4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        pinBackground4.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    }
                    this.passwordEntries.remove(this.passwordEntries.size() - 1);
                }
                break;
            // Each digit id maps to its own character, and the case order does not matter.
            case  R.id.btnNumber1:
                addDigit("1");
                break;
            case  R.id.btnNumber0:
                addDigit("0");
                break;
            case  R.id.btnNumber2:
                addDigit("2");
                break;
            case  R.id.btnNumber3:
                addDigit("3");
                break;
            case  R.id.btnNumber4:
                addDigit("4");
                break;
            case  R.id.btnNumber5:
                addDigit("5");
                break;
            case  R.id.btnNumber6:
                addDigit("6");
                break;
            case  R.id.btnNumber7:
                addDigit("7");
                break;
            case  R.id.btnNumber8:
                addDigit("8");
                break;
            case  R.id.btnNumber9:
                addDigit("9");
                break;
            default:
                break;
        }

    }

    /**
     * Appends one digit and fills the dot matching the new count. The fourth digit also completes
     * a PIN, which is then either stored for confirmation or checked against the stored one,
     * depending on confirmMode.
     */
    private void addDigit(String s){
        passwordEntries.add(s);

        // Example: the second key press makes the size 2, which skips this branch and fills
        // pinButton2 in the next one.
        if(this.passwordEntries.size() == 1){

            // fill_password replaces the empty circle. The fresh drawable is then fetched and
            // tinted so the filled dot matches the theme.
            this.pinButton1.setBackground(this.getResources().getDrawable(R.drawable.fill_password));
            vibrator.vibrate(100);
            this.pinBackground1 = this.findViewById(R.id.hidePin1).getBackground();
            if (savedColor == null) {
                pinBackground1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            }
            else {
                pinBackground1.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            }


        }else

        if (this.passwordEntries.size() == 2){
            this.pinButton2.setBackground(this.getResources().getDrawable(R.drawable.fill_password));
            vibrator.vibrate(100);
            this.pinBackground2 = this.findViewById(R.id.hidePin2).getBackground();
            if (savedColor == null) {
                pinBackground2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            }
            else {
                pinBackground2.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            }

        }else

        if (this.passwordEntries.size() == 3){

            this.pinButton3.setBackground(this.getResources().getDrawable(R.drawable.fill_password));
            vibrator.vibrate(100);
            this.pinBackground3 = this.findViewById(R.id.hidePin3).getBackground();
            if (savedColor == null) {
                pinBackground3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            }
            else {
                pinBackground3.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            }

        }else

        if (this.passwordEntries.size() == 4){

            this.pinButton4.setBackground(this.getResources().getDrawable(R.drawable.fill_password));
            vibrator.vibrate(100);
            this.pinBackground4 = this.findViewById(R.id.hidePin4).getBackground();
            if (savedColor == null) {
                pinBackground4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
            }
            else {
                pinBackground4.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
            }

            // With four digits in, confirmMode decides whether this is the first entry or the
            // confirmation.
            if (this.confirmMode) {
                ArrayList<String> savedPassword = new ArrayList<String>();
                // The empty list created above is replaced by the list read back from PrefsStore
                // under the key written in the first step.
                savedPassword = this.prefs.getStringList("currentPassword");
                // ArrayList.equals compares elements one by one in order, so "1","2","3","4"
                // matches only the same four digits in the same sequence.
                if (this.passwordEntries.equals(savedPassword)) {
                    Toast.makeText(this, "Complate set Lock", Toast.LENGTH_SHORT).show();
                    // Makes the tab container held in UnHideVideo's static field visible again.
                    UnHideVideo.tabContainer.setVisibility(View.VISIBLE);
                    // Storing 1 under "isLockStatus" is the only place in this file that marks the
                    // lock as set.
                    this.prefs.putInt("isLockStatus", 1);
                    // Only "ForgetPassword" triggers extra work, which closes that screen through
                    // its static instance. "SecurityQuetion" and any other name do nothing more
                    // here.
                    if(this.activityName.equals("SecurityQuetion")){
                    }else if (this.activityName.equals("ForgetPassword")){
                        ForgetPassword.instance.finish();
                    }
                    // The file is written before finish(), with the confirmed digits still in
                    // passwordEntries.
                    writePasswordFile(this.passwordEntries);
                    finish();
                } else {
                    // On a mismatch, the entry is cleared, the layout shakes, and the device
                    // vibrates for 800 ms instead of the 100 ms used per key, so the failure
                    // stands out.
                    Toast.makeText(this, "No match Password.", Toast.LENGTH_SHORT).show();
                    this.hintText.setText("Add New Password.");
                    this.passwordEntries.clear();
                    Animation shakeAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.shake);
                    this.shakeLayout.startAnimation(shakeAnimation);
                    ((Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(800);
                    // All four dots go back to empty circles, and each new background is fetched
                    // and tinted, the same reset as after the first entry.
                    this.pinButton1.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    this.pinButton2.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    this.pinButton3.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                    this.pinButton4.setBackground(this.getResources().getDrawable(R.drawable.null_circle));

                    this.pinBackground1 = this.findViewById(R.id.hidePin1).getBackground();
                    this.pinBackground2 = this.findViewById(R.id.hidePin2).getBackground();
                    this.pinBackground3 = this.findViewById(R.id.hidePin3).getBackground();
                    this.pinBackground4 = this.findViewById(R.id.hidePin4).getBackground();

                    if (savedColor == null) {
                        pinBackground1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                        pinBackground2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                        pinBackground3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                        pinBackground4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        pinBackground1.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                        pinBackground2.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                        pinBackground3.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                        pinBackground4.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    }

                    // Returns to first-entry mode. The next four digits overwrite
                    // "currentPassword", so the user must type and confirm a PIN again.
                    this.confirmMode = false;
                }
            } else {

                // The first PIN is stored before the list is cleared. The confirmation branch
                // later reads it back from PrefsStore, not from this field.
                this.prefs.putStringList("currentPassword", this.passwordEntries);

                this.passwordEntries.clear();
                // Only the hint text tells the user that the screen is now waiting for the second
                // entry.
                this.hintText.setText("Confirm Password.");
                this.pinButton1.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                this.pinButton2.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                this.pinButton3.setBackground(this.getResources().getDrawable(R.drawable.null_circle));
                this.pinButton4.setBackground(this.getResources().getDrawable(R.drawable.null_circle));

                this.pinBackground1 = this.findViewById(R.id.hidePin1).getBackground();
                this.pinBackground2 = this.findViewById(R.id.hidePin2).getBackground();
                this.pinBackground3 = this.findViewById(R.id.hidePin3).getBackground();
                this.pinBackground4 = this.findViewById(R.id.hidePin4).getBackground();

                if (savedColor == null) {
                    pinBackground1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    pinBackground2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    pinBackground3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                    pinBackground4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.MULTIPLY);
                }
                else {
                    pinBackground1.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    pinBackground2.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    pinBackground3.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                    pinBackground4.setColorFilter(Color.parseColor(adjustedColorHex(savedColor)), PorterDuff.Mode.SRC_IN);
                }

                // Set last, after the dots are reset, so the next fourth digit runs the comparison
                // instead of storing again.
                this.confirmMode = true;
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow the same as the system back key, leaving the PIN unset
        // unless it was confirmed.
        this.onBackPressed();
        return true;
    }



    /**
     * Joins the digits in order, for example ["1","2","3","4"] into "1234", and writes them to
     * ".password.txt" in getFilesDir(). FileWriter without the append flag replaces any earlier
     * contents.
     */
    private void writePasswordFile(ArrayList<String> ls) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = ls.iterator();

        while(iterator.hasNext()) {
            String pass = (String)iterator.next();
            builder.append(pass);
        }

        String password = builder.toString();

        try {
            // The path is built by string concatenation of the app's private files directory and
            // the file name.
            FileWriter writer = new FileWriter(getFilesDir() + "/.password.txt");
            writer.write(password);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

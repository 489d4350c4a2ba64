/*
 * Lets the user choose a theme color, either by tapping a swatch in a fixed palette grid or by
 * moving ARGB sliders in a dialog. The choice is saved to the "colorPicker" preferences, and the
 * toolbar is tinted, as are the status and navigation bars on API 21 and up. onCreate restores
 * saved values, builds the swatch list and wires the grid's tap handler. The options menu opens
 * the slider dialog: reg binds its views, then onProgressChanged keeps the channel fields, preview
 * and labels in step. DoneListener and CancelListener handle the dialog buttons through this
 * activity's package-private fields.
 */
package com.telmevio;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.telmevio.adapter.ColorAdapter;
import com.telmevio.adapter.ColorItem;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ColorPickerActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {
    Rect thumbBounds;
    List<ColorItem> colorItems;
    CustomTextView alphaText, redText, greenText, blueText, colorNameText, colorPrimaryText, colorPrimaryDarkText;
    View colorPreview;
    SeekBar alphaBar, redBar, greenBar, blueBar;
    /**
     * color is the saved theme color read in onCreate; currentColor is the ARGB value built from
     * the four channel fields, and is what Done saves.
     */
    int paddingLeft, color;
    int currentColor;
    GridView colorGrid;
    /**
     * editor and prefs both refer to the "colorPicker" preferences; commit writes synchronously.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Toolbar toolbar;
    /**
     * The channel fields start at opaque black and are overwritten from preferences in onCreate;
     * DoneListener reads them directly.
     */
    int alpha = 255;
    int blue = 0;
    String count = "0";
    int green = 0;
    int spareValue = 0;
    int red = 0;
    private int unusedValue = 0;

    /**
     * colorToHSV drops alpha and HSVToColor returns an opaque color, so the string always starts
     * with "#FF". Saturation rises and brightness falls by 0.1 each, e.g. S 0.5 and V 0.8 become
     * 0.6 and 0.7. The result is eight uppercase hex digits in ARGB order, which Color.parseColor
     * reads back.
     */
    public static String getDarkHex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        int darkColor = Color.HSVToColor(hsv);
        return String.format("#%08X", darkColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // unfinished stays 1 unless the "finish" preference holds something other than "0".
        int unfinished = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homecolor);
        toolbar = (Toolbar) findViewById(R.id.toolbar_color);
        setSupportActionBar(this.toolbar);
        this.prefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
        this.editor = this.prefs.edit();
        // "color" holds the whole theme color and is written by both a palette tap and the Done
        // button. The channel strings below are written only by Done, so the sliders reopen at the
        // last Done values, not at a palette pick.
        this.color = this.prefs.getInt("color", getResources().getColor(R.color.colorPrimary));
        // Alpha is stored under the key "app". All four values are decimal strings parsed with
        // Integer.parseInt, which throws on anything else.
        String alpha = this.prefs.getString("app", "255");
        String red = this.prefs.getString("red", "0");
        String green = this.prefs.getString("green", "0");
        String blue = this.prefs.getString("blue", "0");
        this.alpha = Integer.parseInt(alpha);
        this.red = Integer.parseInt(red);
        this.green = Integer.parseInt(green);
        this.blue = Integer.parseInt(blue);
        this.currentColor = Color.argb(this.alpha, this.red, this.green, this.blue);
        this.toolbar.setBackgroundColor(this.color);
        // Window bar colors need API 21; below that, only the toolbar is tinted.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor(getDarkHex(this.color)));
            getWindow().setStatusBarColor(Color.parseColor(getDarkHex(this.color)));
        }
        // The count round-trips through parseInt and is written back, so "007" is stored as "7";
        // this method never increments it.
        this.count = this.prefs.getString("count", "0");
        this.count = "" + Integer.parseInt(this.count);
        this.editor.putString("count", this.count);
        this.editor.commit();
        if (!this.prefs.getString("finish", "0").equals("0")) {
            unfinished = 0;
        }
        // While "finish" is "0", the first run flips "time" from its default "1" to "0". On later
        // runs, a count of exactly "7" is reset to "0".
        if (unfinished == 1) {
            if (this.prefs.getString("time", "1").equals("1")) {
                this.editor.putString("time", "0");
                this.editor.commit();
            } else if (this.count.equals("7")) {
                this.editor.putString("count", "0");
                this.editor.commit();
            }
        }
        // This order is both the grid order and the order updateColorLabels searches. Each swatch
        // starts unselected and, parsed from six hex digits, is fully opaque.
        this.colorItems = new ArrayList();
        List list = this.colorItems;
        list.add(new ColorItem(false, Color.parseColor("#f44336"), "Red"));
        list.add(new ColorItem(false, Color.parseColor("#e91e63"), "Pink"));
        list.add(new ColorItem(false, Color.parseColor("#9c27b0"), "Purple"));
        list.add(new ColorItem(false, Color.parseColor("#673ab7"), "Deep Purple"));
        list.add(new ColorItem(false, Color.parseColor("#3f51b5"), "Indigo"));
        list.add(new ColorItem(false, Color.parseColor("#2196f3"), "Blue"));
        list.add(new ColorItem(false, Color.parseColor("#03a9f4"), "Light Blue"));
        list.add(new ColorItem(false, Color.parseColor("#00bcd4"), "Cyan"));
        list.add(new ColorItem(false, Color.parseColor("#009688"), "Teal"));
        list.add(new ColorItem(false, Color.parseColor("#4caf50"), "Green"));
        list.add(new ColorItem(false, Color.parseColor("#8bc34a"), "Light Green"));
        list.add(new ColorItem(false, Color.parseColor("#cddc39"), "Lime"));
        list.add(new ColorItem(false, Color.parseColor("#ffeb3b"), "Yellow"));
        list.add(new ColorItem(false, Color.parseColor("#ffc107"), "Amber"));
        list.add(new ColorItem(false, Color.parseColor("#ff9800"), "Orange"));
        list.add(new ColorItem(false, Color.parseColor("#ff5722"), "Deep Orange"));
        list.add(new ColorItem(false, Color.parseColor("#795548"), "Brown"));
        list.add(new ColorItem(false, Color.parseColor("#9e9e9e"), "Gray"));
        list.add(new ColorItem(false, Color.parseColor("#607d8b"), "Blue Gray"));
        list.add(new ColorItem(false, Color.parseColor("#000000"), "Black"));
        list.add(new ColorItem(false, Color.parseColor("#FFFFFF"), "White"));
        this.colorGrid = (GridView) findViewById(R.id.grid);
        this.colorGrid.setAdapter(new ColorAdapter(this, this.colorItems));
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, final int pos, long d) {
                // Every entry is rebuilt in place, so only the tapped one carries the selected
                // flag; remove followed by add at the same index keeps size and order. Tapping
                // index 2, for example, flags Purple and clears all others.
                int listCount = ColorPickerActivity.this.colorItems.size();
                int i = 0;
                while (true) {
                    if (i >= listCount) {
                        // Only the whole color is saved here; the channel preferences keep their
                        // older values.
                        ColorPickerActivity.this.editor.putInt("color", ColorPickerActivity.this.colorItems.get(pos).color);
                        ColorPickerActivity.this.editor.commit();
                        ColorPickerActivity.this.toolbar.setBackgroundColor(ColorPickerActivity.this.colorItems.get(pos).color);
                        new AlertDialog.Builder(ColorPickerActivity.this).setTitle("Set New Theme ???").setMessage("Please Restart The Application To Apply Theme...").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int arg1) {
                                dialog.cancel();
                                // nextInt(2) returns 0 or 1, so an interstitial is shown on about
                                // half of OK taps, using the application context.
                                int ran = new Random().nextInt(2);
                                if (ran == 1) {
                                    AdManager.showInterstitial(ColorPickerActivity.this.getApplicationContext());
                                }
                            }
                        }).show();
                        // The status and navigation bars get the darker shade of the tapped
                        // swatch.
                        if (Build.VERSION.SDK_INT >= 21) {
                            ColorPickerActivity.this.getWindow().setNavigationBarColor(Color.parseColor(ColorPickerActivity.getDarkHex(ColorPickerActivity.this.colorItems.get(pos).color)));
                            ColorPickerActivity.this.getWindow().setStatusBarColor(Color.parseColor(ColorPickerActivity.getDarkHex(ColorPickerActivity.this.colorItems.get(pos).color)));
                        }
                        // A fresh adapter is set so the grid redraws with the rebuilt selection
                        // flags.
                        ColorPickerActivity.this.colorGrid.setAdapter(new ColorAdapter(ColorPickerActivity.this, ColorPickerActivity.this.colorItems));
                        return;
                    }
                    ColorItem item = ColorPickerActivity.this.colorItems.get(i);
                    if (i != pos) {
                        System.out.println("kkkkkk=====ccc111");
                        ColorPickerActivity.this.colorItems.remove(i);
                        ColorPickerActivity.this.colorItems.add(i, new ColorItem(false, item.color, item.name));
                    } else {
                        System.out.println("kkkkkk=====ccc222");
                        ColorPickerActivity.this.colorItems.remove(pos);
                        ColorPickerActivity.this.colorItems.add(pos, new ColorItem(true, item.color, item.name));
                    }
                    i++;
                }
            }
        });
    }

    /**
     * Must run before onProgressChanged, which writes to the preview and text views bound here.
     * The bars are seeded from the current channel fields, and the labels from the matching ARGB
     * hex.
     */
    public void reg(View layout) {
        this.colorPreview = layout.findViewById(R.id.ColorBackground);
        this.redBar = (SeekBar) layout.findViewById(R.id.rdBar);
        this.greenBar = (SeekBar) layout.findViewById(R.id.grBar);
        this.blueBar = (SeekBar) layout.findViewById(R.id.blBar);
        this.alphaBar = (SeekBar) layout.findViewById(R.id.rdApp);
        this.paddingLeft = this.redBar.getPaddingLeft();
        this.redText = (CustomTextView) layout.findViewById(R.id.rdText);
        this.greenText = (CustomTextView) layout.findViewById(R.id.grText);
        this.blueText = (CustomTextView) layout.findViewById(R.id.blText);
        this.alphaText = (CustomTextView) layout.findViewById(R.id.appText);
        this.colorNameText = (CustomTextView) layout.findViewById(R.id.colorName);
        this.colorPrimaryText = (CustomTextView) layout.findViewById(R.id.colorPrimary);
        this.colorPrimaryDarkText = (CustomTextView) layout.findViewById(R.id.colorPrimaryDark);
        this.redBar.setProgress(this.red);
        this.greenBar.setProgress(this.green);
        this.blueBar.setProgress(this.blue);
        this.alphaBar.setProgress(this.alpha);
        updateColorLabels(String.format("#%08X", Color.argb(this.alpha, this.red, this.green, this.blue)));
        this.colorPreview.setBackgroundColor(Color.argb(this.alpha, this.red, this.green, this.blue));
    }

    /**
     * Looks for a swatch whose "#AARRGGBB" text equals hex. Since swatches are opaque, only an
     * alpha of 255 can match: channels 255,0,0,0 give "#FF000000" and show Black. A match gets
     * black label text; anything else gets white text and "Unknown", with the dark shade derived
     * from hex itself.
     */
    private void updateColorLabels(final String hex) {
        boolean found = false;
        int itemsCount = this.colorItems.size();
        int i = 0;
        while (true) {
            if (i < itemsCount) {
                ColorItem item = this.colorItems.get(i);
                String hexCode = String.format("#%08X", item.color);
                if (hex.equals(hexCode)) {
                    this.colorNameText.setTextColor(Color.BLACK);
                    this.colorPrimaryDarkText.setTextColor(Color.BLACK);
                    this.colorPrimaryText.setTextColor(Color.BLACK);
                    this.colorNameText.setText("Color Name : " + item.name);
                    this.colorPrimaryText.setText("Color Primary : " + hexCode);
                    this.colorPrimaryDarkText.setText("Color Primary Dark : " + getDarkHex(item.color));
                    found = true;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (!found) {
            this.colorNameText.setTextColor(Color.WHITE);
            this.colorPrimaryDarkText.setTextColor(Color.WHITE);
            this.colorPrimaryText.setTextColor(Color.WHITE);
            this.colorNameText.setText("Color Name : Unknown");
            this.colorPrimaryText.setText("Color Primary : " + hex);
            this.colorPrimaryDarkText.setText("Color Primary Dark : " + getDarkHex(Color.parseColor(hex)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the float_btn item opens the slider dialog, and every item then falls through to
        // the superclass.
        if (item.getItemId() == R.id.float_btn) {
            View layoutInflaterAndroid = LayoutInflater.from(this).inflate(R.layout.textcolor_dialog, null);
            // The dialog is not cancelable, so only Done (DoneListener saves) or Cancel
            // (CancelListener discards) closes it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setView(layoutInflaterAndroid).setCancelable(false).setPositiveButton("Done", new DoneListener(this)).setNegativeButton("Cancel", new CancelListener(this));
            AlertDialog dialog = alertDialogBuilder.create();
            // reg runs before the listeners are attached, so seeding the bars with setProgress
            // triggers no onProgressChanged calls.
            reg(layoutInflaterAndroid);
            this.redBar.setOnSeekBarChangeListener(this);
            this.greenBar.setOnSeekBarChangeListener(this);
            this.blueBar.setOnSeekBarChangeListener(this);
            this.alphaBar.setEnabled(true);
            this.alphaBar.setOnSeekBarChangeListener(this);
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @TargetApi(16)
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.rdApp) {
            this.alpha = progress;
            this.thumbBounds = seekBar.getThumb().getBounds();
            if (progress < 10) {
                this.alphaText.setText("" + this.alpha);
            } else if (progress < 100) {
                this.alphaText.setText("" + this.alpha);
            } else {
                this.alphaText.setText(this.alpha + "");
            }
        } else if (seekBar.getId() == R.id.rdBar) {
            this.red = progress;
            this.thumbBounds = seekBar.getThumb().getBounds();
            // Red, green and blue values are left-padded with spaces to three characters: 7
            // becomes "  7" and 42 becomes " 42".
            if (progress < 10) {
                this.redText.setText("  " + this.red);
            } else if (progress < 100) {
                this.redText.setText(" " + this.red);
            } else {
                this.redText.setText("" + this.red);
            }
        } else if (seekBar.getId() == R.id.grBar) {
            this.green = progress;
            this.thumbBounds = seekBar.getThumb().getBounds();
            if (progress < 10) {
                this.greenText.setText("  " + this.green);
            } else if (progress < 100) {
                this.greenText.setText(" " + this.green);
            } else {
                this.greenText.setText("" + this.green);
            }
        } else if (seekBar.getId() == R.id.blBar) {
            this.blue = progress;
            this.thumbBounds = seekBar.getThumb().getBounds();
            if (progress < 10) {
                this.blueText.setText("  " + this.blue);
            } else if (progress < 100) {
                this.blueText.setText(" " + this.blue);
            } else {
                this.blueText.setText("" + this.blue);
            }
        }
        this.colorPreview.setBackgroundColor(Color.argb(this.alpha, this.red, this.green, this.blue));
        this.currentColor = Color.argb(this.alpha, this.red, this.green, this.blue);
        updateColorLabels(String.format("#%08X", Color.argb(this.alpha, this.red, this.green, this.blue)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

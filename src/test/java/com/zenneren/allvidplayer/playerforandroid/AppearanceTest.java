/*
 * Checks the theme colour picker, the text style setting and how the stored choices show on later
 * screens. The tests read what the app writes to the "colorPicker" preferences (key "color") and
 * the "checktext" preferences (key "isText"). A choice counts as stored only when a freshly built
 * activity shows it. background and font turn views into comparable values: the colour of a plain
 * ColorDrawable, and the font description Robolectric's typeface shadow records. Each picker()
 * call builds a new ColorPickerActivity, so it reads the stored colour again.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmevio.ColorPickerActivity;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.ActivityAboutUs;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

/** The theme colour picker, the text style setting and the font of CustomTextView. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the picker writes to; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences colors = app.getSharedPreferences("colorPicker", 0);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view) {
        // Throws ClassCastException, and so fails the test, if the background is not a plain
        // colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String font(TextView view) {
        // The family name the shadow reports here is the asset path the typeface was made from, so
        // the tests compare it to paths like "fonts/DejaVuSerif.ttf".
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    private static ColorPickerActivity picker() {
        return Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
    }

    @Test
    public void mainMenuOpensTheColourPickerAndLeavesSettingsToSettingActivity() throws Exception {
        AppRunner.installSampleVideos();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen gets the sample videos and settles first, so its fragment is in place
        // before the menu is built.
        AppRunner.settle();
        // The fragment's menu clears what the activity made; the theme entry must still be there.
        RoboMenu menu = new RoboMenu(main);
        // The options menu is built by hand through the panel callbacks, so both the activity's
        // and the fragment's menu code run on it.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem colour = menu.findItem(R.id.color_picker);
        MenuItem settings = menu.findItem(R.id.settings);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, colour);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the settings click.
        assertEquals(ColorPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingASwatchStoresItsColourAndTheNextScreensShowIt() {
        ColorPickerActivity picker = picker();
        GridView grid = picker.findViewById(R.id.grid);
        int purple = Color.parseColor("#9c27b0");
        // The third swatch, position 2, is the purple one; its position is also passed as its id.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Runs the work the click posted, such as saving the colour and showing the restart
        // dialog.
        idle();
        assertEquals(purple, colors.getInt("color", 0));
        assertEquals(purple, background(picker.findViewById(R.id.toolbar_color)));
        // The status bar gets a darker shade of the chosen colour, computed by getDarkHex.
        assertEquals(Color.parseColor(ColorPickerActivity.getDarkHex(purple)), picker.getWindow().getStatusBarColor());
        assertEquals("Please Restart The Application To Apply Theme...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the tapped swatch carries the checkmark.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.color_picker_checkmark).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.color_picker_checkmark).getVisibility());

        // A new picker, the about screen and the main screen each read the stored colour, which
        // shows the choice was persisted and is not just held in memory.
        assertEquals(purple, background(picker().findViewById(R.id.toolbar_color)));
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        assertEquals(purple, background(about.findViewById(R.id.toolbar)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action bar container is looked up by its framework id name. Its background is read
        // from the private mBackground field by reflection.
        View bar = main.getWindow().getDecorView().findViewById(app.getResources().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(purple, ReflectionHelpers.<ColorDrawable>getField(bar, "mBackground").getColor());
    }

    @Test
    public void theSliderDialogStoresItsColourAndSeedsItsSlidersNextTime() {
        ColorPickerActivity picker = picker();
        // The float_btn menu item opens the dialog with red, green and blue sliders.
        shadowOf(picker).clickMenuItem(R.id.float_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.rdBar)).setProgress(200);
        ((SeekBar) dialog.findViewById(R.id.grBar)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.blBar)).setProgress(50);
        // 200, 100 and 50 are C8, 64 and 32 in hex, shown after the opaque alpha FF as
        // "#FFC86432".
        assertEquals("Color Primary : #FFC86432", ((TextView) dialog.findViewById(R.id.colorPrimary)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int chosen = Color.argb(255, 200, 100, 50);
        assertEquals(chosen, colors.getInt("color", 0));
        assertFalse(dialog.isShowing());
        // After OK the slider dialog is closed and another alert dialog has become the latest one
        // shown.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(chosen, background(picker.findViewById(R.id.toolbar_color)));

        ColorPickerActivity again = picker();
        assertEquals(chosen, background(again.findViewById(R.id.toolbar_color)));
        shadowOf(again).clickMenuItem(R.id.float_btn);
        // The red slider of the new dialog starts at 200, taken from the stored colour.
        assertEquals(200, ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rdBar)).getProgress());
    }

    @Test
    public void cancellingTheSliderDialogStoresNothing() {
        ColorPickerActivity picker = picker();
        shadowOf(picker).clickMenuItem(R.id.float_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.rdBar)).setProgress(200);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // contains() is checked rather than getInt, so even a stored 0 would fail the test.
        assertFalse(colors.contains("color"));
    }

    @Test
    public void aSwatchsAboutIconShowsItsDetails() {
        GridView grid = picker().findViewById(R.id.grid);
        // The first swatch is Red. Its about icon opens a details dialog rather than picking the
        // colour.
        grid.getChildAt(0).findViewById(R.id.about).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Color Name : Red", ((TextView) details.findViewById(R.id.colorName)).getText().toString());
        // The stored "#f44336" is shown in upper case with its opaque alpha, as "#FFF44336".
        assertEquals("Color Primary : #FFF44336", ((TextView) details.findViewById(R.id.colorPrimary)).getText().toString());
        // The colour name is drawn in the swatch's own colour.
        assertEquals(Color.parseColor("#f44336"), ((TextView) details.findViewById(R.id.colorName)).getCurrentTextColor());
        details.findViewById(R.id.ok).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void choosingATextStyleStoresItAndCustomTextViewsShowItAfterARestart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView entry = settings.findViewById(R.id.text_style);
        // Nothing is stored before the first choice.
        assertEquals(null, app.getSharedPreferences("checktext", 0).getString("isText", null));
        entry.performClick();
        idle();
        // SettingActivity keeps the font dialog in a static field. The list is the first child of
        // the dialog's content view.
        ListView fonts = (ListView) ((ViewGroup) SettingActivity.dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Row 1 is DejaVu Serif, and each row is drawn in its own font.
        TextView serif = fonts.getChildAt(1).findViewById(R.id.tv);
        assertEquals("DejaVu Serif", serif.getText().toString());
        assertEquals("fonts/DejaVuSerif.ttf", font(serif));
        serif.performClick();
        idle();
        // The stored value is "DejaVuSerif", with no space, unlike the label shown.
        assertEquals("DejaVuSerif", app.getSharedPreferences("checktext", 0).getString("isText", null));
        assertFalse(SettingActivity.dialog.isShowing());
        assertEquals("Please Restart The Application To Apply New Text Style...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A newly built SettingActivity draws the entry in the stored font.
        assertEquals("fonts/DejaVuSerif.ttf", font(restarted.findViewById(R.id.text_style)));
    }
}

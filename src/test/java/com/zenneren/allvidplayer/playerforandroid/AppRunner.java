/*
 * Boots the app inside Robolectric with native graphics and an equalizer shadow that answers
 * band-level queries, and gives the tests shared helpers. installSampleVideos must run before a
 * screen starts, so the media library already holds the videos. settle is called after an activity
 * is set up; it drives started services and the main looper until the app's background work has
 * had time to land. texts and launchIntent read the view tree and the manifest. run chains them:
 * seed the videos, build the intent from system properties, set up the screen, settle, then print
 * its texts and render it to a PNG.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs the app under Robolectric (the README's start command): the sample videos become the
 * device's videos, the launcher screen (or -Dscreen=class with -Dextras=key=text,key:int=5) starts,
 * its texts are printed and a picture of it is written to -Dpng (target/screen.png). Its static
 * helpers serve the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppRunner.DeviceEqualizer.class)
public class AppRunner {

    /** Robolectric's equalizer knows no band levels; a device's reports -15..15 dB, all bands flat. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The first int of the request, read in native order, picks the parameter. order()
            // also switches the caller's buffer itself, so the superclass reads it in native order
            // too.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case 1: // PARAM_LEVEL_RANGE
                    // Two shorts, minimum then maximum, in millibels. rewind() puts the position
                    // back at 0 so the reader starts at the minimum.
                    return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).rewind());
                case 2: // PARAM_BAND_LEVEL
                    // Two zero bytes read as a level of 0, so whichever band is asked for reports
                    // flat.
                    return Optional.of(ByteBuffer.allocate(2));
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    /** Copies the sample videos into the device's storage and starts the media library on them. */
    public static void installSampleVideos() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        FileUtils.copyFile(new File("src/test/resources/videos/Camera_clip.mp4"), new File(storage, "DCIM/Camera/Camera_clip.mp4"));
        FileUtils.copyFile(new File("src/test/resources/videos/Holiday.mp4"), new File(storage, "Movies/Holiday.mp4"));
        FileUtils.copyFile(new File("src/test/resources/videos/Sample.mp4"), new File(storage, "Movies/Sample.mp4"));
        // Runs after the copies so the media library starts with the three files already in place;
        // copyFile creates the DCIM/Camera and Movies folders as needed.
        MediaProvider.install();
    }

    /**
     * Runs the services the app started and lets its background work and main looper settle;
     * a service that stopped itself (an IntentService that is done) is destroyed.
     */
    public static void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceController<? extends Service>> running = new ArrayList<>();
        // At most 800 rounds with a 25 ms sleep each, about 20 seconds, then it returns even if
        // work is still pending.
        for (int round = 0; round < 800; round++) {
            Intent intent;
            // Drains every queued startService intent. Each one is built, created and given one
            // startCommand with the round number as its start id.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                running.add(Robolectric.buildService(service, intent).create().startCommand(0, round));
            }
            // Runs what is posted to the main thread, including results that background threads
            // posted while the loop slept.
            shadowOf(Looper.getMainLooper()).idle();
            // destroy() returns its controller, so the && only makes sure self-stopped services
            // are destroyed before they are dropped from the list.
            running.removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
            // Waits at least 20 rounds so late work can arrive, then leaves once no IntentService
            // is left running; other services may stay alive.
            if (round >= 20 && running.stream().noneMatch(service -> service.get() instanceof IntentService)) {
                return;
            }
            Thread.sleep(25);
        }
    }

    /** The manifest's first launcher activity (the app's own icon; the popup player's is the second). */
    public static Intent launchIntent() throws Exception {
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        // Precondition: the manifest holds at least one activity with the launcher category. The
        // first such activity in document order is chosen.
        for (int i = 0; ; i++) {
            Element activity = (Element) activities.item(i);
            // getElementsByTagName searches all descendants, so a category in any intent-filter of
            // this activity counts.
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if (((Element) categories.item(j)).getAttribute("android:name").equals(Intent.CATEGORY_LAUNCHER)) {
                    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setClassName(RuntimeEnvironment.getApplication(), activity.getAttribute("android:name"));
                }
            }
        }
    }

    /** The texts of the visible views, in layout order. */
    public static String texts(View view) {
        // A view that is not VISIBLE hides its whole subtree: its own text and all its children
        // are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Empty texts are skipped so they add no blank lines. For example, a layout with TextView
        // "A" and a GONE TextView "B" yields "A\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void run() throws Exception {
        installSampleVideos();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = launchIntent();
        // A non-empty -Dscreen replaces the launcher intent with an explicit one for that class,
        // with no launcher action or category.
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            intent = new Intent(app, Class.forName(screen));
        }
        // With no extras the property is "", which splits to [""]; that has no '=', so no extra is
        // added.
        for (String extra : System.getProperty("extras", "").split(",")) {
            // The limit of 2 keeps later '=' signs in the value: "title=a=b" gives the key "title"
            // and the value "a=b".
            String[] pair = extra.split("=", 2);
            if (pair.length == 2 && pair[0].endsWith(":int")) {
                // "count:int=5" loses its last 4 characters, ":int", giving the key "count" and
                // the int 5; a value that is not a number throws NumberFormatException.
                intent.putExtra(pair[0].substring(0, pair[0].length() - 4), Integer.parseInt(pair[1]));
            } else if (pair.length == 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs after setup so services started while the screen was created also run before its
        // texts are read.
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activityClass.getName() + " ===\n" + texts(root));
        // Uses the size from the decor view's layout; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            // PNG is lossless, so the quality argument has no effect; the folder of the output
            // path must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.TextStyleAdapter;

/**
 * Settings: "Text Style" opens the font list; TextStyleAdapter stores the choice and closes the
 * dialog.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * The field is static and reassigned on every tap, so it refers to the most recent dialog.
     */
    public static Dialog dialog;
    // The asset files fonts/<name>.ttf, and the names shown for them.
    static final String[] FONT_FILES = {"DejaVuSans", "DejaVuSerif", "DejaVuSansMono"};
    static final String[] FONT_NAMES = {"DejaVu Sans", "DejaVu Serif", "DejaVu Sans Mono"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.text_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list and dialog are built on each tap.
                ListView list = new ListView(SettingActivity.this);
                // TextStyleAdapter stores its first array as the font files.
                list.setAdapter(new TextStyleAdapter(SettingActivity.this, FONT_FILES, FONT_NAMES));
                dialog = new Dialog(SettingActivity.this);
                dialog.setTitle("Text Style");
                dialog.setContentView(list);
                dialog.show();
            }
        });
    }
}

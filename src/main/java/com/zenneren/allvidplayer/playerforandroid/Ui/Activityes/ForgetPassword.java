/*
 * Lets the user get past the lock by answering a security question kept in a PrefsStore under the
 * keys "question" and "questionanswer". onCreate builds the screen, colors the toolbar from the
 * "colorPicker" preferences and prefills the question field with the stored question. onClick
 * checks the typed answer. A match opens PinLock with the extra "activityname" set to
 * "SecurityQuetion" and closes this screen; any other answer shows a toast.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.BaseActivity;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    public static ForgetPassword instance;
    private Button submitButton;
    private EditText questionEdit;
    private EditText answerEdit;
    private Toolbar toolbar;
    private PrefsStore securityStore;
    Integer toolbarColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.forget_password);
        this.prefs = getSharedPreferences("colorPicker", 0);
        this.prefsEditor = this.prefs.edit();
        this.toolbarColor = Integer.valueOf(this.prefs.getInt("color", getResources().getColor(R.color.colorPrimary)));
        // Overwritten on each onCreate, so it refers to the most recently created instance.
        instance = this;
        this.securityStore = new PrefsStore(getApplicationContext());
        this.toolbar = (Toolbar) findViewById(R.id.forget_pass);
        setSupportActionBar(this.toolbar);
        // setSupportActionBar must run first, because the action bar these calls configure is
        // built from that toolbar.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (this.toolbarColor == null) {
            this.toolbar.setBackgroundColor(R.color.colorPrimary);
        } else {
            this.toolbar.setBackgroundColor(this.toolbarColor);
        }
        this.questionEdit = (EditText) findViewById(R.id.edit_security_question);
        this.answerEdit = (EditText) findViewById(R.id.edit_security_answer);
        this.submitButton = (Button) findViewById(R.id.btnSubmitForgetPassword);
        this.submitButton.setOnClickListener(this);
        this.answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        this.questionEdit.setText(this.securityStore.getString("question"));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks act only while the answer field is enabled.
        if (view.getId() == R.id.btnSubmitForgetPassword && this.answerEdit.isEnabled()) {
            // While no answer is stored, the typed question and answer become the stored ones.
            if (this.securityStore.getString("questionanswer").length() == 0) {
                // Because the answer is stored before the comparison below, the first submission
                // with a non-empty answer always matches.
                this.securityStore.putString("question", this.questionEdit.getText().toString());
                this.securityStore.putString("questionanswer", this.answerEdit.getText().toString().trim());
            }
            // This length check uses the untrimmed text, so a whitespace-only answer reaches the
            // comparison as an empty string.
            if (this.answerEdit.getText().toString().length() == 0) {
                Toast.makeText(this, "Enter Answer.", Toast.LENGTH_SHORT).show();
            } else if (this.answerEdit.getText().toString().trim().equals(this.securityStore.getString("questionanswer"))) {
                Intent intent = new Intent(this, PinLock.class);
                intent.putExtra("activityname", "SecurityQuetion");
                startActivity(intent);
                // finish removes this screen from the back stack, so going back from PinLock does
                // not return here.
                finish();
            } else {
                Toast.makeText(this, "Invalid Answer.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

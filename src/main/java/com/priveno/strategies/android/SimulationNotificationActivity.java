/*
 * Displays the "message" string extra from its starting intent in the demo_dialog layout, writes a
 * marker line to the log on creation, and closes itself when onButtonClicked runs.
 */
package com.priveno.strategies.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class SimulationNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_dialog);
        Log.i("#################################################################", "###############################################");
        TextView content = (TextView) findViewById(R.id.DemoDialogContent);
        String message = getIntent().getStringExtra("message");
        // If the intent has no "message" extra, getStringExtra returns null and the view shows no
        // text.
        content.setText(message);
    }

    public void onButtonClicked(View view) {
        finish();
    }
}

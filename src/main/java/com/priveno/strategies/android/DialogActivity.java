/*
 * Shows the "message" string extra of the starting intent in the DemoDialogContent text view of
 * demo_dialog, and closes itself when onButtonClicked is called.
 */
package com.priveno.strategies.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_dialog);
        TextView content = (TextView) findViewById(R.id.DemoDialogContent);
        String message = getIntent().getStringExtra("message");
        content.setText(message);
    }

    public void onButtonClicked(View view) {
        finish();
    }
}

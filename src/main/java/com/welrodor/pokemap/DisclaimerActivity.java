/*
 * Stores the acceptance through App before opening MapsActivity, so later launches can skip this
 * screen.
 */
package com.welrodor.pokemap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shows the disclaimer until it is accepted; accepting is remembered and opens the map.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        findViewById(R.id.activity_disclaimer_accept_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().setDisclaimer(true);
                Intent myIntent = new Intent(DisclaimerActivity.this, MapsActivity.class);
                DisclaimerActivity.this.startActivity(myIntent);
                // Finishing removes this screen from the back stack, so Back from the map does not
                // return to it.
                DisclaimerActivity.this.finish();
            }
        });
    }
}

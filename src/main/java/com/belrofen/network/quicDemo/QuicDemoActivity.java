package com.belrofen.network.quicDemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Second screen of the QUIC demo, opened from WelcomeActivity, which hands it nothing to load;
 * it only shows its title.
 */
public class QuicDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Quic Demo");
        setContentView(title);
    }
}

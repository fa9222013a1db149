/*
 * Inflates a fixed layout when the activity is created and does nothing else, so there is no state
 * to keep across restarts.
 */
package com.elrenia.halarda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * About screen, opened from the home screen's menu: the app's name and what it does.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}

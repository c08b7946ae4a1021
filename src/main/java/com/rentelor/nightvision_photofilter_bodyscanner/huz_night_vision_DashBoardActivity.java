/*
 * Shows the dashboard layout and wires the cameraBtn view to start the camera activity; nothing
 * else is set up here.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The dashboard opened by Get Started; its button opens the camera. */
public class huz_night_vision_DashBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huz_night_vision_activity_dashboard);
        findViewById(R.id.cameraBtn).setOnClickListener(view ->
                startActivity(new Intent(this, icameraos12_CameraActivity.class)));
    }
}

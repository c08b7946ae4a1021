/*
 * Shows the splash layout for splashDelayMillis, then opens the get-started screen and finishes,
 * so Back cannot return here; the delayed start is posted on handler, whose queue onDestroy
 * clears.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class huz_night_vision_SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds, 3000 meaning three seconds, before the get-started screen opens.
     */
    private static int splashDelayMillis = 3000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huz_night_vision_activity_splash_screen);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(huz_night_vision_SplashScreen.this, huz_night_vision_GetStartedActivity.class);
                startActivity(intent);
                finish();
            }
        },splashDelayMillis);
    }

    /** Back or a rotation during the delay drops its pending start; a recreated splash posts its own. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

package com.nortaza.dailyfantasyshared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher, and where the app starts again after a login or logout: shows the app's name
 * until PlayerDatabase has loaded the selected sport's period, then opens MainActivity. No account
 * is needed; without one the app runs as a guest.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int fPollMillis = 200;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mWaitForData = new Runnable() {
        @Override
        public void run() {
            if (PlayerDatabase.getInstance() != null && PlayerDatabase.getInstance().isInitialized()) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                mHandler.postDelayed(this, fPollMillis);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (PlayerDatabase.getInstance() != null) {
            // After a login the profile is still missing; it loads beside the period.
            PlayerDatabase.getInstance().queryProfileIfStale(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mWaitForData);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mWaitForData);
    }
}

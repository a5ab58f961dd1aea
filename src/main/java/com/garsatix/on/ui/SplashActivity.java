/*
 * Shows a language-specific logo and slogan, then opens MainActivity after 1500 ms and closes
 * itself. The language comes from the "sp.language.type" preference, which defaults to the device
 * locale's language code.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.utils.SPUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created while the activity is being built, so it is tied to the main thread and the delayed
     * launch runs there; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView iv = findViewById(R.id.splash_logo_iv);
        TextView tv = findViewById(R.id.splash_slogan);

        String language = (String) SPUtils.getParam(this, "sp.language.type",
                this.getResources().getConfiguration().locale.getLanguage());

        // Only Japanese ("jp" or "ja") gets its own logo. Every other language uses the en logo
        // and differs only in the slogan.
        if (TextUtils.equals(language, "jp") || TextUtils.equals(language, "ja")) {
            iv.setImageResource(R.mipmap.ic_logo_jp);
            tv.setText("良い睡眠。良い生活");
        } else if (TextUtils.equals(language, "zh")
                || TextUtils.equals(language, "hk")) {
            iv.setImageResource(R.mipmap.ic_logo_en);
            tv.setText("好睡眠，好生活");
        } else {
            iv.setImageResource(R.mipmap.ic_logo_en);
            tv.setText("Better Sleep,Better Life");
        }

        // Finishing after startActivity takes the splash off the back stack, so pressing back in
        // MainActivity does not return here.
        mHandler.postDelayed(() -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks cancels the delayed launch if the splash is destroyed
        // within the 1500 ms, so MainActivity is not started from an activity that is already
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

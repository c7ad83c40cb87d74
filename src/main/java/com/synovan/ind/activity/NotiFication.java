package com.synovan.ind.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ucmini.privatebrowser.R;

/** The notifications screen; the app keeps no pushed notifications, so it says it has none. */
public class NotiFication extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_fication);
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }
}

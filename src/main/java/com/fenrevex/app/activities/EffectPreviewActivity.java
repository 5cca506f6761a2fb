/*
 * Shows one picture file: onCreate makes a bare ImageView the whole content and has Glide load the
 * file named by the "imagePath" extra into it, while the resume and pause hooks time the page with
 * StatService.
 */
package com.fenrevex.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the made picture saved at the path in the extra "imagePath".
 */
public class EffectPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        // The extra is required, because new File(null) throws NullPointerException.
        Glide.with(this).load(new File(getIntent().getStringExtra("imagePath"))).into(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}

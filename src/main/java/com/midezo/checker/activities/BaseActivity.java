/*
 * Wraps each screen's base context in a copy of its configuration whose locale comes from the
 * stored language code, so resources resolve in that language. The base configuration itself is
 * left unchanged.
 */
package com.midezo.checker.activities;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.midezo.checker.util.SharedPrefsManager;

import java.util.Locale;

/**
 * Base of every screen. Each screen starts in the language stored through SharedPrefsManager.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(SharedPrefsManager.getInstance(base).getLanguage()));
        super.attachBaseContext(base.createConfigurationContext(config));
    }
}

/*
 * Decides on each creation whether to hand over to the intro or to show the dashboard, reading the
 * first-run flag from shared preferences. Once the intro is done, it shows home and wires the
 * bottom bar so that item1 shows results and any other item shows home, each by replacing what the
 * container holds.
 */
package com.zenberel.speedtest.screens;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.screens.dashboard.HomeFragment;
import com.zenberel.speedtest.screens.dashboard.ResultFragment;
import com.zenberel.speedtest.utils.AppSharedPreferences;

/**
 * The launcher: the intro until it has been finished once, then home and results switched by the
 * bottom bar.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intro stores APP_FIRST_RUN = true when it is skipped or done.
        if (!new AppSharedPreferences(this).getAppFirstRun()) {
            // Finishing keeps this activity out of the back stack behind the intro, and the return
            // skips the layout and fragments.
            startActivity(new Intent(this, IntroKotlinActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_dashboard);

        // Both fragments are built once per creation and reused on every switch, so going back and
        // forth shows the same instances.
        HomeFragment homeFragment = new HomeFragment(this);
        ResultFragment resultFragment = new ResultFragment(this);
        // Runs on every creation, including after recreation, so the container starts on home even
        // if results was showing before.
        showFragment(homeFragment);

        BottomNavigationView bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setOnItemSelectedListener(item -> {
            showFragment(item.getItemId() == R.id.item1 ? resultFragment : homeFragment);
            return true;
        });
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}

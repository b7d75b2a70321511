/*
 * Shows a two-slide onboarding flow built on AppIntro2, with a parallax page transition, the app's
 * main color on the system bars, and immersive mode. Skip and Done both call finishIntro, which
 * sets the first-run preference, opens DashboardActivity and closes this screen. The preferences
 * helper is created in onCreate, before either button can be pressed.
 */
package com.zenberel.speedtest.screens

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType
import com.github.appintro.model.SliderPage
import com.zenberel.speedtest.R
import com.zenberel.speedtest.utils.AppSharedPreferences

class IntroKotlinActivity : AppIntro2() {
    /**
     * Stays null until onCreate builds it from this activity, so finishIntro uses a safe call.
     */
    private var appSharedPreferences: AppSharedPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appSharedPreferences = AppSharedPreferences(this)
        addSlide(
            AppIntroFragment.createInstance(
                title = "Welcome0!",
                description = "This is a demo of the AppIntro library, using the second layout.",
                backgroundDrawableId = R.drawable.app_intro_background_gradiant
            )
        )
        // Uses the SliderPage overload with the same gradient background as the first slide.
        addSlide(
            AppIntroFragment.createInstance(
                SliderPage(
                    title = "Gradients!",
                    description = "This text is written on a gradient background",
                    backgroundDrawableId = R.drawable.app_intro_background_gradiant
                )
            )
        )
        setTransformer(AppIntroPageTransformerType.Parallax())
        setStatusBarColor(R.color.main)
        showStatusBar(false)
        setStatusBarColor(Color.parseColor(getString(R.string.mainColor)))
        setStatusBarColorRes(R.color.main)
        setNavBarColor(Color.parseColor(getString(R.string.mainColor)))
        setNavBarColorRes(R.color.main)
        setImmersiveMode()

    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // Skipping ends the intro the same way as finishing it.
        finishIntro()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        finishIntro()
    }
    private fun finishIntro(){
        appSharedPreferences?.setAppFirstRun(true)
        val intent = Intent(this@IntroKotlinActivity, DashboardActivity::class.java)
        startActivity(intent)
        // Finishing removes the intro from the back stack, so Back from the dashboard does not
        // return here.
        finish()
    }
}

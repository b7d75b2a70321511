// Stand-in for AppIntro's AppIntroPageTransformerType (com.github.appintro), which cannot be fetched here; written from IntroKotlinActivity's calls.
package com.github.appintro

/** How slides change; kept by AppIntro2 but not animated in this stand-in. */
sealed class AppIntroPageTransformerType {
    class Parallax : AppIntroPageTransformerType()
}

// Stand-in for AppIntro's SliderPage (com.github.appintro.model), which cannot be fetched here; written from IntroKotlinActivity's calls.
package com.github.appintro.model

/** What one slide shows: a title and description over a background drawable (0 = none). */
data class SliderPage(
    val title: CharSequence? = null,
    val description: CharSequence? = null,
    val backgroundDrawableId: Int = 0
)

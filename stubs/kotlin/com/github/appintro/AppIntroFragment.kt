// Stand-in for AppIntro's AppIntroFragment (com.github.appintro), which cannot be fetched here; written from IntroKotlinActivity's calls.
package com.github.appintro

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.appintro.model.SliderPage

/** One slide: white title and description over a background drawable, built in code. */
open class AppIntroFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // everything comes from the arguments, so a recreated fragment shows the same
        val args = arguments ?: Bundle()
        val context = requireContext()
        val pad = dp(32)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            val background = args.getInt(ARG_BACKGROUND)
            if (background != 0) setBackgroundResource(background)
        }
        root.addView(TextView(context).apply {
            text = args.getCharSequence(ARG_TITLE)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
        })
        root.addView(TextView(context).apply {
            text = args.getCharSequence(ARG_DESCRIPTION)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            setPadding(0, dp(16), 0, 0)
        })
        return root
    }

    private fun dp(value: Int): Int =
        Math.round(value * resources.displayMetrics.density)

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_BACKGROUND = "backgroundDrawableId"

        @JvmStatic
        fun createInstance(
            title: CharSequence?,
            description: CharSequence?,
            backgroundDrawableId: Int
        ): AppIntroFragment = AppIntroFragment().apply {
            arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putCharSequence(ARG_DESCRIPTION, description)
                putInt(ARG_BACKGROUND, backgroundDrawableId)
            }
        }

        @JvmStatic
        fun createInstance(sliderPage: SliderPage): AppIntroFragment =
            createInstance(sliderPage.title, sliderPage.description, sliderPage.backgroundDrawableId)
    }
}

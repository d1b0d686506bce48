package app.ui.connection

import androidx.annotation.DrawableRes

/** One page of the onboarding pager: its picture and its three lines of text. */
data class OnboardingPage(
    @DrawableRes val imageRes: Int,
    val title: String,
    val headline: String,
    val body: String,
)

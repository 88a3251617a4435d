package uk.co.valroro.helpers.navmenu

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One onboarding web page shown before registration. */
@Parcelize
data class OnboardingWebview(val title: String? = null, val url: String = "") : Parcelable

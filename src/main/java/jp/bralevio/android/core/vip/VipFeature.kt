package jp.bralevio.android.core.vip

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One benefit of the VIP membership as the purchase screen lists it: its picture and its text.
 */
class VipFeature(@DrawableRes val imageRes: Int, @StringRes val textRes: Int)

/*
 * Wraps a ready-made View so it can serve as an AdItem.
 */
package jp.bralevio.android.ads.adloader

import android.view.View

class AdViewHolder(val adView: View) : AdItem

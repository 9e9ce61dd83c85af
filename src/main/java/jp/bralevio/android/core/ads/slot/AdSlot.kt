package jp.bralevio.android.core.ads.slot

/**
 * A place for one ad in a list: withAdSlots inserts it, AdSlotHolder binds an ad to it.
 */
class AdSlot

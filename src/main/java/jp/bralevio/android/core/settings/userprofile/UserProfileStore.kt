package jp.bralevio.android.core.settings.userprofile

/**
 * The type under which CoreModuleConfig registers UserProfileDefinition; no screen reads a member
 * of it.
 */
interface UserProfileStore

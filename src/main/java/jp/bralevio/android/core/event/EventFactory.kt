/*
 * An empty class with no members, constructor parameters or behaviour.
 */
package jp.bralevio.android.core.event

class EventFactory

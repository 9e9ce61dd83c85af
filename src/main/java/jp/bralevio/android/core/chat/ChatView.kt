package jp.bralevio.android.core.chat

import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.realm.User

/**
 * Screen contract that the chat screen's logic uses to drive its views.
 */
interface ChatView : ScreenView {

    /**
     * Returns the user this chat screen is opened for (named apart from Context.getUser()).
     */
    fun getOpponentUser(): User?

    fun showLoading()

    /**
     * Set the loading state.
     */
    fun setLoading(loading: Boolean)

    /**
     * Show the error view.
     */
    fun showError()

    /**
     * Hide the error view.
     */
    fun hideError()

    /**
     * Set the refreshing state.
     */
    fun setRefreshing(refreshing: Boolean)

    /**
     * Set chat state.
     */
    fun setState(state: ChatCheckType)

    /**
     * Shows the view used when the chat has no messages.
     */
    fun showEmpty()

    /**
     * Set the state of the updating indicator.
     */
    fun setUpdatingEnabled(enabled: Boolean, animated: Boolean = true)

    /**
     * Manually set the title.
     */
    fun setTitle(title: String)

    /**
     * Returns the title currently shown for the room.
     */
    fun getRoomTitle(): String

    /**
     * Close the screen.
     */
    fun close()
}

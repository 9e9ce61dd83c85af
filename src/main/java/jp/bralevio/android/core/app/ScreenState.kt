package jp.bralevio.android.core.app

/**
 * The one record of which screen is in front (a screen sets its number when it resumes; 1 is a
 * profile).
 */
class ScreenState private constructor() {

    private var currentScreen = 0

    fun setCurrentScreen(screen: Int) {
        currentScreen = screen
    }

    companion object {
        private val instance = ScreenState()

        @JvmStatic
        fun getInstance() = instance
    }
}

package viewconfig

import androidx.appcompat.widget.Toolbar
import jp.bralevio.android.core.R

/** The search screen's toolbar: its title and the action that switches the users between grid and list. */
class SearchViewConfig {
    fun setupToolbar(toolbar: Toolbar, onModeChange: (Boolean) -> Unit) {
        toolbar.setTitle(R.string.search)
        var listMode = false
        val item = toolbar.menu.add("List")
        item.setOnMenuItemClickListener {
            listMode = !listMode
            item.title = if (listMode) "Grid" else "List"
            onModeChange(listMode)
            true
        }
    }
}

package settingitem

/** A setting shown as a line of text; a tap runs [onClick]. */
class TextItem(val text: String, val onClick: () -> Unit)

package viewconfig

/** The view settings of the post rows and cards, as the call posts' carousel names them. */
typealias PostViewConfig = config.ViewConfig

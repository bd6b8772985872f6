package app.ui.fragment

/** Where a request stands for the screen that observes it. */
enum class ResourceStatus { LOADING, SUCCESS, ERROR }

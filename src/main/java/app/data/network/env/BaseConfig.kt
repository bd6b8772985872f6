package app.data.network.env

/** The network config as saved in network_config.txt (plain JSON): the base URL of each backend. */
data class BaseConfig(
    val mainUrl: String? = null,
    val cardsUrl: String? = null,
    val chatUrl: String? = null,
    val callUrl: String? = null,
    val testUrl: String? = null,
    val eventsUrl: String? = null
)

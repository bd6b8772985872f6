package app.data.network.env

/** The base URLs NetworkProvider builds its Retrofit instances on, each ending in "/". */
data class EnvConfig(
    val mainUrl: String,
    val cardsUrl: String,
    val chatUrl: String,
    val callUrl: String,
    val testUrl: String,
    val eventsUrl: String
)

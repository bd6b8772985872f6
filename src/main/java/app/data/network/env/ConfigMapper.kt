package app.data.network.env

/** Turns a loaded config into the URLs in use; a backend without its own URL uses the main one. */
object ConfigMapper {
    fun toEnvConfig(config: BaseConfig): EnvConfig {
        // The main URL is required and fails here when absent. Every other backend falls back to
        // it.
        val main = slash(config.mainUrl ?: throw IllegalStateException("The network config has no mainUrl"))
        fun url(value: String?) = value?.let { slash(it) } ?: main
        return EnvConfig(main, url(config.cardsUrl), url(config.chatUrl), url(config.callUrl), url(config.testUrl), url(config.eventsUrl))
    }

    private fun slash(url: String) = if (url.endsWith("/")) url else "$url/"
}

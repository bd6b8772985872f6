package app.deeplink

/**
 * The bundled network config is stored encrypted and is not decoded here: decrypting it always
 * fails. Point the app at a backend with a saved network_config.txt instead.
 */
object ConfigDecryptor {
    /**
     * Although it is typed as returning String, it never returns. Every call throws.
     */
    fun decrypt(text: String): String =
        throw IllegalStateException("The bundled network config is encrypted and can't be decoded here; save a plain network_config.txt in the app's files instead")
}

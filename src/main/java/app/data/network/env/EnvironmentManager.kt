/*
 * Holds the network environment config for the app. On init() it uses a saved JSON file in
 * internal storage if one exists, otherwise it decrypts and parses a bundled raw resource. It then
 * maps the result to an EnvConfig. Callers must run init() before reading the two lateinit fields.
 * saveConfig and deleteConfigFile only touch the file, which is read again only by an init() that
 * runs while the fields are still unset.
 */
package app.data.network.env

import android.app.Application
import android.content.Context
import app.deeplink.ConfigDecryptor
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import timber.log.Timber
import java.io.StringWriter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EnvironmentManager @Inject constructor(private val appContext: Application) {

    companion object {

        val versionCodes = arrayOf(
            "170", "1", "1159"
        )

        /**
         * Returns false whatever application is passed.
         */
        fun isEnabled(application: Application) =
            false
    }

    /**
     * Reading either lateinit field before init() throws UninitializedPropertyAccessException.
     */
    lateinit var completeConfig: BaseConfig

    lateinit var currentConfig: EnvConfig

    init {
        Timber.e("ENV: Object created = $this")
        // The cast means the injected Application must be a ClassplusApplication, otherwise
        // construction fails with ClassCastException.
        PresenterHolder.register(appContext as ClassplusApplication, this)
    }

    private val fileName = "network_config.txt"

    /**
     * The file is opened only when it appears in fileList(), so a missing file gives null instead
     * of throwing; that null sends init() to the default config.
     */
    fun loadSavedConfig(application: ClassplusApplication): BaseConfig? {
        return if (fileName in application.fileList()) {
            application.openFileInput(fileName)
                .bufferedReader()
                .readText()
                .let {
                    Gson().fromJson(it, BaseConfig::class.java)
                }
        } else null
    }

    fun loadDefaultConfig(application: ClassplusApplication): BaseConfig {
        // The raw resource is read into a string in 1024-char chunks and passed through
        // ConfigDecryptor. The result is parsed to a JsonObject and then mapped to BaseConfig; use
        // closes the stream.
        return application.resources.openRawResource(R.raw.network_config_default)
            .use {
                val writer = StringWriter()
                val buffer = CharArray(1024)
                it.bufferedReader(charset("UTF-8")).let { reader ->
                    while (true) {
                        val n = reader.read(buffer)
                        if (n == -1) break
                        writer.write(buffer, 0, n)
                    }
                    writer.toString()
                }.let { ConfigDecryptor.decrypt(it) }
                    .let {
                        Gson().let { gson ->
                            gson.fromJson(it, JsonObject::class.java)
                                .let { jsonObject ->
                                    gson.fromJson(jsonObject, BaseConfig::class.java)
                                }
                        }
                    }
            }
    }

    fun init() {
        val appContext = appContext as ClassplusApplication
        // A second call does nothing once both fields are set, so saving a new config takes effect
        // only in an instance whose fields have not yet been set.
        if (this::completeConfig.isInitialized && this::currentConfig.isInitialized) {
            Timber.e("ENV: Already initialised with\n$currentConfig")
        } else {
            // A saved file takes priority over the bundled default.
            completeConfig = loadSavedConfig(appContext) ?: loadDefaultConfig(appContext)
            currentConfig = ConfigMapper.toEnvConfig(completeConfig)
            Timber.e("ENV: Initialised with\n$currentConfig")
        }
    }

    /**
     * Only the file is written; completeConfig and currentConfig are not updated here.
     */
    fun saveConfig(completeConfig: BaseConfig) {
        val configInString = Gson().toJson(completeConfig)
        // MODE_PRIVATE overwrites any earlier file instead of appending to it.
        appContext.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(configInString.toByteArray())
        }
    }

    /**
     * Returns whether a file was actually deleted.
     */
    fun deleteConfigFile() = appContext.deleteFile(fileName)

}

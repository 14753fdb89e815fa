package _sg.config

import java.io.File

/**
 * Set by the game.
 */
object AppConfig {
    /**
     * Null until the game sets it, so readers must allow for that.
     */
    var brand: Brand? = null

    /**
     * Scheme, host and port that replace those of the SDK server's URLs, e.g.
     * "http://127.0.0.1:8080"; null keeps the URLs as given.
     */
    var serverHost: String? = null

    class Brand(val logoFile: File)
}

package _sg.core

/**
 * The game's token, set by the game before GameSpeederSdk.init.
 */
object TokenStore {
    /**
     * Null until set; it must be set before init starts the token check.
     */
    var token: String? = null
}

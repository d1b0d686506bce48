package app.auth

import app.lorsarel.privatechat.core.model.SelfUserDto

/**
 * The server could not be reached. [timeout] tells a timed-out request apart from other network
 * failures; [user] is the cached user of a stored session, which allows offline mode.
 */
data class Unreachable(val message: String, val timeout: Boolean, val user: SelfUserDto?) : SplashStatus

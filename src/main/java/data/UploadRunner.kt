package data

/**
 * The chat screens' handle for fetching media and avatar URLs: the same service the rest of the
 * app calls for chat data.
 */
typealias UploadRunner = app.data.ChatApiService

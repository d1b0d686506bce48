package app.media

/** A staged attachment on its way to the outbox: the composer's staged file. */
typealias OutgoingMedia = app.composer.OutboxSource

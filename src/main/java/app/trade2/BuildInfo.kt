package app.trade2

/** Stage of a build-then-confirm flow: nothing yet, building, signing, sending, waiting for confirmation, done. */
enum class BuildInfo { Idle, Build, Sign, Send, Confirm, Done }

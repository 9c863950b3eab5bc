package app.trade2

/** Stage of a build-then-confirm flow: nothing yet, building, waiting for confirmation, done. */
enum class BuildInfo { Idle, Build, Confirm, Done }

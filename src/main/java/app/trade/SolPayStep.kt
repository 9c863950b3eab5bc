package app.trade

/** The pay-with-SOL and sell-to-SOL screens' steps, in order. */
enum class SolPayStep { Form, Review, Progress }

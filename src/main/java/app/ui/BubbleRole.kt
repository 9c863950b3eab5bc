package app.ui

/** What a holder is to the coin, which picks its bubble's colour. */
enum class BubbleRole { Holder, Linked, Creator, Curve, You }

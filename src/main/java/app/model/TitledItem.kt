package app.model

/** A list item shown under a title; its first word serves as the item's short name. */
interface TitledItem {
    val title: String
}

package codes

/** One code offered in a pick list; picking it fills the input with [code]. */
data class CodeItem(val code: String)

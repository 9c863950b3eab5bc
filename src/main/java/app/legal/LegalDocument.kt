package app.legal

/** The documents the user agrees to; the "legal/{doc}" route carries the entry's name. */
enum class LegalDocument(val title: String) {
    TERMS("Terms of Service"),
    PRIVACY("Privacy Policy"),
    RISK("Risk Disclosure"),
}

/*
 * An exception that holds the list of missing field names and can build its message from a serial
 * name and that list.
 */
package g6

public class b_2 : f_2 {
    @JvmField
    public val M: ArrayList<String>

    constructor(missingFields: ArrayList<String>, declaringClass: String?, cause: b_2?) : super(declaringClass, cause) {
        this.M = missingFields
    }

    constructor(serialName: String, missingFields: ArrayList<String>) : this(missingFields,
        when (missingFields.size) {
            1 -> "Field '${missingFields[0]}' is required for type with serial name '$serialName', but it was missing"
            else -> "Fields $missingFields are required for type with serial name '$serialName', but they were missing"
        },
        null
    )
}

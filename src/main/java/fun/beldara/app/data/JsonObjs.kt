package `fun`.beldara.app.data

import org.json.JSONArray
import org.json.JSONObject

/** The array's object entries; a null array gives none, non-object entries are skipped. */
internal fun JSONArray?.objs(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }

/*
 * Loads the Mapping.JSON asset and builds a lookup from each style's StyleNo29 to its list of
 * mapping ids. initialize has to run first, because it stores the Context that readMappingJson
 * uses and creates the map that parseStyles fills. The raw text then passes to parseStyles, where
 * each entry of the "Style" array becomes a StyleEntry whose mapping ids are stored under its
 * StyleNo29.
 */
package app.db

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class StyleMapping {

	private var context:Context? = null
	/**
	 * This stays null until initialize runs; when two entries share a StyleNo29, the later one
	 * replaces the earlier.
	 */
	var styleMapping: HashMap<Int, List<Int>>? = null  // StyleNo29 -> mapping list

	class StyleEntry {
		var description3: String? = null
		var styleNo3: Int = 0
		var mappingIds: MutableList<Int> = ArrayList()
		var styleNo29: Int = 0
		var description29: String? = null

		constructor ()

		/**
		 * Missing keys fall back to org.json defaults (0 for the numbers, an empty string for the
		 * text), and a missing "mapping" array leaves mappingIds empty.
		 */
		constructor (jsonObject: JSONObject) {
			this.description3 = jsonObject.optString("Description3")
			this.styleNo3 = jsonObject.optInt("StyleNo3")

			val mappingArray = jsonObject.optJSONArray("mapping")
			mappingArray?.apply {
				for (i in 0 until length()) {
					mappingIds.add(optInt(i))
				}
			}
			this.styleNo29 = jsonObject.optInt("StyleNo29")
			this.description29 = jsonObject.optString("Description29")
		}

	}

	/**
	 * A JSONException is only logged, so any entries stored before the failing one stay in the
	 * map.
	 */
	private fun parseStyles(jsonStringDesignStyleList: String?, requiredAll: Boolean) {
		try {

			val rootJson = JSONObject(jsonStringDesignStyleList)
			val styles = rootJson.optJSONArray("Style")
			var styleCount = styles?.length() ?: 0

			for (i in 0 until styleCount) {
				val attrCodes = styles.getJSONObject(i).toString()
				// throws if the entry is not a single well-formed JSON document
				JsonParser.parseString(attrCodes)
				val jsonConverter = Gson()

				val jobj = styles.getJSONObject(i)
				val entry = StyleEntry(jobj)

				if (styleMapping != null) {
					styleMapping!![entry.styleNo29] = entry.mappingIds
				}
			}

		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	private fun readMappingJson(): String? {
		try {
			// The non-null assertion fails if initialize has not set the context yet.
			val `is` = context!!.assets.open("Mapping.JSON")

			val size = `is`.available()

			val buffer = ByteArray(size)

			`is`.read(buffer)

			`is`.close()
			// An IOException while opening or reading the asset is logged and null is returned.
			return String(buffer, charset("UTF-8"))
		} catch (e: IOException) {
			e.printStackTrace()
			return null
		}
	}

	/**
	 * The map is replaced with a new empty one before parsing, so calling initialize again drops
	 * the earlier contents.
	 */
	fun initialize(context: Context) {
		this.context = context
		styleMapping = HashMap()
		parseStyles(readMappingJson(), false)
	}
}

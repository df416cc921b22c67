/*
 * Gson adapter that picks the FeedbackNegativeTrackData subclass from the string value of the
 * "external" field. deserialize hands the whole object to the context as
 * FeedbackNegativeTrackExternalData or FeedbackNegativeTrackInternalData. serialize writes each
 * subclass's fields by hand into a new JsonObject.
 */
package app.json.adapters

import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackData
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackExternalData
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackInternalData

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class FeedbackNegativeTrackAdapter: JsonDeserializer<Any>, JsonSerializer<Any> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? {
        // asString also turns a JSON boolean into text, so {"external": true} and {"external":
        // "true"} both give "true".
        with(json!!.asJsonObject.get("external")?.asString) {
            when (this) {
                null -> {
                    // A missing "external" key yields null rather than an object.
                    return null
                }
                "true" -> {
                    return context?.deserialize<FeedbackNegativeTrackExternalData>(json.asJsonObject, FeedbackNegativeTrackExternalData::class.java)
                }
                else -> {
                    // Every value other than "true", including "false", is read as the internal
                    // variant.
                    return context?.deserialize<FeedbackNegativeTrackInternalData>(json.asJsonObject, FeedbackNegativeTrackInternalData::class.java)
                }
            }
        }
    }

    override fun serialize(src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val track = src as FeedbackNegativeTrackData
        val gson = Gson()

        return JsonObject().apply {
            // Only "true" and "false" write fields; any other value leaves the returned object
            // empty.
            when (track.external) {
                "true" -> {
                    with(track as FeedbackNegativeTrackExternalData) {
                        addProperty("external", external)
                        addProperty("title", title)
                        addProperty("formUrl", formUrl)
                    }
                }
                "false" -> {
                    with(track as FeedbackNegativeTrackInternalData) {
                        addProperty("external", external)
                        addProperty("title", title)
                        addProperty("desc", desc)
                        // A null customInput is written as an explicit JSON null instead of being
                        // left out.
                        add("customInput", customInput?.let {
                            JsonPrimitive(it)
                        } ?: JsonNull.INSTANCE)
                        // expectedIssues is stored as a string holding its JSON text, not as a
                        // nested element.
                        addProperty("expectedIssues", gson.toJson(expectedIssues))
                    }
                }
            }
        }
    }
}

/*
 * Gson adapter for TriggerCondition that chooses NodeCondition or RootCondition from the string
 * value of the "isNode" field. deserialize delegates the whole object to the context as the chosen
 * class. serialize writes each variant's fields into a new JsonObject and encodes most of them
 * through a Gson that has this adapter registered.
 */
package app.json.adapters

import com.zalnelia.brabetix.model.trigger.NodeCondition
import com.zalnelia.brabetix.model.trigger.RootCondition
import com.zalnelia.brabetix.model.trigger.TriggerCondition

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import timber.log.Timber

class TriggerConditionAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? {
        // A missing "isNode" key yields null, "true" selects NodeCondition, and any other value
        // selects RootCondition.
        with(json!!.asJsonObject.get("isNode")?.asString) {
            when (this) {
                null -> {
                    return null
                }
                "true" -> {
                    return context?.deserialize<NodeCondition>(json.asJsonObject, NodeCondition::class.java)
                }
                else -> {
                    return context?.deserialize<RootCondition>(json.asJsonObject, RootCondition::class.java)
                }
            }
        }
    }

    override fun serialize(src: Any?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val condition = src as TriggerCondition
        // This Gson sends values of type TriggerCondition back through this adapter while the
        // nested fields are encoded.
        val gson = GsonBuilder().apply {
            registerTypeAdapter(TriggerCondition::class.java, this@TriggerConditionAdapter)
        }.create()
        // Logs the condition in plain Gson form, without this adapter.
        Timber.d("serialize: ${Gson().toJson(condition)}")
        return JsonObject().apply {
            // isNode() is compared as a string; a value other than "true" or "false" leaves the
            // returned object empty.
            when (condition.isNode()) {
                "false" -> {
                    with(condition as RootCondition) {
                        addProperty("isNode", isNode())
                        addProperty("gate", gson.toJson(gate))
                        // gate and condition are stored as strings holding their JSON text, not as
                        // nested elements.
                        addProperty("condition", gson.toJson(this.condition))
                    }
                }
                "true" -> {
                    with(condition as NodeCondition) {
                        addProperty("isNode", isNode())
                        addProperty("operator", gson.toJson(operator))
                        addProperty("variable", gson.toJson(variable))
                        // Unlike the other fields, value is added directly rather than
                        // JSON-encoded first.
                        addProperty("value", value)
                        addProperty("valueType", gson.toJson(valueType))
                    }
                }
                else -> {}
            }
        }
    }
}

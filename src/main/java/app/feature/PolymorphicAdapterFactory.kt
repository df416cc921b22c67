package app.feature

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes subclasses of [baseType] by the label stored in the JSON field [typeFieldName].
 */
class PolymorphicAdapterFactory<T>(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val maintainType: Boolean
) : TypeAdapterFactory {
    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun withSubtype(type: Class<out T>, label: String): PolymorphicAdapterFactory<T> {
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        if (type.rawType != baseType) return null
        val delegates = labelToSubtype.mapValues { gson.getDelegateAdapter(this, TypeToken.get(it.value)) }
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = Streams.parse(reader)
                if (element.isJsonNull) return null
                val label = (if (maintainType) element.asJsonObject.get(typeFieldName)
                else element.asJsonObject.remove(typeFieldName))
                    ?: throw JsonParseException("cannot deserialize $baseType because it does not define a field named $typeFieldName")
                val delegate = delegates[label.asString]
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named ${label.asString}")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val label = subtypeToLabel[(value as Any).javaClass]
                    ?: throw JsonParseException("cannot serialize ${value.javaClass.name}")
                @Suppress("UNCHECKED_CAST")
                val delegate = gson.getDelegateAdapter(this@PolymorphicAdapterFactory, TypeToken.get(value.javaClass)) as TypeAdapter<Any>
                val json = delegate.toJsonTree(value).asJsonObject
                if (!maintainType) json.add(typeFieldName, JsonPrimitive(label) as JsonElement)
                Streams.write(json, out)
            }
        }.nullSafe()
    }
}

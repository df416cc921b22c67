/*
 * Defines the Room entity for one tip row. Its Gson-based converters let Room keep the enum
 * template and the image list as JSON text in single columns.
 */
package com.zalnelia.brabetix.model.cloudconfig.tips

import androidx.room.BuiltInTypeConverters
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.Gson

/**
 * Room applies the listed converters to this entity's columns. A TipTemplate is written as JSON
 * text under its serialized name, so ONLY_TEXT is stored as the quoted string "text".
 */
@Entity(tableName = TipData.TABLE_NAME)
@TypeConverters(value = [
    TipData.TypeConverter.Companion::class],
    builtInTypeConverters = BuiltInTypeConverters(

    ))
data class TipData(
    @PrimaryKey()
    val id: String,
    val index: Int,
    val header: String,
    val template: TipTemplate,
    val title: String,
    val description: String?,
    val images: ArrayList<String>?,
    val youtubeVideoId: String?
    ) {
    companion object {
        const val TABLE_NAME = "_tips"
    }


    class TypeConverter {
        companion object{
            @JvmStatic
            @androidx.room.TypeConverter
            fun strToTipTemplate(input: String?) = if(input==null){
                null
            } else{
                Gson().fromJson(input,TipTemplate::class.java)
            }

            @JvmStatic
            @androidx.room.TypeConverter
            fun tipTemplateToStr(input: TipTemplate?) = if(input==null){
                null
            } else{
                Gson().toJson(input)
            }

            @JvmStatic
            @androidx.room.TypeConverter
            fun strArrayListToStr(input: String?)
                    =Gson().fromJson<ArrayList<String>>(
                        input,
                        object: com.google.gson.reflect.TypeToken<ArrayList<String>>(){}.type
                    ) as ArrayList<String>?

            @JvmStatic
            @androidx.room.TypeConverter
            fun strToStrArrayList(input: ArrayList<String>?) = if(input==null){
                null
            } else{
                Gson().toJson(input)
            }
        }
    }
}

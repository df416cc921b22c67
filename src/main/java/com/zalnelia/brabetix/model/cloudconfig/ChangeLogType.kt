/*
 * The two kinds a ChangeLog can be tagged with.
 */
package com.zalnelia.brabetix.model.cloudconfig

enum class ChangeLogType{
    OTA,
    APP
}

package com.vendor.core.common.util

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias RepeatingTimer = app.feature.device.CountdownHelper

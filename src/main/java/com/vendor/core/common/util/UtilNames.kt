package com.vendor.core.common.util

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias RepeatingTimer = app.feature.device.CountdownHelper

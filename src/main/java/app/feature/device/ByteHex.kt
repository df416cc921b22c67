package app.feature.device

/**
 * Another name of the hex helpers, as MelnoliaStatusHandler imports them.
 */
typealias ByteHex = FormatUtils.Encoding

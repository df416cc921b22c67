package app.feature.device

/**
 * The first commit's name of the hex helpers, as MelnoliaStatusHandler imports them.
 */
typealias ByteHex = FormatUtils.Encoding

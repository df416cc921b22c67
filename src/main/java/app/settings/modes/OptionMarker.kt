/*
 * Marker interface with no members, implemented by AssistMode.OffMode.
 */
package app.settings.modes

interface OptionMarker

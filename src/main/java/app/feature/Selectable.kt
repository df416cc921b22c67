/*
 * Declares Selectable, an interface with no members to implement.
 */
package app.feature

interface Selectable

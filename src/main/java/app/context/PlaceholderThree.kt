/*
 * An empty class with no members, so creating one sets up nothing.
 */
package app.context

class PlaceholderThree

/*
 * Makes toString abstract so each implementer must define its own text.
 */
package app.settings.modes

interface LabeledOption {
    override fun toString(): String
}

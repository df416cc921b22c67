/*
 * Gson type token for ArrayList<String>, so fromJson can keep the generic element type.
 */
package app.dash.ui

import com.google.gson.reflect.TypeToken

class StringListTypeToken: TypeToken<ArrayList<String>>()

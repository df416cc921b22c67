/*
 * The companion passes a constructor factory to LazyValue for SingletonHolder.
 */
package app.feature.device

import app.feature.util.LazyValue

class SingletonHolder {

    companion object : LazyValue<SingletonHolder>({ SingletonHolder() })
}

/*
 * Function object that builds a new RemoteConfig on every call, for RemoteConfig's companion.
 */
package app.remoteconfig

object RemoteConfigFactory : () -> RemoteConfig {
    override fun invoke(): RemoteConfig {
        return RemoteConfig()
    }

}

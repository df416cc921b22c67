package app.melnolia.connect.callback

/**
 * A single listener type that combines every melnolia callback interface.
 */
interface MelnoliaEventListener :
    ServiceCallback,
    MtuCallback,
    CharacteristicCallback,
    NotificationCallback,
    ConnectionCallback,
    MelnoliaFoundCallback,
    DataCallback,
    BatteryCallback,
    VersionCallback,
    ModelCallback,
    SerialCallback,
    NameCallback,
    RssiCallback

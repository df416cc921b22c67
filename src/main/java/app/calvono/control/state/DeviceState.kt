package app.calvono.control.state

// Another name of the helmet's shared battery, volume, fan and media state, as the config screen imports it.
typealias DeviceState = app.calvono.control.FanStateLiveData

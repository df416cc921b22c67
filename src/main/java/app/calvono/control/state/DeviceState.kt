package app.calvono.control.state

// The first commit's name of the helmet's shared battery, volume, fan and media state, as the config screen imports it.
typealias DeviceState = app.calvono.control.FanStateLiveData

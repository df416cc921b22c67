package com.vendor.tellato.reader.messages

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias VoiceReaderMsg = speech.message.BaseMessage
typealias PhoneBatterySaverMessage = speech.message.SystemMessage
typealias ReplyableMessage = speech.message.WhatsAppMessage

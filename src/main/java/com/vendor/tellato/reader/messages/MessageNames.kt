package com.vendor.tellato.reader.messages

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias VoiceReaderMsg = speech.message.BaseMessage
typealias PhoneBatterySaverMessage = speech.message.SystemMessage
typealias ReplyableMessage = speech.message.WhatsAppMessage

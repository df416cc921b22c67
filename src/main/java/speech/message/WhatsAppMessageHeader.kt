/*
 * Announcement line for a batch of WhatsApp messages, sharing type 3 but with timestamp zero.
 */
package speech.message

class WhatsAppMessageHeader(message: String) : BaseMessage(3, WhatsAppMessageHeader::class.java.simpleName, message, 0L)

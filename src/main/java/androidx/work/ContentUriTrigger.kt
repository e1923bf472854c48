/*
 * Value type pairing a content Uri with a Boolean flag; equality and hashing both use both fields,
 * so equal triggers always hash alike.
 */
package androidx.work

import android.net.Uri

class ContentUriTrigger(public val b: Boolean, public val a: Uri) {
    public open override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // A null other gives a null class and returns false; the exact class match means a
        // subclass instance never equals a ContentUriTrigger.
        val ctriggeruri = other?.javaClass
        if (ContentUriTrigger::class.java != ctriggeruri) {
            return false
        }

        val trigger = other as ContentUriTrigger
        if (a != trigger.a) {
            return false
        }

        if (b != trigger.b) {
            return false
        }

        return true
    }

    public open override fun hashCode(): Int {
        // Uri hash times 31 plus the flag's hash.
        return a.hashCode() * 31 + b.hashCode()
    }

}

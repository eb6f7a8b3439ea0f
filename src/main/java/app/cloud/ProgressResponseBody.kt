/*
 * Wraps an OkHttp ResponseBody, forwarding its length and media type, and builds one buffered
 * source over a ProgressForwardingSource that gets the underlying source and this body.
 */
package app.cloud

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(
    @JvmField val responseBody: ResponseBody,
    @JvmField val progressListener: TransferState
) :
    ResponseBody() {
    @JvmField
    var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return this.responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return this.responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (this.bufferedSource == null) {
            this.bufferedSource = ProgressForwardingSource(this.responseBody.source(), this).buffer()
        } else {
            this.responseBody.contentLength()
            // Reached only on the second and later source() calls: the cached source is reused and
            // the listener status becomes 2.
            this.progressListener.status =  2
        }
        return this.bufferedSource!!

    }

}

package app.cloud

import bq.j0_2
import bq.z_2

class ProgressResponseBody(
    @JvmField val responseBody: j0_2,
    @JvmField val progressListener: TransferState
) :
    j0_2() {
    @JvmField
    var bufferedSource: pq.x_2? = null

    /**
     * Length and type come straight from the wrapped body.
     */
    override fun contentLength(): Long {
        return this.responseBody.contentLength()
    }

    override fun contentType(): z_2? {
        return this.responseBody.contentType()
    }

    /**
     * The forwarding source is built once and reused. Each later call also sets
     * progressListener.status to 2.
     */
    override fun source(): pq.h_2 {
        if (this.bufferedSource == null) {
            this.bufferedSource = pq.x_2(ProgressForwardingSource(this.responseBody.source(), this))
        } else {
            this.responseBody.contentLength()
            this.progressListener.status =  2
        }
        return this.bufferedSource!!

    }

}

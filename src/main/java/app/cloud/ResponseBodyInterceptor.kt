/*
 * OkHttp interceptor that proceeds with the request and returns the response with its body wrapped
 * in a ProgressResponseBody, which reports to the given TransferState.
 */
package app.cloud

import okhttp3.Interceptor
import okhttp3.Response

class ResponseBodyInterceptor(private val tracker: TransferState) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        val builder = originalResponse.newBuilder()
        return builder.body(
            ProgressResponseBody(
                originalResponse.body!!,
                tracker,
            )
        ).build()
    }
}

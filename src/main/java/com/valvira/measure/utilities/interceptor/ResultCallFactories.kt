/*
 * Lets Retrofit service methods return ResultCall<T> instead of Call<T>. The adapter factory
 * matches that return type, and each call is wrapped in ResultCallImpl, which enqueues it and
 * sorts the outcome by status code into ResultCallback methods. await turns that callback into a
 * suspending function that yields JSON text: either the success body re-serialized with Gson or
 * the raw error body. Cancelling the coroutine cancels the underlying Retrofit call.
 */
package com.valvira.measure.utilities.interceptor

import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ResultCallFactories {

    interface ResultCall<T> {
        fun enqueue(callback: ResultCallback<T>)
        fun cancel()

        /**
         * Sends the call and suspends until it is answered. Gives the response's JSON text: the
         * body of a 200 answer, or the error body of a 4xx/5xx answer. A failure, or an error answer
         * without a body, is thrown (IOException, HttpException).
         */
        suspend fun await(): String = suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { cancel() }
            enqueue(object : ResultCallback<T> {
                override fun onSuccess(response: Response<T>) {
                    // A 200 answer without a body serializes null, giving the text "null".
                    continuation.resume(Gson().toJson(response.body()))
                }

                // ResultCallImpl passes the non-null response here. An error answer that has a
                // body resumes normally, so callers must inspect the JSON to tell it apart from
                // success.
                override fun onUnauthorized(response: Response<*>?) = resumeWithErrorBody(response!!)

                override fun onClientError(response: Response<*>?) = resumeWithErrorBody(response!!)

                override fun onServerError(response: Response<*>?) = resumeWithErrorBody(response!!)

                override fun onError(t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun onIoFailure(e: IOException) {
                    continuation.resumeWithException(e)
                }

                private fun resumeWithErrorBody(response: Response<*>) {
                    // string() reads and closes the error body, so it can be consumed only once.
                    val errorBody = response.errorBody()?.string()
                    if (errorBody.isNullOrEmpty()) {
                        continuation.resumeWithException(HttpException(response))
                    } else {
                        continuation.resume(errorBody)
                    }
                }
            })
        }
    }

    interface ResultCallback<T> {
        fun onSuccess(response: Response<T>)
        fun onUnauthorized(response: retrofit2.Response<*>?)
        fun onClientError(response: retrofit2.Response<*>?)
        fun onServerError(response: retrofit2.Response<*>?)
        fun onError(t: Throwable)
        fun onIoFailure(e: IOException)
    }

    class ResultCallAdapterFactory : CallAdapter.Factory() {

        override fun get(
                returnType: Type,
                annotations: Array<out Annotation>,
                retrofit: Retrofit
        ): CallAdapter<*, *>? {

            // Returning null tells Retrofit that this factory does not handle the type, so
            // Retrofit tries the next registered adapter factory.
            if (getRawType(returnType) != ResultCall::class.java) {
                return null

            }

            // A raw ResultCall with no type argument fails here with an IllegalStateException when
            // Retrofit builds the adapter for that method.
            check(returnType is ParameterizedType) {
                "returnType must be of ParameterizedType"
            }

            // For ResultCall<User> this gives User, which Retrofit uses to pick the body
            // converter.
            val responseType = getParameterUpperBound(0, returnType)

            val callbackExecutor = retrofit.callbackExecutor()

            return ResultCallAdapter<Any>(responseType, callbackExecutor)

        }

        internal class ResultCallAdapter<R>(
                private val responseType: Type,
                private val callbackExecutor: Executor?
        ) : CallAdapter<R, ResultCall<R>> {

            override fun responseType(): Type = responseType

            override fun adapt(call: Call<R>): ResultCall<R> = ResultCallImpl(call)

        }

    }

    internal class ResultCallImpl<T>(private val call: Call<T>) : ResultCall<T> {

        override fun enqueue(callback: ResultCallback<T>) {
            call.enqueue(object : Callback<T> {

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Network and timeout failures, which are IOExceptions, go to onIoFailure; any
                    // other Throwable goes to onError.
                    if (t is IOException) callback.onIoFailure(t) else callback.onError(t)
                }

                override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
                    val code = response.code()
                    when {
                        // Only an exact 200 counts as success. A 201, a 204 or any other code
                        // outside 400..599 reaches onError as a RuntimeException.
                        code == 200 -> callback.onSuccess(response)
                        // 401 is checked before the 4xx range, so it reaches onUnauthorized and
                        // not onClientError.
                        code == 401 -> callback.onUnauthorized(response)
                        code in 400..499 -> callback.onClientError(response)
                        code in 500..599 -> callback.onServerError(response)
                        else -> callback.onError(RuntimeException("Unexpected response $response"))
                    }
                }

            })

        }

        override fun cancel() = call.cancel()

    }

}

/*
 * Wraps RxJava2CallAdapterFactory so that failures from Single, Observable and Completable calls
 * reach subscribers as RetrofitException instead of raw HTTP or I/O exceptions. The factory asks
 * the stock factory for an adapter and wraps it. At adapt time, the wrapper lets the stock adapter
 * build the stream and then replaces any error with a classified RetrofitException.
 */
package com.ixroro.network

import com.ixroro.network.error.RetrofitException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.Request
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type

class Rx2ErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    private val original: RxJava2CallAdapterFactory by lazy { RxJava2CallAdapterFactory.create() }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Every return type is handed to the stock factory, so this factory yields whatever
        // adapter that factory would, only wrapped.
        return RxCallAdapterWrapper(retrofit, original.get(returnType, annotations, retrofit) as CallAdapter<out Any, *>)
    }

    private class RxCallAdapterWrapper<R>(val retrofit: Retrofit, val wrappedCallAdapter: CallAdapter<R, *>): CallAdapter<R, Any> {

        override fun responseType(): Type {
            return wrappedCallAdapter.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            val response = wrappedCallAdapter.adapt(call)
            val request = call.request()

            // Flowable, Maybe and any other result fall to else and pass through with their errors
            // left as they are.
            return when (response) {
                is Single<*> -> response.onErrorResumeNext { throwable -> Single.error(asRetrofitException(request, throwable)) }
                is Observable<*> -> response.onErrorResumeNext { t: Throwable -> Observable.error(asRetrofitException(request, t))}
                is Completable -> response.onErrorResumeNext { t: Throwable -> Completable.error(asRetrofitException(request, t))}
                else -> response
            }
        }

        /**
         * HTTP status failures keep the response and retrofit so the error body can be read later.
         * IOExceptions count as network errors, and anything else counts as unexpected.
         */
        private fun asRetrofitException(request: Request, throwable: Throwable): RetrofitException {
            return when (throwable) {
                is HttpException -> RetrofitException.httpError(throwable.response(), retrofit)
                is IOException -> RetrofitException.networkError(request, throwable)
                else -> RetrofitException.unexpectedError(request, throwable)
            }
        }
    }

    companion object {
        fun create(): CallAdapter.Factory {
            return Rx2ErrorHandlingCallAdapterFactory()
        }
    }
}

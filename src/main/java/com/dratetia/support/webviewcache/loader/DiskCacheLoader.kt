/*
 * Answers web requests from an on-disk LRU cache, fetching misses with OkHttp and storing them.
 * bind parses value 0 of an entry as a line-based header record and pairs it with value 1 as the
 * body stream, returning it only for status 200. Otherwise it sends a GET, and saveResponse writes
 * both values, commits, then rereads the entry so the body streams from disk. All three methods
 * share one DiskCache, which onDestroy closes.
 */
package com.dratetia.support.webviewcache.loader

import android.content.Context
import com.dratetia.support.webviewcache.CacheRequest
import com.dratetia.support.webviewcache.CachedResponse
import java.io.BufferedInputStream
import java.io.File
import java.util.concurrent.TimeUnit
import com.jakewharton.disklrucache.DiskLruCache
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import okio.source

class DiskCacheLoader(context: Context) : WebCacheLoader {

    /**
     * 150 MiB, that is 157,286,400 bytes.
     */
    val cache = DiskCache(File(context.cacheDir, "clwebviewcache"), 1, 150 * 1024 * 1024L)

    override fun bind(request: CacheRequest): CachedResponse? {
        val key = request.key
        var result: CachedResponse? = null
        //从缓存中查找
        runCatching {
            val diskLruCache = cache.diskLruCache
            if (diskLruCache == null || diskLruCache.isClosed) {
                return@runCatching
            }
            // Null when the key has no readable entry.
            val snapshot = diskLruCache.get(key)
            if (snapshot != null) {
                //读取header
                val input = snapshot.getInputStream(0).source()
                val buffered = input.buffer()
                val code = buffered.readUtf8LineStrict()
                val message = buffered.readUtf8LineStrict()
                val mimeType = buffered.readUtf8LineStrict()
                val encoding = buffered.readUtf8LineStrict()
                // Reads the count's digits; the next read consumes the rest of that line.
                var headersLineCount = buffered.readDecimalLong()
                buffered.readUtf8LineStrict()
                val builder = Headers.Builder()
                // Runs exactly headersLineCount times, skipping blank lines.
                while (headersLineCount-- > 0) {
                    val headerLine = buffered.readUtf8LineStrict()
                    if (headerLine.isNotEmpty()) {
                        builder.add(headerLine)
                    }
                }
                // Closes only the header stream; the body stream is handed over open. A short or
                // malformed record throws here or at code.toInt(), which leaves result null.
                buffered.close()
                val headers = builder.build()
                val headerMap = HashMap<String, String>()
                headers.names().forEach {
                    headerMap[it] = headers.values(it).joinToString(",")
                }
                //读取body
                val body = snapshot.getInputStream(cache.valueIndex)
                if (body != null) {
                    result = CachedResponse(code.toInt(), message, mimeType, encoding, body.buffered(), headerMap)
                }
            }
        }
        // A cached non-200 entry falls through to the network.
        if (result != null && result?.code == 200) {
            return result
        }

        //网络请求并缓存
        val url = request.url
        if (OkHttpHolder.httpClient == null) {
            OkHttpHolder.httpClient = OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(20, TimeUnit.SECONDS) //设置写的超时时间
                .connectTimeout(20, TimeUnit.SECONDS) //设置连接超时时间
                .build()
        }
        val client = OkHttpHolder.httpClient!!
        val requestBuilder = Request.Builder()

        var hasUserAgent = false
        // removeHeader drops earlier headers whose names match case-insensitively, so the last
        // entry wins; ETag is never forwarded.
        request.headers.forEach {
            if (it.key == "User-Agent") {
                hasUserAgent = true
            }
            requestBuilder.removeHeader(it.key)
            if (it.key != "ETag") {
                requestBuilder.addHeader(it.key, it.value)
            }
        }
        if (!hasUserAgent) {
            requestBuilder.addHeader("User-Agent", request.userAgent)
        }

        val httpRequest = requestBuilder.url(url).get().build()

        // execute blocks the calling thread; failures are swallowed and bind returns null.
        runCatching {
            val response = client.newCall(httpRequest).execute()
            if (response.code() == 200) {
                // runCatching is inline, so this returns from bind itself; non-200 responses are
                // closed, not cached.
                return saveResponse(request.key, response)
            }
            response.close()
        }
        return null
    }

    /**
     * 缓存WebView拦截器的响应
     */
    fun saveResponse(key: String, response: Response): CachedResponse? {

        val code = response.code()
        val message = response.message()
        val body = response.body()
        if (body == null) {
            return null
        }

        val mediaType = body.contentType()
        // For example, text/html; charset=utf-8 gives text/html and UTF-8; with no content type
        // both are null.
        val mimeType = if (mediaType?.subtype().isNullOrEmpty()) mediaType?.type() else {
            mediaType?.type() + "/" + mediaType?.subtype()
        }
        val encoding = mediaType?.charset()?.toString()
        val headers = response.headers()
        var headerMap = HashMap<String, String>()
        headers.names().forEach {
            headerMap.put(it, headers.values(it).joinToString(","))
        }
        // If the cache is closed, this source is never read and the method returns null.
        val source = body.source()
        //缓存起来
        runCatching {
            val diskLruCache = cache.diskLruCache
            if (diskLruCache == null || diskLruCache.isClosed) {
                return@runCatching
            }
            // Held outside the inner block so the failure path can abort it; a null editor from an
            // entry already being edited makes the next call throw into that path.
            var pendingEditor: DiskLruCache.Editor? = null
            runCatching {
                //写入缓存
                val editor = diskLruCache.edit(key)
                pendingEditor = editor
                //写入header
                editor.newOutputStream(0).sink().buffer().apply {
                    // The layout must match bind's reads line for line; null fields become empty
                    // lines, so a missing encoding reads back as an empty string.
                    writeUtf8(code.toString()).writeByte('\n'.toInt())
                    writeUtf8(message ?: "").writeByte('\n'.toInt())
                    writeUtf8(mimeType ?: "").writeByte('\n'.toInt())
                    writeUtf8(encoding ?: "").writeByte('\n'.toInt())
                    // One line per name, since values were joined per name.
                    writeDecimalLong(headerMap.size.toLong()).writeByte('\n'.toInt())
                    for ((key, value) in headerMap) {
                        writeUtf8(key)
                            .writeUtf8(": ")
                            .writeUtf8(value)
                            .writeByte('\n'.toInt())
                    }
                    flush()
                    close()
                }
                //写入body
                editor.newOutputStream(cache.valueIndex).sink().buffer().apply {
                    writeAll(source)
                    flush()
                    close()
                }
                //提交缓存
                editor.commit()
            }.onFailure {
                runCatching {
                    // Abort and remove leave no entry for the key after a failed write.
                    pendingEditor?.abort()
                }
                runCatching {
                    //若出错，则删除此缓存
                    diskLruCache.remove(key)
                }
            }
        }
        runCatching {
            body.close()
        }
        //再次读取缓存
        var bindResultInputStream: BufferedInputStream? = null
        runCatching {
            val diskLruCache = cache.diskLruCache
            if (diskLruCache == null || diskLruCache.isClosed) {
                return@runCatching
            }
            val snapshot = diskLruCache.get(key)
            if (snapshot != null) {
                // The headers are already in memory; the body now streams from disk because the
                // network source was consumed.
                snapshot.getInputStream(0).close()
                //body
                val body = snapshot.getInputStream(cache.valueIndex)
                if (body != null) {
                    bindResultInputStream = body.buffered()
                }
            }
        }
        val resultStream = bindResultInputStream
        if (resultStream != null) {
            return CachedResponse(code, message, mimeType, encoding, resultStream, headerMap)
        }
        return null
    }

    /**
     * Nothing reopens the cache, so afterwards bind still fetches from the network but returns
     * null.
     */
    override fun onDestroy() {
        runCatching {
            val diskLruCache = cache.diskLruCache
            if (diskLruCache == null || diskLruCache.isClosed) {
                return@runCatching
            }
            diskLruCache.close()
        }
    }
}

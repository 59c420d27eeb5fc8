/*
 * Wraps the platform's default TLS socket factory so that sockets it creates are limited to
 * TLSv1.2 and TLSv1.1 whenever the socket supports at least one of them. The init block builds an
 * SSLContext from the default trust managers and keeps that context's factory as
 * internalSocketFactory. Every createSocket overload delegates to it and passes the result through
 * applyProtocols. initTrustManager resolves the default X509 trust manager again and stores it in
 * trustManager, so it is set by the time the constructor returns.
 */
package com.valvira.measure.utilities

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TlsSocketFactory : SSLSocketFactory() {

    /**
     * Obtained from a second TrustManagerFactory in initTrustManager, not taken from the array
     * given to sslContext.
     */
    lateinit var trustManager: X509TrustManager
    /**
     * Unusable until sslContext.init runs in the init block, which must happen before
     * socketFactory is read.
     */
    var sslContext: SSLContext = SSLContext.getInstance("TLS")
    /**
     * filter in applyProtocols keeps this order, so TLSv1.2 stays listed ahead of TLSv1.1.
     */
    private val enabledProtocols = arrayOf("TLSv1.2", "TLSv1.1")
    var internalSocketFactory: SSLSocketFactory

    init {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.getTrustManagers()
        // Construction fails instead of choosing among several managers or accepting a non-X509
        // one.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
        }

        // Null key managers mean no client certificate is offered; null randomness lets the
        // context pick its default source.
        sslContext.init(null, trustManagers, null)
        internalSocketFactory = sslContext.socketFactory
        // LinkedInRepository hands trustManager to OkHttp as soon as it has built this factory.
        initTrustManager()

    }

    fun initTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.getTrustManagers()
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
        }

        this.trustManager = trustManagers[0] as X509TrustManager
        return this.trustManager
    }

    /**
     * Cipher suites pass through unchanged; only the enabled protocols are narrowed.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return internalSocketFactory.getDefaultCipherSuites()
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return internalSocketFactory.getSupportedCipherSuites()
    }

    /**
     * Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
        return applyProtocols(internalSocketFactory.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(host: String, port: Int): Socket? {
        return applyProtocols(internalSocketFactory.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        return applyProtocols(internalSocketFactory.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return applyProtocols(internalSocketFactory.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        return applyProtocols(internalSocketFactory.createSocket(address, port, localAddress, localPort))
    }

    private fun applyProtocols(socket: Socket?): Socket? {
        // Example: supported [TLSv1, TLSv1.1, TLSv1.2, TLSv1.3] gives enabled [TLSv1.2, TLSv1.1];
        // if only [TLSv1] is supported, the check fails and the socket keeps its defaults. Non-SSL
        // sockets are returned untouched.
        if (socket != null && socket is SSLSocket && supportsEnabledProtocol(socket)) {
            socket.enabledProtocols = enabledProtocols.filter { socket.supportedProtocols.contains(it) }.toTypedArray()
        }
        return socket
    }

    private fun supportsEnabledProtocol(sslSocket: SSLSocket): Boolean {
        val supportedProtocols = sslSocket.supportedProtocols
        for (protocol in supportedProtocols) {
            if (enabledProtocols.contains(protocol)) {
                return true
            }
        }
        return false
    }
}

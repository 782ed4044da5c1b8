/*
 * Resolves a hostname through the system resolver only when the name is empty or when both JVM
 * properties http.proxyHost and http.proxyPort are set. In every other case it returns an empty
 * address list.
 */
package com.ixtavan.network.http;

import com.ixtavan.common_library.utils.XLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class BackendDNS implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname)
            throws UnknownHostException {
        if (hostname.isEmpty()) {
            XLog.INSTANCE.d("BackendDNS","hostname is empty");
            return Dns.SYSTEM.lookup(hostname);
        }

        //如果使用了本地代理模式
        String httpProxyHost = System.getProperty("http.proxyHost");
        String httpProxyPort = System.getProperty("http.proxyPort");
        // Both properties must be present; a host without a port does not count as proxy mode.
        if (httpProxyHost != null && httpProxyPort != null) {
            XLog.INSTANCE.d("BackendDNS","use local proxy host");
            return Dns.SYSTEM.lookup(hostname);
        }
        // With an empty list, OkHttp has no address to connect to.
        return new ArrayList<InetAddress>();
    }
}

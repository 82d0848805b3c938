package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * A {@link HostnameVerifier} which allows all hostnames (effectively disabling SSL/TLS hostname verification)
 */


final class AllowAllHostnameVerifier implements HostnameVerifier {
    /**
     * Always returns true.
     *
     * @param hostname    The hostname
     * @param peerSession The peer SSL/TLS session
     * @return Always returns true
     */
    @Override
    public boolean verify(String hostname, SSLSession peerSession) {
        // Accepts every hostname and session without inspecting either.
        return true;
    }
}

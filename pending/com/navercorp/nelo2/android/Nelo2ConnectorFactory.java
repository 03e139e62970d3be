/*
 * Holds the connection parameters and keeps at most one Nelo2Connector. It hands out the cached
 * connector while it reports open, and otherwise asks the ProtocolFactory for a new one built from
 * this object.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

import java.nio.charset.Charset;

public class Nelo2ConnectorFactory {

    private static final String TAG = "[NELO2]";

    String host;
    ProtocolFactory protocolFactory;
    Charset charset;
    int timeout;
    String protocol;
    /**
     * Single cached connector shared by getConnector() and dispose().
     */
    private Nelo2Connector connector = null;

    boolean debug = false;

    public Nelo2ConnectorFactory(String host, ProtocolFactory protocolFactory, Charset charset, int timeout, String protocol) {
        this.host = host;
        this.protocolFactory = protocolFactory;
        this.charset = charset;
        this.timeout = timeout;
        this.protocol = protocol;
    }

    synchronized Nelo2Connector getConnector() throws Exception {
        if ( ( this.connector != null) && this.connector.isOpen() ) {
            LogUtil.printDebugLog(debug, TAG, "[Nelo2ConnectorFactory] getConnector : connector is not null");
            return this.connector;
        }else{
            // A closed connector is disposed before being replaced so its resources are released.
            if ( this.connector != null ) {
                LogUtil.printDebugLog(debug, TAG, "[Nelo2ConnectorFactory] getConnector : connector is null or closed > try to dispose");
                this.connector.dispose();
            }

            // If the factory throws, the exception propagates and the old connector stays in the
            // field. The next call then sees it closed, disposes it again and retries.
            this.connector = protocolFactory.connector(this);
        }
        return this.connector;
    }

    public void dispose() {

        // Only an open connector is disposed; a closed one is left alone, and the field is not
        // cleared either way.
        if( this.connector != null && this.connector.isOpen() ) {
            this.connector.dispose();
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}

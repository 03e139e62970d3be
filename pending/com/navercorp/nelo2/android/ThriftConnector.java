/*
 * Sends log events to a collector over Apache Thrift, using a framed transport and binary protocol
 * opened in the constructor. sendMessage() converts a NeloEvent into a ThriftNeloEvent and waits
 * for the server's acknowledgement. Any non-OK status or transport error becomes
 * TTransportException. A transport failure drops the client, protocol and transport, after which
 * isOpen() and isValid() report false. close() does not shut down at once: it schedules dispose()
 * on a daemon timer, and the closed flag lets that timed disposal run at most once.
 */
package com.navercorp.nelo2.android;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.thrift.EventStatus;
import com.navercorp.nelo2.thrift.ThriftNeloEvent;
import com.navercorp.nelo2.thrift.ThriftNeloEventServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.nelo.protocol.TBinaryProtocol;
import org.apache.thrift.nelo.transport.TFramedTransport;
import org.apache.thrift.nelo.transport.TSocket;
import org.apache.thrift.nelo.transport.TTransport;
import org.apache.thrift.nelo.transport.TTransportException;

public class ThriftConnector implements Nelo2Connector {

    private static final String TAG = "[NELO2] ThriftConnector";

    /**
     * Chain built in the constructor: socket wrapped by the framed transport, read and written by
     * the binary protocol, used by the generated client.
     */
    TSocket tSocket = null;
    TTransport transport = null;
    TBinaryProtocol thriftProtocol = null;
    ThriftNeloEventServer.Client thriftClient = null;

    /**
     * Set to true only by the timer task, at the moment it runs dispose().
     */
    AtomicBoolean closed = new AtomicBoolean(false);

    private Timer timer = null;
    private TimerTask closer = null;

    /**
     * Delay before a close() takes effect; the constructor replaces it with the timeout, capped at
     * maxTimeOut.
     */
    private int waitClosedTime = 30000;

    private int maxTimeOut = 180000;
    private boolean debug;

    public ThriftConnector(String host, int port, Charset charset, int timeOut) throws Exception {
        this(host, port, charset, timeOut, "tcp",false);
    }

    /**
     * Opens the connection immediately. A failing transport.open() propagates out, so no connector
     * is returned for an unreachable host.
     */
    public ThriftConnector(String host, int port, Charset charset, int timeout, String protocol, boolean debug) throws Exception {
        this.debug = debug;
        LogUtil.printDebugLog(this.debug, TAG, "[ThriftConnector] host : " + host + " / port : " + port);

        this.tSocket = new TSocket(host, port, timeout);
        this.transport = new TFramedTransport(tSocket);
        this.thriftProtocol = new TBinaryProtocol(transport);
        this.thriftClient = new ThriftNeloEventServer.Client(this.thriftProtocol);
        this.transport.open();

        // Daemon timer, so a pending delayed close does not keep the process alive.
        this.timer = new Timer(true);
        this.closed.set(false);

        // Example: a timeout of 5000 gives a 5-second close delay, while a timeout of 600000 is
        // capped to 180000.
        if ( timeout > maxTimeOut ) {
            waitClosedTime = maxTimeOut;
        }else{
            waitClosedTime = timeout;
        }
    }

    public void setField(ThriftNeloEvent event, String key, String value){

        if(!TextUtils.isEmpty(value))
        {
            // Null or empty values are skipped, not stored.
            event.putToFields(key, toByteBuffer(toMessage(value)));
        }
    }

    private ByteBuffer toByteBuffer(String str){
        try {
            // String.getBytes() encodes with the platform default charset. Failures are logged and
            // yield null.
            return ByteBuffer.wrap(str.getBytes());
        } catch (Exception e) {
            Log.w(TAG, "[toByteBuffer] error occur : " + e);
        }
        return null;
    }

    private String toMessage(String string){
        return toMessage(string, false);
    }

    /**
     * Empty input becomes null. URL encoding applies only when requested, and if it fails the
     * unencoded string is returned.
     */
    private String toMessage(String string, boolean isEncodingToURL){
        if (TextUtils.isEmpty(string))
        {
            return null;
        }
        if (isEncodingToURL)
        {
            try {
                return URLEncoder.encode(string, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "[toMessage] error occur : " + e.getMessage());
            }
        }
        return string;
    }

    /**
     * Same rules as NeloEvent.putCustomMessage: an empty key is skipped and an empty value is sent
     * as "-".
     */
    private void setCustomMessage(ThriftNeloEvent event, String key, String value) {

        if ( TextUtils.isEmpty(key) ) {
            return;
        }

        if(TextUtils.isEmpty(value))
        {
            value = "-";
        }
        event.putToFields(key, toByteBuffer(toMessage(value)));
    }

    /**
     * Copies the event's resolved values, turning the body and each field into byte buffers.
     * Project name and version may be null because their getters apply no default.
     */
    private ThriftNeloEvent neloEventToThriftNeloEvent(NeloEvent neloEvent){
        ThriftNeloEvent tevent = new ThriftNeloEvent();

        tevent.setProjectName(neloEvent.getProjectName());
        tevent.setProjectVersion(neloEvent.getProjectVersion());
        tevent.setHost(neloEvent.getHost());

        tevent.setLogSource(neloEvent.getLogSource());
        tevent.setLogType(neloEvent.getLogType());
        tevent.setBody(neloEvent.getBody().getBytes());
        // Calling getSendTime() stamps the event with the current time if it had none yet.
        tevent.setSendTime(neloEvent.getSendTime());

        Iterator<Entry<String, String>> it = neloEvent.getFields().entrySet().iterator();

        while( it.hasNext() ) {

            Map.Entry<String, String> entry = it.next();

            setCustomMessage(tevent, entry.getKey(), entry.getValue());

        }

        if ( neloEvent.getNdkDump() != null ) {
            // The native dump is Base64-encoded without line breaks and stored under DmpData after
            // the custom fields, so it replaces any custom field with that key.
            tevent.putToFields("DmpData", ByteBuffer.wrap(Base64.encode(neloEvent.getNdkDump(), Base64.NO_WRAP)));
        }

        return tevent;
    }

    @Override
    public void sendMessage(NeloEvent event, boolean sendExceptionMessage) throws TTransportException
    {
        try {

            LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] sendMessage start");

            ThriftNeloEvent tevent = neloEventToThriftNeloEvent(event);

            // Blocks until the server answers with a status or the socket timeout ends the call.
            EventStatus result = this.thriftClient.ackedAppend(tevent);

            // DENY and every other non-OK status are thrown as TTransportException inside this
            // try, so the catch below also tears down the transport for them.
            if( result != EventStatus.OK){
                //failed to send message

                if( result == EventStatus.DENY )
                {
                    // When sendExceptionMessage is true, failure logging is skipped here and in
                    // the transport catch.
                    if ( !sendExceptionMessage ) {
                        Log.e(TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Deny message : " + result.toString());
                    }
                    throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : Deny Message ");
                }else{

                    if ( !sendExceptionMessage ) {
                        Log.e(TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + result.toString());
                    }
                    throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : Error occur");
                }
            }

            LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send succeed..");
        } catch (TTransportException e) {

            if ( !sendExceptionMessage ) {
                Log.e(TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   TTransportException : " + e.getMessage());
            }

            // Dropping the chain makes isOpen() false, so Nelo2ConnectorFactory builds a fresh
            // connector on its next getConnector().
            if ( this.thriftClient != null ) {
                this.thriftClient = null;
            }

            if ( this.thriftProtocol != null ) {
                this.thriftProtocol = null;
            }

            if ( this.transport != null ) {

                this.transport.close();
                this.transport = null;
            }

            // Rewraps the failure so callers see a single exception type with the original message
            // appended.
            throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : " + e.getMessage());
        } catch (Exception e) {
            // Other exceptions are logged and rethrown as TTransportException. The transport is left as it was.
            Log.e(TAG, "[ThriftConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + e.toString() + " / message : " + e.getMessage());
            throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : " + e.toString());
        }
    }

    @Override
    public boolean isValid() {
        // Same check as isOpen().
        return transport != null && transport.isOpen();
    }

    @Override
    public synchronized void dispose() {
        // Once both fields are null, repeated calls do nothing.
        if (this.transport != null) {
            this.transport.close();
            this.transport = null;
        }
        if (this.timer != null) {
            // Cancelling the timer also discards any pending close task, so it cannot run later.
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public synchronized boolean isOpen() {
        return transport != null && transport.isOpen();
    }

    @Override
    public synchronized void close() {
        try{
            // Returns early once the delayed disposal has run or dispose() has cleared the timer.
            if((this.closed.get() == true) || this.timer == null) {

                LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] close (" + System.currentTimeMillis() + ") called close  : already Closed");

                return;
            }
            LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] close (" + System.currentTimeMillis() + ") called close");

            // A second close() before the delay elapses cancels the pending task, so the full
            // delay starts again from now.
            if(this.closer != null)
            {
                this.closer.cancel();
                this.closer = null;
            }
            this.closer = new TimerTask(){
                @Override
                public void run() {
                    try{
                        // compareAndSet lets exactly one run reach dispose(), even if tasks were
                        // queued more than once.
                        if(closed.compareAndSet(false, true)) {

                            LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] TimerTask run : dispose()");

                            dispose();
                        }
                    }catch(Exception e){

                        Log.e(TAG, "[ThriftConnector] Close thrift transport error occur : " + e.getMessage());
                    }
                }
            };
            // A negative delay, which a negative timeout produces, makes schedule throw
            // IllegalArgumentException. The catch below then disposes immediately.
            this.timer.schedule(this.closer, waitClosedTime);
        } catch (Exception ex) {
            Log.e(TAG, "[ThriftConnector] close occur error : " + ex.toString() + " / " + ex.getMessage());
            Log.e(TAG, "[ThriftConnector] force close transport");

            dispose();
        }
    }
}

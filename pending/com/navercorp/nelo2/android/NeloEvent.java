/*
 * Carries one log event: identity strings, a body, a send time, a map of extra string fields and
 * an optional native dump. Host, logType, logSource and body pass through
 * StringUtils.defaultIsNull with a fixed fallback, while project name and version are returned
 * exactly as stored. The field map is created lazily by several paths. The two put methods differ
 * in how they treat empty input.
 */
package com.navercorp.nelo2.android;

import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class NeloEvent  implements Serializable {

	private static final String TAG = "NeloEvent";

	private String host = null; 
	private String projectName = null, projectVersion = null, logType = null, logSource = null, body = null;

	/**
	 * -1 marks "not yet stamped"; getSendTime() fills it in on first read.
	 */
	private long sendTime = -1;
	private HashMap<String, String> fields = null;
	private byte[] ndkDump = null;

    private String instanceName = "NELO_Default";

	/**
	 * Create an empty instance. You can set variable with setFunction(s).
	 */
	public NeloEvent()
	{
		// 전달받은 값이 없으면 빈값
		// send 하기 전에 빈값은 default 를 적용해서 생성해 준다.

        fields = new HashMap<>();
	}

	/**
	 * @return get member variable
	 */
	public String getHost() { return StringUtils.defaultIsNull(host, "localhost"); }
	/**
	 * @return get member variable
	 */
	public String getLogType() {
		return StringUtils.defaultIsNull(logType, "nelo2-android");
	}
	/**
	 * @return get member variable
	 */
	public String getLogSource() {
		return StringUtils.defaultIsNull(logSource, "nelo2-android");
	}
	/**
	 * @return get member variable
	 */
	public String getBody() {
		return StringUtils.defaultIsNull(body, "Nelo Log");
	}
	/**
	 * @return get member variable
	 */
	public long getSendTime() {

		// The first read stamps the current wall-clock time, so the recorded time is when the
		// event is first read, not when it was built. Any later setSendTime with a negative value
		// makes the next read stamp again.
		if ( sendTime < 0 ) {

			sendTime = System.currentTimeMillis();
		}

		return sendTime;
	}

	/**
	 * @return get member variable
	 */
	public HashMap<String, String> getFields() {

		// Recreated if setFields(null) cleared it, so callers always get a map they can write
		// into.
		if ( fields == null ) {

			fields = new HashMap<>();
		}

		return fields;
	}
	
	public void putSystemMessage(String key, String value) {
		
		if(fields == null) {

			fields = new HashMap<>();
		}

		// System messages drop the entry entirely when key or value is null or empty.
		if ( TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {

			if ( NeloLog.getDebug() ) {

				LogUtil.printDebugLog(true, TAG, "[putSystemMessage] key or value have no vale : key > " + key + " / value : " + value);
			}
			return;
		}

		fields.put(key, value);
	}
	
	public void putCustomMessage(String key, String value) {
		
		if(fields == null) {
			fields = new HashMap<>();
		}

		// A null or empty key is rejected and logged at debug level, regardless of the debug
		// setting.
		if ( TextUtils.isEmpty(key) ) {

			Log.d(TAG, "[putCustomMessage] key or value have no vale : key > " + key + " / value : " + value);

			return;
		}
		
		// Example: putCustomMessage("user", "") stores user="-", whereas putSystemMessage("user",
		// "") would store nothing.
		if ( TextUtils.isEmpty(value) ) {
			value = "-";
		}
		
		fields.put(key, value);
	}
	public String getCustomMessage(String key)
	{
		// Goes through getFields() so a missing map is created instead of dereferencing null.
		return StringUtils.defaultIsNull(getFields().get(key), "");
	}
	public void clearCustomMessage()
	{
		// Clears the existing map in place. A map handed in through setFields is the same object,
		// so it is emptied too.
		if (fields != null) {
			fields.clear();
		}
	}

	private String printFields() {

		StringBuffer sb = new StringBuffer("\n");
		for ( String key : fields.keySet() ) {

			sb
			.append("\t")
			.append("[ Key : " + key + " / Value : " + fields.get(key) )
			.append(" ]\n");
		}

		sb.append("\n");

		return sb.toString();
	}

	@Override
	public String toString() {
		// Shows raw members, so unset values appear as null and an unstamped sendTime as -1,
		// rather than the getters' defaults.
		return 	"NeloEvent{\n"+
				"\thost='"+host+ '\'' +",\n"+
				"\tprojectName='"+projectName+ '\'' +",\n"+
				"\tprojectVersion='"+projectVersion+ '\'' +",\n"+
				"\tlogType='"+logType+ '\'' +",\n"+
				"\tlogSource='"+logSource+ '\'' +",\n"+
				"\tbody='"+body+ '\'' +",\n"+
				"\tsendTime="+sendTime+",\n"+
				"\tfields="+(printFields())+
				'}';
	}

    public String getInstanceName() {
        return instanceName;
    }

    public byte[] getNdkDump() {
        return ndkDump;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Stores the caller's map itself. Later puts and clearCustomMessage() change that same map.
     */
    public void setFields(HashMap<String, String> fields) {
        this.fields = fields;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setNdkDump(byte[] ndkDump) {
        this.ndkDump = ndkDump;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}

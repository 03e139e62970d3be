// Stand-in for the Nelo crash/log SDK's log levels, which no registry serves.
package com.nhncorp.nelo2.android;

public enum Nelo2LogLevel {
	WARN, ERROR, FATAL
}

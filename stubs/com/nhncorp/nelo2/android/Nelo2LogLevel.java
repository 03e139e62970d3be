// Stand-in for the crash/log reporting SDK's level enum (outside SDK, not served by a registry).
package com.nhncorp.nelo2.android;

public enum Nelo2LogLevel {
	FATAL, ERROR, WARN, INFO, DEBUG
}

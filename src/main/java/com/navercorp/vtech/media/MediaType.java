/*
 * Labels a track as video, audio, or unknown.
 */
package com.navercorp.vtech.media;

public enum MediaType {
    VIDEO, AUDIO, UNKNOWN
}

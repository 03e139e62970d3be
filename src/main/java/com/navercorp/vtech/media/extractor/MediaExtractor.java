package com.navercorp.vtech.media.extractor;

/** An extractor that reads a media file. */
public interface MediaExtractor extends Extractor {
}

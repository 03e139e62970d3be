/*
 * Creates a new Extractor each call; creation may throw IOException.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.extractor.Extractor;

import java.io.IOException;

interface ExtractorFactory {
    Extractor createExtractor() throws IOException;
}

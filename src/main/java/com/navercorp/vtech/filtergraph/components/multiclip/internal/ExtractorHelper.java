package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.extractor.Extractor;

/** An extractor that wraps another one. */
interface ExtractorHelper extends Extractor {
    Extractor getExtractor();

    /** The innermost extractor under any chain of wrappers. */
    default Extractor getBaseExtractor() {
        Extractor e = getExtractor();
        while (e instanceof ExtractorHelper) {
            e = ((ExtractorHelper) e).getExtractor();
        }
        return e;
    }
}

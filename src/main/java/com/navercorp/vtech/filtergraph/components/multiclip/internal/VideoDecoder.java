/*
 * Video-side MovieEditorDecoder type, implemented by VideoDecoderImpl and SurfaceImageSource.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

interface VideoDecoder extends MovieEditorDecoder {
}

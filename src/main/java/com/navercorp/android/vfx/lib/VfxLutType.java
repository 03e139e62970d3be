package com.navercorp.android.vfx.lib;

/** How the colours of a lookup-table image are laid out. */
public enum VfxLutType {
    /** 16 slices of 16x16 side by side: a 256x16 strip. */
    LUT_16_256,
    /** 64 slices of 64x64 in an 8x8 grid: a 512x512 square. */
    LUT_512_512
}

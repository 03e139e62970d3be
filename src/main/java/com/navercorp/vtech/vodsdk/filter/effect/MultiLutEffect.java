/*
 * Puts a multi-lookup filter, built once with the arguments 7 and 4, on the renderer after
 * clearing its filters; apply loads no resource and sets no parameters.
 */
package com.navercorp.vtech.vodsdk.filter.effect;

import com.navercorp.android.vgx.lib.filter.VfxMultiLutFilter;

public class MultiLutEffect extends BaseEffect {

    private VfxMultiLutFilter filter;

    public MultiLutEffect(VgxRendererAdapter vgxAdapter) {
        super(vgxAdapter);
        filter = new VfxMultiLutFilter(7, 4);
    }

    public void apply() {
        if (renderer != null && filter != null) {
            renderer.clearFilters();
            renderer.addFilter(filter);
        }
    }

    @Override
    public void release() {
        if (filter != null) {
            filter.release();
        }
    }

}

/*
 * Reuses GPU render targets of one size at a time through a bounded object pool. obtain swaps the
 * pool's allocator and validator whenever the requested size differs from the last one, so pooled
 * targets of another size fail validation. obtain waits on the texture's sync before returning a
 * target, and recycle places a fence before returning it, so each target handed out must come back
 * through recycle.
 */
package com.navercorp.vtech.filtergraph.util;

import android.util.Size;

import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.util.pool.Allocator;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPool;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPools;
import com.navercorp.vtech.vodsdk.util.pool.Validator;

public final class RenderTargetPool {
	/**
	 * Starts at 0x0, so any other first size makes obtain install a real allocator and validator.
	 */
	private Size lastSize = new Size(0, 0);
	private final ObjectPool<RenderTarget> pool;

	public RenderTargetPool(int maxPoolSize) {
		// These placeholders throw if used; obtain replaces them whenever the requested size
		// differs from lastSize.
		this.pool = ObjectPools.create(maxPoolSize, new Allocator<RenderTarget>() {
			@Override
			public RenderTarget allocate() {
				throw new RuntimeException("This should never called");
			}

			@Override
			public void deallocate(RenderTarget object) {
				throw new RuntimeException("This should never called");
			}
		}, new Validator<RenderTarget>() {
			@Override
			public boolean validate(RenderTarget object) {
				throw new RuntimeException("This should never called");
			}
		});
	}

	public RenderTarget obtain(int width, int height) {
		final Size size = new Size(width, height);
		if (!this.lastSize.equals(size)) {
			this.lastSize = size;
			this.pool.setAllocator(new Allocator<RenderTarget>() {
				@Override
				public RenderTarget allocate() {
					return RenderTarget.create(size.getWidth(), size.getHeight());
				}

				@Override
				public void deallocate(RenderTarget object) {
					object.release();
				}
			});

			this.pool.setValidator(new Validator<RenderTarget>() {
				@Override
				public boolean validate(RenderTarget object) {
					// Only targets whose width and height match exactly pass; for a 1280x720
					// request, a pooled 1920x1080 target fails.
					return new Size(object.getWidth(), object.getHeight()).equals(size);
				}
			});
		}

		// A null here is passed straight back to the caller, with no sync wait.
		RenderTarget renderTarget = pool.acquire();
		if (renderTarget == null) {
			return null;
		}

		// Waits for the fence set in recycle, so GPU work still pending on a reused target
		// finishes before it is drawn to again.
		renderTarget.getTexture().waitSync();
		return renderTarget;
	}

	public void recycle(RenderTarget target) {
		target.getTexture().fenceSync();
		this.pool.release(target);
	}

	public boolean hasAvailable() {
		return this.pool.getPooledCount() > 0;
	}

	public void clear() {
		this.pool.clear();
	}
}

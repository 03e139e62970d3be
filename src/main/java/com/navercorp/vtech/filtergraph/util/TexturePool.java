/*
 * Reuses 2D textures of one size at a time through a bounded object pool. obtain rejects
 * non-positive sizes and swaps the pool's allocator and validator whenever the size changes, so
 * only textures of the current size are reused. Textures wait on their sync before being handed
 * out and are fenced in recycle before they go back. resize changes both the pool's limit and its
 * pooled count in an order that depends on the direction of the change.
 */
package com.navercorp.vtech.filtergraph.util;

import android.util.Size;

import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.util.pool.Allocator;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPool;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPools;
import com.navercorp.vtech.vodsdk.util.pool.Validator;

public final class TexturePool {
	private Size lastSize = new Size(0, 0);
	private final ObjectPool<Texture> pool;

	public TexturePool(int maxPoolSize) {
		// These placeholders throw if used; obtain replaces them on its first call.
		this.pool = ObjectPools.create(maxPoolSize, new Allocator<Texture>() {
			@Override
			public Texture allocate() {
				throw new RuntimeException("This should never called");
			}

			@Override
			public void deallocate(Texture object) {
				throw new RuntimeException("This should never called");
			}
		}, new Validator<Texture>() {
			@Override
			public boolean validate(Texture object) {
				throw new RuntimeException("This should never called");
			}
		});
	}

	public Texture obtain(int width, int height) {
		// Rejecting sizes below 1 means the initial 0x0 lastSize always differs from the first
		// request, so the throwing placeholders are always replaced before acquire.
		if (width < 1 || height < 1) throw new IllegalArgumentException();

		final Size size = new Size(width, height);
		if (!this.lastSize.equals(size)) {
			this.lastSize = size;
			this.pool.setAllocator(new Allocator<Texture>() {
				@Override
				public Texture allocate() {
					return Texture.create(Texture.Type.TEXTURE_2D, size.getWidth(), size.getHeight());
				}

				@Override
				public void deallocate(Texture object) {
					object.release();
				}
			});

			this.pool.setValidator(new Validator<Texture>() {
				@Override
				public boolean validate(Texture object) {
					// Only exact size matches are reused; a pooled 640x480 texture is not returned
					// for a 640x360 request.
					return new Size(object.getWidth(), object.getHeight()).equals(size);
				}
			});
		}

		Texture texture = pool.acquire();
		if (texture == null) {
			return null;
		}

		// Blocks on the fence from recycle, so pending GPU work on a reused texture completes
		// before the caller uses it.
		texture.waitSync();
		return texture;
	}

	public void recycle(Texture texture) {
		// The fence is set before release, so the next obtain of this texture can wait on it.
		texture.fenceSync();
		this.pool.release(texture);
	}

	public boolean hasAvailable() {
		return this.pool.getPooledCount() > 0;
	}

	public void resize(int poolSize) {
		// order matters: shrink the pooled objects before lowering the limit, raise the limit before growing
		if (poolSize < this.pool.getMaxSize()) {
			this.pool.setPoolSize(poolSize);
			this.pool.setMaxSize(poolSize);
		} else {
			this.pool.setMaxSize(poolSize);
			this.pool.setPoolSize(poolSize);
		}
	}

	public void clear() {
		this.pool.clear();
	}
}

/*
 * Finds, among children passed one at a time to compare, the one nearest to a point (x, y), and
 * the free rectangle around that point bounded by the nearest edges seen on each side. Each
 * compare call measures the gap from the point to the child's facing edge and keeps the smallest
 * gap per side in the shorteast fields. The overall smallest gap goes in shorteastLength, and its
 * child, index and direction become the result. getEmptyRect turns the per-side edges into a Rect,
 * and clear resets gaps and edges between searches.
 */
package com.nhn.android.posteditor;

import android.graphics.Rect;
import android.view.View;

public class PostEditorNearChildFinder {

	private Direction direction;
	private View nearView;
	private int nearViewIndex;

	private int nearLeft = -1;
	private int nearTop = -1;
	private int nearRight = -1;
	private int nearBottom = -1;

	private int shorteastLeft = -1;
	private int shorteastTop = -1;
	private int shorteastRight = -1;
	private int shorteastBottom = -1;

	private int shorteastLength = -1;

	/**
	 * A child wholly above the point is tested first, then one wholly below, then one straddling y
	 * on its left and right; a child with an edge exactly on y matches none of these. Per-side
	 * edges update even when the gap loses overall: with y = 500 and a child bottom at 420 the top
	 * gap is 80, so nearTop becomes 420, but if another child already set shorteastLength to 50
	 * the nearest view stays unchanged.
	 */
	public void compare(PostEditorLayout postEditorLayout, View child, int childIndex, Rect childRect, int x, int y) {
		if (childRect.bottom < y) {
			int shorteastTopTemp = y - childRect.bottom;
			if (shorteastTopTemp < shorteastTop || shorteastTop == -1) {
				nearTop = childRect.bottom;
				shorteastTop = y - childRect.bottom;
				if (shorteastLength != -1 && shorteastLength <= shorteastTop) {
					return;
				}

				shorteastLength = shorteastTop;
				nearView = child;
				// The child lies above the point, so the point sits on the child's bottom side.
				direction = Direction.BOTTOM;
				nearViewIndex = childIndex;
				return;
			}

		}

		if (childRect.top > y) {
			int shorteastBottomTemp = childRect.top - y;
			if (shorteastBottomTemp < shorteastBottom || shorteastBottom == -1) {
				nearBottom = childRect.top;
				shorteastBottom = childRect.top - y;
				if (shorteastLength != -1 && shorteastLength <= shorteastBottom) {
					return;
				}

				shorteastLength = shorteastBottom;
				nearView = child;
				direction = Direction.TOP;
				nearViewIndex = childIndex;
				return;
			}

		}

		if (childRect.bottom > y && childRect.top < y) {

			if (x > childRect.right) {
				int shorteastLeftTemp = x - childRect.right;
				if (shorteastLeftTemp < shorteastLeft || shorteastLeft == -1) {
					nearLeft = childRect.right;
					shorteastLeft = x - childRect.right;
					if (shorteastLength != -1 && shorteastLength <= shorteastLeft) {
						return;
					}

					shorteastLength = shorteastLeft;
					nearView = child;
					direction = Direction.RIGHT;
					nearViewIndex = childIndex;
					return;
				}
			}

			if (x < childRect.left) {
				int shorteastRightTemp = childRect.left - x;
				if (shorteastRightTemp < shorteastRight || shorteastRight == -1) {
					nearRight = childRect.left;
					shorteastRight = childRect.left - x;
					if (shorteastLength == -1 || shorteastLength > shorteastRight) {
						shorteastLength = shorteastRight;
						nearView = child;
						direction = Direction.LEFT;
						nearViewIndex = childIndex;
					}
				}
			}

		}

	}

	/**
	 * Sides that saw no child fall back to the layout's measured size: top 0, bottom the measured
	 * height, and left and right one width beyond each edge, for example -1080 and 2160 for a
	 * width of 1080. The fallbacks are written back into the near fields.
	 */
	public Rect getEmptyRect(PostEditorLayout postEditorLayout) {
		if (postEditorLayout == null) {
			return new Rect();
		}
		nearLeft = nearLeft == -1 ? -postEditorLayout.getMeasuredWidth() : nearLeft;
		nearTop = nearTop == -1 ? 0 : nearTop;
		nearRight = nearRight == -1 ? postEditorLayout.getMeasuredWidth() * 2 : nearRight;
		nearBottom = nearBottom == -1 ? postEditorLayout.getMeasuredHeight() : nearBottom;
		return new Rect(nearLeft, nearTop, nearRight, nearBottom);
	}

	/**
	 * Resets nearView and all gaps and bounds for the next round of compare calls.
	 */
	public void clear() {
		nearView = null;
		nearLeft = nearTop = nearRight = nearBottom = -1;
		shorteastLeft = shorteastTop = shorteastRight = shorteastBottom = -1;
		shorteastLength = -1;
	}

	public enum Direction {
		LEFT, TOP, RIGHT, BOTTOM
	}

	public Direction getDirection() {
		return direction;
	}

	public int getIndex() {
		return nearViewIndex;
	}

	public View getNearView() {
		return nearView;
	}

}

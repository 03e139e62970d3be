/*
 * Renders a table model as a grid of editable text cells. The grid lines are the black view
 * background showing through the 1-pixel padding and cell margins. TableDataBinder clears the view
 * and sizes the grid to the model's row and column counts. It then walks the rows top to bottom,
 * placing each model cell at the next column not already covered by an earlier span, and records
 * every spanned area in a shared boolean occupancy map. Cell widths are read from the view's
 * column count, so that count must be set before any cell is built.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentModels.component.SETable;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SETableColumn;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SETableRow;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;

public class SETableView extends GridLayout {

	public SETableView(Context context) {
		this(context, null);
	}

	public SETableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SETableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Allows to draw cell border using using LAYOUT_MARGIN
		setOrientation(GridLayout.HORIZONTAL);
		// Each white cell sits inside a 1-pixel margin, so this black background is what shows
		// between the cells as borders.
		setBackgroundColor(Color.BLACK);
		setPadding(CELL_BORDER_THICK, CELL_BORDER_THICK, CELL_BORDER_THICK, CELL_BORDER_THICK);
	}

	/**
	 * Caps how many columns share the screen width. Tables with more columns keep this per-column
	 * width, so they grow wider than the screen.
	 */
	private final int COLUMN_NUM_TABLET = 6;
	private final int COLUMN_NUM_NON_TABLET = 3;

	/**
	 * The tablet flag comes from a boolean resource, so the column cap follows the device
	 * configuration in use.
	 */
	private int getMaxVisibleColCount() {
		final Context context = getContext();

		return context.getResources().getBoolean(R.bool.gp_isTablet) ? COLUMN_NUM_TABLET : COLUMN_NUM_NON_TABLET;
	}

	private static final int CELL_PADDING_TOPBOTTOM = 9;
	private static final int CELL_PADDING_LEFTRIGHT = 10;
	private static final int CELL_BORDER_THICK = 1;

	/**
	 * Takes the screen width, subtracts the side padding on both sides, and splits the rest by the
	 * column count, capped at the visible maximum. Example: screen 1080 and padding 40 leave 1000.
	 * Five columns with a cap of 3 give 1000/3 = 333, while two columns give 500.
	 */
	private int getDefaultCellWidth() {
		int screenWidth = SEUtils.getScreenSize(getContext()).x;
		int layoutSidePadding = getResources().getDimensionPixelSize(R.dimen.layout_side_padding);
		int cellWidth = screenWidth - layoutSidePadding * 2;
		int totColCount = this.getColumnCount();
		int maxVisibleColCount = getMaxVisibleColCount();
		int width = totColCount >= maxVisibleColCount ? (cellWidth / maxVisibleColCount) : (cellWidth / totColCount);
		return width;
	}

	private int getTableWidth() {
		// Takes the outer border off the total. Example: 333 × 5 − 2 = 1663.
		return getDefaultCellWidth() * this.getColumnCount() - (CELL_BORDER_THICK * 2);
	}

	public void addCell(View cell, GridLayout.LayoutParams layoutParams) {
		addView(cell, layoutParams);
	}

	/**
	 * Keeps the target view and the occupancy map across the private steps of one bind. A single
	 * binder therefore works on one table at a time.
	 */
	public static class TableDataBinder {
		private boolean[][] mAllocatedCellMap;
		private SETableView mTableView;

		public SETableView createDataBoundTable(Context context, SETable setable) {
			SETableView tableView = new SETableView(context);
			bindDataToTable(tableView, setable);
			mTableView = tableView;
			return mTableView;
		}

		/**
		 * A null model returns at once and leaves the view and the binder state untouched.
		 */
		public void bindDataToTable(SETableView tableView, SETable setable) {
			if (setable == null)
				return;

			int numOfRows = setable.getRowSize();
			int numOfCols = setable.getColumnSize();

			// initialize TableView
			tableView.removeAllViews();
			this.mTableView = tableView;
			// A fresh map on every bind keeps spans from a previously bound table from blocking
			// cells of this one.
			mAllocatedCellMap = new boolean[numOfRows][numOfCols];
			this.mTableView.setRowCount(numOfRows);
			// This must run before any cell is created, because createCellLayoutParams reads
			// getTableWidth, which in turn reads getColumnCount.
			this.mTableView.setColumnCount(numOfCols);

			bindRowsData(setable.getTableRowsField());
		}

		private void bindRowsData(SEComponentArrayField<SETableRow> tableRowsNode) {
			int numOfRows = tableRowsNode.size();
			for (int rowIndex = 0; rowIndex < numOfRows; rowIndex++) {
				SETableRow tableRowNode = tableRowsNode.get(rowIndex);
				SEComponentArrayField<SETableColumn> tableColumnsNode = tableRowNode.getTableColumnsField();
				bindColumnsData(rowIndex, tableColumnsNode);
			}
		}

		/**
		 * The search for a free column starts where the previous cell was placed, not at 0.
		 * Example: a first cell with colSpan 2 at column 0 marks columns 0 and 1, so the next
		 * search from 0 lands on 2. A row span from the row above can likewise push this row's
		 * first cell right.
		 */
		private void bindColumnsData(int rowIndex, SEComponentArrayField<SETableColumn> tableColumnsNode) {
			int numOfCols = tableColumnsNode.size();
			int columnIndex = 0;
			for (int iColumnIndex = 0; iColumnIndex < numOfCols; iColumnIndex++) {
				columnIndex = getNotAllocatedIndex(rowIndex, columnIndex);
				// When no free column is left in the row, the remaining model cells of that row
				// are not added at all.
				if (columnIndex < 0)
					return;

				SETableColumn tableColumnNode = tableColumnsNode.get(iColumnIndex);
				bindColumnData(rowIndex, columnIndex, tableColumnNode);
			}
		}

		/**
		 * Scans the row left to right from startIndex. It returns -1 when every column from there
		 * to the end is taken.
		 */
		private int getNotAllocatedIndex(int rowIndex, int startIndex) {
			int i = startIndex;

			while (i < mAllocatedCellMap[rowIndex].length) {
				if (!(mAllocatedCellMap[rowIndex][i])) return i; // first cell not yet taken by a span
				i++;
			}
			return -1;
		}

		/**
		 * The map is marked only after the cell is added. The following search then skips this
		 * cell's own span as well as earlier ones.
		 */
		private void bindColumnData(int rowIndex, int columnIndex, SETableColumn tableColumnNode) {
			LayoutParams layoutParams = createCellLayoutParams(tableColumnNode, rowIndex, columnIndex);
			SEEditText editText = createEditTextFromColumn(tableColumnNode);

			mTableView.addCell(editText, layoutParams);

			allocateCellOnMap(tableColumnNode, rowIndex, columnIndex);
		}

		private SEEditText createEditTextFromColumn(SETableColumn tableColumn) {
			String align = tableColumn.getTextAlign().fieldValue();

			// The layout is inflated with a null parent, so the cell's real layout params are the
			// ones built by createCellLayoutParams.
			SEEditText editText = (SEEditText)(LayoutInflater.from(mTableView.getContext()).inflate(R.layout.se_layout_table_view_item, null));

			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SEFontSize.T4.fontSize);
			editText.setPadding(CELL_PADDING_LEFTRIGHT, CELL_PADDING_TOPBOTTOM, CELL_PADDING_LEFTRIGHT, CELL_PADDING_TOPBOTTOM);
			editText.setGravity(SEComponentGravity.getGravity(align).androidGravity);
			editText.setSupportBottomMenu(true);
			editText.bindTo(tableColumn.getValueField());
			// StringUtils.isEmpty treats both null and "" as empty. Such cells get white, so only
			// the gaps between cells show black.
			if (!StringUtils.isEmpty(tableColumn.getBackgroundColorField().fieldValue())) {
				editText.setBackgroundColor(tableColumn.getBackgroundColorField().asColor());
			} else {
				editText.setBackgroundColor(Color.WHITE);
			}

			return editText;
		}

		private void allocateCellOnMap(SETableColumn tableColumn, int row, int col) {
			int rowSpan = tableColumn.getRowSpanField().fieldValue().intValue();
			int colSpan = tableColumn.getColSpanField().fieldValue().intValue();
			allocateCellOnMap(row, col, rowSpan, colSpan);
		}

		/**
		 * Example: a table width of 1663 and a width field of 20 give a ratio of 0.2. The cast
		 * truncates 332.6 to 332, and the margins later reduce it to 330.
		 */
		private LayoutParams createCellLayoutParams(SETableColumn tableColumn, int row, int col) {
			int rowSpan = tableColumn.getRowSpanField().fieldValue().intValue();
			int colSpan = tableColumn.getColSpanField().fieldValue().intValue();
			// width is stored as a percentage of the table width
			float widthRatio = tableColumn.getWidthField().fieldValue().floatValue() / 100f;
			int width = (int) (mTableView.getTableWidth() * widthRatio);
			return createCellLayoutParams(row, col, rowSpan, colSpan, width);
		}

		private LayoutParams createCellLayoutParams(int row, int col, int rowSpan, int colSpan, int width) {
			// GridLayout.spec(start, size) places the cell at row (or col) and stretches it over
			// rowSpan (or colSpan) tracks.
			GridLayout.Spec rowSpec = GridLayout.spec(row, rowSpan);
			GridLayout.Spec columnSpec = GridLayout.spec(col, colSpan);

			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
			// FILL stretches each cell over its whole spanned area, so rows with cells of
			// different heights show no black holes.
			layoutParams.setGravity(Gravity.FILL);
			layoutParams.setMargins(CELL_BORDER_THICK, CELL_BORDER_THICK, CELL_BORDER_THICK, CELL_BORDER_THICK);
			layoutParams.height = LayoutParams.WRAP_CONTENT;

			// The two 1-pixel margins are taken from the width so the cell plus its margins fills
			// exactly its share of the table width.
			layoutParams.width = width - CELL_BORDER_THICK * 2;

			return layoutParams;
		}

		/**
		 * Marks the rowSpan × colSpan rectangle whose top-left corner is (row, col). Example:
		 * spans 2 × 1 at (0, 0) mark (0, 0) and (1, 0).
		 */
		private void allocateCellOnMap(int row, int col, int rowSpan, int colSpan) {
			for (int i = 0; i < rowSpan; i++) {
				for (int j = 0; j < colSpan; j++) {
					mAllocatedCellMap[row + i][col + j] = true;
				}
			}
		}
	}
}

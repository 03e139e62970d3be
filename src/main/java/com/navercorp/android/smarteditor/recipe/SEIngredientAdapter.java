/*
 * Backs an editable ingredient list shown in a RecyclerView and edits the caller's list in place.
 * Every row is a text input except the one at tempRemovePosition, which shows an undo view after a
 * swipe. That item stays in the list until removeTempItem deletes it, either on the next swipe or
 * when a drag starts; Undo clears the mark. Enter moves focus to the next row or appends an empty
 * one. Losing focus blanks a value that duplicates another row. SEIngredientItemTouchCallback
 * sends drags and swipes here, and setItemTouchHelper has to be called for the drag handle to
 * start drags.
 */
package com.navercorp.android.smarteditor.recipe;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.recipe.customviews.SEIngredientEditText;
import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;
import com.navercorp.android.smarteditor.recipe.viewHolder.SEIngredientItemInputViewHolder;
import com.navercorp.android.smarteditor.recipe.viewHolder.SEIngredientUndoViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class SEIngredientAdapter extends RecyclerView.Adapter implements ISEIngredientItemChangedListener {
    private final int ITEM_TYPE = 0;
    private final int UNDO_TYPE = 1;
    /**
     * Index of the swiped row still waiting to be removed, or NO_POSITION when none is pending;
     * there is never more than one such row.
     */
    private int tempRemovePosition = RecyclerView.NO_POSITION;
    /**
     * Shared with the caller, so every edit here (set, remove, swap, add) changes the caller's
     * list directly.
     */
    private ArrayList<SEIngredientVO> ingredients;
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;

    public SEIngredientAdapter(RecyclerView recyclerView, ArrayList<SEIngredientVO> ingredients) {
        this.recyclerView = recyclerView;
        this.ingredients = ingredients;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE gets the undo layout.
        if (viewType == ITEM_TYPE) {
            return new SEIngredientItemInputViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sec_item_ingredient_input, parent, false));
        } else {
            return new SEIngredientUndoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sec_item_ingredient_undo, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE) {
            onBindIngredientInputViewHolder(holder, position);
        } else {
            onBindIngredientUndoViewHolder(holder, position);
        }
    }

    private void onBindIngredientInputViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SEIngredientItemInputViewHolder inputViewHolder = (SEIngredientItemInputViewHolder)holder;
        inputViewHolder.ingredientItem.bindVO(ingredients.get(position));

        // The hardware Enter key and the edit text's own enter callback both go to onEnterClicked.
        // The position is read at event time because rows may have moved since binding.
        inputViewHolder.ingredientItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one press from firing twice; returning true
                // consumes the key so no newline is typed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onEnterClicked(inputViewHolder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });

        inputViewHolder.ingredientItem.setEnterListener(new SEIngredientEditText.OnEnterListener() {
            @Override
            public void onEnter() {
                onEnterClicked(inputViewHolder.getAdapterPosition());
            }
        });

        inputViewHolder.ingredientItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves a row whose value duplicates another, the entry is replaced by
                // an empty VO and rebound. A detached holder gives NO_POSITION, which
                // checkDuplicatedItem rejects.
                if (hasFocus == false) {
                    int position = inputViewHolder.getAdapterPosition();
                    if (checkDuplicatedItem(position)) {
                        ingredients.set(position, new SEIngredientVO());
                        notifyItemChanged(position);
                    }
                }
            }
        });

        inputViewHolder.btnPositioning.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the handle first commits any pending swipe removal, so the undo row is
                // gone before the drag. Returning false leaves the touch unconsumed.
                removeTempItem();
                if (touchHelper != null) {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    /**
     * 중복된 재료인지 체크한다.
     * 중복이면 토스트메시지를 띄우고 중복되지 않으면 아무것도 하지 않는다.
     *
     * @return 중복체크시 중복된 경우 true, 중복되지 않은 경우 false
     */
    public boolean checkDuplicatedItem(int position) {
        // Negative positions, such as NO_POSITION from a detached holder, are never counted as
        // duplicates.
        if (position < 0) {
            return false;
        }
        for (int i = 0; i < ingredients.size(); i++) {
            // The row itself, the pending-removal row and blank rows are skipped. The match
            // ignores case: "Salt" at 0 and "salt" at 2 give true for position 2, with a toast.
            if (position != i && i != tempRemovePosition && StringUtils.isBlank(ingredients.get(i).value) == false) {
                if (StringUtils.equalsIgnoreCase(ingredients.get(position).value, ingredients.get(i).value)) {
                    Toast.makeText(recyclerView.getContext(), R.string.ingredient_toast_already_added, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 엔터키를 클릭한 경우
     * @param position
     */
    private void onEnterClicked(int position) {
        // On a duplicate, focus stays put. Otherwise the last row appends an empty row and focuses
        // it; with 3 rows, Enter on row 2 adds row 3. Any other row moves focus to the next one.
        if (!checkDuplicatedItem(position)) {
            if (position == getItemCount() - 1) {
                addEmptyItem();
                setCursor(getItemCount() - 1);
            } else {
                setCursor(position + 1);
            }
        }
    }

    /**
     * 지정한 위치의 재료에 커서를 삽입한다. RecyclerView의 재사용 문제로 해당 아이템에 커서를 생성하기 위해
     * 해당 아이템에 바인딩 후 시스템 메시지 큐에서 커서를 삽입한다.
     */
    public void setCursor(int position) {
        // Positions outside 0 to getItemCount() - 1 are ignored.
        if (position > RecyclerView.NO_POSITION && position < getItemCount()) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    // If the row is the undo view or still has no holder, no focus is set;
                    // setSelection(0) puts the cursor at the start.
                    if (holder instanceof SEIngredientItemInputViewHolder) {
                        SEIngredientItemInputViewHolder inputViewHolder = (SEIngredientItemInputViewHolder)holder;
                        inputViewHolder.ingredientItem.requestFocus();
                        inputViewHolder.ingredientItem.setSelection(0);
                    }
                }
            });
        }
    }

    private void onBindIngredientUndoViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SEIngredientUndoViewHolder undoViewHolder = (SEIngredientUndoViewHolder)holder;
        undoViewHolder.btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item never left the list, so undo only clears the mark and rebinds the row
                // at its bind-time position as an input row.
                tempRemovePosition = RecyclerView.NO_POSITION;
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    /**
     * Deletes the pending item from the list and reports whether one was pending.
     */
    public boolean removeTempItem() {
        if (tempRemovePosition != RecyclerView.NO_POSITION) {
            ingredients.remove(tempRemovePosition);
            notifyItemRemoved(tempRemovePosition);
            tempRemovePosition = RecyclerView.NO_POSITION;
            return true;
        }
        return false;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the two entries and announces the move, so the list and the view stay in the same
        // order.
        Collections.swap(ingredients, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        // A swipe first commits any earlier pending removal. Swiping the pending row itself just
        // deletes it, and adds an empty row if the list becomes empty. If the removed row sat
        // above, the index shifts: pending at 1 and swipe at 3 deletes 1, then marks 2. The full
        // refresh is needed because view types changed for more than one row.
        int prevTempPosition = tempRemovePosition;
        if (removeTempItem()) {
            if (prevTempPosition == position) {
                if (getItemCount() == 0) {
                    addEmptyItem();
                }
                return;
            } if (prevTempPosition < position) {
                position--;
            }
        }
        tempRemovePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 빈칸을 하나 추가한다
     */
    public void addEmptyItem() {
        // The empty VO is appended at the end, so the insert notice uses the new last index.
        ingredients.add(new SEIngredientVO());
        notifyItemInserted(ingredients.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single row at tempRemovePosition gets UNDO_TYPE.
        return (tempRemovePosition == position) ? UNDO_TYPE : ITEM_TYPE;
    }

    public void setItemTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}

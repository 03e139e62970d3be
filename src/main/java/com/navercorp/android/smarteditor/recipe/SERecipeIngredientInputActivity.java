/*
 * Screen for editing a recipe's ingredient list and an optional title. onCreate reads a list of
 * SEIngredientVO from the launching intent and shows it in a RecyclerView through
 * SEIngredientAdapter. It also wires up drag handling and the add button, and onStart makes sure
 * at least one row exists. The back arrow and the hardware back key both go through finishInput.
 * That method writes the title back under ingredient_title and returns the launching intent itself
 * as the result with RESULT_OK.
 */
package com.navercorp.android.smarteditor.recipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.recipe.valueObject.SEIngredientVO;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

public class SERecipeIngredientInputActivity extends Activity {

    private RecyclerView mIngredientListView;
    private SEIngredientAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<SEIngredientVO> ingredients;
    private ItemTouchHelper itemTouchHelper;
    private EditText title;
    private View btnAddIngredient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.se_activity_recipe_input);

        initIngredientTitle();

        // This is read after initIngredientTitle, and both read from getIntent(); finishInput
        // later returns this same intent as the result.
        ingredients = (ArrayList<SEIngredientVO>) getIntent().getSerializableExtra("extra_ingredients");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishInput();
            }
        });

        mIngredientListView = findViewById(R.id.ingredient_list);

        layoutManager = new LinearLayoutManager(this);
        mIngredientListView.setLayoutManager(layoutManager);

        adapter = new SEIngredientAdapter(mIngredientListView, ingredients);
        mIngredientListView.setAdapter(adapter);

        // The adapter receives the RecyclerView as well as the list, and setItemTouchHelper then
        // hands it the helper built on that same adapter, so adapter and helper refer to each
        // other.
        itemTouchHelper = new ItemTouchHelper(new SEIngredientItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(mIngredientListView);
        adapter.setItemTouchHelper(itemTouchHelper);

        btnAddIngredient = findViewById(R.id.add_ingredient);
        btnAddIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFocusedChild() is the row holding focus, or null when none does, in which
                // case getChildAdapterPosition yields RecyclerView.NO_POSITION. A row is added
                // only when checkDuplicatedItem returns false for that position, and the cursor
                // then goes to the new last index: with three rows before the click the count
                // becomes 4 and setCursor receives 3.
                if(adapter.checkDuplicatedItem(mIngredientListView.getChildAdapterPosition(mIngredientListView.getFocusedChild())) == false) {
                    adapter.addEmptyItem();
                    adapter.setCursor(adapter.getItemCount() - 1);
                }
            }
        });
    }

    private void initIngredientTitle() {
        title = (EditText)findViewById(R.id.et_title);

        if(getIntent().getBooleanExtra("title_support", false) == true) {
            title.setVisibility(View.VISIBLE);

            //3:4 비율 화면에서는 제목을 한 줄로 제한
            Point screenSize = SEUtils.getScreenSize(this);
            // Integer division makes this a loose 3:4 test. A 1536 x 2048 screen gives 2048 / 4 =
            // 512 and 1536 / 3 = 512, so the title is limited to one line. A 1080 x 1920 screen
            // gives 480 against 360 and keeps the default.
            if ((screenSize.y / 4) == (screenSize.x / 3)) {
                title.setMaxLines(1);
            }

            // Comparing from the constant side means a missing ingredient_type extra (null) falls
            // through to the additional-ingredient hint.
            if("mainIngredient".equals(getIntent().getStringExtra("ingredient_type"))) {
                title.setHint(getString(R.string.ingredient_placeholder_default_ingredient));
            } else {
                title.setHint(getString(R.string.ingredient_placeholder_additional_ingredient));
            }
            // With no ingredient_title extra, getStringExtra returns null and setText shows an
            // empty field.
            title.setText(getIntent().getStringExtra("ingredient_title"));
        } else {
            // A hidden title still exists, and finishInput reads and returns its text regardless.
            title.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 항목이 없으면 빈 항목을 추가하고 커서를 둔다
        if (adapter.getItemCount() == 0) {
            // onStart runs on every return to the foreground, not only the first, so a list
            // emptied meanwhile gets a fresh row each time; setCursor(0) targets that single row.
            adapter.addEmptyItem();
            adapter.setCursor(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through finishInput so its result matches the back arrow;
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishInput();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The list shares its window with the title and every row, so its token serves to close
        // the keyboard whichever field had it.
        imm.hideSoftInputFromWindow(mIngredientListView.getWindowToken(), 0);

        //back arrow, hardware back key action save title
        getIntent().putExtra("ingredient_title", title.getText().toString());

        // Clearing focus makes a focused SEIngredientEditText run onFocusChanged(false), which
        // writes its trimmed text to its VO once more before removeTempItem and setResult run.
        mIngredientListView.clearFocus();
        adapter.removeTempItem();
        // The launching intent, now carrying the updated title, is returned as the result.
        setResult(RESULT_OK, getIntent());

        finish();
    }
}

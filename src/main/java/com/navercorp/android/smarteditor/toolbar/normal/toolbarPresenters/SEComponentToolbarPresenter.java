/*
 * Backs the component toolbar, relaying item clicks to commands and inserting new components into
 * the document held by the main presenter. An insert reads the focused component's position and
 * applies the document alignment. It then appends at the end when nothing is focused, splits a
 * focused splittable text at its cursor so the new component lands between the two halves, or
 * inserts right after the focus. Afterwards it focuses the new component, places the cursor or
 * clears focus, and broadcasts the addition. Nearly every method delegates to mainPresenter, and
 * the command factory is built from the view on first use, so setMainPresenter and setView must
 * run before anything else.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters;

import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewHolder.component.SESplittableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETextStyleableViewHolder;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarPresenter;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands.SEComponentToolbarCommandFactory;
import com.navercorp.android.smarteditor.utils.SELocalBroadcastHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class SEComponentToolbarPresenter implements SEToolbarPresenter<SEComponentToolbarView> {
    private SEComponentToolbarView componentToolbarView;
    private SEEditorPresenter mainPresenter;

    /**
     * Created on the first getCommandFactory call and then reused, so it keeps whichever view was
     * set at that moment. A later setView does not reach it.
     */
    private SEComponentToolbarCommandFactory componentCommandFactory;

    @Override
    public void setMainPresenter(SEEditorPresenter presenter) {
        this.mainPresenter = presenter;
    }

    @Override
    public void setView(SEComponentToolbarView view) {
        componentToolbarView = view;
    }

    public void componentItemClicked(SEToolbarItem item, View v) {
        getCommandFactory().getItemCommand(item).execute(v);
    }

    private SEComponentToolbarCommandFactory getCommandFactory() {
        if (componentCommandFactory == null) {
            componentCommandFactory = new SEComponentToolbarCommandFactory(componentToolbarView, this);
        }
        return componentCommandFactory;
    }

    /**
     * The limit of 20 is exclusive: with 19 files attached this returns true, and with 20 it
     * returns false.
     */
    public boolean isFileAttachable() {
        return attachedFileCount() < 20;
    }

    public int attachedFileCount() {
        return mainPresenter.attachedFileCount();
    }

    public long attachedFileSize() {
        return mainPresenter.attachedFileSize();
    }

    /**
     * Forwarded so that commands which started an activity receive its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCommandFactory().onActivityResult(requestCode, resultCode, data);
    }

    public String getTargetUserId() throws JSONException {
        return mainPresenter.getTargetUserId();
    }

    public void addComponent(SEViewComponent component) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        // A negative position means nothing is focused, which the first branch below relies on.
        int focusPosition = mainPresenter.getComponentPosition(mainPresenter.getFocusedComponent());
        SEViewComponent.Alignment documentAlignment = mainPresenter.getDocumentAlignment();
        // The alignment is set before insertion, so the component enters the document already
        // carrying the document alignment.
        mainPresenter.setAlignment(component, documentAlignment);
        if(focusPosition < 0) {
            mainPresenter.addComponent(component);
            // After appending, the position is read back so that the cursor step below has the new
            // index.
            focusPosition = mainPresenter.getComponentPosition(component);
        } else if(checkSplittableTextFocused()) {
            ArrayList<SEViewComponent> components = doSplitTextComponent(component);
            mainPresenter.replaceComponents(focusPosition, components);
            if(components.get(0) != component) {
                focusPosition = focusPosition + 1;
            }
        } else {
            focusPosition = focusPosition + 1;
            mainPresenter.addComponent(focusPosition, component);
        }
        mainPresenter.setFocusedComponent(component);


        // A paragraph gets a text cursor at its position. Any other component clears focus with
        // -1.
        if(component instanceof SEParagraph) {
            mainPresenter.getView().setCursor(focusPosition, true, true);
        }
        else {
            mainPresenter.getView().setFocusOnComponent(-1);
        }

        SELocalBroadcastHelper.sendAddComponentBroadCast(mainPresenter.getView().getActivityContext(), component);
    }

    public void addComponents(ArrayList<SEViewComponent> components) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        int focusPosition = mainPresenter.getComponentPosition(mainPresenter.getFocusedComponent());
        if(focusPosition >= 0) {
            // Clamps the position to at least fixed header size minus one, so that the +1 inserts
            // land after the fixed header. Example: header size 2 and focus 0 give 1, so the first
            // insert goes to 2.
            focusPosition = Math.max(mainPresenter.getFixedHeaderSize() - 1, focusPosition);
        }

        // The focused component is not changed until after the loop, so every iteration checks and
        // splits against the same focus. In the plain branch, focusPosition keeps advancing: focus
        // 4 with three components inserts them at 5, 6 and 7.
        for (SEViewComponent component : components) {
            SEViewComponent.Alignment documentAlignment = mainPresenter.getDocumentAlignment();
            mainPresenter.setAlignment(component, documentAlignment);
            if (focusPosition < 0) {
                mainPresenter.addComponent(component);
                focusPosition = mainPresenter.getComponentPosition(component);
            } else if (checkSplittableTextFocused()) {
                ArrayList<SEViewComponent> components2 = doSplitTextComponent(component);
                mainPresenter.replaceComponents(focusPosition, components2);
                if(components2.size() > 0 && isSplitComponent(components2.get(0))){ // 현재 포커스된 textComponent의 맨 첫번째 component가 split된 component
                    focusPosition = focusPosition + 1; // splitted component 곧바로 아래에 등록하기 위해 한 칸 내려준다
                }
            } else {
                focusPosition = focusPosition + 1;
                mainPresenter.addComponent(focusPosition, component);
            }
        }
        // The last component receives focus. An empty list reaches get(-1) and throws
        // IndexOutOfBoundsException.
        SEViewComponent component = components.get(components.size() - 1);
        mainPresenter.setFocusedComponent(component);


        if(component instanceof SEParagraph) {
            mainPresenter.getView().setCursor(focusPosition, true, true);
        }
        else {
            mainPresenter.getView().setFocusOnComponent(-1);
        }

        // Broadcasts run after focus and cursor are set, one per component in list order.
        for (SEViewComponent viewComponent : components) {
            SELocalBroadcastHelper.sendAddComponentBroadCast(mainPresenter.getView().getActivityContext(), viewComponent);
        }
    }

    private boolean isSplitComponent(SEViewComponent component) {
        if(component instanceof SEParagraph || component instanceof SEWrappingParagraph) {
            return true;
        }
        return false;
    }

    public void removeComponent(SEViewComponent component) {
        mainPresenter.removeComponent(component);
    }

    /**
     * Always holds the new component. When the focused holder is splittable, the text after the
     * cursor moves into a new paragraph appended after it, the focused text is cut back in place,
     * and the focused component goes in front only if its text is not empty. Example: "ab\ncd"
     * with the cursor at 2 gives the tail "cd", the head "ab" and the list [focused, new, "cd"].
     */
    private ArrayList<SEViewComponent> doSplitTextComponent(SEViewComponent component) {
        ArrayList<SEViewComponent> list = new ArrayList<>();

        SEViewComponent focusedComponent = mainPresenter.getFocusedComponent();
        RecyclerView.ViewHolder viewHolder = mainPresenter.getComponentViewHolder(focusedComponent);
        list.add(component);
        if(viewHolder instanceof SESplittableViewHolder) {
            SESplittableViewHolder splittableViewHolder = (SESplittableViewHolder)viewHolder;
            SEEditText splittableText = splittableViewHolder.getSplittableText();
            // Taking the larger end means a selection splits at its far edge, so the selected text
            // stays in the head part.
            int selectionStart = Math.max(splittableText.getSelectionStart(), splittableText.getSelectionEnd());
            Editable originEditable = splittableText.getText();
            CharSequence textAfterSelection = getSplitText(selectionStart, originEditable);
            if (textAfterSelection.length() > 0) {
                // The focused component's live Editable is shortened here, before
                // replaceComponents runs.
                originEditable.delete(selectionStart, originEditable.length());
                SEViewComponent AfterSelectionTextComponent = createNewTextComponent(textAfterSelection);
                list.add(AfterSelectionTextComponent);

            }
            try {
                // Removes one trailing newline so the head part does not end on an empty line. A
                // cursor just after "ab\n" leaves "ab".
                if (originEditable.length() > 0 && originEditable.toString().charAt(originEditable.length() - 1) == '\n') {
                    originEditable.delete(originEditable.length() - 1, originEditable.length());
                }
            } catch(Exception e){}
            // An emptied plain component is left out of the list. A wrapping paragraph instead
            // keeps its wrapped component in front.
            if(originEditable.length() == 0) {
                if(focusedComponent instanceof  SEWrappingParagraph) {
                    SEViewComponent wrapComponent = (SEViewComponent) ((SEWrappingParagraph) focusedComponent).getWrapCompField();
                    list.add(0, wrapComponent);
                }
            } else {
                list.add(0, focusedComponent);
            }
        }
        return list;
    }

    private SEViewComponent createNewTextComponent(CharSequence charSequence) {
        // Only called when getSplitText returned non-empty text, so its "" String default never
        // reaches the Spanned cast.
        SEParagraph textComponent = SEParagraph.newParagraphInstance(componentToolbarView.getContext(), (Spanned) charSequence);
        SEViewComponent focusedComponent = mainPresenter.getFocusedComponent();
        SEComponentStyle style = getTextComponentStyle(focusedComponent);
        // Merges the focused component's style JSON into the new paragraph. If the merge fails,
        // the paragraph keeps its own default style.
        if(style != null) {
            try {
                textComponent.getStyle().parseByMerge(componentToolbarView.getContext(), style.toJson(true));
            } catch (Exception e) {
            }
        }
        return textComponent;
    }

    private SEComponentStyle getTextComponentStyle(SEViewComponent focusedComponent) {
        // A wrapping paragraph supplies its inner paragraph's style. Components that are not
        // SEComponentTheme give null.
        if (focusedComponent instanceof SEWrappingParagraph) {
            focusedComponent = ((SEWrappingParagraph) focusedComponent).getParagraphField();
        }
        if (focusedComponent instanceof SEComponentTheme) {
            return ((SEComponentTheme) focusedComponent).getStyle();
        } else {
            return null;
        }
    }

    private CharSequence getSplitText(int selectionStart, Editable originEditable) {
        CharSequence textAfterSelection ="";

        // A cursor at or past the end returns "". Otherwise one leading newline is dropped, so
        // "ab|\ncd" yields "cd".
        if(selectionStart < originEditable.length()) {
            textAfterSelection = originEditable.subSequence(selectionStart, originEditable.length());
            if(textAfterSelection.toString().startsWith("\n")) {
                textAfterSelection = textAfterSelection.subSequence(1, textAfterSelection.length());
            }
        }
        return textAfterSelection;
    }

    private boolean checkSplittableTextFocused() {
        SEViewComponent component = mainPresenter.getFocusedComponent();
        RecyclerView.ViewHolder viewHolder = mainPresenter.getComponentViewHolder(component);
        // This needs both a splittable holder and isSplittable() returning true. A holder of any
        // other type, or null, gives false.
        return (viewHolder instanceof SESplittableViewHolder) && ((SESplittableViewHolder) viewHolder).isSplittable();
    }

    public boolean isTextStyleable() {
        return isTextStyleable(mainPresenter.getFocusedComponent());
    }

    private boolean isTextStyleable(SEViewComponent component) {
        RecyclerView.ViewHolder viewHolder = mainPresenter.getComponentViewHolder(component);
        // This needs both a text-styleable holder and its own isTextStyleable() returning true.
        return viewHolder instanceof SETextStyleableViewHolder && ((SETextStyleableViewHolder) viewHolder).isTextStyleable();
    }

    public void addTextComponentIfNeeded() throws SEFieldParseException, JSONException, SEUnknownComponentException {
        int focusPosition = mainPresenter.getComponentPosition(mainPresenter.getFocusedComponent());
        // When no paragraph already follows, an empty paragraph goes through addComponent, which
        // may split the focused text.
        if (canAddTextComponent(focusPosition)) {
            SEViewComponent component = SEParagraph.newParagraphInstance(componentToolbarView.getContext(), new SpannedString(""));
            addComponent(component);
        }
        else if (focusPosition ==-1) { // 포커스된 component가 없는 경우
            mainPresenter.getView().scrollToPosition(mainPresenter.getComponentSize() - 1);
            mainPresenter.getView().setCursor(mainPresenter.getComponentSize() - 1, false, true);
        } else {
            mainPresenter.getView().scrollToPosition(focusPosition + 1);
            mainPresenter.getView().setCursor(focusPosition + 1, false, true);
        }
    }

    /**
     * Repeats addComponent's insert steps but sets the cursor with setCursorWithoutKeyboard. The
     * cursor is always placed because the new component here is always a paragraph.
     */
    public void addTextComponentIfNeededWithoutKeyboard() throws SEFieldParseException, JSONException, SEUnknownComponentException {
        int _focusPosition = mainPresenter.getComponentPosition(mainPresenter.getFocusedComponent());
        if (canAddTextComponent(_focusPosition)) {
            SEViewComponent component = SEParagraph.newParagraphInstance(componentToolbarView.getContext(), new SpannedString(""));
            SEViewComponent.Alignment documentAlignment = mainPresenter.getDocumentAlignment();
            mainPresenter.setAlignment(component, documentAlignment);
            int focusPosition = _focusPosition;
            if(focusPosition < 0) {
                mainPresenter.addComponent(component);
                focusPosition = mainPresenter.getComponentPosition(component);
            } else if(checkSplittableTextFocused()) {
                ArrayList<SEViewComponent> components = doSplitTextComponent(component);
                mainPresenter.replaceComponents(focusPosition, components);
                // Same slot reasoning as in addComponent: a kept head part pushes the new
                // paragraph one slot lower.
                if(components.get(0) != component) {
                    focusPosition = focusPosition + 1;
                }
            } else {
                focusPosition = focusPosition + 1;
                mainPresenter.addComponent(focusPosition, component);
            }
            mainPresenter.setFocusedComponent(component);
            mainPresenter.getView().setCursorWithoutKeyboard(focusPosition, false, true);
            SELocalBroadcastHelper.sendAddComponentBroadCast(mainPresenter.getView().getActivityContext(), component);
        }
        else if (_focusPosition ==-1) { // 포커스된 component가 없는 경우
            mainPresenter.getView().scrollToPosition(mainPresenter.getComponentSize() - 1);
            mainPresenter.getView().setCursorWithoutKeyboard(mainPresenter.getComponentSize() - 1, false, true);
        } else {
            mainPresenter.getView().scrollToPosition(_focusPosition + 1);
            mainPresenter.getView().setCursorWithoutKeyboard(_focusPosition + 1, false, true);
        }
    }

    /**
     * Example with 5 components: focus -1 checks index 4, focus 4 returns true, and focus 2 checks
     * index 3.
     */
    private boolean canAddTextComponent(int focusPosition) {
        if(focusPosition == -1) { // 포커스된 component가 없는가?
            return !(mainPresenter.getComponent(mainPresenter.getComponentSize() - 1) instanceof SEParagraph);
        }
        if(focusPosition == mainPresenter.getComponentSize() - 1) { // 마지막 요소 포커스인가?
            return true;
        }
        return !(mainPresenter.getComponent(focusPosition + 1) instanceof SEParagraph);
    }

    public SEViewComponent.Alignment updateDocumentAlignment() {
        SEViewComponent.Alignment nextAlignment = getNextAlignment(mainPresenter.getDocumentAlignment());
        mainPresenter.updateAlignment(nextAlignment);

        return nextAlignment;
    }

    /**
     * Cycles left, center, right, justify and back to left. Justify, null or any other value
     * returns left.
     */
    private SEViewComponent.Alignment getNextAlignment(SEViewComponent.Alignment documentAlignment) {
        if (documentAlignment == SEViewComponent.Alignment.left)
            return SEViewComponent.Alignment.center;
        if (documentAlignment == SEViewComponent.Alignment.center)
            return SEViewComponent.Alignment.right;
        if (documentAlignment == SEViewComponent.Alignment.right)
            return SEViewComponent.Alignment.justify;

        return SEViewComponent.Alignment.left;
    }

    public void notifyDataSetChanged() {
        mainPresenter.notifyComponentItemChanged(-1);
    }

    public void invalidateStyle() {
        mainPresenter.invalidateStyle();
    }

    public SEViewComponent getFocusedComponent() {
        return mainPresenter.getFocusedComponent();
    }
}

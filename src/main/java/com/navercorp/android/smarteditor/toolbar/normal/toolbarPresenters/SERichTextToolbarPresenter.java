/*
 * Handles the rich-text toolbar actions that reshape the focused editor component: cycling
 * paragraph alignment, splitting the selected lines of a text paragraph out into a new component,
 * and turning a section title back into a sized paragraph. Each action reads the focused component
 * and its position from the editor presenter and builds new components with the toolbar view's
 * context. It then asks the presenter to remove, insert or replace components and to move the
 * cursor. Both fields are filled only by the setters, so setMainPresenter and setView must be
 * called before any action runs.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETextStyleableViewHolder;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.rich.SESpanFontSize;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarPresenter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERichTextToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class SERichTextToolbarPresenter implements SEToolbarPresenter<SERichTextToolbarView> {
  private SEEditorPresenter editorPresenter;
  private SERichTextToolbarView richTextToolbarView;

  // 문단 정렬 기능
  public SEComponentGravity onAlignmentBtnClicked() {
    // Returns null when the focused component has no style, or when its view holder cannot show
    // gravity; in that second case the style's align has already been set to the next value.
    SEComponentStyle style;
    try {
      style = this.getFocusedComponentStyle();
    } catch (IllegalStateException e) {
      return null;
    }

    // getNextAlignment also receives the focused component, so the cycle order is decided there
    // and not here.
    SEComponentGravity gravity = SEComponentGravity.getGravity(style.getAlign());
    SEComponentGravity nextGravity = SEComponentGravity.getNextAlignment(gravity, editorPresenter.getFocusedComponent());
    style.setAlign(nextGravity.seGravity);

    RecyclerView.ViewHolder focusedViewHolder = this.editorPresenter.getComponentViewHolder(this.editorPresenter.getFocusedComponent());
    if (focusedViewHolder instanceof SETextStyleableViewHolder) {
      SETextStyleableViewHolder styleableViewHolder = (SETextStyleableViewHolder)focusedViewHolder;
      styleableViewHolder.setGravity(nextGravity);
      return nextGravity;
    }
    return null;
  }

  /**
   * Checks SEWrappingParagraph first, so a wrapping paragraph yields the style of its inner
   * paragraph field. Any other component that is not an SEComponentTheme throws
   * IllegalStateException, which callers catch to mean there is nothing to style.
   */
  private SEComponentStyle getFocusedComponentStyle() throws IllegalStateException {
    if (editorPresenter.getFocusedComponent() instanceof SEWrappingParagraph) {
      SEWrappingParagraph component = (SEWrappingParagraph)editorPresenter.getFocusedComponent();
      return component.getParagraphField().getStyle();
    }
    if (editorPresenter.getFocusedComponent() instanceof SEComponentTheme) {
      return ((SEComponentTheme)editorPresenter.getFocusedComponent()).getStyle();
    }
    throw new IllegalStateException("FocusedComponent is not an instance of SEComponentTheme.");
  }

  public interface StringToComponentConverter {
    SEViewComponent convert(Context context, String content);
  }

  /**
   * Expands the selection to whole lines and deletes those lines and everything after them from
   * the edit text. The lines are re-inserted as a component built by the converter, followed by a
   * paragraph holding the text that came after them. Example: text "my\nstory\nof 1984" with the
   * cursor at 4 gives from 3 and to 8, builder "story", leftText "of 1984", and the edit text is
   * cut back to "my".
   */
  public void convertPartialParagraphToComponent(SEEditText editText, StringToComponentConverter converter) {
    final int start = editText.getSelectionStart();
    final int end = editText.getSelectionEnd();

    Editable editableText = editText.getText();

    // start index is small index
    int from, to;
    // Selection start may lie after its end when the user selected backwards, so the two are
    // swapped into from <= to.
    if (start > end) {
      from = end;
      to = start;
    } else {
      from = start;
      to = end;
    }

    // String.split drops trailing empty strings, so a text ending in newlines yields fewer lines
    // than it shows.
    final String[] paragraphs = editableText.toString().split("\n");
    StringBuilder builder = new StringBuilder();

    boolean isChanged = false;
    int indexOfLines = 0;

    for (String line : paragraphs) {

      // The +1 counts the newline after the line; the first line containing from snaps from to
      // that line's start and turns on collecting.
      if (indexOfLines <= from && from < (indexOfLines + line.length() + 1)) {
        from = indexOfLines;
        isChanged = true;
      }
      if (isChanged) {
        if (builder.length() != 0) {
          builder.append('\n');
        }
        builder.append(line);
      }
      // The upper bound is inclusive, so an end sitting just past a line's newline still ends on
      // that line; to then moves to the line's last character boundary and the loop stops.
      if (isChanged && indexOfLines <= to && to <= (indexOfLines + line.length() + 1)) {
        to = indexOfLines + line.length();
        break;
      }

      // indexOfLines always holds the offset where the next line starts.
      indexOfLines += line.length() + 1;
    }

    // builder.toString() : from ~ to 영역의 스트링 ex: story

    CharSequence leftText = "";
    // When to equals the text length, the selected lines reached the end and nothing remains;
    // otherwise to + 1 skips the newline after the last collected line. The delete that follows
    // starts at from - 1 when from is above 0, so the newline before the selected lines goes too.
    if (to < editableText.length()) {
      leftText = editableText.subSequence(to + 1, editableText.length());
    }
    // leftText : to ~ last 영역의 스트링 ex: of 1984

    editableText.delete(from > 0 ? from - 1 : from, editableText.length());
    // 기존 텍스트 삭제

    // 바꾼다
    int focusPosition = this.editorPresenter.getComponentPosition(this.editorPresenter.getFocusedComponent());
    // remainingParagraph stays null when nothing followed the selected lines, and then only the
    // converted component is inserted.
    SEParagraph remainingParagraph = null;
    ArrayList<SEViewComponent> components = new ArrayList<SEViewComponent>();
    if (leftText.length() > 0) {
      // The cast relies on the Editable's subSequence returning Spanned text, which keeps the
      // remainder's spans.
      remainingParagraph = SEParagraph.newParagraphInstance(richTextToolbarView.getContext(), (Spanned) leftText);
      try {
        SEComponentStyle style = this.getFocusedComponentStyle();
        // Copies the focused component's style onto the new paragraph by merging its JSON; any
        // failure leaves the paragraph with its default style.
        remainingParagraph.getStyle().parseByMerge(this.richTextToolbarView.getContext(), style.toJson(true));
      } catch (SEFieldParseException | SEUnknownComponentException | JSONException | IllegalStateException e) {
        e.printStackTrace();
        // if failed, do nothing
      }
    }

    try {
      SEViewComponent convertedComponent = converter.convert(richTextToolbarView.getContext(), builder.toString());
      components.add(convertedComponent);
      if (remainingParagraph != null) {
        components.add(remainingParagraph);
      }

      // An empty edit text means the selection began on the first line, so the focused component
      // is replaced instead of being kept above the new components.
      if (editableText.length() == 0) {
        if (this.editorPresenter.getFocusedComponent() instanceof SEWrappingParagraph) {
          this.editorPresenter.removeComponent(this.editorPresenter.getFocusedComponent());
          this.editorPresenter.addComponents(focusPosition, components);
          this.editorPresenter.addComponent(focusPosition, (SEViewComponent) ((SEWrappingParagraph) this.editorPresenter.getFocusedComponent()).getWrapCompField());
        } else {
          this.editorPresenter.replaceComponents(focusPosition, components);
        }
        this.editorPresenter.getView().setCursor(focusPosition, false, false);
      } else {
        // Otherwise the shortened text stays in the focused component and the new components go
        // right after it.
        this.editorPresenter.addComponents(focusPosition + 1, components);
        // EditText에서 Component로 변환된 경우 커서를 바로 다음 컴포넌트로 위치해야 함.
        this.editorPresenter.getView().setCursor(focusPosition + 1, false, false);
      }
    } catch (Exception e) {
      // Any exception from conversion or from the presenter is reported with a toast instead of
      // propagating.
      e.printStackTrace();
      SEUtils.showUnknownErrorToast(richTextToolbarView.getContext(), e);
    }
  }

  /**
   * Rebuilds the focused component as a plain paragraph. toString drops the title's spans, one
   * font-size span over the whole text sets the chosen size, and the new paragraph replaces the
   * component at the same position. SPAN_EXCLUSIVE_INCLUSIVE makes text typed at the end take the
   * same size.
   */
  public void changeSectionTitleToParagraph(SEEditText editText, SEFontSize fontSize) {
    Editable currentline = editText.getText();
    SpannableStringBuilder paragraph = new SpannableStringBuilder(currentline.toString());

    SESpanFontSize fontSpan = new SESpanFontSize();
    fontSpan.applySpan(paragraph, 0, paragraph.length(), fontSize.fontString, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    int focusPosition = this.editorPresenter.getComponentPosition(this.editorPresenter.getFocusedComponent());

    try {
      SEViewComponent component = SEParagraph.newParagraphInstance(this.richTextToolbarView.getContext(), paragraph);
      this.editorPresenter.replaceComponent(focusPosition, component);
      this.editorPresenter.getView().setCursor(focusPosition, false, false);
    } catch (Exception e) {
      e.printStackTrace();
      SEUtils.showUnknownErrorToast(richTextToolbarView.getContext(), e);
    }
  }

  @Override
  public void setMainPresenter(SEEditorPresenter mainPresenter) {
    this.editorPresenter = mainPresenter;
  }

  @Override
  public void setView(SERichTextToolbarView view) {
    this.richTextToolbarView = view;
  }

}

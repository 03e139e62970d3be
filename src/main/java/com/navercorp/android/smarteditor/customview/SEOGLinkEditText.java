/*
 * When a single newline is typed right after a word that looks like a URL, asks OGLinkApiDAO for
 * that link's preview. When the result arrives and still matches the text, the paragraph is split:
 * an SEOGLink and a new paragraph with the text after the newline go below it, and the original
 * keeps the text before, with the URL as a span. Nothing fires until bindParagraph has bound a
 * paragraph.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEOGLink;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.oglink.OGLinkApiDAO;
import com.navercorp.android.smarteditor.oglink.OGLinkResult;
import com.navercorp.android.smarteditor.oglink.OGLinkSummaryResult;
import com.navercorp.android.smarteditor.oglink.OGLinkUtils;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;

/**
 * 개행 입력 시 직전 단어가 URL 이면 OGLink 컴포넌트를 자동으로 추가하는 EditText
 */
public class SEOGLinkEditText extends SEEditText {

	private SEParagraph paragraphComponent;
	private SEViewComponent viewComponent;

	public SEOGLinkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addTextChangedListener(new AutoOglinkWatcher());
	}

	/**
	 * A wrapping paragraph is unwrapped to its inner paragraph, and the wrapper stays the view
	 * component. Any other type clears both, which turns auto-linking off.
	 */
	public void bindParagraph(SEViewComponent component) {
		this.viewComponent = component;

		if( component instanceof SEParagraph) {
			this.paragraphComponent = (SEParagraph) component;

		}else if( component instanceof SEWrappingParagraph) {
			this.paragraphComponent = (SEParagraph)((SEWrappingParagraph)component).paragraph;

		}else{
			this.viewComponent = null;
			this.paragraphComponent = null;
		}
	}

	/**
	 * 커서 자리에서 이전에 나왔던 공백을 기준으로 한 단어를 뽑는다.
	 * ex> 공백 bbb.com 커서 이 줄 일 때 bbb.com 을 리턴한다.
	 */
	protected CharSequence findAvailableWord(CharSequence text, int lastIndex) {
		// An index below 4 returns null at once. Example: in "a bbb.com\n" with lastIndex 8 at
		// 'm', the loop stops at the space at 1 and returns "bbb.com"; text with no space or
		// newline returns everything from 0.
		if (lastIndex < 4) return null;

		try {
			char enterLast = text.charAt(lastIndex);
			if (enterLast == '\n' || enterLast == ' ') {
				return null;
			}
			for (int i = lastIndex; i > -1; i--) {
				char prev = text.charAt(i);

				boolean found = (prev  == ' ' || prev  == '\n');
				if (found || i == 0) {
					return text.subSequence(found ?  i + 1 : i, lastIndex + 1);
				}
			}
		} catch (Exception ignore) {}
		return null;
	}

	private class AutoOglinkWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//한 글자가 입력되었을 때 마지막 문자가 개행인지 확인한다.

			if( s==null || s.length() == 0 || count != 1 || SEOGLinkEditText.this.paragraphComponent == null) return;

			// count is 1 here, so lastIndex equals start, the inserted character.
			int lastIndex = start + count - 1;
			try {
				char ch = s.charAt(lastIndex);
				if( ch != '\n' ) return;
			}catch(Exception _e){
				return;
			}

			runOgLinkFinder(s, lastIndex);
		}

		@Override
		public void afterTextChanged(Editable s) {}

		private void runOgLinkFinder(CharSequence s, int lastIndex) {
			//개행문자 앞에 것을 url로 체크한다.
			lastIndex--;

			// After the decrement the index points at the character before the newline.
			CharSequence word = findAvailableWord(s, lastIndex);
			if (word == null) return;

			if( word instanceof Spanned) {
				Spanned value = ((Spanned)word);
				try {
					URLSpan[] urlSpans = value.getSpans(0, lastIndex + 1, URLSpan.class);
					// A word that already holds a URLSpan was linked before, so no request is
					// sent.
					if (urlSpans == null || urlSpans.length != 0) return;
				}catch(Exception _e){
					return;
				}
			}

			String value = word.toString();
			if( SEPatternChecker.isPossibleUrl( value ) ) {
				// The response keeps the word's end index, the URL and the components bound now,
				// so it can check later whether they changed.
				OGLinkApiDAO.getOGTag( value,
						new AutoOGLinkResponse(lastIndex, value, viewComponent, paragraphComponent),
						null);
			}
		}
	}
	
	private class AutoOGLinkResponse implements Response.Listener<OGLinkResult> {

		private final int position;
		private final String requestedUrl;
		private SEViewComponent requestedComponent;
		private SEParagraph paragraphComponent;

		public AutoOGLinkResponse( int position, String value, SEViewComponent requestedComponent, SEParagraph paragraphComponent) {
			this.position = position;
			this.requestedUrl = value;
			this.requestedComponent = requestedComponent;
			this.paragraphComponent = paragraphComponent;
		}

		private boolean isAttachedToWindowSafe() {
			return SEOGLinkEditText.this.isAttachedToWindow();
		}

		@Override
		public void onResponse(final OGLinkResult ogLinkResult) {
			try {
				OGLinkSummaryResult ogLinkResultSummary = ogLinkResult.summary;
				final SEEditorActivity activity = (SEEditorActivity) getContext();
				if (activity.isFinishing() || activity.getMainLayout() == null || activity.getMainLayout().isBirdViewMode()) return;
				if (!isAttachedToWindowSafe()) return;
				// viewComponent is the outer field, so this also stops when the view was bound to
				// another component after the request.
				if (ogLinkResultSummary != null && viewComponent != null && viewComponent == requestedComponent) {
					//이 콜백으로 왔을때, 커서가 포커싱 꺼진 상태면 건들지 않는다.
					if( requestedComponent.isFocused==false ) return;

					final Spanned copiedValue = paragraphComponent.getValue().fieldValue();//이 전에 들어왔을때의 text
					// The word is extracted again from the current paragraph value at the saved
					// position. A null, a different word or an incomplete result means the text
					// has changed, and nothing is inserted.
					CharSequence currentWord = findAvailableWord(copiedValue, position);
					//직전 입력값에 변화가 발생했다면 매치되지 않는다.
					if( currentWord != null && requestedUrl.equalsIgnoreCase(currentWord.toString()) && Boolean.TRUE.equals(ogLinkResult.isComplete) ){
						SEOGLink ogLink = SEOGLink.newOGLinkInstance(activity, OGLinkUtils.getOGLinkDataFrom(ogLinkResult));

						// doc에 ogLinkView를 add 하고, 이후의 text는 텍스트 compo로 만들어준다.
						SEDocument document = requestedComponent.getOwnerDocument();
						int index = document.indexOf(requestedComponent);
						int lastIndex = copiedValue.length();
						final Spanned textBefore = (Spanned) copiedValue.subSequence(0, position + 1);
						// Example: "a bbb.com\nxyz" with position 8 gives textBefore "a bbb.com"
						// and textAfter "xyz"; the newline itself is dropped.
						final Spanned textAfter = (Spanned) copiedValue.subSequence(position + 2, lastIndex);	//'위치 공백' '\n시작' 2를 더한다.

						// The OG link goes directly below the paragraph and the rest of the text
						// below that, and the cursor moves into the new paragraph.
						activity.addComponent(ogLink, index + 1);
						SEParagraph newParagraph = SEParagraph.newParagraphInstance(activity, textAfter);
						activity.addComponent(newParagraph, index + 2);

						activity.setCursor(index + 2, true, true);

						final CharSequence finalCurrentWord = currentWord;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (textBefore instanceof Spannable) {
									//텍스트 끝의 단어에 span을 적용한다.
									int lastIndex = textBefore.length();
									((Spannable)textBefore).setSpan(new URLSpan(ogLinkResult.url), lastIndex - finalCurrentWord.length(), lastIndex, 0);
								}

								// Writing textBefore back removes the newline and the text after
								// it, which now live in the new paragraph.
								paragraphComponent.getValue().setFieldValue(textBefore);
								activity.getEditorPresenter().notifyComponentItemChanged( document.indexOf(requestedComponent));
							}
						});
					}
				}

			}catch(Exception _e){

			}
		}
	}

}

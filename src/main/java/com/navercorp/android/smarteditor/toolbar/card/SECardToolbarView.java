/*
 * Builds the card editor's bottom toolbar by inflating a layout into the parent and wrapping four
 * child toolbar views: card layout, card style, component option bars and cover colour. Buttons on
 * the default toolbar start layout editing, add a card, or start style editing, and each then
 * opens its option menu. openToolbarOptionMenu and closeOptionMenuAll pass the call to every child
 * and show the default toolbar only in the TOOLBAR_DEFAULT state; closing also ends any running
 * style or layout edit. As a page change listener, the class keeps the layout bar on the card
 * being shown, or else closes everything.
 */
package com.navercorp.android.smarteditor.toolbar.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.card.SECardFactory;
import com.navercorp.android.smarteditor.document.card.SECardLayoutEditController;
import com.navercorp.android.smarteditor.document.card.SECardStyleEditController;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.SECardCoverColorToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.SECardLayoutToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.SECardOptionbarContainView;
import com.navercorp.android.smarteditor.toolbar.card.toolbarViews.SECardStyleToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

/**
 * 카드 편집기용 툴바
 * <p/>
 * 일반 텍스트용 Text view toolbar + 카드 편집용 툴바 추가
 */
public class SECardToolbarView implements SEToolbarView, SECardPagingHelper.OnPageChangeListener {

	//카드 공용 툴바(일반 텍스트용 toolbar)
	private SEToolbarView cardOptionbarContainView;

	//기본 상태의 툴바
	private View defaultToolbar;

	//카드 스타일 버튼
	private View btnCardStyle;
	//카드 스타일 변경 controller
	private SECardStyleEditController cardStyleEditController = null;
	//카드 스타일 변경용 optionbar
	private SEToolbarView cardStyleToolbarView;
	//카드 레이아웃 변경용 optionbar
	private SEToolbarView cardLayoutToolbarView;
	//카드 레이아웃 변경 controller
	private SECardLayoutEditController cardLayoutEditController = null;


	/**
	 * Option bar for the card cover colour; like the other children, it receives every open and
	 * close call.
	 */
	private SEToolbarView cardCoverColorToolbarView;

	//카드 전체 장수 text
	private TextView tvCardNum;

	/**
	 * Context of the parent view. The click handlers and closeOptionMenuAll cast it to
	 * SEEditorActivity and SEDocumentProvider, so the parent must belong to that activity.
	 */
	private Context context;
	private SEEditorPresenter editorPresenter;

	public SECardToolbarView(final SEEditorPresenter editorPresenter, final ViewGroup parent) {
		this.editorPresenter = editorPresenter;
		LayoutInflater inflater;
		inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout is added to parent and parent is returned, so
		// later lookups search the whole parent.
		View toolbarParent = inflater.inflate(R.layout.se_toolbar_for_card, parent, true);

		final View root = toolbarParent.findViewById(R.id.bottom_toolbar_container);
		defaultToolbar = root.findViewById(R.id.rl_default_toolbar);

		context = parent.getContext();
		cardStyleEditController = new SECardStyleEditController(context);
		cardLayoutEditController = new SECardLayoutEditController(context);

		// Each child toolbar view gets its own container inside the inflated layout.
		cardLayoutToolbarView = new SECardLayoutToolbarView(editorPresenter, (ViewGroup)root.findViewById(R.id.card_optionbar_cardlayout));
		cardStyleToolbarView = new SECardStyleToolbarView(editorPresenter, (ViewGroup)root.findViewById(R.id.card_optionbar_style));
		cardOptionbarContainView = new SECardOptionbarContainView(editorPresenter, (ViewGroup)root.findViewById(R.id.card_component_optionbars));
		cardCoverColorToolbarView = new SECardCoverColorToolbarView(editorPresenter, (ViewGroup)root.findViewById(R.id.card_cover_color));

		root.findViewById(R.id.change_card_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SEConfigs.sendNclicks("3cb.lay");
				final int showingCardIdx;
				final SECardComponent cardComponent;
				// The card index and the focused card are read at click time. If this throws
				// SENoItemPositionException, a toast is shown and the handler returns before focus
				// or edit state is touched.
				try {
					showingCardIdx = ((SEEditorActivity)context).getMainLayout().getShowingCardIndex();
					cardComponent = editorPresenter.getCurrentFocusedCard();
				} catch (SENoItemPositionException e) {
					SEUtils.showInfoToast(context, R.string.cardeditor_toast_position_error);
					return;
				}

				// Outside card viewing mode, focus is taken from the view first; if that fails,
				// the error is only logged and editing goes on.
				if (!((SEEditorActivity)context).getMainLayout().isViewingCardMode()) {
					try {
						((SEEditorActivity) context).getMainLayout().removeFocusFromView();
					} catch (SENoItemPositionException e) {
						e.printStackTrace();
					}
				}
				// The start is posted, so it runs after the current click handling returns, and it
				// uses the index and card captured above.
				v.post(new Runnable() {
					@Override
					public void run() {
						((SEEditorActivity) context).getMainLayout().getCardDiscardHelper().onStartLayoutEditing();
						// 0: 스크롤이 멈춘 상태
						if (showingCardIdx >= ((SEEditorActivity)context).getDocument().size()
								|| ((SEEditorActivity)context).getMainLayout().getScrollState() != 0)
							return; //이상한 index이거나 스크롤 중이면 수정을 시작하지 않는다.
						((SEDocumentProvider)root.getContext()).getMainLayout().longPressIsConfirmedOrIsNotLongPress = true;
						// Reached only if the captured index is still below the document size and
						// scrolling has stopped (state 0), since both can change before the posted
						// task runs.
						cardLayoutEditController.startEdit(showingCardIdx);
						((SECardLayoutToolbarView)cardLayoutToolbarView).setCurrentCard(cardComponent);
						// CARD_LAYOUT is exempt from the fallback for no focused component, so the
						// layout bar opens and the default toolbar is hidden.
						openToolbarOptionMenu(SEToolbarMenuType.CARD_LAYOUT);
					}
				});
			}
		});
		root.findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SEConfigs.sendNclicks("3cb.ncd");

				// The paging helper is taken at click time. The posted task reads the shown index
				// from it only when it runs, so the new card is placed by the index at that later
				// moment.
				final SECardPagingHelper pagingHelper = ((SEDocumentProvider)root.getContext()).getMainLayout().getCardPagingHelper();

				if (!((SEEditorActivity)context).getMainLayout().isViewingCardMode()) {
					try {
						((SEEditorActivity) context).getMainLayout().removeFocusFromView();
					} catch (SENoItemPositionException e) {
						e.printStackTrace();
					}
				}
				v.post(new Runnable() {
					@Override
					public void run() {
						try {
							// If the position lookup fails, the error is only logged: no card is
							// added and the user gets no toast.
							new SECardFactory(context)
									.addFromIndex(pagingHelper.getShowingCardIndex(), pagingHelper);
						} catch (SENoItemPositionException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		tvCardNum = (TextView) root.findViewById(R.id.tv_card_num);

		btnCardStyle = root.findViewById(R.id.change_style);
		btnCardStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SEDocumentProvider)root.getContext()).getMainLayout().longPressIsConfirmedOrIsNotLongPress = true;
				SEConfigs.sendNclicks("3cb.acd");
				// Style editing starts with no card index, unlike layout editing, which receives
				// the index of the card being shown.
				cardStyleEditController.startEdit(null);
				// CARD_STYLE is exempt from the fallback for no focused component, so the style
				// bar opens even when nothing has focus.
				openToolbarOptionMenu(SEToolbarMenuType.CARD_STYLE);
			}
		});
	}

	@Override
	public boolean isOptionMenuOpened() {
		// True if any one of the four child views has a menu open.
		return cardLayoutToolbarView.isOptionMenuOpened()
			|| cardStyleToolbarView.isOptionMenuOpened()
			|| cardOptionbarContainView.isOptionMenuOpened()
			|| cardCoverColorToolbarView.isOptionMenuOpened()
			;
	}

	@Override
	public void closeOptionMenuAll() {
		// The count shown is the document size minus one, so a document of 6 components shows 5.
		setCardTotalPageSize(((SEEditorActivity)context).getDocument().size()-1);

		defaultToolbar.setVisibility(View.VISIBLE);

		// Running edits are ended before the children close, so closing the menus also leaves
		// style and layout editing.
		if (cardStyleEditController.isEditing()) {
			cardStyleEditController.finishEdit(-1);
		}
		if (cardLayoutEditController.isEditing()) {
			cardLayoutEditController.finishEdit();
		}

		cardLayoutToolbarView.closeOptionMenuAll();
		cardStyleToolbarView.closeOptionMenuAll();
		cardOptionbarContainView.closeOptionMenuAll();
		cardCoverColorToolbarView.closeOptionMenuAll();
	}

	@Override
	public void openToolbarOptionMenu(SEToolbarMenuType optionType) {
		//카드 별 편집기로 왔는데 포커스 지정된 컴포넌트가 없는 경우는 카드 스타일 변경이나 카드 레이아웃 변경이다.
		//따라서 이외의 메뉴 진입시 기본 툴바를 띄우기 위해 optionType을 변경해준다.
		//컴포넌트 별 optionbar를 띄우지 않기 위함
		if (editorPresenter.getFocusedComponent() == null
				&& optionType != SEToolbarMenuType.CARD_STYLE
				&& optionType != SEToolbarMenuType.CARD_LAYOUT) {
			optionType = SEToolbarMenuType.TOOLBAR_DEFAULT;
		}
		// Every child receives the same possibly replaced type and decides for itself whether to
		// show. The default toolbar is visible only for TOOLBAR_DEFAULT.
		cardOptionbarContainView.openToolbarOptionMenu(optionType);

		cardLayoutToolbarView.openToolbarOptionMenu(optionType);
		cardStyleToolbarView.openToolbarOptionMenu(optionType);
		cardCoverColorToolbarView.openToolbarOptionMenu(optionType);

		if( optionType == SEToolbarMenuType.TOOLBAR_DEFAULT ) {
			defaultToolbar.setVisibility(View.VISIBLE);
		} else {
			defaultToolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are passed on, and only to the component option bars; cancelled
		// results are dropped.
		if(resultCode == Activity.RESULT_OK)
			cardOptionbarContainView.onActivityResult(requestCode, resultCode,data);
	}

	/**
	 * 페이지 바뀔 때 카드의 총 장수 변경
	 */
	public void setCardTotalPageSize(int cardNum) {
		// Also called by closeOptionMenuAll, which passes the document size minus one.
		tvCardNum.setText(String.valueOf(cardNum));
	}

	/**
	 * 레이아웃변경이나 카드 스타일 변경 박스가 있는지 확인
	 */
	public boolean isCardEditing() {
		return isStyleEditing() || isLayoutEditing();
	}

	public boolean isStyleEditing() {
		// Reports the controller's isStyleEditing, a separate check from the isEditing that
		// closeOptionMenuAll uses to decide whether to finish an edit.
		return cardStyleEditController.isStyleEditing();
	}

	public boolean isLayoutEditing() {
		return cardLayoutEditController.isLayoutEditing();
	}


	@Override
	public void onPageChanged(int position) {
		// If the layout bar is open and the new position is inside the document, the bar follows
		// the newly shown card, and the component and cover colour bars close. In any other case,
		// such as a position past the end, everything closes and running edits end.
		if( cardLayoutToolbarView.isOptionMenuOpened() && position < ((SEEditorActivity)context).getDocument().size()) {
			((SECardLayoutToolbarView) cardLayoutToolbarView).setCurrentCard((SECardComponent) editorPresenter.getComponent(position));
			// Reopening passes CARD_LAYOUT to every child, including the component option bars,
			// which are then closed on the next line.
			openToolbarOptionMenu(SEToolbarMenuType.CARD_LAYOUT);
			cardOptionbarContainView.closeOptionMenuAll();
			cardCoverColorToolbarView.closeOptionMenuAll();
		} else {
			closeOptionMenuAll();
		}
	}

	/**
	 * Returns the same controller the toolbar uses, so edits started elsewhere are seen by
	 * isLayoutEditing and ended by closeOptionMenuAll.
	 */
	public SECardLayoutEditController getLayoutEditController() {
		return cardLayoutEditController;
	}

	/**
	 * Returns the same controller the toolbar uses, so style edits started elsewhere are ended by
	 * closeOptionMenuAll.
	 */
	public SECardStyleEditController getStyleEditController() {
		return cardStyleEditController;
	}

	@Override
	public void onDestroy() {
		//onDestroy 에서 할 수 있는 작업은 없다
	}
}

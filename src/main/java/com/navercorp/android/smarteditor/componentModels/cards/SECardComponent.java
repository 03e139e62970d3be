/*
 * Provides the shared base for editor card components: it converts a card into another card type,
 * shows the card-number badge, tells whether a view holder is the focused card, and caches the
 * JSON built for local-DB saves. Conversion pushes this card's fields onto a JSON stack, builds
 * the target from its default resource, and lets the target pop what it uses. Subclasses supply
 * the string field that keeps the stack between conversions, along with the save and restore
 * hooks. toJson fills the cache for local saves, and onComponentIsModified marks it dirty so the
 * next local save rebuilds it.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SECachedJsonStorage;
import com.navercorp.android.smarteditor.componentCore.SECanNotMigrateException;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.document.card.ISECardImageAddedListener;
import com.navercorp.android.smarteditor.document.card.SEFocusedCardDeterminer;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base card component
 */
public abstract class SECardComponent<T> extends SEViewComponent<T> {

    /**
     * Holds the JSON of the last local-DB save. A change that does not pass through
     * onComponentIsModified leaves the old JSON in the cache, and the next local save returns it.
     */
    private SECachedJsonStorage cachedJsonStorage = new SECachedJsonStorage();

    public SECardComponent(Context context) {
        super(context);
    }

    /**
     * Returns the subclass field that carries the serialized JSON stack from one card type to the
     * next. transformTo and removeFields read it and write it back as the stack's array string.
     */
    protected abstract SENotDefinedStringField _transformStorage();

    /**
     * transform Self type to newType
     *
     * @param type        : string key :"coverCard"
     * @param layout      : string key :"bottomTitle"
     * @param replacement : not used
     * @return converted card component
     * @throws SECanNotMigrateException
     */
    public SECardComponent transformTo(String type, String layout, SECardComponent replacement)
            throws SECanNotMigrateException, JSONException, SEFieldParseException, SEUnknownComponentException {
        {
            // Checks that the target is a known card type before any state changes. Failures are
            // reported through SEUtils.verify rather than as a migrate exception.
            verifyIsCardType(type, layout);
        }

        // Normalizes the layout key with the same helper verifyIsCardType uses, so this lookup
        // matches the pair that was just verified.
        layout = validLayout(layout);

        SEComponentType fieldComponentType = SEComponentType.find(type, layout);
        // A type/layout pair with no table entry ends the conversion here, before either card's
        // storage is touched.
        if (fieldComponentType == null) throw new SECanNotMigrateException();

        // The stack starts from what earlier conversions left in storage. Fields saved by a
        // previous card type and not used by this one are kept for later conversions.
        SEJSONStack jsonStack
                = new SEJSONStack(
                context,
                this._transformStorage().fieldValue());
        // The old card pushes its own fields before the new component exists.
        this.onSaveField(jsonStack);

        // The new card is built from the target type's default JSON resource and is created
        // against this card.
        SECardComponent newComponent
                = (SECardComponent) SEComponentBase
                .createFieldComponentFromResource(context, fieldComponentType.defaultJsonResId, this);

        // Restore runs first so the target can pop its fields. What remains is written into the
        // new card's storage, and this card's storage is then cleared.
        newComponent.onRestoreField(jsonStack);
        newComponent._transformStorage().setFieldValue(jsonStack.array().toString());
        this._transformStorage().setFieldValue(null);
        // Callers receive the result of verifySyntax, not the component created above.
        newComponent = (SECardComponent) newComponent.verifySyntax();

        return newComponent;
    }

    /**
     * set the card number to number of index and show up
     */
    public void onBindCardNumber(SECardViewHolderBase vh, int index){
        // Both flags stay false unless the toolbar is the card toolbar, and in that case the badge
        // is hidden.
        boolean isStyleEditing = false;
        boolean isLayoutEditing = false;
        SEEditorView containerView = (SEEditorView) context;
        if (containerView.getToolbarView() instanceof SECardToolbarView) {
            isStyleEditing = ((SECardToolbarView) containerView.getToolbarView()).isStyleEditing();
            isLayoutEditing = ((SECardToolbarView) containerView.getToolbarView()).isLayoutEditing();
        }
        // The badge shows only during style editing when layout editing is off. INVISIBLE keeps
        // the badge's space in the layout.
        if (isStyleEditing && !isLayoutEditing)
            vh.cardNumberContainer.setVisibility(View.VISIBLE);
        else
            vh.cardNumberContainer.setVisibility(View.INVISIBLE);

        // Index 0 is the cover card and shows the cover label. Index 3, for example, shows "3".
        if (index == 0) {
            vh.cardNumber.setText(R.string.cardeditor_text_cover);
        } else {
            vh.cardNumber.setText(String.valueOf(index));
        }
    }

    /**
     * Uses SEUtils.verify(false, ...) as an assertion in two cases. The first is a type/layout
     * pair with no table entry or no default JSON resource. The second is a target class that is
     * not a card component.
     */
    private static void verifyIsCardType(String type, String layout) {

        layout = validLayout(layout);
        SEComponentType fieldComponentType = SEComponentType.find(type, layout);
        if (fieldComponentType == null || fieldComponentType.defaultJsonResId == 0) {
            SEUtils.verify(false, "Invalid Component Type Table(bug)");
        }

        if (SECardComponent.class.isAssignableFrom(fieldComponentType.componentClass) == false)
            SEUtils.verify(false, "Invalid UX (migrating component to card)");

    }

    /**
     * Subclasses push the fields they share with other card types. transformTo calls this on the
     * old card.
     */
    protected abstract void onSaveField(SEJSONStack stack) throws SEFieldParseException, JSONException;

    /**
     * Pops the fields this card type uses. It is called on the new card right after it is built
     * from its default resource.
     */
    protected abstract void onRestoreField(SEJSONStack stack) throws SEFieldParseException, JSONException, SEUnknownComponentException;

    protected void associateDocumentToNormalComponent(SEViewComponent component) throws SEFieldParseException, JSONException, SEUnknownComponentException {
        SEDocumentProvider provider = (SEDocumentProvider) context;
        provider.getDocument().associateDocumentToNormalComponent(component);
    }


    /**
     * 카드별로 들고 있어야 하는 값들 스택에서 삭제
     *
     * @param fieldName
     */
    public void removeFields(String... fieldName) {
        try {
            // Rebuilds the stack from storage, drops each named field, and writes the array back.
            // A JSON failure shows an error toast, and storage is not rewritten.
            SEJSONStack jsonStack = new SEJSONStack(context, _transformStorage().fieldValue());
            for (int nIndex = 0; nIndex < fieldName.length; nIndex++) {
                jsonStack.remove(fieldName[nIndex]);
            }
            _transformStorage().setFieldValue(jsonStack.array().toString());
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    /**
     * 대표사진 표시를 갱신하기위해 사용됨
     * focusedCard에 세팅이 되지 않기 때문에
     * COVER를 가져와서 호출해서 각 Card로 메시지를 전달한다.
     *
     * @param image 새롭게 추가될 사진
     */
    protected void notifyImageAdded(SEImage image) {
        // Document index 0 is treated as the cover. The image is forwarded only if that component
        // implements the image-added listener.
        SEViewComponent component = getOwnerDocument().get(0);

        if (component instanceof ISECardImageAddedListener) {
            ((ISECardImageAddedListener) component).onImageAdded(image);
        }
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    /**
     * 현재 ViewHolder가 포커스 되어 있는 ViewHolder인지 알 수 있다.
     */
    protected boolean isFocusedViewHolder(Context context, RecyclerView.ViewHolder vh) {
        // Returns true when the context is not a document provider. Otherwise it compares the
        // holder's adapter position with the index the determiner picks from the main layout. A
        // holder with NO_POSITION yields false. Example: a holder at position 2 with a focused
        // index of 1 gives false.
        try {
            if (context instanceof SEDocumentProvider) {
                SEDocumentProvider provider = (SEDocumentProvider) context;
                int targetCardIndex = vh.getAdapterPosition();
                if (targetCardIndex == RecyclerView.NO_POSITION) {
                    throw new SENoItemPositionException();
                }

                SEFocusedCardDeterminer focusedCardDeterminer = new SEFocusedCardDeterminer(
                        provider.getMainLayout()
                );
                int focusedCardIndex = focusedCardDeterminer.findProperFocusedIndex();
                if (focusedCardIndex != targetCardIndex) return false;
            }
            return true;
        } catch (SENoItemPositionException e) {
            return false;
        }
    }

    /**
     * Caches the toJson result when saveInLocalDB is true.
     */
    @Override
    public JSONObject toJson(boolean saveInLocalDB) throws JSONException, SEFieldParseException {
        // Saves that are not for the local DB always build fresh JSON and bypass the cache.
        if (saveInLocalDB == false) {
            return super.toJson(saveInLocalDB);
        } else {
            // A null from the cache rebuilds the JSON and stores it. Later local saves get the
            // stored result until the next modification.
            JSONObject cachedJson = cachedJsonStorage.getCachedJson(saveInLocalDB);
            if (cachedJson == null) {
                cachedJson = super.toJson(saveInLocalDB);
                cachedJsonStorage.putJsonToCache(cachedJson, saveInLocalDB);
            }
            return cachedJson;
        }
    }

    @Override
    public void onComponentIsModified() {
        // The cache is dirtied before the superclass hook runs, so any local save that the hook
        // triggers rebuilds the JSON.
        cachedJsonStorage.markAsDirty();
        super.onComponentIsModified();
    }

}

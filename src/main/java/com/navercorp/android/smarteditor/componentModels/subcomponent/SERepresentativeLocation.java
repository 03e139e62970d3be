/*
 * Models the document's single representative place, with id, title, address, search engine and
 * position, and renders it as a header row. Binding shows the title and a delete button when a
 * title is set, and otherwise shows a prompt to add a location. Deleting clears the values and
 * puts a null field in the document's slot. A place chosen on the location screen comes back
 * through onActivityResult, which copies its values in and installs this component as the
 * document's representative location if the slot holds a different object.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENullComponentField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentViewHolder.component.SERepresentativeLocationViewHolder;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.location.LocationModel;

/**
 * SEDocument의 대표 위치 필드 컴포넌트
 * 전체 콘텐츠의 대표 장소 정보를 표시하는 컴포넌트
 */
public class SERepresentativeLocation extends SEViewComponent<SERepresentativeLocation> implements IActivityResultHandler {

	@SEComponentField(name = "id", required = true)
	public SEStringField id;

	@SEComponentField(name = "title", required = true)
	public SEStringField title;

	@SEComponentField(name = "address", required = false)
	public SEStringField address;

	@SEComponentField(name = "searchEngine", required = true)
	public SEStringField searchEngine;

	@SEComponentField(ctypes = SEPosition.class, name = "position", required = true)
	public SEComponentBase position;

	public SERepresentativeLocation(Context context) {
		super(context);
	}

	/**
	 * Built from the default resource with the owner already bound, so the document can hold it
	 * straight away.
	 */
	public static SERepresentativeLocation createNewLocation(Context context, SEComponentBase owner) {
		return (SERepresentativeLocation) SEComponentBase.createFieldComponentFromResource(context, R.raw.se_default_representative_location, owner);
	}

	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			this.id, this.title, this.address, this.searchEngine, this.position
		};
	}

	/**
	 * This header row is never drawn with a focus border.
	 */
	@Override
	public boolean shouldDrawFocusedBorder() {
		return false;
	}

	@Override
	public void onBindViewHolder(Context context, final RecyclerView.ViewHolder holder) {
		SERepresentativeLocationViewHolder locationViewHolder = (SERepresentativeLocationViewHolder) holder;

		TextView representLocationText = locationViewHolder.representLocationText;
		View delete = locationViewHolder.delete;

		SEStringField titleField = this.getTitleField();
		// The title alone decides which state is shown: a non-empty title means a location is set,
		// while a null field or an empty string shows the add prompt.
		if (titleField != null && !TextUtils.isEmpty(titleField.fieldValue())) {
			representLocationText.setText(titleField.fieldValue());
			representLocationText.setSelected(true);
			delete.setVisibility(View.VISIBLE);

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SEConfigs.sendNclicks("3rp.del");

					SEDocument document = getOwnerDocument();
					Context context = v.getContext();

					// The values are reset first by copying from a blank LocationModel. Then the
					// document slot is replaced by a null field carrying this component's key name
					// and required flag, so the document stops referencing this component.
					updateRepresentLocation(new LocationModel());
					document.setRepresentativeLocation(new SENullComponentField(context, keyName, required));

					// Only a context that is an SEDocumentProvider exposes the adapter. The header
					// row is redrawn at its index so the add prompt replaces the deleted title.
					if (context instanceof SEDocumentProvider) {
						int representLocationIndex = document.getHeaderIndex(SEDocument.HEADER_REPRESENTATIVE_LOCATION);
						((SEDocumentProvider) context).getAdapter().notifyItemChanged(representLocationIndex);
					}
				}
			});

		} else {
			// 대표 위치 선택하기 텍스트 표시
			representLocationText.setText(R.string.se_add_represent_location);
			representLocationText.setSelected(false);
			delete.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies the five values from the model into the existing fields in place. The position field
	 * must hold an SEPosition, because the cast fails for any other component type.
	 */
	public void updateRepresentLocation(LocationModel point) {
		this.getIdField().setFieldValue(point.getPlaceId());
		this.getTitleField().setFieldValue(point.getTitle());
		this.getAddressField().setFieldValue(point.getAddress());
		this.getSearchEngine().setFieldValue(point.getSearchEngine());

		SEPosition pos = (SEPosition) this.getPositionField();
		pos.getLatitudeField().setFieldValue(point.getLatitude());
		pos.getLongitudeField().setFieldValue(point.getLongitude());
	}

	@Override
	public int getViewHolderType() {
		// The view-holder class's hash code serves as the view type, so the same class yields the
		// same type for the life of the process.
		return SERepresentativeLocationViewHolder.class.hashCode();
	}

	public void setIdField(SEStringField id) {
		this.id = id;
		id.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setTitleField(SEStringField title) {
		this.title = title;
		title.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setAddressField(SEStringField address) {
		this.address = address;
		address.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setSearchEngine(SEStringField searchEngine) {
		this.searchEngine = searchEngine;
		searchEngine.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setPositionField(SEPosition position) {
		this.position = position;
		position.setOwnerComponent(this);
		onComponentIsModified();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 50009: 장소 선택 화면의 요청 코드
		if (requestCode == SERequestCode.DOCUMENT_TITLE_REPRESENT_LOCATION && resultCode == Activity.RESULT_OK) {
			// Reads the chosen place from the extra under this key; if the extra is missing,
			// nothing is changed.
			LocationModel point = (LocationModel) data.getSerializableExtra("com.nhn.android.editor.MapInfo");
			if (point == null)
				return;

			this.updateRepresentLocation(point);
			// This is an identity check. After a delete the slot holds a null field, so a new
			// selection reinstalls this component, while an already installed component is not
			// reassigned.
			if (this.getOwnerDocument().getRepresentativeLocationField() != this) {
				this.getOwnerDocument().setRepresentativeLocation(this);
			}
		}
	}

	@Override
	public boolean excludeFromViewComponentListJson() {
		return true;
	}

	public SEStringField getAddressField() {
		return this.address;
	}

	public SEStringField getIdField() {
		return this.id;
	}

	public SEComponentBase getPositionField() {
		return this.position;
	}

	public SEStringField getSearchEngine() {
		return this.searchEngine;
	}

	public SEStringField getTitleField() {
		return this.title;
	}
}

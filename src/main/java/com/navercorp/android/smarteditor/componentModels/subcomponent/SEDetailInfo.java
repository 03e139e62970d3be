/*
 * Describes one labeled detail entry: an optional label key, a required display name and an
 * optional array of SEValue items. The static factory builds a default instance from a bundled raw
 * resource without an owner, while the setters attach each replacement field to this component and
 * report the change.
 */
package com.navercorp.android.smarteditor.componentModels.subcomponent;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;

/**
 * 상세 정보 subcomponent (label, labelName, values)
 */
public class SEDetailInfo extends SEComponentBase<SEDetailInfo> {

	/**
	 * Label keys are grouped by content type. The broadcast keys reuse the exact strings of the
	 * movie keys, so "actors", "directors" or "makingYear" alone does not say which of the two a
	 * detail came from.
	 */
	public static final String BOOK_LABEL_AUTHOR = "author";
	public static final String BOOK_LABEL_PUBLISHER = "publisher";
	public static final String BOOK_LABEL_PUBLISDAY = "publishDay";
	public static final String MOVIE_LABEL_ACTORS = "actors";
	public static final String MOVIE_LABEL_DIRECTORS = "directors";
	public static final String MOVIE_LABEL_MAKINGYEAR = "makingYear";
	public static final String BROADCAST_LABEL_ACTORS = "actors";
	public static final String BROADCAST_LABEL_DIRECTORS = "directors";
	public static final String BROADCAST_LABEL_MAKINGYEAR = "makingYear";
	public static final String SHOPPING_LABEL_PRICE = "price";
	public static final String SHOPPING_LABEL_NAVER_PAY = "isMblNaverPay";
	public static final String SHOPPING_LABEL_TYPE = "type";
	public static final String SHOPPING_LABEL_MALL_NAME_ORG = "mallNameOrg";
	public static final String MUSIC_LABEL_RELEASE = "release";
	public static final String MUSIC_LABEL_ARTIST = "artist";
	public static final String NEWS_LABEL_OFFICEHNAME = "officeHname";
	public static final String NEWS_LABEL_SUBCONTENT = "subcontent";

	public SEDetailInfo(Context context) {
		super(context);
	}

	/**
	 * Creates an unowned instance from the default resource; the result is cast to SEDetailInfo,
	 * so the resource must describe this component type.
	 */
	public static SEDetailInfo newDetailInfoInstance(Context context) {
		return (SEDetailInfo) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_detailinfo);
	}

	@SEComponentField(name = "label", required = false)
	public SEStringField label;
	
	@SEComponentField(name = "labelName", required = true)
	public SEStringField labelName;

	@SEComponentField(name = "values", required = false)
	public SEComponentArrayField<SEValue> values;

	/**
	 * Hands the base class the three fields in the order label, labelName, values.
	 */
	@Override
	protected SEField[] getFields() {
		return new SEField[] {
			label, labelName, values
		};
	}

	public void setLabelField(SEStringField label) {
		this.label = label;
		label.setOwnerComponent(this);
		onComponentIsModified();
	}

	public void setLabelNameField(SEStringField labelName) {
		this.labelName = labelName;
		labelName.setOwnerComponent(this);
		onComponentIsModified();
	}

	/**
	 * The whole array field is swapped and owned by this component; the items inside are not
	 * reassigned here.
	 */
	public void setValuesField(SEComponentArrayField<SEValue> values) {
		this.values = values;
		values.setOwnerComponent(this);
		onComponentIsModified();
	}

	public SEStringField getLabelField() {
		return this.label;
	}

	public SEStringField getLabelNameField() {
		return this.labelName;
	}

	public SEComponentArrayField<SEValue> getValuesField() {
		return this.values;
	}

}

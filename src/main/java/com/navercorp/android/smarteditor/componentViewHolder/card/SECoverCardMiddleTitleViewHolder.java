package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.view.View;

public class SECoverCardMiddleTitleViewHolder extends SECoverCardViewHolderTitleBase {

	public SECoverCardMiddleTitleViewHolder(View itemView) {
		super(itemView);
	}
}

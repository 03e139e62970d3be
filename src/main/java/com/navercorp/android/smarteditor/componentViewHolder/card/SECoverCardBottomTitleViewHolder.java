/*
 * Bottom-title cover card holder; all behaviour is inherited from SECoverCardViewHolderTitleBase.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.view.View;

public class SECoverCardBottomTitleViewHolder extends SECoverCardViewHolderTitleBase {
	public SECoverCardBottomTitleViewHolder(View itemView) {
		super(itemView);
	}
}

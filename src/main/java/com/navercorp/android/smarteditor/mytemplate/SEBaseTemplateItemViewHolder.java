/*
 * Binds a template item to a card in a two-column grid. The card height follows the screen width
 * and a fixed 161:205 aspect, and only the final item gets a bottom margin. The name, title and
 * name colour are set with fallbacks. The thumbnail is then loaded through Glide, sending the
 * configured cookie with the request.
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateItem;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SEBaseTemplateItemViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Width and height of the card's aspect ratio; height = width × 205 / 161.
	 */
	private static final float WIDTH_RATIO = 161f;
	private static final float HEIGHT_RATIO = 205f;

	/**
	 * In dp. It is subtracted once from the screen width before halving into two columns, and used
	 * as the last item's bottom margin.
	 */
	private static final int RECYCLERVIEW_MARGIN = 10;

	/**
	 * Supplies the cookie sent with each thumbnail request.
	 */
	protected SEConfigs configs = SEInitializer.getInstance().getConfig();

	public TextView title;
	public TextView name;
	public ImageView thumbnailImage;
	public RelativeLayout itemContent;

	public SEBaseTemplateItemViewHolder(View itemView) {
		super(itemView);

		this.title = itemView.findViewById(R.id.template_title);
		this.name = itemView.findViewById(R.id.template_name);
		this.thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
		this.itemContent = itemView.findViewById(R.id.itemContent);
	}

	public void bindTo(SETemplateItem item, int position, List<SETemplateItem> items) {
		// 썸네일 이미지 사이즈 조절
		Context context = this.itemView.getContext();
		int screenWidth = SEUtils.getScreenSize(context).x;
		// Example: with a 1080 px screen and 10 dp converting to 30 px, (1080 − 30) / 2 = 525 px
		// wide, and 525 × 205 / 161 truncates to a 668 px height.
		float newWidth = (screenWidth - SEUtils.dpToPixel(RECYCLERVIEW_MARGIN, context)) / 2;
		float ratio = HEIGHT_RATIO / WIDTH_RATIO;
		int newHeight = (int) (newWidth * ratio);

		RelativeLayout.LayoutParams layoutParams
			= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, newHeight);
		// Only the item at the final index gets the margin; every other item gets 0.
		float margin_bottom = 0;
		if (isLastItem(position, items)) {
			margin_bottom = RECYCLERVIEW_MARGIN;
		}
		layoutParams.bottomMargin = SEUtils.dpToPixel(margin_bottom, context);

		itemContent.setLayoutParams(layoutParams);

		// 타이틀/이름/색상/이미지 등록
		if (item.title != null)	{
			// Null fields are set to empty text so recycled views don't keep the previous item's
			// text.
			this.name.setText(item.title);
		} else {
			this.name.setText("");
		}

		if (item.documentTitle != null) {
			this.title.setText(item.documentTitle);
		} else {
			this.title.setText("");
		}

		// A null or unparseable colour string falls back to white.
		if (item.titleColor != null) {
			try {
				this.name.setTextColor(Color.parseColor(item.titleColor));
			} catch (Exception e) {
				this.name.setTextColor(Color.WHITE);
			}
		} else {
			this.name.setTextColor(Color.WHITE);
		}

		try {
			// The Cookie header comes from configs so the thumbnail request carries the session
			// cookie.
			LazyHeaders lazyHeaders
				= new LazyHeaders.Builder().addHeader("Cookie", this.configs.getCookie()).build();
			GlideUrl glideUrl = new GlideUrl(item.thumbnailUrl, lazyHeaders);

			// ALL caches both the downloaded and the transformed image on disk.
			RequestOptions options = new RequestOptions()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL);

			Glide.with(this.itemView.getContext())
				.asBitmap()
				.load(glideUrl)
				.apply(options)
				.into(this.thumbnailImage);
		} catch (Exception e) {
			// Any failure while setting up the request is shown as an error toast instead of
			// propagating.
			SEUtils.showUnknownErrorToast(this.itemView.getContext(), e);
		}

	}

	/**
	 * True only when position is the list's last index; an empty list gives -1 and matches no
	 * position.
	 */
	private boolean isLastItem(int position, List<SETemplateItem> items) {
		return items.size() - 1 == position;
	}
}

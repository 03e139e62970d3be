/*
 * A video cell. On top of the image holder it shows the duration and a format icon, plays the
 * video in an external player when the icon is tapped, and opens a format dialog on long press.
 * The dialog receives the item as a parcelable argument and lets the user choose between the
 * regular and 360 formats. On confirm it writes the format back to the item, selects the item in
 * GalleryEventBus and calls notifyUpdated. The info strip's background turns transparent while the
 * item is picked.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import java.io.File;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;

/**
 * 비디오 정보를 표시하는 ViewHolder
 */
public class VideoGalleryViewHolder extends ImageGalleryViewHolder {
    private final View videoInfo;
    private final ImageView videoIcon;
    private final TextView videoDuration;

    VideoGalleryViewHolder(View itemView, int cellSize, OnSelectClickListener selectListener) {
        super(itemView, cellSize, selectListener);

        videoInfo = itemView.findViewById(R.id.relative_layout_video_info);
        videoIcon = itemView.findViewById(R.id.relative_layout_video_icon);
        videoDuration = itemView.findViewById(R.id.tv_video_play_time);
    }

    @Override
    public void onBind(@NonNull GalleryItem item) {
        super.onBind(item);

        videoDuration.setText(item.getDuration());

        // A generation format of 1 counts as 360, here and in the dialog; any other value is
        // treated as regular.
        if( item.getGenerationFormat() == 1 ) {
            videoIcon.setImageResource(R.drawable.gp_icon_360);
        } else {
            videoIcon.setImageResource(R.drawable.se_icon_thumb_video);
        }

        // 비디오 아이콘 눌렀을 때, 비디오 재생시킨다
        videoIcon.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // No matching player, or a URI the platform refuses to share, leaves playback undone.
            try {
                // Same FileProvider route as the GIF video cell: the authority is the package name
                // plus ".provider", with a read grant for the player.
                intent.setDataAndType(FileProvider.getUriForFile(itemView.getContext(),
                        itemView.getContext().getPackageName() + ".provider", new File(item.getPath())), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                itemView.getContext().startActivity(intent);
            } catch (RuntimeException e) {
                // nothing to play with
            }
        });

        // 롱 터치 시 포맷선택 창을 띄운다.
        View.OnLongClickListener longClickListener = v -> {
            showFormatDialog(item);
            return true;
        };

        itemView.setOnLongClickListener(longClickListener);
        // Also set on the toggle area, so a long press there opens the dialog too.
        toggleArea.setOnLongClickListener(longClickListener);

        // 선택된 경우 비디오 정보 영역의 배경을 투명하게 한다.
        Resources resources = videoInfo.getResources();

        if (isPickedItem()) {
            // Picked items get no dark strip; unpicked ones keep the shadow color behind the
            // duration.
            videoInfo.setBackgroundColor(resources.getColor(R.color.transparent));

        } else {
            videoInfo.setBackgroundColor(resources.getColor(R.color.gp_video_item_under_shadow));
        }
    }

    /**
     * 비디오 포맷 선택 창을 띄운다.
     */
    private void showFormatDialog(GalleryItem item) {
        FormatDialogFragment newFragment = new FormatDialogFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onViewCreated.
        args.putParcelable("com.navercorp.android.ugceditor.gallery.item", item);
        newFragment.setArguments(args);
        // The cell's context must be a FragmentActivity to reach its fragment manager.
        newFragment.show(((FragmentActivity)itemView.getContext()).getSupportFragmentManager(), "tag");
    }


    public static class FormatDialogFragment extends DialogFragment {

        private View formatDefault, format360;

        /**
         * The working choice while the dialog is open. It reaches the item only on confirm, so
         * cancel leaves the item unchanged.
         */
        private boolean isVr360;

        /**
         * {@inheritDoc}
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.gp_video_format_dialog, container, false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A plain dialog with a borderless style; its content comes from onCreateView.
            return new Dialog(getContext(), R.style.Dialog_No_Border);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            final GalleryItem item = getArguments().getParcelable("com.navercorp.android.ugceditor.gallery.item");
            // Without an item argument the layout still shows, but no button is wired.
            if(item == null) {
                return;
            }

            this.formatDefault = view.findViewById(R.id.format_default);
            this.format360 = view.findViewById(R.id.format_360);

            // The initial choice mirrors the item's current format, so a 360 item opens with 360
            // marked.
            isVr360 = item.getGenerationFormat() == 1;
            updateView();
            formatDefault.setOnClickListener(this::updateCheckedStatus);
            format360.setOnClickListener(this::updateCheckedStatus);

            view.findViewById(R.id.confirm).setOnClickListener(v -> confirmed(item));
            view.findViewById(R.id.cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        }


        protected void confirmed(GalleryItem item) {
            // Maps the choice back to 1 for 360 and 0 for regular. The item is selected before
            // notifyUpdated runs, so the update goes out with the item already in the selection.
            item.setGenerationFormat(isVr360 ? 1 : 0);
            GalleryEventBus.select(item);
            GalleryEventBus.notifyUpdated(item);

            dismissAllowingStateLoss();
        }


        protected void updateCheckedStatus(View v) {
            // Compares view identity: a tap on format360 sets true, and a tap on formatDefault,
            // the only other view wired here, sets false.
            isVr360 = v == format360;
            updateView();
        }


        /**
         * Keeps exactly one of the two options marked as selected.
         */
        private void updateView() {
            format360.setSelected(isVr360);
            formatDefault.setSelected(!isVr360);
        }
    }
}

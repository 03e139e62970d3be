/*
 * Base fragment for a sticker picker that shows one sticker pack in a grid and broadcasts the
 * chosen sticker. The pack name comes from the fragment arguments, and subclasses supply
 * loadStickers to read the pack's sticker list and openStickerStream to open each image. The
 * public listener must be set before onCreate so it can prepare the attach strategy. The
 * errorReported flag is shared by the grid adapter and onStickerLoadError, so the first image open
 * failure is reported once and stops further image loading.
 */
package com.navercorp.android.grafolio.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.grafolio.sticker.model.GFSticker;
import com.navercorp.android.grafolio.tools.GFAbstractListAdapter;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GFNeloHelper;
import com.nhn.android.post.R;
import com.nhn.android.post.write.sticker.StickerAttachStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 스티커로 이미지 꾸미기 기능 구현을 위한 베이스 스티커 선택 Fragment.
 *
 */
public abstract class GFBaseStickerPickFragment extends Fragment {

    /**
     * 스티커를 선택을 확인하는 리스너.
     */
    public GFStickerStrategySelectListener listener;

    /** 에러 발생을 알리는 리스너. */
    public GFStickerSelectBoxFragment.GFErrorListener errorListener;

    /** 스티커 선택 결과 처리 클래스. */
    public StickerAttachStrategy attachStrategy;

    /** 이전에 에러가 처리 된 적이 있는지 알려주는 변수. */
    public boolean errorReported;

    /** 패키지 전체 스티커 정보. */
    public List<GFSticker> stickers;

    /**
     * 스티커 에러 처리를 수행함.
     */
    public static void onStickerLoadError(GFBaseStickerPickFragment who, Exception e) {
        // The flag stays set for the fragment's lifetime, so later failures from other cells are
        // neither reported nor, in getView, retried.
        if (who.errorReported) return; /* 에러 처리를 1번만 수행. */
        who.errorReported = true;

        String stickerPackName = who.getArguments().getString("com.nhn.android.blog.comment.StickerPackName");

        // Only a named pack is reported; a blank name or missing listener still leaves the flag
        // set with nobody notified.
        if (StringUtils.isBlank(stickerPackName) == false) {
            if (who.errorListener != null) {
                who.errorListener.onError(stickerPackName);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Sticker List 세팅
         */
        final int defaultCapacity = 0;
        // Starts empty so stickers is non-null before onCreateView replaces it with the loaded
        // pack.
        stickers = new ArrayList<GFSticker>(defaultCapacity);
        // Without arguments or a listener attachStrategy stays null, and item clicks are then
        // dropped.
        if (getArguments() != null && listener != null) {
            attachStrategy = listener.onPrepareStickerAttachStrategy(getArguments(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        GFLogger.debug("GFBaseStickerPickFragment", false, "onCreateView");

        // Without arguments or a pack name no grid is built and the default fragment view is
        // returned.
        if (getArguments() == null) {
            return super.onCreateView(inflator, container, savedInstanceState);
        }

        final String packName = getArguments().getString("com.nhn.android.blog.comment.StickerPackName");
        if (StringUtils.isBlank(packName)) {
            return super.onCreateView(inflator, container, savedInstanceState);
        }

        // Arrays.asList gives a fixed-size list backed by the array from loadStickers; an empty
        // array yields an empty grid.
        stickers = Arrays.asList(loadStickers(packName));

        GridView root = (GridView) inflator.inflate(R.layout.gf_views_sticker_grid, container, false);

        StickerGridAdapter adapter = new StickerGridAdapter(stickers);
        root.setAdapter(adapter);
        root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getArguments().isEmpty()
                        || getArguments().getString("com.nhn.android.blog.comment.StickerPackName").isEmpty()) {
                    return;
                }

                if (attachStrategy == null) {
                    return;
                }

                // The grid position indexes the same list the adapter was built from.
                GFSticker sticker = stickers.get(i);
                // 선택한 스티커 정보를 로컬 브로드캐스트로 전달
                Activity activity = attachStrategy.fragment.getActivity();
                Intent intent = new Intent();
                intent.setAction("com.nhn.android.post.LOCAL_BROADCAST_ACTION");
                // The extra is a four-element array in fixed order: code, image URL, width,
                // height; receivers read it by position.
                intent.putExtra("com.nhn.android.post.write.local.broadcast.sticker.click",
                        new String[]{sticker.getCode(), sticker.getImage_url(), sticker.getImage_width(),
                                sticker.getImage_height()});
                // The broadcast goes through the activity of attachStrategy's fragment, and only
                // while that activity exists and is not finishing.
                if (activity != null && !activity.isFinishing()) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 패키지 전체를 읽어들임.
     *
     * @param packName 로드할 패키지 이름
     * @return 로드된 패키지의 스티커 배열
     */
    public abstract GFSticker[] loadStickers(String packName);


    /**
     * 주어진 fileName에 대한 InputStream을 연다.
     * 어떤 방법으로 열지는 하위 클래스에서 결정하여야 한다.
     *
     * @param fileName 스티커 이미지의 파일 이름
     * @return 스티커 이미지의 인풋 스트림
     * @exception java.io.IOException 파일을 찾을 수 없을 때
     */
    public abstract InputStream openStickerStream(String fileName) throws IOException;

    /**
     * 스티커 그리드 뷰를 채울 아답터.
     *
     */
    public class StickerGridAdapter extends GFAbstractListAdapter {

        /**
         * The same list the outer fragment holds, used to look up each position's file name.
         */
        public List<GFSticker> stickers;

        public StickerGridAdapter(List<GFSticker> stickers) {
            super(stickers);
            this.stickers = stickers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            InputStream is = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                convertView = inflater.inflate(R.layout.gf_views_sticker_item, null);
            }

            String fileName = stickers.get(position).getFile_name();

            /*
             * 그리드는 뷰를 변경해 가면서 재활용이 되기 때문에 tag를 가지고, 해당 뷰가 가지고 있는 tag와 변경해야 하는 tag가 같은 값이면 하지 않는다.
             */
            String tag = (String) convertView.getTag();
            // Example: a recycled cell tagged a.png asked to show a.png returns at once without
            // reopening the file; asked to show b.png it falls through and reloads.
            if (StringUtils.equals(fileName, tag)) {
                return convertView;
            }

            /*
             * 이전에 에러가 처리된 적이 있으면 패스
             */
            if (errorReported) {
                // After the first reported failure no more images load, so cells not yet loaded
                // stay as inflated.
                return convertView;
            }

            Bitmap bitmap = null;
            try {
                is = openStickerStream(fileName);
                bitmap = BitmapFactory.decodeStream(is);
                ((ImageView) convertView).setImageBitmap(bitmap);

                // The tag is set only when no exception was thrown, so a cell that failed with a
                // non-IO error is loaded again next time it is shown.
                convertView.setTag(fileName); // 무엇을 가리키고 있는지 표시
            } catch (IOException e) {
                GFLogger.error("StickerGridAdapter", "Sticker Item Stream Access IOException", e);
                GFNeloHelper.initialize(getActivity());
                GFNeloHelper.logError("StickerGridAdapter", "Sticker Item Stream Access IOException, fileName : " + fileName);
                onStickerLoadError(GFBaseStickerPickFragment.this, e);
            } catch (Exception e) {
                GFLogger.error("StickerGridAdapter", "Sticker Item Stream Access Exception", e);
                GFNeloHelper.initialize(getActivity());
                GFNeloHelper.logError("StickerGridAdapter", "Sticker Item Stream Access Exception, fileName : " + fileName);
            } catch (OutOfMemoryError e) {
                GFLogger.error("StickerGridAdapter", "Sticker Item Stream Access OutOfMemoryError", e);
                GFNeloHelper.initialize(getActivity());
                GFNeloHelper.logError("StickerGridAdapter", "Sticker Item Stream Access OutOfMemoryError, fileName : " + fileName);
            } finally {
                // The stream is closed on every path, including failed decodes, and a failing
                // close is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        // 닫기 실패는 그냥 무시.
                    }
                }
            }
            return convertView;
        }
    }

}

/*
 * Loads the current user's temp-document list from three sources and reports each stage through
 * Listener. load() queues a GET for the server list. It then reads the sorted local documents into
 * localItems and merges the on-disk cache of the last server list with them into cachedItems,
 * calling onLocalListLoaded and onCachedListLoaded as it goes. A server answer is written back to
 * the cache and merged with localItems into totalItems for onLoadComplete, while a request error
 * sends the best list already held to onRemoteLoadingFailed. An instance serves one load, and
 * loadCountToView wraps one to show a count in a TextView.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link #load()} 메소드 호출시 네트워크와 로컬에서 temp 문서 리스트를 불러온다.
 * {@link #loadCountToView(Context, TextView, boolean, boolean)} 메소드를 사용하여 문서 리스트의 갯수를 개수 표시용 텍스트뷰에 표시한다.
 */
public class SETempSavedListLoader {

    /**
     * onLocalListLoaded and onCachedListLoaded are called synchronously inside load() or
     * loadCountToView, while onLoadComplete or onRemoteLoadingFailed comes from the request
     * listeners.
     */
    public interface Listener {
        void onLoadComplete(List<SEDocumentInfo> documents);

        void onRemoteLoadingFailed(List<SEDocumentInfo> documents);

        /**
         * 서버와 로컬의 문서 리스트를 merge 하기 전에 로컬 temp 문서 리스트를 불러온 후 호출된다.
         */
        void onLocalListLoaded(List<SEDocumentInfo> documents);

        /**
         * 서버와 로컬의 문서 리스트를 merge 하기 전에 로컬 캐시를 불러온 후 호출된다.
         * 성공적으로 로드된 caches 값만 전달된다.
         */
        void onCachedListLoaded(List<SEDocumentInfo> documents);
    }

    /**
     * 서버에서 로딩 성공한 후 호출
     */
    Response.Listener<SETempSavedRemoteListResult> loadListener = new Response.Listener<SETempSavedRemoteListResult>() {
        @Override
        public void onResponse(SETempSavedRemoteListResult object) {
            // Items that fail to parse are dropped, and the rest replace the cache, so a later
            // load whose request fails can still show them.
            List<SEDocumentInfo> serverItems = SETempSavedMerger.fromRemoteListResult(object);
            saveToCache(serverItems);

            // With doNotRemove false, the merge deletes local documents whose isLocal() is false
            // and whose tempId the server no longer lists, and it marks conflicts. It works on
            // localItems as already edited by loadCached.
            totalItems = new SETempSavedMerger(context, localItems, serverItems, false).mergedItems();
            listener.onLoadComplete(totalItems);
        }
    };

    /**
     * 서버에서 로딩 실패한 경우 호출
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // cachedItems is still empty when no cache could be read, so the plain local list is
            // sent instead.
            if (cachedItems.size() > 0) {
                listener.onRemoteLoadingFailed(cachedItems);
            } else {
                listener.onRemoteLoadingFailed(localItems);
            }
        }
    };
    private Context context = null;
    private Listener listener = null;
    /**
     * localItems is the same list object that both merges receive, and they edit it in place.
     * load() refuses to run once any of these lists holds items.
     */
    private List<SEDocumentInfo> totalItems = new ArrayList<>();
    private List<SEDocumentInfo> cachedItems = new ArrayList<>();
    private List<SEDocumentInfo> localItems = new ArrayList<>();

    public SETempSavedListLoader(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With isLocal true, no request is sent and only the local and cached lists are read.
     * skipLocal hides the local-only count, a failed request leaves the text unchanged, and
     * checked exceptions from loading become toasts instead of being thrown.
     */
    public static void loadCountToView(final Context context, final TextView textView, final boolean skipLocal, boolean isLocal) {
        if (textView == null) {
            return;
        }

        SETempSavedListLoader loader = new SETempSavedListLoader(context, new Listener() {
            @Override
            public void onLoadComplete(List<SEDocumentInfo> documents) {
                updateCount(documents.size());
            }

            @Override
            public void onRemoteLoadingFailed(List<SEDocumentInfo> documents) {
            }

            @Override
            public void onLocalListLoaded(List<SEDocumentInfo> documents) {
                if (skipLocal) {
                    return;
                }
                updateCount(documents.size());
            }

            @Override
            public void onCachedListLoaded(List<SEDocumentInfo> documents) {
                updateCount(documents.size());
            }

            private void updateCount(final int size) {
                // A size of 99 shows as "99", while 100 or more shows as "99+".
                String countText = size >= 100 ? "99+" : String.valueOf(size);
                textView.setText(countText);
                textView.requestLayout();
            }
        });

        try {
            if (isLocal) {
                // loadLocal must run first, since the cache merge reads and edits localItems.
                loader.loadLocal();
                loader.loadCached();
            } else {
                loader.load();
            }
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);

        } catch (IOException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(context, R.string.smarteditor_toast_document_read_ioerror);

        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);

        }
    }

    public void load() throws SEConfigNotDefinedException, IOException, JSONException {
        // Reuse would mix earlier lists into the new merges, so a non-empty list here means the
        // instance was already loaded.
        if (totalItems.size() != 0 || cachedItems.size() != 0 || localItems.size() != 0) {
            throw new AssertionError("Should use new SETempSavedListLoader instance.");
        }
        String tempListApiUrl = SEApiUrl.getFullApisUrl("temp_list");
        SENameValuePairs params = SENameValuePairs.newIntance();
        // Only the first page of up to 300 documents is requested.
        params.add("page", 1);
        params.add("pageSize", 300);
        params.add("serviceId", SEConfigs.getInstance().getServiceId());

        // Card mode lists card documents; every other mode lists normal ones.
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            params.add("docType", "card");
        } else {
            params.add("docType", "normal");
        }

        SEVolleyEditorRequest.requestGet(tempListApiUrl, loadListener, errorListener, params, SETempSavedRemoteListResult.class, 10 * 1000);

        // The response listeners read the two lists these calls fill right after the request is
        // queued, and loadCached needs localItems loaded first.
        loadLocal();
        loadCached();
    }

    private void loadLocal() throws IOException, JSONException {
        SEDocumentManager manager = new SEDocumentManager(context, null);
        List<SEDocumentInfo> documents = manager.sortedDocumentList();

        localItems = documents;

        listener.onLocalListLoaded(documents);
    }

    private void loadCached() {
        List<SEDocumentInfo> caches = readFromCache();
        // A missing or unreadable cache reports nothing and leaves cachedItems as it was.
        if (caches != null) {
            // doNotRemove true skips deleting local items that are absent from the cache and skips
            // conflict marking. The merger still deletes synched local items whose hash differs from a
            // cached item with the same tempId, and it edits localItems in place.
            cachedItems = new SETempSavedMerger(context, localItems, caches, true).mergedItems();
            listener.onCachedListLoaded(cachedItems);
        }
    }

    /**
     * 서버 임시저장 정보 리스트에 대한 로컬 캐시를 읽는다.
     */
    private List<SEDocumentInfo> readFromCache() {
        // fileName lives outside the try so the catch can delete a cache whose contents fail to
        // parse, and the bad data is not read again. If the name itself could not be built,
        // nothing is deleted.
        String fileName = null;
        try {
            fileName = cacheFileName();
            String cacheValue = SEUtils.readFromCache(context, fileName);
            if (cacheValue == null) {
                return null;
            }
            List list = SEUtils.arrayFromJsonArray(new JSONArray(cacheValue));
            List<SEDocumentInfo> documents = new ArrayList<SEDocumentInfo>();
            for (int i = 0; i < list.size(); ++i) {
                documents.add(new SEDocumentInfo().parse((JSONObject) list.get(i)));
            }
            return documents;

        } catch (Exception e) {
            if (fileName != null) {
                SEUtils.removeCache(context, fileName);
            }
            return null;
        }
    }

    /**
     * 서버 임시저장 정보 리스트를 로컬 캐시로 저장한다.
     */
    private void saveToCache(List<SEDocumentInfo> serverItems) {
        try {
            // Two items give "[{...},{...}]" and an empty list gives "[]", which later reads back
            // as an empty cache rather than a missing one.
            StringBuffer jsonString = new StringBuffer();
            jsonString.append("[");
            for (int i = 0; i < serverItems.size(); ++i) {
                jsonString.append(serverItems.get(i).toJson().toString());
                if (i < serverItems.size() - 1) {
                    jsonString.append(",");
                }
            }
            jsonString.append("]");

            // A JSON error on any item skips this write and leaves the old cache file as it was.
            SEUtils.writeToCache(context, cacheFileName(), jsonString.toString());

        } catch (JSONException e) {
            // do nothing

        } catch (SEConfigNotDefinedException e) {
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    /**
     * There is one cache per user: user id "u1" gives "u1_TempSavedCached.dat".
     */
    private String cacheFileName() throws SEConfigNotDefinedException {
        return SEConfigs.getInstance().getUserId() + "_TempSavedCached.dat";
    }
}

/*
 * Models a map place and shows it either as a static map image with title and address or as title
 * and address alone, depending on its layout. newMapInstance copies a LocationModel into a
 * component loaded from the default map resource and writes the same coordinates to both the
 * center and the marker. For the "default" layout, loadStaicImageURLExcuter supplies the image
 * URL: it formats a template locally for SearchEngineType.NAVER, or asks LocationApiDAO for one
 * otherwise. bindImage then loads that URL with Glide at a size based on the screen width. The
 * first URL obtained is cached in thumbnailImgUrl and returned on every later call.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEPosition;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMapImageViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMapTextViewHolder;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.location.LocationApiDAO;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.location.SearchEngineType;
import com.navercorp.android.smarteditor.location.result.SEGproxyStaticMapResult;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Map model.
 */
public class SEMap extends SEViewComponent<SEMap> implements SEComponentTheme, ISEEmptyStatus {
    /**
     * String.format fills this with center longitude, center latitude, marker longitude, marker
     * latitude and a scale, which is 2 on high-density screens and 1 otherwise. Because %f prints
     * six decimals, longitude 127.1, latitude 37.5 and scale 2 give center=127.100000,37.500000
     * and markers=127.100000,37.500000&scale=2.
     */
    private static final String STATIC_MAP_NAVER = SEApiUrl.getProperty("staticMapHost") + "/legacy/image?version=1.1"
            + "&center=%f,%f&level=12&w=700&h=323&baselayer=default&markers=%f,%f&scale=%d";
    /**
     * Takes the same five arguments and image size as STATIC_MAP_NAVER, with type,default2 placed
     * before the marker coordinates. It is chosen only when the configured app name contains
     * "post".
     */
    private static final String STATIC_MAP_NAVER_MARKER2 = SEApiUrl.getProperty("staticMapHost") + "/legacy/image?version=1.1"
            + "&center=%f,%f&level=12&w=700&h=323&baselayer=default&markers=type,default2,%f,%f&scale=%d";

    /**
     * The card template takes only the center longitude, the center latitude and the scale, so the
     * card image has no marker and is 408 by 374 instead of 700 by 323.
     */
    private static final String STATIC_MAP_NAVER_FOR_CARD = SEApiUrl.getProperty("staticMapHost") + "/legacy/image?version=1.1"
            + "&center=%f,%f&level=12&w=408&h=374&baselayer=default" + "&scale=%d";

    private static final int THUMBNAIL_WIDTH_FOR_CARD = 408;
    private static final int THUMBNAIL_HEIGHT_FOR_CARD = 374;

    /**
     * Sent as the image size in the non-card proxy request, and used by getThumbnailSize as the
     * aspect ratio applied to the screen width.
     */
    private static final int THUMBNAIL_WIDTH = 700;
    private static final int THUMBNAIL_HEIGHT = 323;

    /**
     * Cached static map URL. Once it is non-empty, loadStaicImageURLExcuter returns it unchanged
     * whatever forCard is on later calls, and bindImage rewrites it with the URL it shows.
     */
    private String thumbnailImgUrl;

    /**
     * Each annotation gives the field's name and whether it is required; ctypes names the class a
     * component field holds, which the casts to SEComponentStyle and SEPosition below depend on.
     */
    @SEComponentField(name = "componentStyle", required = true,
            ctypes = {SEComponentStyle.class}) public SEComponentBase componentStyle;
    @SEComponentField(name = "searchEngine", required = true) public SEStringField searchEngine;
    @SEComponentField(name = "placeId", required = true) public SEStringField placeId;
    @SEComponentField(name = "searchType", required = false) public SEStringField searchType;
    /**
     * Read with intValue() only on the proxy path, as the requested zoom; the locally built URLs
     * take their level from their templates.
     */
    @SEComponentField(name = "zoomLevel", required = false) public SENumberField zoomLevel;
    @SEComponentField(name = "title", required = true) public SEStringField title;
    @SEComponentField(name = "address", required = true) public SEStringField address;
    @SEComponentField(name = "query", required = false) public SEStringField query;
    @SEComponentField(name = "centerPos", required = true,
            ctypes = {SEPosition.class}) public SEComponentBase centerPos;
    @SEComponentField(name = "markerPos", required = true,
            ctypes = {SEPosition.class}) public SEComponentBase markerPos;

    public SEMap(Context context) {
        super(context);
    }

    /**
     * New map instance
     *
     * @param context Application context.
     * @param locationModel  Location model.
     * @return New map instance.
     */
    public static SEMap newMapInstance(Context context, LocationModel locationModel) {
        // The cast relies on the se_default_map resource describing an SEMap; the calls below
        // overwrite its defaults with the location's values.
        SEMap _map = (SEMap) createNonFieldComponentFromResource(context, R.raw.se_default_map);
        _map.getSearchEngineField().setFieldValue(locationModel.getSearchEngine());
        _map.getPlaceIdField().setFieldValue(locationModel.getPlaceId());
        _map.getZoomLevelField().setFieldValue(locationModel.getZoomLevel());
        _map.getTitleField().setFieldValue(locationModel.getTitle());
        _map.getAddressField().setFieldValue(locationModel.getAddress());
        _map.getSearchTypeField().setFieldValue(locationModel.getSearchType());
        // The query is written only when it has non-whitespace text, so a blank query keeps
        // whatever the resource set. The center and marker positions that follow both get the
        // location's latitude and longitude, which places the marker at the map center.
        if (!StringUtils.isBlank(locationModel.getQuery())) {
            _map.getQueryField().setFieldValue(locationModel.getQuery());
        }
        ((SEPosition) _map.getCenterPosField()).getLatitudeField()
                             .setFieldValue(locationModel.getLatitude());
        ((SEPosition) _map.getCenterPosField()).getLongitudeField()
                             .setFieldValue(locationModel.getLongitude());
        ((SEPosition) _map.getMarkerPosField()).getLatitudeField()
                             .setFieldValue(locationModel.getLatitude());
        ((SEPosition) _map.getMarkerPosField()).getLongitudeField()
                             .setFieldValue(locationModel.getLongitude());
        return _map;
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{componentStyle, searchEngine, placeId, searchType, zoomLevel, title, address, query, centerPos, markerPos};
    }

    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    @Override
    public void onBindViewHolder(final Context context, RecyclerView.ViewHolder holderbase) {
        // Only the "default" and "map_text" layouts bind anything; for any other layout value the
        // holder is left untouched.
        if (layout.equals("default")) {
            final SEMapImageViewHolder holder = (SEMapImageViewHolder) holderbase;
            // The callback may run before this call returns (Naver engine or cached URL) or later
            // from a network response, when the holder may already show another map.
            holder.itemView.setTag(this);
            // Passing false for forCard selects the 700 by 323 request, or the marker templates
            // for SearchEngineType.NAVER.
            loadStaicImageURLExcuter(new StaticImageURLLoadListener() {
                @Override
                public void onSuccess(String staticImageURL) {
                    // A recycled holder carries the tag of the component bound to it last, so a
                    // late result for this map is dropped instead of overwriting another map's
                    // image.
                    if (holder.itemView.getTag() != SEMap.this) {
                        return;
                    }
                    bindImage(holder, staticImageURL);
                }

                @Override
                public void onError(String errorCode) {
                    if (holder.itemView.getTag() != SEMap.this) {
                        return;
                    }
                    // The failure view is given the size a loaded thumbnail would have, so it
                    // fills the same area.
                    int[] imageDisplayRatio = getThumbnailSize(context);
                    holder.thumbnailView.setVisibility(View.GONE);
                    holder.imgLoadFailView.setVisibility(View.VISIBLE);
                    holder.imgLoadFailView.getLayoutParams().width = imageDisplayRatio[0];
                    holder.imgLoadFailView.getLayoutParams().height = imageDisplayRatio[1];
                }
            }, false);

            if ((getCenterPosField() instanceof SEPosition)) {
            	SEPosition centerPos = (SEPosition) (getCenterPosField());
            }

            if ((getMarkerPosField() instanceof SEPosition)) {
            	SEPosition markerPos = (SEPosition) (getMarkerPosField());
            }

            holder.titleView.setText(getTitleField().fieldValue());
            holder.addressView.setText(getAddressField().fieldValue());

            holder.setStyle(themeStyle());
        } else if (layout.equals("map_text")) {
            SEMapTextViewHolder holder = (SEMapTextViewHolder) holderbase;

            if ((getCenterPosField() instanceof SEPosition)) {
            	SEPosition centerPos = (SEPosition) (getCenterPosField());
            }

            if ((getMarkerPosField() instanceof SEPosition)) {
            	SEPosition markerPos = (SEPosition) (getMarkerPosField());
            }

            holder.titleView.setText(getTitleField().fieldValue());
            holder.addressView.setText(getAddressField().fieldValue());

            holder.setStyle(themeStyle());
        }
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Switches the holder to the image view, records the URL and starts a Glide load sized by
     * getThumbnailSize. On failure, the listener swaps in the failure view at that same size.
     */
    private void bindImage(final SEMapImageViewHolder holder,
                           final String staticImageURL) {
        holder.thumbnailView.setVisibility(View.VISIBLE);
        holder.imgLoadFailView.setVisibility(View.GONE);
        thumbnailImgUrl = staticImageURL;
		final int[] imageDisplayRatio = getThumbnailSize(context);

        // centerCrop together with override scales the image to fill the exact width by height box
        // and crops whatever overflows it.
        Glide.with(holder.thumbnailView.getContext()).load(staticImageURL).apply(new RequestOptions()
                                                                                    .centerCrop()
                                                                                    .override(imageDisplayRatio[0], imageDisplayRatio[1])
                                                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                                                                    .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.thumbnailView.setVisibility(View.GONE);
                holder.imgLoadFailView.setVisibility(View.VISIBLE);
                holder.imgLoadFailView.getLayoutParams().width = imageDisplayRatio[0];
                holder.imgLoadFailView.getLayoutParams().height = imageDisplayRatio[1];
                // Returning false lets Glide go on with its own failure handling on the target
                // after the views have been switched.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable into thumbnailView as usual.
                return false;
            }
        }).into(holder.thumbnailView);
    }

    /**
     * Thumbnail size
     *
     * @param context Application context.
     * @return Thumbnail size
     */
	private int[] getThumbnailSize(Context context) {
		// The result is {width, height}: the full screen width, and that width scaled by 323/700.
		int[] imageDisplayRatio = new int[2];
        int width = SEUtils.getScreenSize(context).x;
		imageDisplayRatio[0] = width;
		// On a 1080-pixel-wide screen, 700/323 is about 2.1672, so the height is (int) 498.34 =
		// 498; the cast truncates rather than rounds.
		imageDisplayRatio[1] = (int) (width / (THUMBNAIL_WIDTH / (float) THUMBNAIL_HEIGHT));
		return imageDisplayRatio;
	}

    /**
     * Load image url.
     *
     * @param loadListener Load listener.
     * @param forCard      For card.
     */
    public void loadStaicImageURLExcuter(final StaticImageURLLoadListener loadListener, boolean forCard) {
        if (TextUtils.isEmpty(thumbnailImgUrl)) {

            // Compares the search engine code case-insensitively; any other value, including null,
            // goes to the proxy request.
            if (StringUtils.equalsIgnoreCase(SearchEngineType.NAVER.getCode(), getSearchEngineField().fieldValue())) {

                if (forCard) {
                    thumbnailImgUrl = String.format(STATIC_MAP_NAVER_FOR_CARD,
                            ((SEPosition) getCenterPosField()).getLongitudeField()
                                    .fieldValue(), ((SEPosition) getCenterPosField()).getLatitudeField()
                                    .fieldValue(), SEUtils.isHighDensity(context) ? 2 : 1);
                } else {
                    thumbnailImgUrl = String.format(STATIC_MAP_NAVER,
                            ((SEPosition) getCenterPosField()).getLongitudeField()
                                    .fieldValue(), ((SEPosition) getCenterPosField()).getLatitudeField()
                                    .fieldValue(), ((SEPosition) getMarkerPosField()).getLongitudeField()
                                    .fieldValue(), ((SEPosition) getMarkerPosField()).getLatitudeField()
                                    .fieldValue(), SEUtils.isHighDensity(context) ? 2 : 1);

                    // The app-name check needs SEConfigs to be set up. If it is not, the exception
                    // is printed and the plain marker URL built above is kept.
                    try {
                        if (SEConfigs.getInstance().getAppName().contains("post")) {
                            thumbnailImgUrl = String.format(STATIC_MAP_NAVER_MARKER2,
                                    ((SEPosition) getCenterPosField()).getLongitudeField()
                                            .fieldValue(), ((SEPosition) getCenterPosField()).getLatitudeField()
                                            .fieldValue(), ((SEPosition) getMarkerPosField()).getLongitudeField()
                                            .fieldValue(), ((SEPosition) getMarkerPosField()).getLatitudeField()
                                            .fieldValue(), SEUtils.isHighDensity(context) ? 2 : 1);
                        }

                    } catch (SEConfigNotDefinedException e) {
                        e.printStackTrace();
                    }

                }
                // On this path the listener is called before the method returns, and the URL is
                // already cached.
                loadListener.onSuccess(thumbnailImgUrl);
            } else {
                // Other engines get their URL from a request through LocationApiDAO, so the
                // listener is called later from its response or error callback.
                LocationApiDAO dao = new LocationApiDAO();
                // The center coordinates are cast to Double, the zoom is taken as an int, the size
                // depends on forCard, and the scale follows the same density rule as the local
                // templates.
                dao.getGoogleStaticMapImageFromProxy((Double) ((SEPosition) getCenterPosField()).getLongitudeField()
                                                            .fieldValue(), (Double) ((SEPosition) getCenterPosField()).getLatitudeField()
                                                            .fieldValue(), getZoomLevelField().fieldValue().intValue(),
                        forCard ? THUMBNAIL_WIDTH_FOR_CARD : THUMBNAIL_WIDTH, forCard ? THUMBNAIL_HEIGHT_FOR_CARD : THUMBNAIL_HEIGHT, !forCard,
                        SEUtils.isHighDensity(context) ? 2 : 1,
                        new Response.Listener<SEGproxyStaticMapResult>() {
                            @Override
                            public void onResponse(SEGproxyStaticMapResult response) {
                                // A null response or result throws NullPointerException here,
                                // which is reported through onError; a null URL inside the result
                                // is passed on to onSuccess.
                                try {
                                    thumbnailImgUrl = response.getResult()
                                            .getUrl();
                                    loadListener.onSuccess(thumbnailImgUrl);
                                } catch (NullPointerException e) {
                                    loadListener.onError("volleyError");
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Every request failure is reported with the same code,
                                // "volleyError", as a missing result.
                                loadListener.onError("volleyError");
                            }
                        });
            }
        } else {
            // On a cache hit the listener is called at once with the stored URL and no request is
            // made.
            loadListener.onSuccess(thumbnailImgUrl);
        }
    }

    @Override
    public Status isEmptyStatus() {
        return Status.not_empty;
    }

    /**
     * Each setter replaces the field, makes this component its owner and then calls
     * onComponentIsModified. A null argument throws NullPointerException at the owner call, after
     * the field has already been replaced.
     */
    public void setComponentStyleField(SEComponentBase componentStyle) {
        this.componentStyle = componentStyle;
        this.componentStyle.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSearchEngineField(SEStringField searchEngine) {
        this.searchEngine = searchEngine;
        this.searchEngine.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setPlaceIdField(SEStringField placeId) {
        this.placeId = placeId;
        this.placeId.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSearchTypeField(SEStringField searchType) {
        this.searchType = searchType;
        this.searchType.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setZoomLevelField(SENumberField zoomLevel) {
        this.zoomLevel = zoomLevel;
        this.zoomLevel.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTitleField(SEStringField title) {
        this.title = title;
        this.title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setAddressField(SEStringField address) {
        this.address = address;
        this.address.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setQueryField(SEStringField query) {
        this.query = query;
        this.query.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setCenterPosField(SEComponentBase centerPos) {
        this.centerPos = centerPos;
        this.centerPos.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setMarkerPosField(SEComponentBase markerPos) {
        this.markerPos = markerPos;
        this.markerPos.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEStringField getAddressField() {
        return address;
    }

    public SEComponentBase getCenterPosField() {
        return centerPos;
    }

    public SEComponentBase getComponentStyleField() {
        return componentStyle;
    }

    public SEComponentBase getMarkerPosField() {
        return markerPos;
    }

    public SEStringField getPlaceIdField() {
        return placeId;
    }

    public SEStringField getQueryField() {
        return query;
    }

    public SEStringField getSearchEngineField() {
        return searchEngine;
    }

    public SEStringField getSearchTypeField() {
        return searchType;
    }

    public SEStringField getTitleField() {
        return title;
    }

    public SENumberField getZoomLevelField() {
        return zoomLevel;
    }

    /**
     * Callback for loadStaicImageURLExcuter. It may fire before that method returns or later from
     * a network callback, and in this code onError only ever receives "volleyError".
     */
    public interface StaticImageURLLoadListener {
        void onSuccess(String staticImageURL);

        void onError(String errorCode);
    }
}

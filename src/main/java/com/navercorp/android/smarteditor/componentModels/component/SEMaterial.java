/*
 * Represents an editor component that shows a card for one catalogue item (movie, music, book,
 * broadcast, news or shopping) and binds it into a RecyclerView view holder. newMaterialInstance
 * starts from a default component resource and stores the kind in the type field. For movie,
 * music, book and broadcast it also maps a JSON item string onto title, link, id, an optional
 * thumbnail and a list of labelled detail entries; parse instead restores all of these from
 * document JSON. Both paths set viewHolderType from the type string, so the adapter picks the view
 * holder class that onBindViewHolder later casts to. Binding reads the detail entries back by
 * their labelName keys and reads the context field, which onBindViewHolder sets before
 * dispatching, so the keys written by the builders must match the ones the bind helpers compare
 * against.
 */
package com.navercorp.android.smarteditor.componentModels.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEComponentArrayField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENullComponentField;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDetailInfo;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEValue;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialBookViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialBroadcastViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialMovieViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialMusicViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialNewsViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEMaterialShoppingViewHolder;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.material.SEMaterialDBItem;
import com.navercorp.android.smarteditor.material.book.BookDBList;
import com.navercorp.android.smarteditor.material.broadcast.BroadcastingDBList;
import com.navercorp.android.smarteditor.material.movie.DBItemActor;
import com.navercorp.android.smarteditor.material.movie.DBItemDirector;
import com.navercorp.android.smarteditor.material.movie.DBItemTheater;
import com.navercorp.android.smarteditor.material.movie.MovieDBList;
import com.navercorp.android.smarteditor.material.music.MusicDBList;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one card's data in annotated fields; colours and the background name used
 * during binding are read through themeStyle().
 */
public class SEMaterial extends SEViewComponent<SEMaterial> implements SEComponentTheme {
    /**
     * These strings are both the values stored in the type field and the case labels of every type
     * switch below; getViewHolderType maps all six, but only four of them have a detail-info
     * builder in setDetailInfo.
     */
    public static final String MATERIAL_TYPE_BROADCAST = "broadcast";
    public static final String MATERIAL_TYPE_MOVIE = "movie";
    public static final String MATERIAL_TYPE_MUSIC = "music";
    public static final String MATERIAL_TYPE_BOOK = "book";
    public static final String MATERIAL_TYPE_NEWS = "news";
    public static final String MATERIAL_TYPE_SHOPPING = "shopping";

    @SEComponentField(name = "title", required = true)
    public SEStringField title;
    @SEComponentField(name = "type", required = true)
    public SEStringField type;
    /**
     * Declared as SEComponentBase; besides an SEThumbnail it may hold an SENullComponentField or
     * null, and setThumnailView handles all three.
     */
    @SEComponentField(name = "thumbnail", required = false, ctypes = SEThumbnail.class)
    public SEComponentBase thumbnail;
    @SEComponentField(name = "link", required = true)
    public SEStringField link;
    @SEComponentField(name = "id", required = true)
    public SEStringField id;
    @SEComponentField(name = "subId", required = false)
    public SEStringField subId;
    @SEComponentField(name = "storedNo", required = false)
    public SENumberField storedNo;
    /**
     * Ordered list of labelled entries; each SEDetailInfo carries a display label, a labelName key
     * such as "actors" or "price", and a list of SEValue items. Bind helpers iterate it and
     * dispatch on labelName, so an entry whose key no helper checks is ignored.
     */
    @SEComponentField(name = "detailInfo", required = true)
    public SEComponentArrayField<SEDetailInfo> detailInfo;
    /**
     * getStyle casts this to SEComponentStyle, so it must hold that class; every bind helper reads
     * its alignment.
     */
    @SEComponentField(name = "componentStyle", required = true, ctypes = SEComponentStyle.class)
    public SEComponentBase componentStyle;
    @SEComponentField(name = "volNo", required = false)
    public SEStringField volNo;

    /**
     * Set on every onBindViewHolder and read by the bind helpers for resources, theme lookups and
     * dp conversion; the constructor does not set it, so it stays unset until the first bind.
     */
    private Context context;

    public SEMaterial(Context context) {
        super(context);
    }

    /**
     * Builds a new card from item JSON, where data is the serialized item of the given kind and
     * type is one of the MATERIAL_TYPE constants. For news and shopping, and for JSON that fails
     * to parse, the fields keep the values from the default resource.
     */
    public static SEMaterial newMaterialInstance(Context context, String data, String type) {

        // The cast assumes the raw resource describes an SEMaterial component.
        SEMaterial se_material = (SEMaterial) SEComponentBase.createNonFieldComponentFromResource(context, R.raw.se_default_material);
        // The hash code of the matching view holder class, or -1 for an unknown type; parse
        // recomputes it the same way for loaded documents.
        se_material.viewHolderType = getViewHolderType(type);
        // The type field is written before setDetailInfo because that method switches on the
        // stored field, not on the type argument.
        se_material.getTypeField().setFieldValue(type);
        se_material.setDetailInfo(context, se_material, data);

        return se_material;
    }

    /**
     * Maps a type string to a view holder identifier through the class's hashCode, which is stable
     * for the whole process run. A null type throws NullPointerException, as any switch on a
     * String does.
     */
    private static int getViewHolderType(String type){
        switch (type) {
            case MATERIAL_TYPE_BOOK:
                return SEMaterialBookViewHolder.class.hashCode();
            case MATERIAL_TYPE_MUSIC:
                return SEMaterialMusicViewHolder.class.hashCode();
            case MATERIAL_TYPE_MOVIE:
                return SEMaterialMovieViewHolder.class.hashCode();
            case MATERIAL_TYPE_NEWS:
                return SEMaterialNewsViewHolder.class.hashCode();
            case MATERIAL_TYPE_BROADCAST:
                return SEMaterialBroadcastViewHolder.class.hashCode();
            case MATERIAL_TYPE_SHOPPING:
                return SEMaterialShoppingViewHolder.class.hashCode();

        }

        // Any string outside the six constants yields -1.
        return -1;
    }

    /**
     * Returns all ten annotated fields in declaration order; a new annotated field must be added
     * here as well, or the base class will not receive it through this method.
     */
    @Override
    protected SEField[] getFields() {

        return new SEField[]{
                title, type, thumbnail, link, id, subId, storedNo, detailInfo, componentStyle, volNo
        };
    }

    /**
     * Lets the base class fill the fields from JSON, then derives viewHolderType from the parsed
     * type field, since viewHolderType is not one of the fields returned by getFields.
     */
    @Override
    public SEMaterial parse(Context context, JSONObject jsonObject) throws JSONException, SEFieldParseException, SEUnknownComponentException {

        SEMaterial component = super.parse(context, jsonObject);

        component.viewHolderType = getViewHolderType(component.getTypeField().fieldValue());

        return component;
    }

    /**
     * Dispatches on the stored type string. The holder must be an instance of the class whose hash
     * getViewHolderType returned for that type, since each helper casts it without a check.
     * Unknown types leave the holder untouched.
     */
    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // Stored first so the helper methods, which take no context argument, can use it for this
        // bind.
        this.context = context;
        switch (getTypeField().fieldValue()) {
            case MATERIAL_TYPE_MOVIE:
                onBindMaterialMovieViewHolder(holder);
                break;
            case MATERIAL_TYPE_MUSIC:
                onBindMaterialMusicViewHodler(holder);
                break;
            case MATERIAL_TYPE_BOOK:
                onBindMaterialBookViewHolder(holder);
                break;
            case MATERIAL_TYPE_NEWS:
                onBindMaterialNewsViewHolder(holder);
                break;
            case MATERIAL_TYPE_BROADCAST:
                onBindMaterialBroadcastViewHolder(holder);
                break;
            case MATERIAL_TYPE_SHOPPING:
                onBindMaterialShoppingViewHolder(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the detail-info builder by the stored type field. It is called on se_material
     * itself, so this and the argument are the same object. News and shopping have no builder, so
     * their detail list stays as loaded from the default resource.
     */
    private void setDetailInfo(Context context, SEMaterial se_material, String data) {

        switch (se_material.getTypeField().fieldValue()) {
            case MATERIAL_TYPE_MOVIE:
                se_material.setMaterialMovieDetailInfo(context, se_material, data);
                break;
            case MATERIAL_TYPE_MUSIC:
                se_material.setMaterialMusicDetailInfo(context, se_material, data);
                break;
            case MATERIAL_TYPE_BOOK:
                se_material.setMaterialBookDetailInfo(context, se_material, data);
                break;
            case MATERIAL_TYPE_BROADCAST:
                se_material.setMaterialBroadcastDetailInfo(context, se_material, data);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a broadcast item and appends up to three entries in order: directors from the
     * producer list, actors from the guest list, and makingYear holding one combined date and
     * channel value. The directors entry is appended only when it got at least one value, while
     * actors is appended even when empty.
     */
    private void setMaterialBroadcastDetailInfo(Context context, SEMaterial se_material, String data) {

        ObjectMapper mapper = SEObjectMapper.getInstance();
        BroadcastingDBList.BroadcastingDBItem item = null;
        try {
            // Parse errors surface as IOException and are only printed, leaving the component with
            // its default-resource values.
            item = mapper.readValue(data, BroadcastingDBList.BroadcastingDBItem.class);

            if (item != null) {

                se_material.getTitleField().setFieldValue(item.getTitle());
                se_material.getLinkField().setFieldValue(item.getContentsUrl());
                se_material.getIdField().setFieldValue(item.getId());

                SEDetailInfo detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.dramalist_text_director));
                detailInfo.getLabelNameField().setFieldValue("directors");

                // One SEValue per producer name; these values carry only the name, without url or
                // code.
                for (String producerName : item.getProducer()) {
                    SEValue seValue = SEValue.newValueInstance(context);
                    seValue.getValueField().setFieldValue(producerName);
                    detailInfo.getValuesField().modifier().add(seValue);
                }

                // When the directors entry is skipped, the broadcast bind loop never sets
                // directorView, so the view keeps the empty text set before the loop and is
                // hidden.
                if (detailInfo.getValuesField() != null && !detailInfo.getValuesField().isNull() && detailInfo.getValuesField().size() != 0) {
                    se_material.getDetailInfoField().modifier().add(detailInfo);
                }

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.dramalist_text_casting));
                detailInfo.getLabelNameField().setFieldValue("actors");
                for (String guestName : item.getGuest()) {
                    SEValue seValue = SEValue.newValueInstance(context);
                    seValue.getValueField().setFieldValue(guestName);
                    detailInfo.getValuesField().modifier().add(seValue);
                }
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.dramalist_text_date));
                detailInfo.getLabelNameField().setFieldValue("makingYear");
                SEValue seValue = SEValue.newValueInstance(context);
                // A single value joining date and channel with a comma and a space; for example,
                // date D and channel C give "D, C", which the bind helper shows as the date line.
                seValue.getValueField().setFieldValue(item.getDate() + ", " + item.getChannel());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                // Called last, after title and details are set, so a thumbnail failure does not
                // undo them.
                setDetailInfoThumnail(context, se_material, item);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a movie item and appends three entries: directors and actors with name, url and code
     * per person, then makingYear built from the theater list's days. setDirectors and setActors
     * accept a null list.
     */
    private void setMaterialMovieDetailInfo(Context context, SEMaterial se_material, String data) {

        ObjectMapper mapper = SEObjectMapper.getInstance();
        MovieDBList.MovieDBItem item = null;
        try {
            item = mapper.readValue(data, MovieDBList.MovieDBItem.class);

            if (item != null) {

                se_material.getTitleField().setFieldValue(item.getTitle());
                se_material.getLinkField().setFieldValue(item.getContentsUrl());
                se_material.getIdField().setFieldValue(item.getId());

                SEDetailInfo detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.movielist_text_director));
                detailInfo.getLabelNameField().setFieldValue("directors");
                setDirectors(context, detailInfo, item.getDirectors().getDirector());
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.movielist_text_casting));
                detailInfo.getLabelNameField().setFieldValue("actors");
                setActors(context, detailInfo, item.getActors().getActor());
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.movielist_text_date));
                detailInfo.getLabelNameField().setFieldValue("makingYear");
                // Only the theaters wrapper is null-checked here; a null list inside it is handled
                // by setMakingyear.
                List<DBItemTheater.Theater> theaterList = item.getTheaters() != null ? item.getTheaters().getTheater() : null;
                setMakingyear(context, detailInfo, theaterList);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                setDetailInfoThumnail(context, se_material, item);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores at most two values: the first theater's day and, when there are two or more theaters,
     * the last theater's day. Days A, B, C give [A, C] and [A] gives [A]. A null or empty list
     * leaves the entry empty, which the movie bind helper shows as its fixed placeholder text.
     */
    private void setMakingyear(Context context, SEDetailInfo detailInfo, List<DBItemTheater.Theater> theaterList) {

        if (theaterList != null && theaterList.size() > 0) {

            SEValue seValue = SEValue.newValueInstance(context);
            seValue.getValueField().setFieldValue(theaterList.get(0).getDay());
            detailInfo.getValuesField().modifier().add(seValue);

            if (theaterList.size() > 1) {
                seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(theaterList.get(theaterList.size() - 1).getDay());
                detailInfo.getValuesField().modifier().add(seValue);
            }
        }
    }

    /**
     * Copies each director's name, url and code into one SEValue, keeping list order; a null list
     * adds nothing, leaving the entry's value list empty.
     */
    private void setDirectors(Context context, SEDetailInfo detailInfo, List<DBItemDirector.Director> directorList) {

        if (directorList != null) {

            for (DBItemDirector.Director director : directorList) {
                SEValue seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(director.getName());
                seValue.getUrlField().setFieldValue(director.getUrl());
                seValue.getCodeField().setFieldValue(director.getCode());
                detailInfo.getValuesField().modifier().add(seValue);
            }
        }
    }

    /**
     * Same mapping as setDirectors, applied to actors.
     */
    private void setActors(Context context, SEDetailInfo detailInfo, List<DBItemActor.Actor> actorList) {

        if (actorList != null) {
            for (DBItemActor.Actor actor : actorList) {
                SEValue seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(actor.getName());
                seValue.getUrlField().setFieldValue(actor.getUrl());
                seValue.getCodeField().setFieldValue(actor.getCode());
                detailInfo.getValuesField().modifier().add(seValue);
            }
        }
    }

    /**
     * Parses a music item and appends two single-value entries, artist and release, then attaches
     * the thumbnail; these are the two keys the music bind helper reads.
     */
    private void setMaterialMusicDetailInfo(Context context, SEMaterial se_material, String data) {

        ObjectMapper mapper = SEObjectMapper.getInstance();
        MusicDBList.MusicDBItem item = null;
        try {
            item = mapper.readValue(data, MusicDBList.MusicDBItem.class);

            if (item != null) {

                se_material.getTitleField().setFieldValue(item.getTitle());
                se_material.getLinkField().setFieldValue(item.getContentsUrl());
                se_material.getIdField().setFieldValue(item.getId());

                SEDetailInfo detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.musiclist_text_singer));
                detailInfo.getLabelNameField().setFieldValue("artist");
                SEValue seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(item.getArtist());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.musiclist_text_date));
                detailInfo.getLabelNameField().setFieldValue("release");
                seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(item.getDate());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                setDetailInfoThumnail(context, se_material, item);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a book item into title, link, id and subId, then appends author, publisher and
     * publishDay entries with one value each, and finally attaches the thumbnail.
     */
    private void setMaterialBookDetailInfo(Context context, SEMaterial se_material, String data) {

        ObjectMapper mapper = SEObjectMapper.getInstance();
        BookDBList.BookDBItem item = null;
        try {
            item = mapper.readValue(data, BookDBList.BookDBItem.class);

            if (item != null) {

                se_material.getTitleField().setFieldValue(item.getTitle());
                se_material.getLinkField().setFieldValue(item.getContentsUrl());
                se_material.getIdField().setFieldValue(item.getId());
                // Book is the only kind whose builder fills subId, taken from the item's bid.
                se_material.getSubIdField().setFieldValue(item.getBid());

                SEDetailInfo detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.booklist_text_author));
                detailInfo.getLabelNameField().setFieldValue("author");
                SEValue seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(item.getAuthor());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.booklist_text_publisher));
                detailInfo.getLabelNameField().setFieldValue("publisher");
                seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(item.getPublisher());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                detailInfo = SEDetailInfo.newDetailInfoInstance(context);
                detailInfo.getLabelField().setFieldValue(context.getString(R.string.booklist_text_date));
                detailInfo.getLabelNameField().setFieldValue("publishDay");
                seValue = SEValue.newValueInstance(context);
                seValue.getValueField().setFieldValue(item.getDate());
                detailInfo.getValuesField().modifier().add(seValue);
                se_material.getDetailInfoField().modifier().add(detailInfo);

                setDetailInfoThumnail(context, se_material, item);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a thumbnail built from the item's image URL. The large image wins when it is
     * non-empty, otherwise the regular image is used; when both are empty the thumbnail field is
     * left as it was. An ordinary Exception while building the thumbnail is printed and ignored.
     */
    private void setDetailInfoThumnail(Context context, SEMaterial se_material, SEMaterialDBItem item) {
        try {

            String imageUrl = TextUtils.isEmpty(item.getBigImage()) ? item.getImage() : item.getBigImage();

            // The thumbnail template is loaded before the URL check, so a failure here is rethrown
            // even when there is no image.
            JSONObject thumbnailJson = SEUtils.getJson(context, R.raw.se_default_thumbnail);

            if (!TextUtils.isEmpty(imageUrl)) {

                SEThumbnail comp;
                try {
                    // The new thumbnail reuses this component's key name and required flag for the
                    // thumbnail field, and also receives the item's file path.
                    comp = SEThumbnail.createFromImageFile(context, se_material.getThumbnailField().keyName,
                            se_material.getThumbnailField().required, imageUrl, item.getFilePath(), thumbnailJson);
                } catch (Exception e) {
                    // An Exception here abandons only the thumbnail; the title and detail entries
                    // written earlier remain.
                    e.printStackTrace();
                    return;
                } catch (Throwable e) {
                    // Only throwables that are not Exceptions, such as Errors, reach this branch.
                    // They are rethrown after the thumbnail is cleared and end up at the outer catch.
                    se_material.thumbnail = null;
                    throw e;
                }
                // setThumbnailField also sets this component as owner and marks it modified.
                se_material.setThumbnailField(comp);
            }
        } catch (Throwable e) {
            // Every throwable, checked or not, leaves through rethrow, so the method needs no
            // throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Fills a broadcast holder. It aligns the card through the parent's gravity and sets the title
     * and the actors, makingYear and directors lines from matching detail entries. It then applies
     * theme colours, background, thumbnail border and thumbnail.
     */
    private void onBindMaterialBroadcastViewHolder(RecyclerView.ViewHolder holder) {

        SEMaterialBroadcastViewHolder broadcastViewHolder = (SEMaterialBroadcastViewHolder) holder;

        LinearLayout parent = (LinearLayout) broadcastViewHolder.rlWrapperView.getParent();
        // rlWrapperView's parent must be a LinearLayout; the style's align value selects the
        // gravity applied to it.
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        broadcastViewHolder.titleView.setText(getTitleField().fieldValue());
        // Cleared before the loop because a recycled holder may still show an earlier card's
        // directors and this card may have no directors entry.
        broadcastViewHolder.directorView.setText("");

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("actors")) {
                broadcastViewHolder.actorView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("makingYear")) {
                broadcastViewHolder.dateView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("directors")) {
                broadcastViewHolder.directorView.setText(getValuesWithComma(detailInfo.getValuesField()));
            }
        }

        // director 관련해서는 별다른 처리가 필요함.
        if (!TextUtils.isEmpty(broadcastViewHolder.directorView.getText())) {
            // Director text and its label are shown together only when some director text was set;
            // otherwise both collapse with GONE.
            broadcastViewHolder.directorView.setVisibility(View.VISIBLE);
            broadcastViewHolder.labelDirectorView.setVisibility(View.VISIBLE);
        } else {
            broadcastViewHolder.directorView.setVisibility(View.GONE);
            broadcastViewHolder.labelDirectorView.setVisibility(View.GONE);
        }

        // text color
        broadcastViewHolder.titleView.setTextColor(themeStyle()._material_book_subjectColor.asColor());
        // Broadcast cards reuse the theme's book colour slots: the subject colour for the title,
        // the right-label colour for values and the left-label colour for labels.
        broadcastViewHolder.actorView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        broadcastViewHolder.directorView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        broadcastViewHolder.dateView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        broadcastViewHolder.labelActorView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        broadcastViewHolder.labelDirectorView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        broadcastViewHolder.labelDateView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());

        // The background resource is looked up by base name and the theme's background value,
        // using the context stored at bind time. The thumbnail border below is one dp wide in the
        // theme's border colour, and its GradientDrawable cast requires rlThumbnailborder's
        // background to be of that type.
        broadcastViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg",
                themeStyle()._material_bg_img.fieldValue(), context));

        ((GradientDrawable) broadcastViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        // Shows either the thumbnail or the empty placeholder, depending on what the thumbnail
        // field holds.
        setThumnailView(getThumbnailField(), broadcastViewHolder.thumbnailView, broadcastViewHolder.emptyView);
    }

    /**
     * Fills a shopping holder from detail entries that no builder in this class writes, so they
     * come from parsed documents. mallNameOrg sets the brand line, type picks which of two view
     * groups is shown, isMblNaverPay toggles one icon, and price sets the price text.
     */
    private void onBindMaterialShoppingViewHolder(RecyclerView.ViewHolder holder) {
        SEMaterialShoppingViewHolder shoppingViewHolder = (SEMaterialShoppingViewHolder) holder;

        LinearLayout parent = (LinearLayout) shoppingViewHolder.rlWrapperView.getParent();
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        shoppingViewHolder.titleView.setText(getTitleField().fieldValue());

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("mallNameOrg")) {
                shoppingViewHolder.brandView.setText(getValuesWithComma(detailInfo.getValuesField()));
                // The brand container follows the brand text and is visible only when that text is
                // non-empty.
                if(!TextUtils.isEmpty(shoppingViewHolder.brandView.getText())) {
                    shoppingViewHolder.brandContainer.setVisibility(View.VISIBLE);
                    shoppingViewHolder.brandView.setVisibility(View.VISIBLE);
                } else {
                    shoppingViewHolder.brandContainer.setVisibility(View.GONE);
                    shoppingViewHolder.brandView.setVisibility(View.GONE);
                }
            } else if (detailInfo.getLabelNameField().fieldValue().equals("type")) {
                String value = getValue(detailInfo.getValuesField());
                // Values "1" and "4" show the cheapest marker and comparison container and hide
                // the buy row; any other value, including the empty string getValue returns when
                // no value exists, does the reverse.
                if (value.equals("1") || value.equals("4")) {
                    shoppingViewHolder.vCheapest.setVisibility(View.VISIBLE);
                    shoppingViewHolder.vDot.setVisibility(View.GONE);
                    shoppingViewHolder.tvBuy.setVisibility(View.GONE);
                    shoppingViewHolder.ivBuyDisclosure.setVisibility(View.GONE);
                    shoppingViewHolder.comparisonContainer.setVisibility(View.VISIBLE);
                } else {
                    shoppingViewHolder.vCheapest.setVisibility(View.GONE);
                    shoppingViewHolder.vDot.setVisibility(View.VISIBLE);
                    shoppingViewHolder.tvBuy.setVisibility(View.VISIBLE);
                    shoppingViewHolder.ivBuyDisclosure.setVisibility(View.VISIBLE);
                    shoppingViewHolder.comparisonContainer.setVisibility(View.GONE);
                }
            } else if (detailInfo.getLabelNameField().fieldValue().equals("isMblNaverPay")) {
                // Only the exact value "1" shows this icon; anything else, including no value,
                // hides it.
                if (getValue(detailInfo.getValuesField()).equals("1")) {
                    // visible
                    shoppingViewHolder.ivNpayView.setVisibility(View.VISIBLE);
                } else {
                    // gone
                    shoppingViewHolder.ivNpayView.setVisibility(View.GONE);
                }
            } else if (detailInfo.getLabelNameField().fieldValue().equals("price")) {
                String value = getValue(detailInfo.getValuesField());
                // The price text is the first stored value with a string resource appended
                // directly after it; the number is shown exactly as stored.
                shoppingViewHolder.tvPrice.setText(value + context.getResources().getString(R.string.smarteditor_text_krw));
            }
        }

        shoppingViewHolder.titleView.setTextColor(themeStyle()._material_book_subjectColor.asColor());
        shoppingViewHolder.brandView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());

        shoppingViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg",
                themeStyle()._material_bg_img.fieldValue(), context));

        // A "black" background requests the "w" variant of the dot and disclosure resources; any
        // other background requests them with an empty variant argument.
        if ("black".equals(themeStyle()._material_bg_img.fieldValue())) {
            shoppingViewHolder.vDot.setBackgroundResource(SEUtils.getThemeResource("se_shape_dot", "w", context));
            shoppingViewHolder.ivBuyDisclosure.setImageResource(SEUtils.getThemeResource("se_img_disclosure", "w", context));
            shoppingViewHolder.ivPriceDisclosure.setImageResource(SEUtils.getThemeResource("se_img_disclosure", "w", context));
        } else {
            shoppingViewHolder.vDot.setBackgroundResource(SEUtils.getThemeResource("se_shape_dot", "", context));
            shoppingViewHolder.ivBuyDisclosure.setImageResource(SEUtils.getThemeResource("se_img_disclosure", "", context));
            shoppingViewHolder.ivPriceDisclosure.setImageResource(SEUtils.getThemeResource("se_img_disclosure", "", context));
        }

        ((GradientDrawable) shoppingViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        setThumnailView(getThumbnailField(), shoppingViewHolder.thumbnailView, shoppingViewHolder.emptyView);
    }

    /**
     * Fills a news holder: image style from the thumbnail, then the title, the subcontent entry as
     * description and officeHname as source. It uses the theme's news caption colours rather than
     * the book ones.
     */
    private void onBindMaterialNewsViewHolder(RecyclerView.ViewHolder holder) {

        SEMaterialNewsViewHolder newsViewHolder = (SEMaterialNewsViewHolder) holder;

        LinearLayout parent = (LinearLayout) newsViewHolder.rlWrapperView.getParent();
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        // setImageStyle receives the thumbnail field before any text is set; setThumnailView at
        // the end still decides between image and placeholder.
        newsViewHolder.setImageStyle(getThumbnailField());

        newsViewHolder.titleView.setText(getTitleField().fieldValue());

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("subcontent")) {
                newsViewHolder.descView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("officeHname")) {
                newsViewHolder.fromView.setText(getValuesWithComma(detailInfo.getValuesField()));
            }
        }

        newsViewHolder.titleView.setTextColor(themeStyle()._material_news_bigCaptionColor.asColor());
        newsViewHolder.descView.setTextColor(themeStyle()._material_news_smallCaptionColor.asColor());
        newsViewHolder.fromView.setTextColor(themeStyle()._material_news_sourceNameCaptionColor.asColor());
        newsViewHolder.labelDescView.setTextColor(themeStyle()._material_news_sourceCaptionColor.asColor());

        String background = themeStyle()._material_bg_img.fieldValue();
        newsViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg", background, context));

        ((GradientDrawable) newsViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        setThumnailView(getThumbnailField(), newsViewHolder.thumbnailView, newsViewHolder.emptyView);
    }

    /**
     * Fills a movie holder from the actors, directors and makingYear entries; makingYear is
     * formatted here instead of being joined with commas.
     */
    private void onBindMaterialMovieViewHolder(RecyclerView.ViewHolder holder) {
        SEMaterialMovieViewHolder movieViewHolder = (SEMaterialMovieViewHolder) holder;

        LinearLayout parent = (LinearLayout) movieViewHolder.rlWrapperView.getParent();
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        movieViewHolder.titleView.setText(getTitleField().fieldValue());

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("actors")) {
                movieViewHolder.actorView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("directors")) {
                movieViewHolder.directorView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("makingYear")) {
                // Fixed placeholder text shown when the entry has no values, which setMakingyear
                // produces for a movie without theaters.
                String date = "미개봉";
                if (detailInfo.getValuesField() != null && !detailInfo.getValuesField().isNull() && !detailInfo.getValuesField().isEmpty()) {
                    date = detailInfo.getValuesField().get(0).getValueField().fieldValue();
                    int size = detailInfo.getValuesField().size();
                    // With two values, as setMakingyear writes for several theaters, the text
                    // becomes first + " / " + last followed by a fixed suffix; values A and C give
                    // "A / C" plus the suffix. With one value only A is shown.
                    if (size > 1) {
                        date += " / " + detailInfo.getValuesField().get(size - 1).getValueField().fieldValue();
                        date += " 재개봉";
                    }
                }
                movieViewHolder.dateView.setText(date);
            }
        }

        movieViewHolder.titleView.setTextColor(themeStyle()._material_book_subjectColor.asColor());
        movieViewHolder.actorView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        movieViewHolder.directorView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        movieViewHolder.dateView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        movieViewHolder.labelActorView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        movieViewHolder.labelDirectorView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        movieViewHolder.labelDateView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());

        //bg
        movieViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg",
                themeStyle()._material_bg_img.fieldValue(), context));

        //border
        ((GradientDrawable) movieViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        setThumnailView(getThumbnailField(), movieViewHolder.thumbnailView, movieViewHolder.emptyView);
    }

    /**
     * Joins the value string of every SEValue with ", ", so A and B give "A, B". A null array, a
     * null-marked array or an empty array all give an empty string.
     */
    private String getValuesWithComma(SEComponentArrayField<SEValue> values) {

        if (values == null || values.isNull()) {
            return "";
        }

        List<String> valueList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            valueList.add(values.get(i).getValueField().fieldValue());
        }

        return StringUtils.join(valueList, ", ");
    }

    /**
     * Returns only the first value string, or an empty string when the array is null, null-marked
     * or empty, so the callers' equals checks do not hit a null array.
     */
    private String getValue(SEComponentArrayField<SEValue> values) {

        if (values == null || values.isNull() || values.size() <= 0) {
            return "";
        }

        return values.get(0).getValueField().fieldValue();
    }

    /**
     * Fills a music holder from the artist and release entries, each joined with commas, and
     * applies the theme's book colour slots.
     */
    private void onBindMaterialMusicViewHodler(RecyclerView.ViewHolder holder) {
        SEMaterialMusicViewHolder musicViewHolder = (SEMaterialMusicViewHolder) holder;

        LinearLayout parent = (LinearLayout) musicViewHolder.rlWrapperView.getParent();
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        musicViewHolder.titleView.setText(getTitleField().fieldValue());

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("artist")) {
                musicViewHolder.artistView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("release")) {
                musicViewHolder.dateView.setText(getValuesWithComma(detailInfo.getValuesField()));
            }
        }

        musicViewHolder.titleView.setTextColor(themeStyle()._material_book_subjectColor.asColor());
        musicViewHolder.artistView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        musicViewHolder.dateView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        musicViewHolder.labelArtistView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        musicViewHolder.labelDateView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());

        //bg
        musicViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg",
                themeStyle()._material_bg_img.fieldValue(), context));

        //border
        ((GradientDrawable) musicViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        setThumnailView(getThumbnailField(), musicViewHolder.thumbnailView, musicViewHolder.emptyView);
    }

    /**
     * Fills a book holder from the author, publisher and publishDay entries. The title and the
     * author line pass through minimal HTML unescaping; publisher and date text are shown as
     * stored.
     */
    private void onBindMaterialBookViewHolder(RecyclerView.ViewHolder holder) {

        SEMaterialBookViewHolder bookViewHolder = (SEMaterialBookViewHolder) holder;

        LinearLayout parent = (LinearLayout) bookViewHolder.rlWrapperView.getParent();
        parent.setGravity(SEComponentGravity.getGravity(this.getStyle().getAlign()).androidGravity);

        bookViewHolder.titleView.setText(SEUtils.unescapeHtmlStringMinimal(getTitleField().fieldValue()));

        SEDetailInfo detailInfo = null;
        for (int i = 0; i < getDetailInfoField().size(); i++) {
            detailInfo = getDetailInfoField().get(i);
            if (detailInfo.getLabelNameField().fieldValue().equals("author")) {
                bookViewHolder.authorView.setText(SEUtils.unescapeHtmlStringMinimal(getValuesWithComma(detailInfo.getValuesField())));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("publisher")) {
                bookViewHolder.publisherView.setText(getValuesWithComma(detailInfo.getValuesField()));
            } else if (detailInfo.getLabelNameField().fieldValue().equals("publishDay")) {
                bookViewHolder.dateView.setText(getValuesWithComma(detailInfo.getValuesField()));
            }
        }

        bookViewHolder.titleView.setTextColor(themeStyle()._material_book_subjectColor.asColor());
        bookViewHolder.authorView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        bookViewHolder.publisherView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        bookViewHolder.dateView.setTextColor(themeStyle()._material_book_rightLabelColor.asColor());
        bookViewHolder.labelDateView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        bookViewHolder.labelPublisherView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());
        bookViewHolder.labelAuthorView.setTextColor(themeStyle()._material_book_leftLabelColor.asColor());

        //bg
        bookViewHolder.rlWrapperView.setBackgroundResource(SEUtils.getThemeResource("se_img_ogbg",
                themeStyle()._material_bg_img.fieldValue(), context));

        //border
        ((GradientDrawable) bookViewHolder.rlThumbnailborder.getBackground()).setStroke(
                SEUtils.dpToPixel(1, context), themeStyle()._material_book_borderColor.asColor());

        setThumnailView(getThumbnailField(), bookViewHolder.thumbnailView, bookViewHolder.emptyView);
    }

    /**
     * 썸네일이 유효한 정보인지 검사하고 유효한 경우는 보여주고 유효하지 않은 경우는 기본 썸네일을 보여준다.
     */
    private void setThumnailView(SEComponentBase thumbnail, SENetworkImageView thumbnailView, TextView emptyView) {
        // A null field or an SENullComponentField means no thumbnail: the placeholder is shown and
        // any image left by a recycled holder is cleared.
        if(thumbnail == null || thumbnail instanceof SENullComponentField){
            emptyView.setVisibility(View.VISIBLE);
            thumbnailView.setImageDrawable(null);
        } else {
            emptyView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        // Binding uses the thumbnail's image URL field, which only SEThumbnail provides.
        if(thumbnail instanceof SEThumbnail){
            thumbnailView.bindTo(((SEThumbnail) thumbnail).getImageUrlField());
        }
    }

    @Override
    public int getThemeResourceId(Theme theme) {
        return super.getThemeResourceId(theme);
    }

    /**
     * The cast relies on componentStyle holding an SEComponentStyle, as its ctypes declares; the
     * bind helpers read getAlign from it.
     */
    @Override
    public SEComponentStyle getStyle() {
        return (SEComponentStyle) getComponentStyleField();
    }

    /**
     * Every setter follows the same order: replace the field, make this component its owner, then
     * signal modification. The argument must be non-null because setOwnerComponent is called on
     * it.
     */
    public void setTitleField(SEStringField title) {
        this.title = title;
        title.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setTypeField(SEStringField type) {
        this.type = type;
        type.setOwnerComponent(this);
        onComponentIsModified();
    }

    /**
     * Used by setDetailInfoThumnail after it builds the thumbnail; since the parameter is
     * SEComponentBase, an SENullComponentField can be passed as well.
     */
    public void setThumbnailField(SEComponentBase thumbnailField) {
        this.thumbnail = thumbnailField;
        thumbnailField.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setLinkField(SEStringField link) {
        this.link = link;
        link.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setIdField(SEStringField id) {
        this.id = id;
        id.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setSubIdField(SEStringField subId) {
        this.subId = subId;
        subId.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setStoredNoField(SENumberField storedNo) {
        this.storedNo = storedNo;
        storedNo.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setDetailInfoField(SEComponentArrayField<SEDetailInfo> detailInfo) {
        this.detailInfo = detailInfo;
        detailInfo.setOwnerComponent(this);
        onComponentIsModified();
    }

    public void setComponentStyleField(SEComponentBase style) {
        this.componentStyle = style;
        style.setOwnerComponent(this);
        onComponentIsModified();
    }

    public SEComponentBase getComponentStyleField() {
        return this.componentStyle;
    }

    public SEComponentArrayField<SEDetailInfo> getDetailInfoField() {
        return detailInfo;
    }

    public SEStringField getIdField() {
        return id;
    }

    public SEStringField getLinkField() {
        return link;
    }

    public SENumberField getStoredNoField() {
        return storedNo;
    }

    public SEStringField getSubIdField() {
        return subId;
    }

    public SEComponentBase getThumbnailField() {
        return thumbnail;
    }

    public SEStringField getTitleField() {
        return title;
    }

    public SEStringField getTypeField() {
        return type;
    }

    /**
     * Always true, so every card asks for a focus border whatever its type.
     */
    @Override
    public boolean shouldDrawFocusedBorder() {
        return true;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown unchanged; the RuntimeException return type only lets
        // callers write throw rethrow(e).
        throw (T) thrown;
    }
}

/*
 * A parsed filter that only its nested Builder can create. The builder takes the sticker id up
 * front and collects the name, thumbnail, modified date and effects through chained setters. build
 * then hands these to the private constructor.
 */
package com.navercorp.vtech.vodsdk.filter.parser;

import java.util.ArrayList;
import java.util.List;

/** A parsed filter: its sticker id, name, thumbnail, date and effects in order. */
class FilterModel {
    private final String stickerId;
    private final String name;
    private final String thumbnail;
    private final long modifiedDate;
    private final List<EffectModel> filter;

    private FilterModel(Builder builder) {
        stickerId = builder.stickerId;
        name = builder.name;
        thumbnail = builder.thumbnail;
        modifiedDate = builder.modifiedDate;
        // The builder's list is assigned, not copied, so effects added to the builder after build
        // also appear in each model built from it.
        filter = builder.effects;
    }

    String getStickerId() {
        return stickerId;
    }

    String getName() {
        return name;
    }

    String getThumbnail() {
        return thumbnail;
    }

    long getModifiedDate() {
        return modifiedDate;
    }

    List<EffectModel> getFilter() {
        return filter;
    }

    static class Builder {
        private final String stickerId;
        private String name;
        private String thumbnail;
        private long modifiedDate;
        /**
         * Effects keep the order in which they were added. Duplicates and nulls are kept too,
         * since ArrayList.add accepts both.
         */
        private final List<EffectModel> effects = new ArrayList<>();

        /**
         * Only the sticker id is set here; if no setter is called, the name and thumbnail stay
         * null and the date stays 0.
         */
        Builder(String stickerId) {
            this.stickerId = stickerId;
        }

        Builder setName(String name) {
            this.name = name;
            return this;
        }

        Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        Builder setModifiedDate(long modifiedDate) {
            this.modifiedDate = modifiedDate;
            return this;
        }

        /**
         * Returns the builder itself so that calls can be chained, for example new
         * Builder(id).setName(n).addEffect(e).build().
         */
        Builder addEffect(EffectModel effect) {
            effects.add(effect);
            return this;
        }

        /**
         * build may be called more than once, and every model it returns shares the builder's one
         * effect list.
         */
        FilterModel build() {
            return new FilterModel(this);
        }
    }
}

/*
 * Immutable, serializable pair of a supported speed rate and a reversibility flag, exposed to Gson
 * under the JSON names SupportSpeedRate and IsReversible. Instances come only from Builder, whose
 * unset values default to 0 and false.
 */
package com.navercorp.vtech.vodsdk.decoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportFeatureInfo implements Serializable {

    @Expose
    @SerializedName("SupportSpeedRate")
    private final float supportSpeedRate;

    @Expose
    @SerializedName("IsReversible")
    private final boolean reversible;

    private SupportFeatureInfo(Builder builder) {
        supportSpeedRate = builder.supportSpeedRate;
        reversible = builder.reversible;
    }

    public float getSupportSpeedRate() {
        return supportSpeedRate;
    }

    public boolean isReversible() {
        return reversible;
    }

    /**
     * Setters can be called in any order and return the builder for chaining; each build call
     * copies the current values into a new instance.
     */
    public static class Builder {

        private float supportSpeedRate;
        private boolean reversible;

        public SupportFeatureInfo build() {
            return new SupportFeatureInfo(this);
        }

        public Builder isReversible(boolean isReversible) {
            this.reversible = isReversible;
            return this;
        }

        public Builder supportSpeedRate(float rate) {
            this.supportSpeedRate = rate;
            return this;
        }

    }

}

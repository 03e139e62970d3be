/*
 * Parses H.264 and HEVC sequence parameter set NAL units into small immutable value objects. Each
 * parse method wraps the caller's byte range in a ParsableNalUnitBitArray, which steps over
 * emulation-prevention bytes while reading. It then walks the syntax fields strictly in bitstream
 * order, reading or skipping each one, so a field consumed with the wrong width shifts every later
 * field. parseSpsData hands its VUI, HRD and scaling-list sections to private helpers that share
 * the same bit cursor, and parseHevcSpsData uses skipProfileTierLevel the same way. nalOffset must
 * point at the NAL header, not at a start code.
 */
package com.navercorp.vtech.vodsdk.decoder;

import android.util.Log;

/**
 * Static helpers only; the class is final and package-private, so it is used only from the decoder
 * package.
 */
final class NalUnitUtil {

    /**
     * Four-byte Annex B start code prefix that comes before NAL units in a byte stream.
     */
    static final byte[] NAL_START_CODE = new byte[]{0, 0, 0, 1};

    /**
     * Sample aspect ratio (width/height) indexed by aspect_ratio_idc from the H.264 VUI; index 0
     * (unspecified) maps to 1.0. The table has 17 entries, so parseVuiParameters uses it only for
     * idc 0..16, e.g. idc 14 gives 4/3.
     */
    static final float[] ASPECT_RATIO_TABLE = new float[]{
            1.0f, 1.0f, (float)12/(float)11, (float)10/(float)11,
            (float)16/(float)11, (float)40/(float)33, (float)24/(float)11, (float)20/(float)11,
            (float)32/(float)11, (float)80/(float)33, (float)18/(float)11, (float)15/(float)11,
            (float)64/(float)33, (float)160/(float)99, (float)4/(float)3, (float)3/(float)2,
            (float)2
    };

    private static final Object LOCK = new Object();
    private static int[] ESCAPE_BUFFER = new int[10];

    static final class PpsData {

    }

    /**
     * Result of parseHevcSpsData: only whether the highest sub-layer allows picture reordering.
     */
    static final class HevcSpsData {

        private final boolean hasBSlice;

        HevcSpsData(boolean hasBSlice) {
            this.hasBSlice = hasBSlice;
        }

        boolean getHasBSlice() {
            return hasBSlice;
        }
    }

    /**
     * H.264 SPS fields used downstream; width and height are already in luma samples after frame
     * cropping.
     */
    static final class SpsData {

        final int seqParameterSetId;
        final int width;
        final int height;
        final boolean separateColorPlaneFlag;
        final boolean frameMbsOnlyFlag;
        /**
         * Bit length of frame_num in slice headers, log2_max_frame_num_minus4 + 4, so at least 4.
         */
        final int frameNumLength;
        final int picOrderCountType;
        /**
         * Bit length of pic_order_cnt_lsb; set only when picOrderCountType is 0, otherwise 0.
         */
        final int picOrderCntLsbLength;
        /**
         * Read only when picOrderCountType is 1; false for the other types.
         */
        final boolean deltaPicOrderAlwaysZeroFlag;
        /**
         * Null when the SPS carries no VUI section, so callers must check before use.
         */
        final VuiData vuiData;

        SpsData(int seqParameterSetId, int width, int height,
                boolean separateColorPlaneFlag, boolean frameMbsOnlyFlag, int frameNumLength, int picOrderCountType,
                int picOrderCntLsbLength, boolean deltaPicOrderAlwaysZeroFlag, VuiData vuiData) {
            this.seqParameterSetId = seqParameterSetId;
            this.width = width;
            this.height = height;
            this.separateColorPlaneFlag = separateColorPlaneFlag;
            this.frameMbsOnlyFlag = frameMbsOnlyFlag;
            this.frameNumLength = frameNumLength;
            this.picOrderCountType = picOrderCountType;
            this.picOrderCntLsbLength = picOrderCntLsbLength;
            this.deltaPicOrderAlwaysZeroFlag = deltaPicOrderAlwaysZeroFlag;
            this.vuiData = vuiData;
        }

        /**
         * numReorderFrames is 0 unless bitstream restriction info was coded; pixelWidthAspectRatio
         * defaults to 1 when no usable aspect ratio was found.
         */
        static final class VuiData {

            final int numReorderFrames;
            final float pixelWidthAspectRatio;

            /**
             * Non-null when NAL or VCL HRD parameters were present; the object holds no values, so
             * only its presence carries meaning.
             */
            final HrdData hrdData;

            VuiData(int numReorderFrames,
                    float pixelWidthAspectRatio,
                    HrdData hrdData) {
                this.numReorderFrames = numReorderFrames;
                this.pixelWidthAspectRatio = pixelWidthAspectRatio;
                this.hrdData = hrdData;
            }

            static final class HrdData {
            }
        }
    }

    /**
     * Reads an HEVC SPS only as far as the sub-layer ordering info and reports whether
     * sps_max_num_reorder_pics of the highest sub-layer is above 0. The fields in between are read
     * or skipped just to move the cursor. For example, maxSubLayersMinus1 = 2 with the
     * ordering-info flag clear reads one triple into index 2, and the result checks
     * numReorderPics[2].
     */
    static HevcSpsData parseHevcSpsData(byte[] data, int nalOffset, int nalLimit) {
        ParsableNalUnitBitArray bitArray = new ParsableNalUnitBitArray(data, nalOffset, nalLimit);
        bitArray.skipBits(16); // NAL header
        bitArray.skipBits(4); // sps_video_parameter_set_id
        // Three bits, so 0..7; it sizes the sub-layer arrays and tells skipProfileTierLevel how
        // many sub-layer entries follow.
        int maxSubLayersMinus1 = bitArray.readBits(3);
        bitArray.skipBit(); // sps_temporal_id_nesting_flag
        // The SPS always carries the general profile, so the profile block is skipped as well.
        skipProfileTierLevel(true, maxSubLayersMinus1, bitArray);
        bitArray.readUnsignedExpGolombCodedInt(); // sps_seq_parameter_set_id
        if (bitArray.readUnsignedExpGolombCodedInt() == 3) { // chroma_format_idc == 3
            bitArray.skipBit(); // separate_colour_plane_flag
        }
        bitArray.readUnsignedExpGolombCodedInt(); // pic_width_in_luma_samples
        bitArray.readUnsignedExpGolombCodedInt(); // pic_height_in_luma_samples
        if (bitArray.readBit()) { // conformance_window_flag
            bitArray.readUnsignedExpGolombCodedInt(); // conf_win_left_offset
            bitArray.readUnsignedExpGolombCodedInt(); // conf_win_right_offset
            bitArray.readUnsignedExpGolombCodedInt(); // conf_win_top_offset
            bitArray.readUnsignedExpGolombCodedInt(); // conf_win_bottom_offset
        }
        bitArray.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
        bitArray.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
        bitArray.readUnsignedExpGolombCodedInt(); // log2_max_pic_order_cnt_lsb_minus4

        int[] maxDecPicBuffering;
        int[] numReorderPics;
        int[] maxLatencyIncrease;
        // When clear, only the highest sub-layer's values are coded, so the loop below starts at
        // maxSubLayersMinus1 and lower indices stay 0.
        boolean subLayerOrderingInfoPresent = bitArray.readBit(); // sps_sub_layer_ordering_info_present_flag
        if (subLayerOrderingInfoPresent) {
            maxDecPicBuffering = new int[maxSubLayersMinus1 + 1];
            numReorderPics = new int[maxSubLayersMinus1 + 1];
            maxLatencyIncrease = new int[maxSubLayersMinus1 + 1];
        } else {
            maxDecPicBuffering = new int[maxSubLayersMinus1 + 1];
            numReorderPics = new int[maxSubLayersMinus1 + 1];
            maxLatencyIncrease = new int[maxSubLayersMinus1 + 1];
        }
        // Starting at 0 reads every sub-layer; otherwise only the last entry is filled, which is
        // the one the result uses.
        for (int i = subLayerOrderingInfoPresent ? 0 : maxSubLayersMinus1;
             i <= maxSubLayersMinus1;
             i++) {
            maxDecPicBuffering[i] = bitArray.readUnsignedExpGolombCodedInt(); // sps_max_dec_pic_buffering_minus1[i]
            numReorderPics[i] = bitArray.readUnsignedExpGolombCodedInt(); // sps_max_num_reorder_pics[i]
            maxLatencyIncrease[i] = bitArray.readUnsignedExpGolombCodedInt(); // sps_max_latency_increase_plus1[i]
        }

        // Depends only on the highest sub-layer; e.g. a reorder count of 2 there gives true, 0
        // gives false.
        return new HevcSpsData(numReorderPics[maxSubLayersMinus1] > 0);
    }

    /**
     * Advances the cursor past profile_tier_level() without keeping anything. generalProfileIdc
     * and the compatibility flags are read only to choose how the 43 constraint bits are laid out.
     */
    private static void skipProfileTierLevel(boolean profilePresentFlag, int maxNumSubLayersMinus1,
                                             ParsableNalUnitBitArray data) {
        int generalProfileIdc;
        boolean[] generalProfileCompatibilityFlags = new boolean[32];
        if (profilePresentFlag) {
            data.skipBits(2); // general_profile_space
            data.skipBits(1); // general_tier_flag
            generalProfileIdc = data.readBits(5);
            for (int i = 0; i < 32; i++) {
                generalProfileCompatibilityFlags[i] = data.readBit(); // general_profile_compatibility_flag[i]
            }
            data.skipBit(); // general_progressive_source_flag
            data.skipBit(); // general_interlaced_source_flag
            data.skipBit(); // general_non_packed_constraint_flag
            data.skipBit(); // general_frame_only_constraint_flag

            // Profiles 4 to 7, matched by idc or by compatibility flag, give the 43 bits a flag
            // layout. Either branch consumes exactly 43 bits, so the cursor ends at the same place
            // whichever is taken.
            if (generalProfileIdc == 4 || generalProfileCompatibilityFlags[4] || generalProfileIdc == 5
                    || generalProfileCompatibilityFlags[5] || generalProfileIdc == 6
                    || generalProfileCompatibilityFlags[6] || generalProfileIdc == 7
                    || generalProfileCompatibilityFlags[7]) {
                data.skipBits(9); // XXX_max_12bit_constraint_flag .. XXX_lower_bit_rate_constraint_flag
                data.skipBits(34); // XXX_reserved_zero_34bits[0..33]
            } else {
                data.skipBits(43); // XXX_reserved_zero_43bits[0..42]
            }

            data.skipBits(1); // inbld_flag or reserved_zero_bit
        }
        data.readBits(8); // general_level_idc
        // One present-flag pair per lower sub-layer; with maxNumSubLayersMinus1 = 0 the arrays are
        // empty and the loops read nothing.
        boolean[] subLayerProfilePresentFlag = new boolean[maxNumSubLayersMinus1];
        boolean[] subLayerLevelPresentFlag = new boolean[maxNumSubLayersMinus1];
        for (int i = 0; i < maxNumSubLayersMinus1; i++) {
            subLayerProfilePresentFlag[i] = data.readBit(); // sub_layer_profile_present_flag[i]
            subLayerLevelPresentFlag[i] = data.readBit(); // sub_layer_level_present_flag[i]
        }
        // When sub-layers exist, the two-bit entries are padded to eight; e.g. with 2 pairs read
        // above, 6 reserved pairs (12 bits) follow.
        if (maxNumSubLayersMinus1 > 0) {
            for (int i = maxNumSubLayersMinus1; i < 8; i++) {
                data.skipBits(2);
            }
        }
        int[] subLayerProfileIdc = new int[maxNumSubLayersMinus1];
        for (int i = 0; i < maxNumSubLayersMinus1; i++) {
            if (subLayerProfilePresentFlag[i]) {
                data.skipBits(3); // reserved_zero_2bits[i], sub_layer_profile_space[i], sub_layer_tier_flag[i]
                subLayerProfileIdc[i] = data.readBits(5); // sub_layer_profile_idc[i]
                for (int j = 0; j < 32; j++) {
                    data.skipBit(); // sub_layer_profile_compatibility_flag[i][j]
                }
                // Four flags, 43 constraint bits and a final bit complete the 88-bit sub-layer
                // profile block.
                data.skipBits(4);
                data.skipBits(43);
                data.skipBit();
            }
            if (subLayerLevelPresentFlag[i]) {
                data.skipBits(8); // sub_layer_level_idc[i]
            }
        }
    }

    /**
     * Parses an H.264 SPS. The cursor starts on the one-byte NAL header, reads profile_idc and
     * skips constraint flags and level_idc, then follows the SPS syntax in order. Frame size is
     * computed from macroblock counts and cropping, and VUI is parsed only when flagged. Reading
     * past nalLimit fails the bit array's offset check.
     */
    static SpsData parseSpsData(byte[] data, int nalOffset, int nalLimit) {
        ParsableNalUnitBitArray bitArray = new ParsableNalUnitBitArray(data, nalOffset, nalLimit);
        // NAL header byte: forbidden bit, nal_ref_idc and nal_unit_type.
        bitArray.skipBits(8);

        int profileIdc = bitArray.readBits(8);

        // Eight bits of constraint_set flags and reserved bits, then the 8-bit level_idc.
        bitArray.skipBits(16);

        int seqParameterSetId = bitArray.readUnsignedExpGolombCodedInt();
        // Profiles outside the list below code no chroma_format_idc, so 4:2:0 is assumed; the
        // value later picks the cropping units.
        int chromaFormatIdc = 1; // Default is 4:2:0
        boolean separateColorPlaneFlag = false;
        // Only these high profiles carry the chroma format, bit depth and scaling matrix fields;
        // for any other profile, e.g. Baseline 66, the next field is log2_max_frame_num_minus4.
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44
                || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 || profileIdc == 128 || profileIdc == 138) {
            chromaFormatIdc = bitArray.readUnsignedExpGolombCodedInt();
            if (chromaFormatIdc == 3) {
                separateColorPlaneFlag = bitArray.readBit();
            }
            bitArray.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
            bitArray.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
            bitArray.skipBit(); // qpprime_y_zero_transform_bypass_flag
            boolean seqScalingMatrixPresentFlag = bitArray.readBit();
            if (seqScalingMatrixPresentFlag) {
                // 4:4:4 adds extra 8x8 lists, so 12 lists instead of 8; the first six are 4x4 (16
                // entries) and the rest 8x8 (64).
                int limit = (chromaFormatIdc != 3) ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    boolean seqScalingListPresentFlag = bitArray.readBit();
                    if (seqScalingListPresentFlag) {
                        skipScalingList(bitArray, i < 6 ? 16 : 64);
                    }
                }
            }
        }

        int frameNumLength = bitArray.readUnsignedExpGolombCodedInt() + 4; // log2_max_frame_num_minus4 + 4
        int picOrderCntType = bitArray.readUnsignedExpGolombCodedInt();
        int picOrderCntLsbLength = 0;
        boolean deltaPicOrderAlwaysZeroFlag = false;
        if (picOrderCntType == 0) {
            // log2_max_pic_order_cnt_lsb_minus4 + 4
            picOrderCntLsbLength = bitArray.readUnsignedExpGolombCodedInt() + 4;
        } else if (picOrderCntType == 1) {
            // delta_pic_order_always_zero_flag
            deltaPicOrderAlwaysZeroFlag = bitArray.readBit();
            // offset_for_non_ref_pic
            bitArray.readSignedExpGolombCodedInt();
            // offset_for_top_to_bottom_field
            bitArray.readSignedExpGolombCodedInt();
            // Loop bound only; each iteration consumes one Exp-Golomb value to advance the cursor.
            long numRefFramesInPicOrderCntCycle = bitArray.readUnsignedExpGolombCodedInt();
            for (int i = 0; i < numRefFramesInPicOrderCntCycle; i++) {
                // offset_for_ref_frame[i]
                bitArray.readUnsignedExpGolombCodedInt();
            }
        }

        bitArray.readUnsignedExpGolombCodedInt(); // max_num_ref_frames
        bitArray.skipBit(); // gaps_in_frame_num_value_allowed_flag

        // Read size of picture in macroblocks
        int picWidthInMbs = bitArray.readUnsignedExpGolombCodedInt() + 1;
        int picHeightInMapUnits = bitArray.readUnsignedExpGolombCodedInt() + 1;
        boolean frameMbsOnlyFlag = bitArray.readBit();
        // Without frame_mbs_only_flag a map unit is a field macroblock pair, so the height in
        // macroblocks doubles; e.g. 34 map units give 68 MBs, 1088 rows before cropping.
        int frameHeightInMbs = (2 - (frameMbsOnlyFlag ? 1 : 0)) * picHeightInMapUnits;
        if (!frameMbsOnlyFlag) {
            bitArray.skipBit(); // mb_adaptive_frame_field_flag
        }

        bitArray.skipBit(); // direct_8x8_inference_flag

        // Read frame cropping
        int frameWidth = picWidthInMbs * 16;
        int frameHeight = frameHeightInMbs * 16;
        boolean frameCroppingFlag = bitArray.readBit();
        if (frameCroppingFlag) {
            int frameCropLeftOffset = bitArray.readUnsignedExpGolombCodedInt();
            int frameCropRightOffset = bitArray.readUnsignedExpGolombCodedInt();
            int frameCropTopOffset = bitArray.readUnsignedExpGolombCodedInt();
            int frameCropBottomOffset = bitArray.readUnsignedExpGolombCodedInt();
            // Crop offsets count in crop units: 4:2:0 progressive uses 2 in each direction,
            // monochrome and 4:4:4 use 1 horizontally, 4:2:2 progressive uses 1 vertically, and
            // interlaced coding doubles the vertical unit.
            int frameCroppingCoeffH = 2;
            int frameCroppingCoeffV = 2 - (frameMbsOnlyFlag ? 1 : 0);
            if (chromaFormatIdc == 0) {
                frameCroppingCoeffH = 1;
                frameCroppingCoeffV = 2 - (frameMbsOnlyFlag ? 1 : 0);
            } else {
                if (chromaFormatIdc == 3) {
                    frameCroppingCoeffH = 1;
                }
                if (chromaFormatIdc == 1) {
                    frameCroppingCoeffV *= 2;
                }
            }
            frameWidth -= (frameCropLeftOffset + frameCropRightOffset) * frameCroppingCoeffH;
            // Example: 120 by 68 MBs, 4:2:0 progressive, frame_crop_bottom_offset 4 gives 1920 by
            // 1088 - 4*2 = 1080.
            frameHeight -= (frameCropTopOffset + frameCropBottomOffset) * frameCroppingCoeffV;
        }
        SpsData.VuiData vuiData = null;
        boolean vuiParametersPresentFlag = bitArray.readBit();
        if (vuiParametersPresentFlag) {
            vuiData = parseVuiParameters(bitArray);
        }
        return new SpsData(seqParameterSetId, frameWidth, frameHeight,
                separateColorPlaneFlag, frameMbsOnlyFlag, frameNumLength, picOrderCntType,
                picOrderCntLsbLength, deltaPicOrderAlwaysZeroFlag, vuiData);
    }

    /**
     * Reads the H.264 VUI in order, keeping the sample aspect ratio, num_reorder_frames and
     * whether HRD parameters exist; every other field is skipped at its coded width.
     */
    private static SpsData.VuiData parseVuiParameters(ParsableNalUnitBitArray data) {
        float pixelWidthHeightRatio = 1;
        int numReorderFrames = 0;

        boolean aspectRatioInfoPresentFlag = data.readBit();
        if (aspectRatioInfoPresentFlag) {
            int aspectRatioIdc = data.readBits(8);
            // 255 means Extended_SAR: explicit 16-bit width and height follow; a zero in either
            // leaves the ratio at 1, while 4 and 3 give 1.333.
            if (aspectRatioIdc == 0xFF) {
                // sar_width and sar_height
                int sarWidth = data.readBits(16);
                int sarHeight = data.readBits(16);

                if (sarWidth != 0 && sarHeight != 0) {
                    pixelWidthHeightRatio = (float) sarWidth / sarHeight;
                }
            } else if (aspectRatioIdc < NalUnitUtil.ASPECT_RATIO_TABLE.length) {
                pixelWidthHeightRatio = NalUnitUtil.ASPECT_RATIO_TABLE[aspectRatioIdc];
            } else {
                // A reserved idc logs a warning and keeps the ratio at 1; the cursor is still
                // right because only the 8 idc bits were coded.
                Log.w("NalUnitUtil", "Unexpected aspect_ratio_idc value: " + aspectRatioIdc);
            }
        }

        boolean overscanInfoPresentFlag = data.readBit();
        if (overscanInfoPresentFlag) {
            data.skipBit(); // overscan_appropriate_flag
        }

        boolean videoSignalTypePresentFlag = data.readBit();
        if (videoSignalTypePresentFlag) {
            data.skipBits(4); // video_format, video_full_range_flag
            boolean colourDescriptionPresentFlag = data.readBit();
            if (colourDescriptionPresentFlag) {
                data.skipBits(24); // colour_primaries, transfer_characteristics, matrix_coeffs
            }
        }

        boolean chromaLocInfoPresentFlag = data.readBit();
        if (chromaLocInfoPresentFlag) {
            data.readUnsignedExpGolombCodedInt(); // chroma_sample_loc_type_top_field
            data.readUnsignedExpGolombCodedInt(); // chroma_sample_loc_type_bottom_field
        }

        boolean timingInfoPresentFlag = data.readBit();
        if (timingInfoPresentFlag) {
            // 32-bit num_units_in_tick, 32-bit time_scale and the 1-bit fixed_frame_rate_flag.
            data.skipBits(65); // num_units_in_tick, time_scale, fixed_frame_rate_flag
        }

        SpsData.VuiData.HrdData hrd = null;
        boolean nalHrdParametersPresentFlag = data.readBit();
        if (nalHrdParametersPresentFlag) {
            hrd = parseHrdParameters(data);
        }
        // If both NAL and VCL HRD blocks are present, both are parsed in order to keep the cursor
        // aligned, and the VCL result replaces the first.
        boolean vclHrdParametersPresentFlag = data.readBit();
        if (vclHrdParametersPresentFlag) {
            hrd = parseHrdParameters(data);
        }
        // low_delay_hrd_flag is coded only if at least one HRD block was.
        if (vclHrdParametersPresentFlag || nalHrdParametersPresentFlag) {
            data.readBit(); // low_delay_hrd_flag
        }

        data.readBit(); // pic_struct_present_flag
        boolean bitstreamRestrictionFlag = data.readBit();
        if (bitstreamRestrictionFlag) {
            data.skipBit(); // motion_vectors_over_pic_boundaries_flag
            data.readUnsignedExpGolombCodedInt(); // max_bytes_per_pic_denom
            data.readUnsignedExpGolombCodedInt(); // max_bits_per_mb_denom
            data.readUnsignedExpGolombCodedInt(); // log2_max_mv_length_horizontal
            data.readUnsignedExpGolombCodedInt(); // log2_max_mv_length_vertical
            // Stays 0 when bitstream restriction info is absent.
            numReorderFrames = data.readUnsignedExpGolombCodedInt(); // num_reorder_frames
            data.readUnsignedExpGolombCodedInt(); // max_dec_frame_buffering
        }

        return new SpsData.VuiData(numReorderFrames, pixelWidthHeightRatio, hrd);
    }

    /**
     * Consumes one hrd_parameters() block: cpb_cnt_minus1 + 1 entries of bit rate, CPB size and
     * CBR flag (e.g. 0 gives one entry), then four 5-bit length fields, 20 bits in all. Returns an
     * empty marker object.
     */
    private static SpsData.VuiData.HrdData parseHrdParameters(ParsableNalUnitBitArray data) {
        int cpbCnt = data.readUnsignedExpGolombCodedInt() + 1;
        data.skipBits(4 + 4); // bit_rate_scale, cpb_size_scale
        for (int i = 0; i < cpbCnt; i++) {
            data.readUnsignedExpGolombCodedInt(); // bit_rate_value_minus1
            data.readUnsignedExpGolombCodedInt(); // cpb_size_value_minus1
            data.skipBit(); // cbr_flag
        }
        // initial_cpb_removal_delay_length_minus1, cpb_removal_delay_length_minus1,
        // dpb_output_delay_length_minus1, time_offset_length
        data.skipBits(20);

        return new SpsData.VuiData.HrdData();
    }

    /**
     * Walks a scaling list only to advance the cursor. A delta is read while nextScale is
     * non-zero; once a computed nextScale is 0, the remaining entries reuse lastScale without
     * reading bits. E.g. a first delta of -8 gives (8 - 8 + 256) % 256 = 0, so a 16-entry list
     * consumes a single Exp-Golomb value.
     */
    private static void skipScalingList(ParsableNalUnitBitArray bitArray, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = bitArray.readSignedExpGolombCodedInt();
                // Adding 256 before % keeps the result in 0..255 for negative deltas, e.g. 8 +
                // (-10) + 256 = 254.
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }
}

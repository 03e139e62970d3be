// Styleable resource ID constants for a range of views, from ExtendedFloatingActionButton
// through MaterialAutoCompleteTextView.
public final class R2 {
    /**
     * Each constant is a static final int with a constant initializer, so it is a compile-time
     * constant. The Java compiler copies the value into every class that uses it, which is what
     * allows it in switch labels and annotation values. A changed number therefore has no effect
     * on those classes until they are recompiled.
     */
    public static final class styleable {
        /**
         * The values form one unbroken run from 15663 to 16012, with 350 constants and 350
         * distinct numbers: 16012 − 15663 + 1 = 350. If two constants shared a value, a switch
         * naming both would not compile. Adding a constant inside the run means either reusing a
         * taken number or shifting every later one.
         */
        public static final int ExtendedFloatingActionButton_collapsedSize = 15663;
        public static final int ExtendedFloatingActionButton_elevation = 15664;
        public static final int ExtendedFloatingActionButton_extendMotionSpec = 15665;
        public static final int ExtendedFloatingActionButton_extendStrategy = 15666;
        public static final int ExtendedFloatingActionButton_hideMotionSpec = 15667;
        public static final int ExtendedFloatingActionButton_showMotionSpec = 15668;
        public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 15669;
        /**
         * The Behavior_Layout entries take the next numbers after ExtendedFloatingActionButton's
         * own attributes, 15670 and 15671, and come before FloatingActionButton at 15672.
         * FontFamilyFont after FontFamily, FragmentContainerView after Fragment, and
         * LinearLayoutCompat_Layout after LinearLayoutCompat follow the same rule.
         */
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 15670;
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 15671;
        /**
         * Attribute names recur across groups with different numbers. elevation is 15676 here but
         * 15664 under ExtendedFloatingActionButton, and hideMotionSpec is 15680 here against 15667
         * there. Use the constant that carries the group's own prefix.
         */
        public static final int FloatingActionButton_android_enabled = 15672;
        public static final int FloatingActionButton_backgroundTint = 15673;
        public static final int FloatingActionButton_backgroundTintMode = 15674;
        public static final int FloatingActionButton_borderWidth = 15675;
        public static final int FloatingActionButton_elevation = 15676;
        public static final int FloatingActionButton_ensureMinTouchTargetSize = 15677;
        public static final int FloatingActionButton_fabCustomSize = 15678;
        public static final int FloatingActionButton_fabSize = 15679;
        public static final int FloatingActionButton_hideMotionSpec = 15680;
        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 15681;
        public static final int FloatingActionButton_maxImageSize = 15682;
        public static final int FloatingActionButton_pressedTranslationZ = 15683;
        public static final int FloatingActionButton_rippleColor = 15684;
        public static final int FloatingActionButton_shapeAppearance = 15685;
        public static final int FloatingActionButton_shapeAppearanceOverlay = 15686;
        public static final int FloatingActionButton_showMotionSpec = 15687;
        public static final int FloatingActionButton_useCompatPadding = 15688;
        /**
         * behavior_autoHide here is 15689 and is separate from
         * ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide at 15670.
         */
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 15689;
        public static final int FlowLayout_itemSpacing = 15690;
        public static final int FlowLayout_lineSpacing = 15691;
        public static final int FontFamily_fontProviderAuthority = 15692;
        public static final int FontFamily_fontProviderCerts = 15693;
        public static final int FontFamily_fontProviderFetchStrategy = 15694;
        public static final int FontFamily_fontProviderFetchTimeout = 15695;
        public static final int FontFamily_fontProviderPackage = 15696;
        public static final int FontFamily_fontProviderQuery = 15697;
        public static final int FontFamily_fontProviderSystemFontFamily = 15698;
        /**
         * The five android_ entries fill 15699 to 15703, but their numbers do not follow the line
         * order: android_font 15699, android_fontWeight 15700, android_fontStyle 15701,
         * android_ttcIndex 15702, android_fontVariationSettings 15703. The number is what
         * identifies each entry, so sorting these lines changes nothing. Renumbering them to match
         * the names would change values that other classes already hold.
         */
        public static final int FontFamilyFont_android_font = 15699;
        public static final int FontFamilyFont_android_fontStyle = 15701;
        public static final int FontFamilyFont_android_fontVariationSettings = 15703;
        public static final int FontFamilyFont_android_fontWeight = 15700;
        public static final int FontFamilyFont_android_ttcIndex = 15702;
        /**
         * FontFamilyFont_font 15704 and FontFamilyFont_android_font 15699 are two separate
         * constants. The android_ form is not an alias of the plain one, and the same holds for
         * fontStyle, fontVariationSettings, fontWeight and ttcIndex.
         */
        public static final int FontFamilyFont_font = 15704;
        public static final int FontFamilyFont_fontStyle = 15705;
        public static final int FontFamilyFont_fontVariationSettings = 15706;
        public static final int FontFamilyFont_fontWeight = 15707;
        public static final int FontFamilyFont_ttcIndex = 15708;
        public static final int ForegroundLinearLayout_android_foreground = 15709;
        public static final int ForegroundLinearLayout_android_foregroundGravity = 15710;
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 15711;
        /**
         * In each group the android_ entries come first and keep an order of their own that need
         * not be alphabetical: name 15712, id 15713, tag 15714.
         */
        public static final int Fragment_android_name = 15712;
        public static final int Fragment_android_id = 15713;
        public static final int Fragment_android_tag = 15714;
        public static final int FragmentContainerView_android_name = 15715;
        public static final int FragmentContainerView_android_tag = 15716;
        public static final int GenericDraweeHierarchy_actualImageScaleType = 15717;
        public static final int GenericDraweeHierarchy_backgroundImage = 15718;
        public static final int GenericDraweeHierarchy_fadeDuration = 15719;
        public static final int GenericDraweeHierarchy_failureImage = 15720;
        public static final int GenericDraweeHierarchy_failureImageScaleType = 15721;
        public static final int GenericDraweeHierarchy_overlayImage = 15722;
        public static final int GenericDraweeHierarchy_placeholderImage = 15723;
        public static final int GenericDraweeHierarchy_placeholderImageScaleType = 15724;
        public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 15725;
        public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 15726;
        public static final int GenericDraweeHierarchy_progressBarImage = 15727;
        public static final int GenericDraweeHierarchy_progressBarImageScaleType = 15728;
        public static final int GenericDraweeHierarchy_retryImage = 15729;
        public static final int GenericDraweeHierarchy_retryImageScaleType = 15730;
        public static final int GenericDraweeHierarchy_roundAsCircle = 15731;
        public static final int GenericDraweeHierarchy_roundBottomEnd = 15732;
        public static final int GenericDraweeHierarchy_roundBottomLeft = 15733;
        public static final int GenericDraweeHierarchy_roundBottomRight = 15734;
        public static final int GenericDraweeHierarchy_roundBottomStart = 15735;
        public static final int GenericDraweeHierarchy_roundTopEnd = 15736;
        public static final int GenericDraweeHierarchy_roundTopLeft = 15737;
        public static final int GenericDraweeHierarchy_roundTopRight = 15738;
        public static final int GenericDraweeHierarchy_roundTopStart = 15739;
        /**
         * Names without the android_ prefix follow case-sensitive character order. That is why
         * roundWithOverlayColor 15740 comes before roundedCornerRadius 15741: uppercase 'W' (87)
         * sorts ahead of lowercase 'e' (101).
         */
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = 15740;
        public static final int GenericDraweeHierarchy_roundedCornerRadius = 15741;
        public static final int GenericDraweeHierarchy_roundingBorderColor = 15742;
        public static final int GenericDraweeHierarchy_roundingBorderPadding = 15743;
        public static final int GenericDraweeHierarchy_roundingBorderWidth = 15744;
        public static final int GenericDraweeHierarchy_viewAspectRatio = 15745;
        /**
         * The android_ order here is startColor, endColor, type, centerX, centerY, gradientRadius,
         * tileMode, centerColor, startX, startY, endX, endY, running from 15746 to 15757 in line
         * order.
         */
        public static final int GradientColor_android_startColor = 15746;
        public static final int GradientColor_android_endColor = 15747;
        public static final int GradientColor_android_type = 15748;
        public static final int GradientColor_android_centerX = 15749;
        public static final int GradientColor_android_centerY = 15750;
        public static final int GradientColor_android_gradientRadius = 15751;
        public static final int GradientColor_android_tileMode = 15752;
        public static final int GradientColor_android_centerColor = 15753;
        public static final int GradientColor_android_startX = 15754;
        public static final int GradientColor_android_startY = 15755;
        public static final int GradientColor_android_endX = 15756;
        public static final int GradientColor_android_endY = 15757;
        public static final int GradientColorItem_android_color = 15758;
        public static final int GradientColorItem_android_offset = 15759;
        public static final int ImageFilterView_altSrc = 15760;
        public static final int ImageFilterView_backgroundColor = 15761;
        public static final int ImageFilterView_blendSrc = 15762;
        public static final int ImageFilterView_brightness = 15763;
        public static final int ImageFilterView_contrast = 15764;
        public static final int ImageFilterView_crossfade = 15765;
        public static final int ImageFilterView_imagePanX = 15766;
        public static final int ImageFilterView_imagePanY = 15767;
        public static final int ImageFilterView_imageRotate = 15768;
        public static final int ImageFilterView_imageZoom = 15769;
        public static final int ImageFilterView_maskOpacity = 15770;
        public static final int ImageFilterView_overlay = 15771;
        public static final int ImageFilterView_round = 15772;
        public static final int ImageFilterView_roundPercent = 15773;
        public static final int ImageFilterView_saturation = 15774;
        public static final int ImageFilterView_warmth = 15775;
        public static final int Insets_marginLeftSystemWindowInsets = 15776;
        public static final int Insets_marginRightSystemWindowInsets = 15777;
        public static final int Insets_marginTopSystemWindowInsets = 15778;
        public static final int Insets_paddingBottomSystemWindowInsets = 15779;
        public static final int Insets_paddingLeftSystemWindowInsets = 15780;
        public static final int Insets_paddingRightSystemWindowInsets = 15781;
        public static final int Insets_paddingStartSystemWindowInsets = 15782;
        public static final int Insets_paddingTopSystemWindowInsets = 15783;
        public static final int IntensityView_bgColorIdle = 15784;
        public static final int IntensityView_bgColorTalk = 15785;
        public static final int IntensityView_dotGap = 15786;
        public static final int IntensityView_dotHeightMax = 15787;
        public static final int IntensityView_dotRadius = 15788;
        public static final int IntensityView_dotVerticalMoveYMax = 15789;
        public static final int IntensityView_durationIntensityDownMax = 15790;
        public static final int IntensityView_durationIntensityUpMax = 15791;
        public static final int IntensityView_symbol = 15792;
        /**
         * The twelve android_ entries take 15793 to 15804 in this order: alpha, transformPivotX,
         * transformPivotY, translationX, translationY, scaleX, scaleY, rotation, rotationX,
         * rotationY, translationZ, elevation. The group's own attributes start at curveFit 15805
         * and follow name order.
         */
        public static final int KeyAttribute_android_alpha = 15793;
        public static final int KeyAttribute_android_elevation = 15804;
        public static final int KeyAttribute_android_rotation = 15800;
        public static final int KeyAttribute_android_rotationX = 15801;
        public static final int KeyAttribute_android_rotationY = 15802;
        public static final int KeyAttribute_android_scaleX = 15798;
        public static final int KeyAttribute_android_scaleY = 15799;
        public static final int KeyAttribute_android_transformPivotX = 15794;
        public static final int KeyAttribute_android_transformPivotY = 15795;
        public static final int KeyAttribute_android_translationX = 15796;
        public static final int KeyAttribute_android_translationY = 15797;
        public static final int KeyAttribute_android_translationZ = 15803;
        public static final int KeyAttribute_curveFit = 15805;
        public static final int KeyAttribute_framePosition = 15806;
        public static final int KeyAttribute_motionProgress = 15807;
        public static final int KeyAttribute_motionTarget = 15808;
        public static final int KeyAttribute_transformPivotTarget = 15809;
        public static final int KeyAttribute_transitionEasing = 15810;
        public static final int KeyAttribute_transitionPathRotate = 15811;
        /**
         * Same order as KeyAttribute's android_ entries, minus the two transformPivot ones: alpha
         * 15812, translationX 15813, translationY 15814, scaleX 15815, scaleY 15816, rotation
         * 15817, rotationX 15818, rotationY 15819, translationZ 15820, elevation 15821.
         */
        public static final int KeyCycle_android_alpha = 15812;
        public static final int KeyCycle_android_elevation = 15821;
        public static final int KeyCycle_android_rotation = 15817;
        public static final int KeyCycle_android_rotationX = 15818;
        public static final int KeyCycle_android_rotationY = 15819;
        public static final int KeyCycle_android_scaleX = 15815;
        public static final int KeyCycle_android_scaleY = 15816;
        public static final int KeyCycle_android_translationX = 15813;
        public static final int KeyCycle_android_translationY = 15814;
        public static final int KeyCycle_android_translationZ = 15820;
        public static final int KeyCycle_curveFit = 15822;
        public static final int KeyCycle_framePosition = 15823;
        public static final int KeyCycle_motionProgress = 15824;
        public static final int KeyCycle_motionTarget = 15825;
        public static final int KeyCycle_transitionEasing = 15826;
        public static final int KeyCycle_transitionPathRotate = 15827;
        public static final int KeyCycle_waveOffset = 15828;
        public static final int KeyCycle_wavePeriod = 15829;
        public static final int KeyCycle_wavePhase = 15830;
        public static final int KeyCycle_waveShape = 15831;
        public static final int KeyCycle_waveVariesBy = 15832;
        public static final int KeyPosition_curveFit = 15833;
        public static final int KeyPosition_drawPath = 15834;
        public static final int KeyPosition_framePosition = 15835;
        public static final int KeyPosition_keyPositionType = 15836;
        public static final int KeyPosition_motionTarget = 15837;
        public static final int KeyPosition_pathMotionArc = 15838;
        public static final int KeyPosition_percentHeight = 15839;
        public static final int KeyPosition_percentWidth = 15840;
        public static final int KeyPosition_percentX = 15841;
        public static final int KeyPosition_percentY = 15842;
        public static final int KeyPosition_sizePercent = 15843;
        public static final int KeyPosition_transitionEasing = 15844;
        /**
         * This repeats KeyCycle's android_ order exactly, shifted by 33. For example, alpha is
         * 15812 + 33 = 15845 and elevation is 15821 + 33 = 15854.
         */
        public static final int KeyTimeCycle_android_alpha = 15845;
        public static final int KeyTimeCycle_android_elevation = 15854;
        public static final int KeyTimeCycle_android_rotation = 15850;
        public static final int KeyTimeCycle_android_rotationX = 15851;
        public static final int KeyTimeCycle_android_rotationY = 15852;
        public static final int KeyTimeCycle_android_scaleX = 15848;
        public static final int KeyTimeCycle_android_scaleY = 15849;
        public static final int KeyTimeCycle_android_translationX = 15846;
        public static final int KeyTimeCycle_android_translationY = 15847;
        public static final int KeyTimeCycle_android_translationZ = 15853;
        public static final int KeyTimeCycle_curveFit = 15855;
        public static final int KeyTimeCycle_framePosition = 15856;
        public static final int KeyTimeCycle_motionProgress = 15857;
        public static final int KeyTimeCycle_motionTarget = 15858;
        public static final int KeyTimeCycle_transitionEasing = 15859;
        public static final int KeyTimeCycle_transitionPathRotate = 15860;
        public static final int KeyTimeCycle_waveDecay = 15861;
        public static final int KeyTimeCycle_waveOffset = 15862;
        public static final int KeyTimeCycle_wavePeriod = 15863;
        public static final int KeyTimeCycle_wavePhase = 15864;
        public static final int KeyTimeCycle_waveShape = 15865;
        public static final int KeyTrigger_framePosition = 15866;
        public static final int KeyTrigger_motionTarget = 15867;
        public static final int KeyTrigger_motion_postLayoutCollision = 15868;
        public static final int KeyTrigger_motion_triggerOnCollision = 15869;
        public static final int KeyTrigger_onCross = 15870;
        public static final int KeyTrigger_onNegativeCross = 15871;
        public static final int KeyTrigger_onPositiveCross = 15872;
        public static final int KeyTrigger_triggerId = 15873;
        public static final int KeyTrigger_triggerReceiver = 15874;
        public static final int KeyTrigger_triggerSlack = 15875;
        public static final int KeyTrigger_viewTransitionOnCross = 15876;
        public static final int KeyTrigger_viewTransitionOnNegativeCross = 15877;
        public static final int KeyTrigger_viewTransitionOnPositiveCross = 15878;
        public static final int LayerView_circleVisible = 15879;
        public static final int LayerView_closaable = 15880;
        public static final int LayerView_containerVisible = 15881;
        public static final int LayerView_limitable = 15882;
        public static final int LayerView_movable = 15883;
        public static final int LayerView_proportionalResize = 15884;
        public static final int LayerView_resizable = 15885;
        public static final int LayerView_rotatable = 15886;
        public static final int LayerView_square = 15887;
        /**
         * Nine android_ entries, 15888 to 15896, come before the group's own attributes. Those
         * then run in character order from barrierAllowsGoneWidgets 15897 to minWidth 15963. Under
         * that order, layout_wrapBehaviorInParent 15959 comes before maxHeight 15960.
         */
        public static final int Layout_android_orientation = 15888;
        public static final int Layout_android_layout_width = 15889;
        public static final int Layout_android_layout_height = 15890;
        public static final int Layout_android_layout_marginLeft = 15891;
        public static final int Layout_android_layout_marginTop = 15892;
        public static final int Layout_android_layout_marginRight = 15893;
        public static final int Layout_android_layout_marginBottom = 15894;
        public static final int Layout_android_layout_marginStart = 15895;
        public static final int Layout_android_layout_marginEnd = 15896;
        public static final int Layout_barrierAllowsGoneWidgets = 15897;
        public static final int Layout_barrierDirection = 15898;
        public static final int Layout_barrierMargin = 15899;
        public static final int Layout_chainUseRtl = 15900;
        public static final int Layout_constraint_referenced_ids = 15901;
        public static final int Layout_constraint_referenced_tags = 15902;
        public static final int Layout_guidelineUseRtl = 15903;
        public static final int Layout_layout_constrainedHeight = 15904;
        public static final int Layout_layout_constrainedWidth = 15905;
        public static final int Layout_layout_constraintBaseline_creator = 15906;
        public static final int Layout_layout_constraintBaseline_toBaselineOf = 15907;
        public static final int Layout_layout_constraintBaseline_toBottomOf = 15908;
        public static final int Layout_layout_constraintBaseline_toTopOf = 15909;
        public static final int Layout_layout_constraintBottom_creator = 15910;
        public static final int Layout_layout_constraintBottom_toBottomOf = 15911;
        public static final int Layout_layout_constraintBottom_toTopOf = 15912;
        public static final int Layout_layout_constraintCircle = 15913;
        public static final int Layout_layout_constraintCircleAngle = 15914;
        public static final int Layout_layout_constraintCircleRadius = 15915;
        public static final int Layout_layout_constraintDimensionRatio = 15916;
        public static final int Layout_layout_constraintEnd_toEndOf = 15917;
        public static final int Layout_layout_constraintEnd_toStartOf = 15918;
        public static final int Layout_layout_constraintGuide_begin = 15919;
        public static final int Layout_layout_constraintGuide_end = 15920;
        public static final int Layout_layout_constraintGuide_percent = 15921;
        public static final int Layout_layout_constraintHeight = 15922;
        public static final int Layout_layout_constraintHeight_default = 15923;
        public static final int Layout_layout_constraintHeight_max = 15924;
        public static final int Layout_layout_constraintHeight_min = 15925;
        public static final int Layout_layout_constraintHeight_percent = 15926;
        public static final int Layout_layout_constraintHorizontal_bias = 15927;
        public static final int Layout_layout_constraintHorizontal_chainStyle = 15928;
        public static final int Layout_layout_constraintHorizontal_weight = 15929;
        public static final int Layout_layout_constraintLeft_creator = 15930;
        public static final int Layout_layout_constraintLeft_toLeftOf = 15931;
        public static final int Layout_layout_constraintLeft_toRightOf = 15932;
        public static final int Layout_layout_constraintRight_creator = 15933;
        public static final int Layout_layout_constraintRight_toLeftOf = 15934;
        public static final int Layout_layout_constraintRight_toRightOf = 15935;
        public static final int Layout_layout_constraintStart_toEndOf = 15936;
        public static final int Layout_layout_constraintStart_toStartOf = 15937;
        public static final int Layout_layout_constraintTop_creator = 15938;
        public static final int Layout_layout_constraintTop_toBottomOf = 15939;
        public static final int Layout_layout_constraintTop_toTopOf = 15940;
        public static final int Layout_layout_constraintVertical_bias = 15941;
        public static final int Layout_layout_constraintVertical_chainStyle = 15942;
        public static final int Layout_layout_constraintVertical_weight = 15943;
        public static final int Layout_layout_constraintWidth = 15944;
        public static final int Layout_layout_constraintWidth_default = 15945;
        public static final int Layout_layout_constraintWidth_max = 15946;
        public static final int Layout_layout_constraintWidth_min = 15947;
        public static final int Layout_layout_constraintWidth_percent = 15948;
        public static final int Layout_layout_editor_absoluteX = 15949;
        public static final int Layout_layout_editor_absoluteY = 15950;
        public static final int Layout_layout_goneMarginBaseline = 15951;
        public static final int Layout_layout_goneMarginBottom = 15952;
        public static final int Layout_layout_goneMarginEnd = 15953;
        public static final int Layout_layout_goneMarginLeft = 15954;
        public static final int Layout_layout_goneMarginRight = 15955;
        public static final int Layout_layout_goneMarginStart = 15956;
        public static final int Layout_layout_goneMarginTop = 15957;
        public static final int Layout_layout_marginBaseline = 15958;
        public static final int Layout_layout_wrapBehaviorInParent = 15959;
        public static final int Layout_maxHeight = 15960;
        public static final int Layout_maxWidth = 15961;
        public static final int Layout_minHeight = 15962;
        public static final int Layout_minWidth = 15963;
        /**
         * The android_ entries gravity, orientation, baselineAligned, baselineAlignedChildIndex
         * and weightSum take 15964 to 15968. divider, dividerPadding, measureWithLargestChild and
         * showDividers follow in name order.
         */
        public static final int LinearLayoutCompat_android_gravity = 15964;
        public static final int LinearLayoutCompat_android_orientation = 15965;
        public static final int LinearLayoutCompat_android_baselineAligned = 15966;
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 15967;
        public static final int LinearLayoutCompat_android_weightSum = 15968;
        public static final int LinearLayoutCompat_divider = 15969;
        public static final int LinearLayoutCompat_dividerPadding = 15970;
        public static final int LinearLayoutCompat_measureWithLargestChild = 15971;
        public static final int LinearLayoutCompat_showDividers = 15972;
        /**
         * android_layout_width here is 15974, separate from Layout_android_layout_width at 15889
         * even though both carry the same attribute name.
         */
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = 15973;
        public static final int LinearLayoutCompat_Layout_android_layout_width = 15974;
        public static final int LinearLayoutCompat_Layout_android_layout_height = 15975;
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 15976;
        public static final int LinearProgressIndicator_indeterminateAnimationType = 15977;
        public static final int LinearProgressIndicator_indicatorDirectionLinear = 15978;
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 15979;
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 15980;
        public static final int LoadingImageView_circleCrop = 15981;
        public static final int LoadingImageView_imageAspectRatio = 15982;
        public static final int LoadingImageView_imageAspectRatioAdjust = 15983;
        public static final int LottieAnimationView_lottie_autoPlay = 15984;
        public static final int LottieAnimationView_lottie_colorFilter = 15985;
        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 15986;
        public static final int LottieAnimationView_lottie_fallbackRes = 15987;
        public static final int LottieAnimationView_lottie_fileName = 15988;
        public static final int LottieAnimationView_lottie_imageAssetsFolder = 15989;
        public static final int LottieAnimationView_lottie_loop = 15990;
        public static final int LottieAnimationView_lottie_progress = 15991;
        public static final int LottieAnimationView_lottie_rawRes = 15992;
        public static final int LottieAnimationView_lottie_renderMode = 15993;
        public static final int LottieAnimationView_lottie_repeatCount = 15994;
        public static final int LottieAnimationView_lottie_repeatMode = 15995;
        public static final int LottieAnimationView_lottie_scale = 15996;
        public static final int LottieAnimationView_lottie_speed = 15997;
        public static final int LottieAnimationView_lottie_url = 15998;
        public static final int MaterialAlertDialog_backgroundInsetBottom = 15999;
        public static final int MaterialAlertDialog_backgroundInsetEnd = 16000;
        public static final int MaterialAlertDialog_backgroundInsetStart = 16001;
        public static final int MaterialAlertDialog_backgroundInsetTop = 16002;
        public static final int MaterialAlertDialog_backgroundTint = 16003;
        public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 16004;
        public static final int MaterialAlertDialogTheme_materialAlertDialogButtonSpacerVisibility = 16005;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 16006;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 16007;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 16008;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 16009;
        /**
         * The android_ entries 16010 and 16011 again come before the group's own
         * dropDownBackgroundTint 16012, which is the last number in this run.
         */
        public static final int MaterialAutoCompleteTextView_android_inputType = 16010;
        public static final int MaterialAutoCompleteTextView_android_popupElevation = 16011;
        public static final int MaterialAutoCompleteTextView_dropDownBackgroundTint = 16012;
    }
}

/**
 * The class is final and holds only static members, so it is never instantiated or subclassed.
 * Each field is a static final int set to a literal, which makes it a compile-time constant. Java
 * copies such values into every class that reads them, so changing a number here has no effect on
 * other code until that code is recompiled.
 */
public final class R2 {

    /**
     * The values in this nested class run without a gap from 16367 to 16722, which is 356
     * constants, and no value appears twice. Because they are constants, they can serve as switch
     * case labels, and a duplicate value would make any switch that uses both names fail to
     * compile.
     */
    public static final class styleable {
        /**
         * This is the lowest value in the class, and every later field counts upward from it.
         */
        public static final int RecyclerView_reverseLayout = 16367;
        public static final int RecyclerView_spanCount = 16368;
        public static final int RecyclerView_stackFromEnd = 16369;
        public static final int RotateCropView_centerPointColor = 16370;
        public static final int RotateCropView_cornerHandleColor = 16371;
        public static final int RotateCropView_gridLineColor = 16372;
        public static final int RotateCropView_previewBackgroundColor = 16373;
        public static final int RotateCropView_previewMaskColor = 16374;
        public static final int RotateCropView_primaryTintColor = 16375;
        public static final int RoundedImageView_corner_radius = 16376;

        // SEEditText attributes
        public static final int SEEditText_cursorAction = 16377;
        /**
         * This block uses 16377 to 16383, seven values in all. The first entry and the section
         * heading come just before this line.
         */
        public static final int SEEditText_isSupportBottomMenu = 16378;
        public static final int SEEditText_isSupportHashTag = 16379;
        public static final int SEEditText_isSupportStripe = 16380;
        public static final int SEEditText_newLineBlock = 16381;
        public static final int SEEditText_stripeColorA = 16382;
        public static final int SEEditText_stripeColorB = 16383;

        // SEGifProgressBar attributes
        public static final int SEGifProgressBar_bgColor = 16384;
        /**
         * The two SEGifProgressBar values are 16384 and 16385. They follow directly after the
         * SEEditText block, with no space left between the groups.
         */
        public static final int SEGifProgressBar_marginNeeded = 16385;

        // SEToolbarItemView attributes
        public static final int SEToolbarItemView_iconSrc = 16386;
        /**
         * The SEToolbarItemView block uses 16386 to 16390, five values, in the same order as the
         * field names.
         */
        public static final int SEToolbarItemView_moreBackground = 16387;
        public static final int SEToolbarItemView_moreIconSrc = 16388;
        public static final int SEToolbarItemView_moreText = 16389;
        public static final int SEToolbarItemView_moreTextColor = 16390;

        // SEToolbarLayout attributes
        public static final int SEToolbarLayout_betweenItemsGap = 16391;
        /**
         * The SEToolbarLayout block uses 16391 to 16399, nine values, with numbers rising in name
         * order.
         */
        public static final int SEToolbarLayout_leftItemGap = 16392;
        public static final int SEToolbarLayout_moreBackgroundColor = 16393;
        public static final int SEToolbarLayout_moreItemColumn = 16394;
        public static final int SEToolbarLayout_moreItemHeight = 16395;
        public static final int SEToolbarLayout_moreItemSrc = 16396;
        public static final int SEToolbarLayout_toolbarBorderColor = 16397;
        public static final int SEToolbarLayout_toolbarBorderWidth = 16398;
        public static final int SEToolbarLayout_toolbarItemCount = 16399;

        /**
         * From this point on, the groups have no heading comments. Each group still takes one
         * unbroken run of numbers that starts right after the previous group ends.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 16400;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 16401;
        /**
         * Number order is not name order here. The android_ entries take the lowest numbers of the
         * SearchBar block: textAppearance is 16402, text is 16403 and hint is 16404, the reverse
         * of how the names sort. The other SearchBar fields continue from 16405 to 16414.
         */
        public static final int SearchBar_android_hint = 16404;
        public static final int SearchBar_android_text = 16403;
        public static final int SearchBar_android_textAppearance = 16402;
        public static final int SearchBar_backgroundTint = 16405;
        public static final int SearchBar_defaultMarginsEnabled = 16406;
        public static final int SearchBar_defaultScrollFlagsEnabled = 16407;
        public static final int SearchBar_elevation = 16408;
        public static final int SearchBar_forceDefaultNavigationOnClickListener = 16409;
        public static final int SearchBar_hideNavigationIcon = 16410;
        public static final int SearchBar_navigationIconTint = 16411;
        public static final int SearchBar_strokeColor = 16412;
        public static final int SearchBar_strokeWidth = 16413;
        public static final int SearchBar_tintNavigationIcon = 16414;
        /**
         * The SearchView android_ entries fill 16415 to 16421 in this order: textAppearance,
         * focusable, maxWidth, text, hint, inputType, imeOptions. That is not alphabetical, so a
         * value cannot be worked out from a field's position in the list.
         */
        public static final int SearchView_android_focusable = 16416;
        public static final int SearchView_android_hint = 16419;
        public static final int SearchView_android_imeOptions = 16421;
        public static final int SearchView_android_inputType = 16420;
        public static final int SearchView_android_maxWidth = 16417;
        public static final int SearchView_android_text = 16418;
        public static final int SearchView_android_textAppearance = 16415;
        public static final int SearchView_animateMenuItems = 16422;
        public static final int SearchView_animateNavigationIcon = 16423;
        public static final int SearchView_autoShowKeyboard = 16424;
        public static final int SearchView_backHandlingEnabled = 16425;
        public static final int SearchView_backgroundTint = 16426;
        public static final int SearchView_closeIcon = 16427;
        public static final int SearchView_commitIcon = 16428;
        public static final int SearchView_defaultQueryHint = 16429;
        public static final int SearchView_goIcon = 16430;
        public static final int SearchView_headerLayout = 16431;
        public static final int SearchView_hideNavigationIcon = 16432;
        public static final int SearchView_iconifiedByDefault = 16433;
        public static final int SearchView_layout = 16434;
        public static final int SearchView_queryBackground = 16435;
        public static final int SearchView_queryHint = 16436;
        public static final int SearchView_searchHintIcon = 16437;
        public static final int SearchView_searchIcon = 16438;
        public static final int SearchView_searchPrefixText = 16439;
        public static final int SearchView_submitBackground = 16440;
        public static final int SearchView_suggestionRowLayout = 16441;
        public static final int SearchView_useDrawerArrowDrawable = 16442;
        public static final int SearchView_voiceIcon = 16443;
        public static final int SettingNoticeView_snvBottomLine = 16444;
        public static final int SettingNoticeView_snvHeaderTitle = 16445;
        public static final int SettingNoticeView_snvHeaderVisible = 16446;
        public static final int SettingNoticeView_snvMenuTitle = 16447;
        public static final int SettingNoticeView_snvTopLine = 16448;
        public static final int ShapeAppearance_cornerFamily = 16449;
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 16450;
        public static final int ShapeAppearance_cornerFamilyBottomRight = 16451;
        public static final int ShapeAppearance_cornerFamilyTopLeft = 16452;
        public static final int ShapeAppearance_cornerFamilyTopRight = 16453;
        public static final int ShapeAppearance_cornerSize = 16454;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 16455;
        public static final int ShapeAppearance_cornerSizeBottomRight = 16456;
        public static final int ShapeAppearance_cornerSizeTopLeft = 16457;
        public static final int ShapeAppearance_cornerSizeTopRight = 16458;
        public static final int ShapeableImageView_contentPadding = 16459;
        public static final int ShapeableImageView_contentPaddingBottom = 16460;
        public static final int ShapeableImageView_contentPaddingEnd = 16461;
        public static final int ShapeableImageView_contentPaddingLeft = 16462;
        public static final int ShapeableImageView_contentPaddingRight = 16463;
        public static final int ShapeableImageView_contentPaddingStart = 16464;
        public static final int ShapeableImageView_contentPaddingTop = 16465;
        public static final int ShapeableImageView_shapeAppearance = 16466;
        public static final int ShapeableImageView_shapeAppearanceOverlay = 16467;
        public static final int ShapeableImageView_strokeColor = 16468;
        public static final int ShapeableImageView_strokeWidth = 16469;
        public static final int SideIndexView_sideindex_text_color = 16470;
        public static final int SideIndexView_sideindex_text_size = 16471;
        /**
         * Here too the numbers run against the name order: maxWidth is 16472, maxHeight is 16473
         * and elevation is 16474. The rest of the group then resumes at 16475.
         */
        public static final int SideSheetBehavior_Layout_android_elevation = 16474;
        public static final int SideSheetBehavior_Layout_android_maxHeight = 16473;
        public static final int SideSheetBehavior_Layout_android_maxWidth = 16472;
        public static final int SideSheetBehavior_Layout_backgroundTint = 16475;
        public static final int SideSheetBehavior_Layout_behavior_draggable = 16476;
        public static final int SideSheetBehavior_Layout_coplanarSiblingViewId = 16477;
        public static final int SideSheetBehavior_Layout_shapeAppearance = 16478;
        public static final int SideSheetBehavior_Layout_shapeAppearanceOverlay = 16479;
        public static final int SignInButton_buttonSize = 16480;
        public static final int SignInButton_colorScheme = 16481;
        public static final int SignInButton_scopeUris = 16482;
        public static final int SimpleDraweeView_actualImageResource = 16483;
        public static final int SimpleDraweeView_actualImageScaleType = 16484;
        public static final int SimpleDraweeView_actualImageUri = 16485;
        public static final int SimpleDraweeView_backgroundImage = 16486;
        public static final int SimpleDraweeView_fadeDuration = 16487;
        public static final int SimpleDraweeView_failureImage = 16488;
        public static final int SimpleDraweeView_failureImageScaleType = 16489;
        public static final int SimpleDraweeView_overlayImage = 16490;
        public static final int SimpleDraweeView_placeholderImage = 16491;
        public static final int SimpleDraweeView_placeholderImageScaleType = 16492;
        public static final int SimpleDraweeView_pressedStateOverlayImage = 16493;
        public static final int SimpleDraweeView_progressBarAutoRotateInterval = 16494;
        public static final int SimpleDraweeView_progressBarImage = 16495;
        public static final int SimpleDraweeView_progressBarImageScaleType = 16496;
        public static final int SimpleDraweeView_retryImage = 16497;
        public static final int SimpleDraweeView_retryImageScaleType = 16498;
        public static final int SimpleDraweeView_roundAsCircle = 16499;
        public static final int SimpleDraweeView_roundBottomEnd = 16500;
        public static final int SimpleDraweeView_roundBottomLeft = 16501;
        public static final int SimpleDraweeView_roundBottomRight = 16502;
        public static final int SimpleDraweeView_roundBottomStart = 16503;
        public static final int SimpleDraweeView_roundTopEnd = 16504;
        public static final int SimpleDraweeView_roundTopLeft = 16505;
        public static final int SimpleDraweeView_roundTopRight = 16506;
        public static final int SimpleDraweeView_roundTopStart = 16507;
        public static final int SimpleDraweeView_roundWithOverlayColor = 16508;
        public static final int SimpleDraweeView_roundedCornerRadius = 16509;
        public static final int SimpleDraweeView_roundingBorderColor = 16510;
        public static final int SimpleDraweeView_roundingBorderPadding = 16511;
        public static final int SimpleDraweeView_roundingBorderWidth = 16512;
        public static final int SimpleDraweeView_viewAspectRatio = 16513;
        /**
         * Within the Slider android_ entries, value (16515) comes before stepSize (16516), even
         * though stepSize sorts first by name. The valueFrom and valueTo entries follow at 16517
         * and 16518.
         */
        public static final int Slider_android_enabled = 16514;
        public static final int Slider_android_stepSize = 16516;
        public static final int Slider_android_value = 16515;
        public static final int Slider_android_valueFrom = 16517;
        public static final int Slider_android_valueTo = 16518;
        public static final int Slider_haloColor = 16519;
        public static final int Slider_haloRadius = 16520;
        public static final int Slider_labelBehavior = 16521;
        public static final int Slider_labelStyle = 16522;
        public static final int Slider_minTouchTargetSize = 16523;
        public static final int Slider_thumbColor = 16524;
        public static final int Slider_thumbElevation = 16525;
        public static final int Slider_thumbRadius = 16526;
        public static final int Slider_thumbStrokeColor = 16527;
        public static final int Slider_thumbStrokeWidth = 16528;
        public static final int Slider_tickColor = 16529;
        public static final int Slider_tickColorActive = 16530;
        public static final int Slider_tickColorInactive = 16531;
        public static final int Slider_tickRadiusActive = 16532;
        public static final int Slider_tickRadiusInactive = 16533;
        public static final int Slider_tickVisible = 16534;
        public static final int Slider_trackColor = 16535;
        public static final int Slider_trackColorActive = 16536;
        public static final int Slider_trackColorInactive = 16537;
        public static final int Slider_trackHeight = 16538;
        public static final int Snackbar_snackbarButtonStyle = 16539;
        public static final int Snackbar_snackbarStyle = 16540;
        public static final int Snackbar_snackbarTextViewStyle = 16541;
        /**
         * The android_maxWidth entry sorts after this line but holds the lower number, 16542. This
         * line gets 16543, and the rest of SnackbarLayout continues up to 16551.
         */
        public static final int SnackbarLayout_actionTextColorAlpha = 16543;
        public static final int SnackbarLayout_android_maxWidth = 16542;
        public static final int SnackbarLayout_animationMode = 16544;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 16545;
        public static final int SnackbarLayout_backgroundTint = 16546;
        public static final int SnackbarLayout_backgroundTintMode = 16547;
        public static final int SnackbarLayout_elevation = 16548;
        public static final int SnackbarLayout_maxActionInlineWidth = 16549;
        public static final int SnackbarLayout_shapeAppearance = 16550;
        public static final int SnackbarLayout_shapeAppearanceOverlay = 16551;
        public static final int SoundAttachTimeProgressView_satpvCenterPointMarginBottom = 16552;
        public static final int SoundAttachTimeProgressView_satpvPageEventHoverDetectHeight = 16553;
        public static final int SoundAttachTimeProgressView_satpvPointResourceId = 16554;
        public static final int SoundAttachTimeProgressView_satpvProgressHeight = 16555;
        public static final int SoundAttachTimeProgressView_satpvProgressMarginBottom = 16556;
        public static final int SoundAttachTimeProgressView_satpvProgressPageTextMarginTop = 16557;
        public static final int SoundAttachTimeProgressView_satpvProgressPageTextSize = 16558;
        public static final int SoundAttachTimeProgressView_satpvSoundEffectHoverDetectHeight = 16559;
        public static final int SoundAttachTimeProgressView_satpvTrashDetectHeight = 16560;
        public static final int SoundEffectView_sevItemMarginBottom = 16561;
        public static final int SoundEffectView_sevItemsMarginRight = 16562;
        public static final int SoundEffectView_sevItemsPaddingBottom = 16563;
        public static final int SoundTimeProgressView_stpvCenterPointMarginBottom = 16564;
        public static final int SoundTimeProgressView_stpvHoverDetectHeight = 16565;
        public static final int SoundTimeProgressView_stpvProgressHeight = 16566;
        public static final int SoundTimeProgressView_stpvProgressMarginBottom = 16567;
        public static final int SoundTimeProgressView_stpvProgressPageTextMarginTop = 16568;
        public static final int SoundTimeProgressView_stpvProgressPageTextSize = 16569;
        public static final int SoundTimeProgressView_stpvTrashDetectHeight = 16570;
        /**
         * The Spinner android_ entries are numbered entries 16571, popupBackground 16572, prompt
         * 16573 and dropDownWidth 16574. The only non-android field, popupTheme, comes last at
         * 16575.
         */
        public static final int Spinner_android_dropDownWidth = 16574;
        public static final int Spinner_android_entries = 16571;
        public static final int Spinner_android_popupBackground = 16572;
        public static final int Spinner_android_prompt = 16573;
        public static final int Spinner_popupTheme = 16575;
        public static final int SquircleBorderImageView_squircle_borderColor = 16576;
        public static final int SquircleBorderImageView_squircle_borderWidth = 16577;
        public static final int SquircleBorderImageView_squircle_fillColor = 16578;
        public static final int State_android_id = 16579;
        public static final int State_constraints = 16580;
        /**
         * The StateListDrawable numbers go dither 16581, visible 16582, variablePadding 16583,
         * constantSize 16584, enterFadeDuration 16585 and exitFadeDuration 16586. This is a fixed
         * order that differs from the name order.
         */
        public static final int StateListDrawable_android_constantSize = 16584;
        public static final int StateListDrawable_android_dither = 16581;
        public static final int StateListDrawable_android_enterFadeDuration = 16585;
        public static final int StateListDrawable_android_exitFadeDuration = 16586;
        public static final int StateListDrawable_android_variablePadding = 16583;
        public static final int StateListDrawable_android_visible = 16582;
        public static final int StateListDrawableItem_android_drawable = 16587;
        public static final int StateSet_defaultState = 16588;
        public static final int StickerTheme_stickerDownloadButtonStyle = 16589;
        public static final int StickerTheme_stickerDownloadProgressBarStyle = 16590;
        public static final int StickerTheme_stickerDownloadProgressTextStyle = 16591;
        public static final int StickerTheme_stickerDownloadTitleStyle = 16592;
        public static final int StickerTheme_stickerListBottomSeparatorStyle = 16593;
        public static final int StickerTheme_stickerListMoreIconStyle = 16594;
        public static final int StickerTheme_stickerListNewBadgeIconStyle = 16595;
        public static final int StickerTheme_stickerListRecyclerViewStyle = 16596;
        public static final int StickerTheme_stickerListSettingIconStyle = 16597;
        public static final int StickerTheme_stickerListTopSeparatorStyle = 16598;
        public static final int StickerTheme_stickerPackItemIconStyle = 16599;
        public static final int StickerTheme_stickerPackItemPlayIconStyle = 16600;
        public static final int StickerTheme_stickerPackSeparatorStyle = 16601;
        public static final int StickerTheme_stickerRetryButtonStyle = 16602;
        public static final int StickerTheme_stickerRetryTitleStyle = 16603;
        /**
         * The textOn entry sits below this line but holds 16604, one less than textOff at 16605.
         */
        public static final int SwitchCompat_android_textOff = 16605;
        public static final int SwitchCompat_android_textOn = 16604;
        public static final int SwitchCompat_android_thumb = 16606;
        public static final int SwitchCompat_showText = 16607;
        public static final int SwitchCompat_splitTrack = 16608;
        public static final int SwitchCompat_switchMinWidth = 16609;
        public static final int SwitchCompat_switchPadding = 16610;
        public static final int SwitchCompat_switchTextAppearance = 16611;
        public static final int SwitchCompat_thumbTextPadding = 16612;
        public static final int SwitchCompat_thumbTint = 16613;
        public static final int SwitchCompat_thumbTintMode = 16614;
        public static final int SwitchCompat_track = 16615;
        public static final int SwitchCompat_trackTint = 16616;
        public static final int SwitchCompat_trackTintMode = 16617;
        public static final int SwitchMaterial_useMaterialThemeColors = 16618;
        public static final int TabItem_android_icon = 16619;
        public static final int TabItem_android_layout = 16620;
        public static final int TabItem_android_text = 16621;
        public static final int TabLayout_tabBackground = 16622;
        public static final int TabLayout_tabContentStart = 16623;
        public static final int TabLayout_tabGravity = 16624;
        public static final int TabLayout_tabIconTint = 16625;
        public static final int TabLayout_tabIconTintMode = 16626;
        public static final int TabLayout_tabIndicator = 16627;
        public static final int TabLayout_tabIndicatorAnimationDuration = 16628;
        public static final int TabLayout_tabIndicatorAnimationMode = 16629;
        public static final int TabLayout_tabIndicatorColor = 16630;
        public static final int TabLayout_tabIndicatorFullWidth = 16631;
        public static final int TabLayout_tabIndicatorGravity = 16632;
        public static final int TabLayout_tabIndicatorHeight = 16633;
        public static final int TabLayout_tabInlineLabel = 16634;
        public static final int TabLayout_tabMaxWidth = 16635;
        public static final int TabLayout_tabMinWidth = 16636;
        public static final int TabLayout_tabMode = 16637;
        public static final int TabLayout_tabPadding = 16638;
        public static final int TabLayout_tabPaddingBottom = 16639;
        public static final int TabLayout_tabPaddingEnd = 16640;
        public static final int TabLayout_tabPaddingStart = 16641;
        public static final int TabLayout_tabPaddingTop = 16642;
        public static final int TabLayout_tabRippleColor = 16643;
        public static final int TabLayout_tabSelectedTextAppearance = 16644;
        public static final int TabLayout_tabSelectedTextColor = 16645;
        public static final int TabLayout_tabTextAppearance = 16646;
        public static final int TabLayout_tabTextColor = 16647;
        public static final int TabLayout_tabUnboundedRipple = 16648;
        /**
         * The TextAppearance android_ entries fill 16649 to 16660, beginning with textSize and
         * ending with textFontWeight. The unprefixed fields start at 16661, so the fontFamily on
         * this line and the plain fontFamily below it are two separate constants.
         */
        public static final int TextAppearance_android_fontFamily = 16659;
        public static final int TextAppearance_android_shadowColor = 16655;
        public static final int TextAppearance_android_shadowDx = 16656;
        public static final int TextAppearance_android_shadowDy = 16657;
        public static final int TextAppearance_android_shadowRadius = 16658;
        public static final int TextAppearance_android_textColor = 16652;
        public static final int TextAppearance_android_textColorHint = 16653;
        public static final int TextAppearance_android_textColorLink = 16654;
        public static final int TextAppearance_android_textFontWeight = 16660;
        public static final int TextAppearance_android_textSize = 16649;
        public static final int TextAppearance_android_textStyle = 16651;
        public static final int TextAppearance_android_typeface = 16650;
        public static final int TextAppearance_fontFamily = 16661;
        public static final int TextAppearance_fontVariationSettings = 16662;
        public static final int TextAppearance_textAllCaps = 16663;
        public static final int TextAppearance_textLocale = 16664;
        /**
         * The TextEffects android_ entries fill 16665 to 16673, from textSize through fontFamily.
         * The fields specific to this group follow at 16674 to 16678.
         */
        public static final int TextEffects_android_fontFamily = 16673;
        public static final int TextEffects_android_shadowColor = 16669;
        public static final int TextEffects_android_shadowDx = 16670;
        public static final int TextEffects_android_shadowDy = 16671;
        public static final int TextEffects_android_shadowRadius = 16672;
        public static final int TextEffects_android_text = 16668;
        public static final int TextEffects_android_textSize = 16665;
        public static final int TextEffects_android_textStyle = 16667;
        public static final int TextEffects_android_typeface = 16666;
        public static final int TextEffects_borderRound = 16674;
        public static final int TextEffects_borderRoundPercent = 16675;
        public static final int TextEffects_textFillColor = 16676;
        public static final int TextEffects_textOutlineColor = 16677;
        public static final int TextEffects_textOutlineThickness = 16678;
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 16679;
        /**
         * The TextInputLayout android_ entries use 16680 to 16686 in this order: enabled,
         * textColorHint, maxWidth, minWidth, hint, maxEms, minEms. The box, counter, cursor,
         * end-icon and error entries continue from 16687.
         */
        public static final int TextInputLayout_android_enabled = 16680;
        public static final int TextInputLayout_android_hint = 16684;
        public static final int TextInputLayout_android_maxEms = 16685;
        public static final int TextInputLayout_android_maxWidth = 16682;
        public static final int TextInputLayout_android_minEms = 16686;
        public static final int TextInputLayout_android_minWidth = 16683;
        public static final int TextInputLayout_android_textColorHint = 16681;
        public static final int TextInputLayout_boxBackgroundColor = 16687;
        public static final int TextInputLayout_boxBackgroundMode = 16688;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 16689;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 16690;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 16691;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 16692;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 16693;
        public static final int TextInputLayout_boxStrokeColor = 16694;
        public static final int TextInputLayout_boxStrokeErrorColor = 16695;
        public static final int TextInputLayout_boxStrokeWidth = 16696;
        public static final int TextInputLayout_boxStrokeWidthFocused = 16697;
        public static final int TextInputLayout_counterEnabled = 16698;
        public static final int TextInputLayout_counterMaxLength = 16699;
        public static final int TextInputLayout_counterOverflowTextAppearance = 16700;
        public static final int TextInputLayout_counterOverflowTextColor = 16701;
        public static final int TextInputLayout_counterTextAppearance = 16702;
        public static final int TextInputLayout_counterTextColor = 16703;
        public static final int TextInputLayout_cursorColor = 16704;
        public static final int TextInputLayout_cursorErrorColor = 16705;
        public static final int TextInputLayout_endIconCheckable = 16706;
        public static final int TextInputLayout_endIconContentDescription = 16707;
        public static final int TextInputLayout_endIconDrawable = 16708;
        public static final int TextInputLayout_endIconMinSize = 16709;
        public static final int TextInputLayout_endIconMode = 16710;
        public static final int TextInputLayout_endIconScaleType = 16711;
        public static final int TextInputLayout_endIconTint = 16712;
        public static final int TextInputLayout_endIconTintMode = 16713;
        public static final int TextInputLayout_errorAccessibilityLiveRegion = 16714;
        public static final int TextInputLayout_errorContentDescription = 16715;
        public static final int TextInputLayout_errorEnabled = 16716;
        public static final int TextInputLayout_errorIconDrawable = 16717;
        public static final int TextInputLayout_errorIconTint = 16718;
        public static final int TextInputLayout_errorIconTintMode = 16719;
        public static final int TextInputLayout_errorTextAppearance = 16720;
        public static final int TextInputLayout_errorTextColor = 16721;
        /**
         * This is the highest value in the class. A new constant given 16723 keeps the range
         * unbroken, while reusing any number from 16367 to 16722 would create a duplicate.
         */
        public static final int TextInputLayout_expandedHintEnabled = 16722;
    }
}

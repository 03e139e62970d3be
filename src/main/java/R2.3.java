/**
 * This class holds only int constants, grouped under the nested class, with no methods and no
 * state. Every field is static final with a constant initializer, so Java copies the value into
 * each class that reads it at compile time. A changed number here has no effect on such a class
 * until it is recompiled.
 */
public final class R2 {

    /**
     * Names follow Owner_attribute, with the owning group first. Across all groups the values
     * cover 0x3e8d to 0x3fee, and each value in that range is used exactly once: 0x3fee - 0x3e8d +
     * 1 = 354 constants. Java does not reject two names with the same value, so a value taken
     * again inside this range would silently alias an existing constant.
     */
    public static final class styleable {
        /**
         * Groups are back to back with no gaps. This one takes 0x3e8d to 0x3e90, and
         * MaterialButton starts at the next value, 0x3e91.
         */
        public static final int MaterialAutoCompleteTextView_simpleItemLayout              = 0x3e8d;
        public static final int MaterialAutoCompleteTextView_simpleItemSelectedColor       = 0x3e8e;
        public static final int MaterialAutoCompleteTextView_simpleItemSelectedRippleColor = 0x3e8f;
        public static final int MaterialAutoCompleteTextView_simpleItems                   = 0x3e90;

        /**
         * Entries prefixed android_ come first in this group and are not alphabetical (insetTop
         * precedes insetBottom). The rest are alphabetical. The group runs from 0x3e91 to 0x3ea6,
         * which is 0x3ea6 - 0x3e91 + 1 = 22 constants, one per line.
         */
        public static final int MaterialButton_android_background      = 0x3e91;
        public static final int MaterialButton_android_insetLeft       = 0x3e92;
        public static final int MaterialButton_android_insetRight      = 0x3e93;
        public static final int MaterialButton_android_insetTop        = 0x3e94;
        public static final int MaterialButton_android_insetBottom     = 0x3e95;
        public static final int MaterialButton_android_checkable       = 0x3e96;
        public static final int MaterialButton_backgroundTint          = 0x3e97;
        public static final int MaterialButton_backgroundTintMode      = 0x3e98;
        public static final int MaterialButton_cornerRadius            = 0x3e99;
        public static final int MaterialButton_elevation               = 0x3e9a;
        public static final int MaterialButton_icon                    = 0x3e9b;
        public static final int MaterialButton_iconGravity             = 0x3e9c;
        public static final int MaterialButton_iconPadding             = 0x3e9d;
        public static final int MaterialButton_iconSize                = 0x3e9e;
        public static final int MaterialButton_iconTint                = 0x3e9f;
        public static final int MaterialButton_iconTintMode            = 0x3ea0;
        public static final int MaterialButton_rippleColor             = 0x3ea1;
        public static final int MaterialButton_shapeAppearance         = 0x3ea2;
        public static final int MaterialButton_shapeAppearanceOverlay  = 0x3ea3;
        public static final int MaterialButton_strokeColor             = 0x3ea4;
        public static final int MaterialButton_strokeWidth             = 0x3ea5;
        public static final int MaterialButton_toggleCheckedStateOnClick = 0x3ea6;

        public static final int MaterialButtonToggleGroup_android_enabled = 0x3ea7;
        public static final int MaterialButtonToggleGroup_checkedButton   = 0x3ea8;
        public static final int MaterialButtonToggleGroup_selectionRequired = 0x3ea9;
        public static final int MaterialButtonToggleGroup_singleSelection = 0x3eaa;

        public static final int MaterialCalendar_android_windowFullscreen    = 0x3eab;
        public static final int MaterialCalendar_backgroundTint              = 0x3eac;
        public static final int MaterialCalendar_dayInvalidStyle             = 0x3ead;
        public static final int MaterialCalendar_daySelectedStyle            = 0x3eae;
        public static final int MaterialCalendar_dayStyle                    = 0x3eaf;
        public static final int MaterialCalendar_dayTodayStyle               = 0x3eb0;
        public static final int MaterialCalendar_nestedScrollable             = 0x3eb1;
        public static final int MaterialCalendar_rangeFillColor              = 0x3eb2;
        public static final int MaterialCalendar_yearSelectedStyle           = 0x3eb3;
        public static final int MaterialCalendar_yearStyle                   = 0x3eb4;
        public static final int MaterialCalendar_yearTodayStyle              = 0x3eb5;

        public static final int MaterialCalendarItem_android_insetLeft     = 0x3eb6;
        public static final int MaterialCalendarItem_android_insetRight    = 0x3eb7;
        public static final int MaterialCalendarItem_android_insetTop      = 0x3eb8;
        public static final int MaterialCalendarItem_android_insetBottom   = 0x3eb9;
        public static final int MaterialCalendarItem_itemFillColor                   = 0x3eba;
        public static final int MaterialCalendarItem_itemShapeAppearance              = 0x3ebb;
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay       = 0x3ebc;
        public static final int MaterialCalendarItem_itemStrokeColor                 = 0x3ebd;
        public static final int MaterialCalendarItem_itemStrokeWidth                 = 0x3ebe;
        public static final int MaterialCalendarItem_itemTextColor                   = 0x3ebf;

        public static final int MaterialCardView_android_checkable          = 0x3ec0;
        public static final int MaterialCardView_cardForegroundColor        = 0x3ec1;
        public static final int MaterialCardView_checkedIcon                = 0x3ec2;
        public static final int MaterialCardView_checkedIconGravity          = 0x3ec3;
        public static final int MaterialCardView_checkedIconMargin           = 0x3ec4;
        public static final int MaterialCardView_checkedIconSize             = 0x3ec5;
        public static final int MaterialCardView_checkedIconTint             = 0x3ec6;
        public static final int MaterialCardView_rippleColor                = 0x3ec7;
        public static final int MaterialCardView_shapeAppearance            = 0x3ec8;
        public static final int MaterialCardView_shapeAppearanceOverlay     = 0x3ec9;
        public static final int MaterialCardView_state_dragged              = 0x3eca;
        public static final int MaterialCardView_strokeColor                = 0x3ecb;
        public static final int MaterialCardView_strokeWidth                = 0x3ecc;

        public static final int MaterialCheckBox_android_button           = 0x3ecd;
        public static final int MaterialCheckBox_buttonCompat             = 0x3ece;
        public static final int MaterialCheckBox_buttonIcon               = 0x3ecf;
        public static final int MaterialCheckBox_buttonIconTint           = 0x3ed0;
        public static final int MaterialCheckBox_buttonIconTintMode       = 0x3ed1;
        public static final int MaterialCheckBox_buttonTint               = 0x3ed2;
        public static final int MaterialCheckBox_centerIfNoTextEnabled    = 0x3ed3;
        public static final int MaterialCheckBox_checkedState             = 0x3ed4;
        public static final int MaterialCheckBox_errorAccessibilityLabel  = 0x3ed5;
        public static final int MaterialCheckBox_errorShown               = 0x3ed6;
        public static final int MaterialCheckBox_useMaterialThemeColors   = 0x3ed7;

        /**
         * This two-entry group continues directly from MaterialCheckBox, which ends at 0x3ed7. It
         * holds only the state_error and state_indeterminate constants.
         */
        public static final int MaterialCheckBoxStates_state_error        = 0x3ed8;
        public static final int MaterialCheckBoxStates_state_indeterminate = 0x3ed9;

        public static final int MaterialDivider_dividerColor = 0x3eda;
        public static final int MaterialDivider_dividerInsetEnd = 0x3edb;
        public static final int MaterialDivider_dividerInsetStart = 0x3edc;
        public static final int MaterialDivider_dividerThickness = 0x3edd;
        public static final int MaterialDivider_lastItemDecorated = 0x3ede;

        public static final int MaterialRadioButton_buttonTint          = 0x3edf;
        public static final int MaterialRadioButton_useMaterialThemeColors = 0x3ee0;

        /**
         * An attribute name repeated across groups does not share a value. shapeAppearance is
         * 0x3ea2 under MaterialButton, 0x3ec8 under MaterialCardView, 0x3f70 under
         * NavigationBarActiveIndicator and 0x3ee1 here. A constant from one group is therefore not
         * interchangeable with the same-named constant of another.
         */
        public static final int MaterialShape_shapeAppearance = 0x3ee1;
        public static final int MaterialShape_shapeAppearanceOverlay = 0x3ee2;

        public static final int MaterialSwitch_thumbIcon         = 0x3ee3;
        public static final int MaterialSwitch_thumbIconSize     = 0x3ee4;
        public static final int MaterialSwitch_thumbIconTint     = 0x3ee5;
        public static final int MaterialSwitch_thumbIconTintMode = 0x3ee6;
        public static final int MaterialSwitch_trackDecoration   = 0x3ee7;
        public static final int MaterialSwitch_trackDecorationTint = 0x3ee8;
        public static final int MaterialSwitch_trackDecorationTintMode = 0x3ee9;

        public static final int MaterialTextAppearance_android_letterSpacing = 0x3eea;
        public static final int MaterialTextAppearance_android_lineHeight    = 0x3eeb;
        public static final int MaterialTextAppearance_lineHeight            = 0x3eec;

        public static final int MaterialTextView_android_textAppearance = 0x3eed;
        public static final int MaterialTextView_android_lineHeight     = 0x3eee;
        public static final int MaterialTextView_lineHeight             = 0x3eef;

        public static final int MaterialTimePicker_backgroundTint = 0x3ef0;
        public static final int MaterialTimePicker_clockIcon      = 0x3ef1;
        public static final int MaterialTimePicker_keyboardIcon   = 0x3ef2;

        public static final int MaterialToolbar_logoAdjustViewBounds   = 0x3ef3;
        public static final int MaterialToolbar_logoScaleType          = 0x3ef4;
        public static final int MaterialToolbar_navigationIconTint     = 0x3ef5;
        public static final int MaterialToolbar_subtitleCentered       = 0x3ef6;
        public static final int MaterialToolbar_titleCentered          = 0x3ef7;

        public static final int MenuGroup_android_enabled        = 0x3ef8;
        public static final int MenuGroup_android_id              = 0x3ef9;
        public static final int MenuGroup_android_visible         = 0x3efa;
        public static final int MenuGroup_android_menuCategory    = 0x3efb;
        public static final int MenuGroup_android_orderInCategory = 0x3efc;
        public static final int MenuGroup_android_checkableBehavior = 0x3efd;

        /**
         * The values are hexadecimal, so the low byte rolls over inside this group:
         * android_enabled is 0x3eff and android_id is 0x3f00, still one apart. The group spans
         * 0x3efe to 0x3f14, which is 23 constants.
         */
        public static final int MenuItem_android_icon              = 0x3efe;
        public static final int MenuItem_android_enabled           = 0x3eff;
        public static final int MenuItem_android_id                = 0x3f00;
        public static final int MenuItem_android_checked           = 0x3f01;
        public static final int MenuItem_android_visible           = 0x3f02;
        public static final int MenuItem_android_menuCategory      = 0x3f03;
        public static final int MenuItem_android_orderInCategory   = 0x3f04;
        public static final int MenuItem_android_title             = 0x3f05;
        public static final int MenuItem_android_titleCondensed    = 0x3f06;
        public static final int MenuItem_android_alphabeticShortcut = 0x3f07;
        public static final int MenuItem_android_numericShortcut   = 0x3f08;
        public static final int MenuItem_android_checkable         = 0x3f09;
        public static final int MenuItem_android_onClick           = 0x3f0a;
        public static final int MenuItem_actionLayout              = 0x3f0b;
        public static final int MenuItem_actionProviderClass       = 0x3f0c;
        public static final int MenuItem_actionViewClass           = 0x3f0d;
        public static final int MenuItem_alphabeticModifiers       = 0x3f0e;
        public static final int MenuItem_contentDescription        = 0x3f0f;
        public static final int MenuItem_iconTint                  = 0x3f10;
        public static final int MenuItem_iconTintMode              = 0x3f11;
        public static final int MenuItem_numericModifiers          = 0x3f12;
        public static final int MenuItem_showAsAction              = 0x3f13;
        public static final int MenuItem_tooltipText               = 0x3f14;

        public static final int MenuView_android_windowAnimationStyle = 0x3f15;
        public static final int MenuView_android_itemTextAppearance = 0x3f16;
        public static final int MenuView_android_horizontalDivider  = 0x3f17;
        public static final int MenuView_android_verticalDivider    = 0x3f18;
        public static final int MenuView_android_headerBackground   = 0x3f19;
        public static final int MenuView_android_itemBackground     = 0x3f1a;
        public static final int MenuView_android_itemIconDisabledAlpha = 0x3f1b;
        public static final int MenuView_preserveIconSpacing        = 0x3f1c;
        public static final int MenuView_subMenuArrow               = 0x3f1d;

        public static final int MockView_mock_diagonalsColor    = 0x3f1e;
        public static final int MockView_mock_label             = 0x3f1f;
        public static final int MockView_mock_labelBackgroundColor = 0x3f20;
        public static final int MockView_mock_labelColor        = 0x3f21;
        public static final int MockView_mock_showDiagonals     = 0x3f22;
        public static final int MockView_mock_showLabel         = 0x3f23;

        public static final int Motion_animateCircleAngleTo    = 0x3f24;
        public static final int Motion_animateRelativeTo       = 0x3f25;
        public static final int Motion_drawPath                = 0x3f26;
        public static final int Motion_motionPathRotate         = 0x3f27;
        public static final int Motion_motionStagger           = 0x3f28;
        public static final int Motion_pathMotionArc           = 0x3f29;
        public static final int Motion_quantizeMotionInterpolator = 0x3f2a;
        public static final int Motion_quantizeMotionPhase    = 0x3f2b;
        public static final int Motion_quantizeMotionSteps    = 0x3f2c;
        public static final int Motion_transitionEasing       = 0x3f2d;

        public static final int MotionEffect_motionEffect_alpha       = 0x3f2e;
        public static final int MotionEffect_motionEffect_end         = 0x3f2f;
        public static final int MotionEffect_motionEffect_move        = 0x3f30;
        public static final int MotionEffect_motionEffect_start       = 0x3f31;
        public static final int MotionEffect_motionEffect_strict      = 0x3f32;
        public static final int MotionEffect_motionEffect_translationX = 0x3f33;
        public static final int MotionEffect_motionEffect_translationY = 0x3f34;
        public static final int MotionEffect_motionEffect_viewTransition = 0x3f35;

        public static final int MotionHelper_onHide = 0x3f36;
        public static final int MotionHelper_onShow = 0x3f37;

        /**
         * Again the android_ entries lead and are not alphabetical, for example textSize before
         * typeface before textStyle. The group runs from 0x3f38 to 0x3f50, 25 constants.
         */
        public static final int MotionLabel_android_textSize       = 0x3f38;
        public static final int MotionLabel_android_typeface      = 0x3f39;
        public static final int MotionLabel_android_textStyle      = 0x3f3a;
        public static final int MotionLabel_android_textColor      = 0x3f3b;
        public static final int MotionLabel_android_gravity        = 0x3f3c;
        public static final int MotionLabel_android_text           = 0x3f3d;
        public static final int MotionLabel_android_shadowRadius   = 0x3f3e;
        public static final int MotionLabel_android_fontFamily     = 0x3f3f;
        public static final int MotionLabel_android_autoSizeTextType = 0x3f40;
        public static final int MotionLabel_borderRound            = 0x3f41;
        public static final int MotionLabel_borderRoundPercent     = 0x3f42;
        public static final int MotionLabel_scaleFromTextSize      = 0x3f43;
        public static final int MotionLabel_textBackground          = 0x3f44;
        public static final int MotionLabel_textBackgroundPanX     = 0x3f45;
        public static final int MotionLabel_textBackgroundPanY     = 0x3f46;
        public static final int MotionLabel_textBackgroundRotate   = 0x3f47;
        public static final int MotionLabel_textBackgroundZoom     = 0x3f48;
        public static final int MotionLabel_textOutlineColor        = 0x3f49;
        public static final int MotionLabel_textOutlineThickness    = 0x3f4a;
        public static final int MotionLabel_textPanX                = 0x3f4b;
        public static final int MotionLabel_textPanY                = 0x3f4c;
        public static final int MotionLabel_textureBlurFactor       = 0x3f4d;
        public static final int MotionLabel_textureEffect           = 0x3f4e;
        public static final int MotionLabel_textureHeight           = 0x3f4f;
        public static final int MotionLabel_textureWidth            = 0x3f50;

        public static final int MotionLayout_applyMotionScene  = 0x3f51;
        public static final int MotionLayout_currentState     = 0x3f52;
        public static final int MotionLayout_layoutDescription = 0x3f53;
        public static final int MotionLayout_motionDebug      = 0x3f54;
        public static final int MotionLayout_motionProgress   = 0x3f55;
        public static final int MotionLayout_showPaths         = 0x3f56;

        public static final int MotionScene_defaultDuration      = 0x3f57;
        public static final int MotionScene_layoutDuringTransition = 0x3f58;

        public static final int MotionTelltales_telltales_tailColor     = 0x3f59;
        public static final int MotionTelltales_telltales_tailScale     = 0x3f5a;
        public static final int MotionTelltales_telltales_velocityMode = 0x3f5b;

        public static final int MultiphotoViewer_dividerCount       = 0x3f5c;
        public static final int MultiphotoViewer_layoutMarginLeftDP  = 0x3f5d;
        public static final int MultiphotoViewer_layoutMarginRightDP = 0x3f5e;
        public static final int MultiphotoViewer_mode                = 0x3f5f;
        public static final int MultiphotoViewer_photoMarginBottom   = 0x3f60;
        public static final int MultiphotoViewer_photoMarginLeft     = 0x3f61;
        public static final int MultiphotoViewer_photoMarginRight    = 0x3f62;
        public static final int MultiphotoViewer_photoMarginTop      = 0x3f63;

        /**
         * Declaration order does not follow value order here. android_height holds 0x3f6c and
         * android_width holds 0x3f6d, though width is declared first. Anything that assumes each
         * line is one more than the line above would swap these two.
         */
        public static final int NavigationBarActiveIndicator_android_width  = 0x3f6d;
        public static final int NavigationBarActiveIndicator_android_height = 0x3f6c;
        public static final int NavigationBarActiveIndicator_android_color  = 0x3f6e;
        public static final int NavigationBarActiveIndicator_marginHorizontal = 0x3f6f;
        public static final int NavigationBarActiveIndicator_shapeAppearance  = 0x3f70;

        /**
         * This group starts at 0x3f71, one past NavigationBarActiveIndicator_shapeAppearance
         * (0x3f70). It ends at 0x3f80, 16 constants, right before NavigationRailView at 0x3f81.
         */
        public static final int NavigationBarView_activeIndicatorLabelPadding      = 0x3f71;
        public static final int NavigationBarView_backgroundTint                   = 0x3f72;
        public static final int NavigationBarView_elevation                        = 0x3f73;
        public static final int NavigationBarView_itemActiveIndicatorStyle         = 0x3f74;
        public static final int NavigationBarView_itemBackground                   = 0x3f75;
        public static final int NavigationBarView_itemIconSize                      = 0x3f76;
        public static final int NavigationBarView_itemIconTint                      = 0x3f77;
        public static final int NavigationBarView_itemPaddingBottom               = 0x3f78;
        public static final int NavigationBarView_itemPaddingTop                  = 0x3f79;
        public static final int NavigationBarView_itemRippleColor                 = 0x3f7a;
        public static final int NavigationBarView_itemTextAppearanceActive        = 0x3f7b;
        public static final int NavigationBarView_itemTextAppearanceActiveBoldEnabled = 0x3f7c;
        public static final int NavigationBarView_itemTextAppearanceInactive      = 0x3f7d;
        public static final int NavigationBarView_itemTextColor                  = 0x3f7e;
        public static final int NavigationBarView_labelVisibilityMode             = 0x3f7f;
        public static final int NavigationBarView_menu                            = 0x3f80;

        public static final int NavigationRailView_headerLayout               = 0x3f81;
        public static final int NavigationRailView_itemMinHeight              = 0x3f82;
        public static final int NavigationRailView_menuGravity               = 0x3f83;
        public static final int NavigationRailView_paddingBottomSystemWindowInsets = 0x3f84;
        public static final int NavigationRailView_paddingStartSystemWindowInsets  = 0x3f85;
        public static final int NavigationRailView_paddingTopSystemWindowInsets    = 0x3f86;
        public static final int NavigationRailView_shapeAppearance            = 0x3f87;
        public static final int NavigationRailView_shapeAppearanceOverlay    = 0x3f88;

        /**
         * The same happens here. android_layout_gravity holds 0x3f89, the lowest value in this
         * group, and android_background holds 0x3f8a, though background is declared first. The
         * group runs from 0x3f89 to 0x3fac, which is 0x3fac - 0x3f89 + 1 = 36 constants.
         */
        public static final int NavigationView_android_background       = 0x3f8a;
        public static final int NavigationView_android_layout_gravity = 0x3f89;
        public static final int NavigationView_android_fitsSystemWindows = 0x3f8b;
        public static final int NavigationView_android_maxWidth         = 0x3f8c;
        public static final int NavigationView_bottomInsetScrimEnabled = 0x3f8d;
        public static final int NavigationView_dividerInsetEnd           = 0x3f8e;
        public static final int NavigationView_dividerInsetStart        = 0x3f8f;
        public static final int NavigationView_drawerLayoutCornerSize    = 0x3f90;
        public static final int NavigationView_elevation                   = 0x3f91;
        public static final int NavigationView_headerLayout                = 0x3f92;
        public static final int NavigationView_itemBackground             = 0x3f93;
        public static final int NavigationView_itemHorizontalPadding     = 0x3f94;
        public static final int NavigationView_itemIconPadding            = 0x3f95;
        public static final int NavigationView_itemIconSize                = 0x3f96;
        public static final int NavigationView_itemIconTint                 = 0x3f97;
        public static final int NavigationView_itemMaxLines                = 0x3f98;
        public static final int NavigationView_itemRippleColor           = 0x3f99;
        public static final int NavigationView_itemShapeAppearance        = 0x3f9a;
        public static final int NavigationView_itemShapeAppearanceOverlay  = 0x3f9b;
        public static final int NavigationView_itemShapeFillColor          = 0x3f9c;
        public static final int NavigationView_itemShapeInsetBottom        = 0x3f9d;
        public static final int NavigationView_itemShapeInsetEnd          = 0x3f9e;
        public static final int NavigationView_itemShapeInsetStart       = 0x3f9f;
        public static final int NavigationView_itemShapeInsetTop          = 0x3fa0;
        public static final int NavigationView_itemTextAppearance         = 0x3fa1;
        public static final int NavigationView_itemTextAppearanceActiveBoldEnabled = 0x3fa2;
        public static final int NavigationView_itemTextColor               = 0x3fa3;
        public static final int NavigationView_itemVerticalPadding        = 0x3fa4;
        public static final int NavigationView_menu                        = 0x3fa5;
        public static final int NavigationView_shapeAppearance             = 0x3fa6;
        public static final int NavigationView_shapeAppearanceOverlay     = 0x3fa7;
        public static final int NavigationView_subheaderColor              = 0x3fa8;
        public static final int NavigationView_subheaderInsetEnd          = 0x3fa9;
        public static final int NavigationView_subheaderInsetStart        = 0x3faa;
        public static final int NavigationView_subheaderTextAppearance      = 0x3fab;
        public static final int NavigationView_topInsetScrimEnabled       = 0x3fac;

        /**
         * These four NLogin groups sit here in the file but hold 0x3f64 through 0x3f6b, the slot
         * between MultiphotoViewer, which ends at 0x3f63, and NavigationBarActiveIndicator, which
         * starts at 0x3f6c. The value order matches a character-code order of group names, where
         * the capital L of NLogin comes before the lowercase a of Navigation. The file order is
         * case-insensitive instead. Find a value by its literal, not by its place in the file.
         */
        public static final int NLoginGlobalEditView_nloginattr_hint       = 0x3f64;
        public static final int NLoginGlobalEditView_nloginattr_is_password  = 0x3f65;
        public static final int NLoginGlobalEditView_nloginattr_keyboard    = 0x3f66;
        public static final int NLoginGlobalEditView_nloginattr_max_length   = 0x3f67;

        public static final int NLoginGlobalFoundAndJoinView_nloginattr_is_show_forgot  = 0x3f68;

        public static final int NLoginResourceMaxWidthLinearLayout_nloginattr_max_width = 0x3f69;

        public static final int NLoginResourceSignInErrorView_nloginattr_padding_bottom = 0x3f6a;
        public static final int NLoginResourceSignInErrorView_nloginattr_padding_top    = 0x3f6b;

        /**
         * Numbering resumes here at 0x3fad, one past NavigationView_topInsetScrimEnabled (0x3fac).
         * The NLogin values declared just above do not affect this count.
         */
        public static final int NormalMenuView_image   = 0x3fad;
        public static final int NormalMenuView_name    = 0x3fae;
        public static final int NormalMenuView_newDot   = 0x3faf;

        public static final int OnClick_clickAction = 0x3fb0;
        public static final int OnClick_targetId    = 0x3fb1;

        /**
         * The group spans 0x3fb2 to 0x3fc4, 19 constants, in alphabetical order. autoCompleteMode
         * is the lowest value and touchRegionId is the highest.
         */
        public static final int OnSwipe_autoCompleteMode    = 0x3fb2;
        public static final int OnSwipe_dragDirection         = 0x3fb3;
        public static final int OnSwipe_dragScale             = 0x3fb4;
        public static final int OnSwipe_dragThreshold          = 0x3fb5;
        public static final int OnSwipe_limitBoundsTo          = 0x3fb6;
        public static final int OnSwipe_maxAcceleration       = 0x3fb7;
        public static final int OnSwipe_maxVelocity           = 0x3fb8;
        public static final int OnSwipe_moveWhenScrollAtTop    = 0x3fb9;
        public static final int OnSwipe_nestedScrollFlags     = 0x3fba;
        public static final int OnSwipe_onTouchUp              = 0x3fbb;
        public static final int OnSwipe_rotationCenterId       = 0x3fbc;
        public static final int OnSwipe_springBoundary          = 0x3fbd;
        public static final int OnSwipe_springDamping          = 0x3fbe;
        public static final int OnSwipe_springMass             = 0x3fbf;
        public static final int OnSwipe_springStiffness        = 0x3fc0;
        public static final int OnSwipe_springStopThreshold   = 0x3fc1;
        public static final int OnSwipe_touchAnchorId          = 0x3fc2;
        public static final int OnSwipe_touchAnchorSide       = 0x3fc3;
        public static final int OnSwipe_touchRegionId          = 0x3fc4;

        /**
         * The group spans 0x3fc5 to 0x3fd7, 19 constants. Every attribute here carries the psts
         * prefix as part of its name.
         */
        public static final int PagerSlidingTabStrip_pstsContainerPaddingLeftRight = 0x3fc5;
        public static final int PagerSlidingTabStrip_pstsDividerColor               = 0x3fc6;
        public static final int PagerSlidingTabStrip_pstsDividerPadding            = 0x3fc7;
        public static final int PagerSlidingTabStrip_pstsFixedIndicatorLength        = 0x3fc8;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor             = 0x3fc9;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight            = 0x3fca;
        public static final int PagerSlidingTabStrip_pstsOverlapIndicatorWithUnderline = 0x3fcb;
        public static final int PagerSlidingTabStrip_pstsScrollOffset               = 0x3fcc;
        public static final int PagerSlidingTabStrip_pstsShouldExpand               = 0x3fcd;
        public static final int PagerSlidingTabStrip_pstsSidePaddingPercentage     = 0x3fce;
        public static final int PagerSlidingTabStrip_pstsTabBackground              = 0x3fcf;
        public static final int PagerSlidingTabStrip_pstsTabIndicatorExtraLineLength = 0x3fd0;
        public static final int PagerSlidingTabStrip_pstsTabPaddingBottom          = 0x3fd1;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight        = 0x3fd2;
        public static final int PagerSlidingTabStrip_pstsTabTextColorRes          = 0x3fd3;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps               = 0x3fd4;
        public static final int PagerSlidingTabStrip_pstsTextTabCenterVertical         = 0x3fd5;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor            = 0x3fd6;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight            = 0x3fd7;

        public static final int PopupWindow_android_popupBackground     = 0x3fd8;
        public static final int PopupWindow_android_popupAnimationStyle  = 0x3fd9;
        public static final int PopupWindow_overlapAnchor                = 0x3fda;

        public static final int PopupWindowBackgroundState_state_above_anchor = 0x3fdb;

        public static final int PropertySet_android_visibility   = 0x3fdc;
        public static final int PropertySet_android_alpha          = 0x3fdd;
        public static final int PropertySet_layout_constraintTag   = 0x3fde;
        public static final int PropertySet_motionProgress          = 0x3fdf;
        public static final int PropertySet_visibilityMode          = 0x3fe0;

        public static final int RadialViewGroup_materialCircleRadius = 0x3fe1;

        public static final int RangeSlider_minSeparation = 0x3fe2;
        public static final int RangeSlider_values        = 0x3fe3;

        public static final int RecycleListView_paddingBottomNoButtons = 0x3fe4;
        public static final int RecycleListView_paddingTopNoTitle      = 0x3fe5;

        /**
         * This is the last group, and RecyclerView_layoutManager at 0x3fee is the highest value in
         * the class. The group spans 0x3fe6 to 0x3fee, 9 constants.
         */
        public static final int RecyclerView_android_orientation           = 0x3fe6;
        public static final int RecyclerView_android_clipToPadding          = 0x3fe7;
        public static final int RecyclerView_android_descendantFocusability  = 0x3fe8;
        public static final int RecyclerView_fastScrollEnabled             = 0x3fe9;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x3fea;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x3feb;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable   = 0x3fec;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable   = 0x3fed;
        public static final int RecyclerView_layoutManager                = 0x3fee;
    }
}

/**
 * Holds integer identifiers as nested groups of constants. Every field is a compile-time constant,
 * so javac copies its value into each class that reads it. After a value changes here, every class
 * that uses it has to be recompiled, or it keeps the old number.
 */
public final class R2 {
    /**
     * Identifiers for styles. No two fields in this class share a value. That matters wherever
     * these constants serve as switch case labels, because a duplicate value there stops
     * compilation. The fields are not in numeric order: most run from 0x000033b3 to 0x00003470,
     * but two further down sit outside that run. Search by value rather than assuming the order of
     * declaration.
     */
    public static final class style {
        public static final int AlertDialog_AppCompat = 0x000033b3;
        public static final int AlertDialog_AppCompat_Light = 0x000033b4;
        public static final int Animation_AppCompat_Dialog = 0x000033b5;
        public static final int Animation_AppCompat_DropDownUp = 0x000033b6;
        public static final int Animation_AppCompat_Tooltip = 0x000033b7;
        public static final int Animation_Design_BottomSheetDialog = 0x000033b8;
        public static final int Animation_Material3_BottomSheetDialog = 0x000033b9;
        public static final int Animation_Material3_SideSheetDialog = 0x000033ba;
        public static final int Animation_Material3_SideSheetDialog_Left = 0x000033bb;
        public static final int Animation_Material3_SideSheetDialog_Right = 0x000033bc;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 0x000033bd;
        public static final int AnimationPopup = 0x000033be;
        public static final int AppBaseTheme = 0x000033bf;
        public static final int AppTheme = 0x000033c0;
   	    /**
   	     * These two take 0x000034f0 and 0x000034f1, above every other value in this class,
   	     * although they sit between AppTheme (0x000033c0) and Base_AlertDialog_AppCompat
   	     * (0x000033c1). Any new entry needs a value not already used anywhere in this class, not
   	     * just one that differs from its neighbours.
   	     */
   	    public static final int BaseImageEditorTheme = 0x000034f0;
   	    public static final int BaseSaveProgressDialogCancelButton = 0x000034f1;
        public static final int Base_AlertDialog_AppCompat = 0x000033c1;
        public static final int Base_AlertDialog_AppCompat_Light = 0x000033c2;
        public static final int Base_Animation_AppCompat_Dialog = 0x000033c3;
        public static final int Base_Animation_AppCompat_DropDownUp = 0x000033c4;
        public static final int Base_Animation_AppCompat_Tooltip = 0x000033c5;
        public static final int Base_CardView = 0x000033c6;
        public static final int Base_DialogWindowTitle_AppCompat = 0x000033c7;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 0x000033c8;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x000033c9;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x000033ca;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x000033cb;
   	    /**
   	     * The Base_SE_IE entries continue the same contiguous run as the lines around them, from
   	     * 0x000033cc to 0x000033e6, so the AppCompat entry after them resumes at 0x000033e7.
   	     * Inserting a value into this stretch means checking the whole run for a clash.
   	     */
   	    public static final int Base_SE_IE_Base_Controls_Close = 0x000033cc;
   	    public static final int Base_SE_IE_Base_Controls_Confirm = 0x000033cd;
   	    public static final int Base_SE_IE_Base_Controls_Title = 0x000033ce;
   	    public static final int Base_SE_IE_Filter_Item_Default_Favorite = 0x000033cf;
   	    public static final int Base_SE_IE_Filter_Item_Default_Name = 0x000033d0;
   	    public static final int Base_SE_IE_Filter_Item_Default_Overlay = 0x000033d1;
   	    public static final int Base_SE_IE_Filter_Item_Default_Thumbnail = 0x000033d2;
   	    public static final int Base_SE_IE_Filter_Item_Edit_Icon = 0x000033d3;
   	    public static final int Base_SE_IE_Filter_Item_Edit_Label = 0x000033d4;
   	    public static final int Base_SE_IE_GNB_Container = 0x000033d5;
   	    public static final int Base_SE_IE_GNB_Controls_Cancel = 0x000033d6;
   	    public static final int Base_SE_IE_GNB_Controls_Confirm = 0x000033d7;
   	    public static final int Base_SE_IE_GNB_Controls_ImageCount = 0x000033d8;
   	    public static final int Base_SE_IE_GNB_Controls_Title = 0x000033d9;
   	    public static final int Base_SE_IE_GNB_Controls_Title_NO_PADDING = 0x000033da;
   	    public static final int Base_SE_IE_Menu_Container = 0x000033db;
   	    public static final int Base_SE_IE_Menu_Item_Base_Container = 0x000033dc;
   	    public static final int Base_SE_IE_Menu_Item_Base_Icon = 0x000033dd;
   	    public static final int Base_SE_IE_Menu_Item_Base_Label = 0x000033de;
   	    public static final int Base_SE_IE_SubMenu_BottomControls_Close = 0x000033df;
   	    public static final int Base_SE_IE_SubMenu_BottomControls_Confirm = 0x000033e0;
   	    public static final int Base_SE_IE_SubMenu_BottomControls_Title = 0x000033e1;
   	    public static final int Base_SE_IE_SubMenu_Item_Base_Container = 0x000033e2;
   	    public static final int Base_SE_IE_SubMenu_Item_Base_Icon = 0x000033e3;
   	    public static final int Base_SE_IE_SubMenu_Item_Base_Label = 0x000033e4;
   	    public static final int Base_SE_IE_SubMenu_Sign_TextControls_Close = 0x000033e5;
   	    public static final int Base_SE_IE_SubMenu_Sign_TextControls_Confirm = 0x000033e6;
        public static final int Base_TextAppearance_AppCompat = 0x000033e7;
        public static final int Base_TextAppearance_AppCompat_Body1 = 0x000033e8;
        public static final int Base_TextAppearance_AppCompat_Body2 = 0x000033e9;
        public static final int Base_TextAppearance_AppCompat_Button = 0x000033ea;
        public static final int Base_TextAppearance_AppCompat_Caption = 0x000033eb;
        public static final int Base_TextAppearance_AppCompat_Display1 = 0x000033ec;
        public static final int Base_TextAppearance_AppCompat_Display2 = 0x000033ed;
        public static final int Base_TextAppearance_AppCompat_Display3 = 0x000033ee;
        public static final int Base_TextAppearance_AppCompat_Display4 = 0x000033ef;
        public static final int Base_TextAppearance_AppCompat_Headline = 0x000033f0;
        public static final int Base_TextAppearance_AppCompat_Inverse = 0x000033f1;
        public static final int Base_TextAppearance_AppCompat_Large = 0x000033f2;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x000033f3;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x000033f4;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x000033f5;
        public static final int Base_TextAppearance_AppCompat_Medium = 0x000033f6;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x000033f7;
        public static final int Base_TextAppearance_AppCompat_Menu = 0x000033f8;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 0x000033f9;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x000033fa;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x000033fb;
        public static final int Base_TextAppearance_AppCompat_Small = 0x000033fc;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x000033fd;
        public static final int Base_TextAppearance_AppCompat_Subhead = 0x000033fe;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x000033ff;
        public static final int Base_TextAppearance_AppCompat_Title = 0x00003400;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x00003401;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 0x00003402;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x00003403;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x00003404;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x00003405;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x00003406;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x00003407;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x00003408;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x00003409;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x0000340a;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x0000340b;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x0000340c;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x0000340d;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x0000340e;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x0000340f;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x00003410;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x00003411;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x00003412;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x00003413;
        public static final int Base_TextAppearance_Material3_Search = 0x00003414;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 0x00003415;
        public static final int Base_TextAppearance_MaterialComponents_Button = 0x00003416;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x00003417;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x00003418;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x00003419;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x0000341a;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x0000341b;
        public static final int Base_Theme_AppCompat = 0x0000341c;
        public static final int Base_Theme_AppCompat_CompactMenu = 0x0000341d;
        public static final int Base_Theme_AppCompat_Dialog = 0x0000341e;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 0x0000341f;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x00003420;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x00003421;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x00003422;
        public static final int Base_Theme_AppCompat_Light = 0x00003423;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x00003424;
        public static final int Base_Theme_AppCompat_Light_Dialog = 0x00003425;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x00003426;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x00003427;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x00003428;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x00003429;
        public static final int Base_Theme_Material3_Dark = 0x0000342a;
        public static final int Base_Theme_Material3_Dark_BottomSheetDialog = 0x0000342b;
        public static final int Base_Theme_Material3_Dark_Dialog = 0x0000342c;
        public static final int Base_Theme_Material3_Dark_Dialog_FixedSize = 0x0000342d;
        public static final int Base_Theme_Material3_Dark_DialogWhenLarge = 0x0000342e;
        public static final int Base_Theme_Material3_Dark_SideSheetDialog = 0x0000342f;
        public static final int Base_Theme_Material3_Light = 0x00003430;
        public static final int Base_Theme_Material3_Light_BottomSheetDialog = 0x00003431;
        public static final int Base_Theme_Material3_Light_Dialog = 0x00003432;
        public static final int Base_Theme_Material3_Light_Dialog_FixedSize = 0x00003433;
        public static final int Base_Theme_Material3_Light_DialogWhenLarge = 0x00003434;
        public static final int Base_Theme_Material3_Light_SideSheetDialog = 0x00003435;
        public static final int Base_Theme_MaterialComponents = 0x00003436;
        public static final int Base_Theme_MaterialComponents_Bridge = 0x00003437;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 0x00003438;
        public static final int Base_Theme_MaterialComponents_Dialog = 0x00003439;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x0000343a;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x0000343b;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x0000343c;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x0000343d;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x0000343e;
        public static final int Base_Theme_MaterialComponents_Light = 0x0000343f;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x00003440;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x00003441;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x00003442;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x00003443;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x00003444;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x00003445;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x00003446;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x00003447;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x00003448;
        public static final int Base_ThemeOverlay_AppCompat = 0x00003449;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x0000344a;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 0x0000344b;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x0000344c;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x0000344d;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x0000344e;
        public static final int Base_ThemeOverlay_AppCompat_Light = 0x0000344f;
        public static final int Base_ThemeOverlay_Material3_AutoCompleteTextView = 0x00003450;
        public static final int Base_ThemeOverlay_Material3_BottomSheetDialog = 0x00003451;
        public static final int Base_ThemeOverlay_Material3_Dialog = 0x00003452;
        public static final int Base_ThemeOverlay_Material3_SideSheetDialog = 0x00003453;
        public static final int Base_ThemeOverlay_Material3_TextInputEditText = 0x00003454;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x00003455;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x00003456;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x00003457;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x00003458;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x00003459;
        /**
         * Base_V14_Theme_Material3_Dark is 0x0000345a, and the next entry jumps to 0x0000346b. The
         * sixteen values 0x0000345b to 0x0000346a are not declared in this class. The V14 entries
         * that are declared run without gaps from 0x0000346b to 0x00003470.
         */
        public static final int Base_V14_Theme_Material3_Dark = 0x0000345a;
        public static final int Base_V14_ThemeOverlay_Material3_BottomSheetDialog = 0x0000346b;
        public static final int Base_V14_ThemeOverlay_Material3_SideSheetDialog = 0x0000346c;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x0000346d;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 0x0000346e;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x0000346f;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x00003470;
    }
    /**
     * Identifiers for styleable attributes, named as the owning group, an underscore, then the
     * attribute, for example Toolbar_titleMargin. The shown values form one unbroken run from
     * 0x00004153 to 0x000041e6 with no repeats. Within a group, declaration order often differs
     * from value order, so do not work out one field's value from its position or from a
     * neighbour.
     */
    public static final class styleable {
        public static final int TextInputLayout_helperText = 0x00004153;
        public static final int TextInputLayout_helperTextEnabled = 0x00004154;
        public static final int TextInputLayout_helperTextTextAppearance = 0x00004155;
        public static final int TextInputLayout_helperTextTextColor = 0x00004156;
        public static final int TextInputLayout_hintAnimationEnabled = 0x00004157;
        public static final int TextInputLayout_hintEnabled = 0x00004158;
        public static final int TextInputLayout_hintTextAppearance = 0x00004159;
        public static final int TextInputLayout_hintTextColor = 0x0000415a;
        public static final int TextInputLayout_passwordToggleContentDescription = 0x0000415b;
        public static final int TextInputLayout_passwordToggleDrawable = 0x0000415c;
        public static final int TextInputLayout_passwordToggleEnabled = 0x0000415d;
        public static final int TextInputLayout_passwordToggleTint = 0x0000415e;
        public static final int TextInputLayout_passwordToggleTintMode = 0x0000415f;
        public static final int TextInputLayout_placeholderText = 0x00004160;
        public static final int TextInputLayout_placeholderTextAppearance = 0x00004161;
        public static final int TextInputLayout_placeholderTextColor = 0x00004162;
        public static final int TextInputLayout_prefixText = 0x00004163;
        public static final int TextInputLayout_prefixTextAppearance = 0x00004164;
        public static final int TextInputLayout_prefixTextColor = 0x00004165;
        public static final int TextInputLayout_shapeAppearance = 0x00004166;
        public static final int TextInputLayout_shapeAppearanceOverlay = 0x00004167;
        public static final int TextInputLayout_startIconCheckable = 0x00004168;
        public static final int TextInputLayout_startIconContentDescription = 0x00004169;
        public static final int TextInputLayout_startIconDrawable = 0x0000416a;
        public static final int TextInputLayout_startIconMinSize = 0x0000416b;
        public static final int TextInputLayout_startIconScaleType = 0x0000416c;
        public static final int TextInputLayout_startIconTint = 0x0000416d;
        public static final int TextInputLayout_startIconTintMode = 0x0000416e;
        public static final int TextInputLayout_suffixText = 0x0000416f;
        public static final int TextInputLayout_suffixTextAppearance = 0x00004170;
        public static final int TextInputLayout_suffixTextColor = 0x00004171;
        public static final int TextThumbSeekBar_textColor = 0x00004172;
        public static final int TextThumbSeekBar_textMargin = 0x00004173;
        public static final int TextThumbSeekBar_textPosition = 0x00004174;
        public static final int TextThumbSeekBar_textSize = 0x00004175;
        public static final int TextThumbSeekBar_textVisibility = 0x00004176;
        public static final int ThemeEnforcement_android_textAppearance = 0x00004177;
        public static final int ThemeEnforcement_enforceMaterialTheme = 0x00004178;
        public static final int ThemeEnforcement_enforceTextAppearance = 0x00004179;
        public static final int Toolbar_android_gravity = 0x0000417a;
        public static final int Toolbar_android_minHeight = 0x0000417b;
        public static final int Toolbar_buttonGravity = 0x0000417c;
        public static final int Toolbar_collapseContentDescription = 0x0000417d;
        public static final int Toolbar_collapseIcon = 0x0000417e;
        public static final int Toolbar_contentInsetEnd = 0x0000417f;
        public static final int Toolbar_contentInsetEndWithActions = 0x00004180;
        public static final int Toolbar_contentInsetLeft = 0x00004181;
        public static final int Toolbar_contentInsetRight = 0x00004182;
        public static final int Toolbar_contentInsetStart = 0x00004183;
        public static final int Toolbar_contentInsetStartWithNavigation = 0x00004184;
        public static final int Toolbar_logo = 0x00004185;
        public static final int Toolbar_logoDescription = 0x00004186;
        public static final int Toolbar_maxButtonHeight = 0x00004187;
        public static final int Toolbar_menu = 0x00004188;
        public static final int Toolbar_navigationContentDescription = 0x00004189;
        public static final int Toolbar_navigationIcon = 0x0000418a;
        public static final int Toolbar_popupTheme = 0x0000418b;
        public static final int Toolbar_subtitle = 0x0000418c;
        public static final int Toolbar_subtitleTextAppearance = 0x0000418d;
        public static final int Toolbar_subtitleTextColor = 0x0000418e;
        public static final int Toolbar_title = 0x0000418f;
        public static final int Toolbar_titleMargin = 0x00004190;
        public static final int Toolbar_titleMarginBottom = 0x00004191;
        public static final int Toolbar_titleMarginEnd = 0x00004192;
        public static final int Toolbar_titleMarginStart = 0x00004193;
        public static final int Toolbar_titleMarginTop = 0x00004194;
        public static final int Toolbar_titleMargins = 0x00004195;
        public static final int Toolbar_titleTextAppearance = 0x00004196;
        public static final int Toolbar_titleTextColor = 0x00004197;
        /**
         * In the Tooltip group the values are not in the order the fields are written.
         * textAppearance is the lowest at 0x00004198, then textColor 0x00004199, padding
         * 0x0000419a, layout_margin 0x0000419b, minWidth 0x0000419c, minHeight 0x0000419d, text
         * 0x0000419e, and backgroundTint 0x0000419f. Code that relies on relative order has to
         * follow the values, not the listing.
         */
        public static final int Tooltip_android_layout_margin = 0x0000419b;
        public static final int Tooltip_android_minHeight = 0x0000419d;
        public static final int Tooltip_android_minWidth = 0x0000419c;
        public static final int Tooltip_android_padding = 0x0000419a;
        public static final int Tooltip_android_text = 0x0000419e;
        public static final int Tooltip_android_textAppearance = 0x00004198;
        public static final int Tooltip_android_textColor = 0x00004199;
        public static final int Tooltip_backgroundTint = 0x0000419f;
        /**
         * The Transform group covers 0x000041a0 to 0x000041ab. Its value order is transformPivotX,
         * transformPivotY, translationX, translationY, scaleX, scaleY, rotation, rotationX,
         * rotationY, translationZ, elevation, then transformPivotTarget. Only
         * transformPivotTarget, at 0x000041ab, is both listed and numbered last.
         */
        public static final int Transform_android_elevation = 0x000041aa;
        public static final int Transform_android_rotation = 0x000041a6;
        public static final int Transform_android_rotationX = 0x000041a7;
        public static final int Transform_android_rotationY = 0x000041a8;
        public static final int Transform_android_scaleX = 0x000041a4;
        public static final int Transform_android_scaleY = 0x000041a5;
        public static final int Transform_android_transformPivotX = 0x000041a0;
        public static final int Transform_android_transformPivotY = 0x000041a1;
        public static final int Transform_android_translationX = 0x000041a2;
        public static final int Transform_android_translationY = 0x000041a3;
        public static final int Transform_android_translationZ = 0x000041a9;
        public static final int Transform_transformPivotTarget = 0x000041ab;
        public static final int Transition_android_id = 0x000041ac;
        public static final int Transition_autoTransition = 0x000041ad;
   	    /**
   	     * Start is 0x000041af and End is 0x000041ae, so End has the lower value even though Start
   	     * is declared first. Swapping these two lines changes nothing, but swapping their values
   	     * would change which identifier each name carries at every compiled use.
   	     */
   	    public static final int Transition_constraintSetStart = 0x000041af;
   	    public static final int Transition_constraintSetEnd = 0x000041ae;
        public static final int Transition_duration = 0x000041b0;
        public static final int Transition_layoutDuringTransition = 0x000041b1;
        public static final int Transition_motionInterpolator = 0x000041b2;
        public static final int Transition_pathMotionArc = 0x000041b3;
        public static final int Transition_staggered = 0x000041b4;
        public static final int Transition_transitionDisable = 0x000041b5;
        public static final int Transition_transitionFlags = 0x000041b6;
        public static final int UnitVisibleSeekBar_unitCircleSize = 0x000041b7;
        public static final int UnitVisibleSeekBar_unitColor = 0x000041b8;
        public static final int UnitVisibleSeekBar_unitVisibility = 0x000041b9;
        public static final int UrlImageView_coverResource = 0x000041ba;
        public static final int UrlImageView_defaultResource = 0x000041bb;
        public static final int UrlImageView_maskResource = 0x000041bc;
        public static final int UrlImageView_needAuthentication = 0x000041bd;
        public static final int UrlImageView_progressive = 0x000041be;
        public static final int UrlImageView_samplingWidth = 0x000041bf;
        public static final int UrlImageView_scaleType = 0x000041c0;
        public static final int UrlImageView_showFadeAnimation = 0x000041c1;
        public static final int UrlImageView_showProgress = 0x000041c2;
        public static final int UrlImageView_thumbnailType = 0x000041c3;
        public static final int UrlImageView_url = 0x000041c4;
        public static final int Variant_constraints = 0x000041c5;
        public static final int Variant_region_heightLessThan = 0x000041c6;
        public static final int Variant_region_heightMoreThan = 0x000041c7;
        public static final int Variant_region_widthLessThan = 0x000041c8;
        public static final int Variant_region_widthMoreThan = 0x000041c9;
        /**
         * In the View group, android_theme (0x000041ca) comes before android_focusable
         * (0x000041cb) by value, the reverse of the written order. The remaining three fields
         * continue upward from 0x000041cc.
         */
        public static final int View_android_focusable = 0x000041cb;
        public static final int View_android_theme = 0x000041ca;
        public static final int View_paddingEnd = 0x000041cc;
        public static final int View_paddingStart = 0x000041cd;
        public static final int View_theme = 0x000041ce;
        public static final int ViewBackgroundHelper_android_background = 0x000041cf;
        public static final int ViewBackgroundHelper_backgroundTint = 0x000041d0;
        public static final int ViewBackgroundHelper_backgroundTintMode = 0x000041d1;
        public static final int ViewPager2_android_orientation = 0x000041d2;
        /**
         * In the ViewStubCompat group, android_layout is 0x000041d4 and android_inflatedId is
         * 0x000041d5, the reverse of the written order. android_id is the lowest at 0x000041d3.
         */
        public static final int ViewStubCompat_android_id = 0x000041d3;
        public static final int ViewStubCompat_android_inflatedId = 0x000041d5;
        public static final int ViewStubCompat_android_layout = 0x000041d4;
        /**
         * The ViewTransition group runs in written order from 0x000041d6 to 0x000041e4 without
         * gaps, fifteen values. Some attribute names repeat names in Transition, such as duration
         * and motionInterpolator, but they have different values there, so the group prefix is
         * what tells them apart.
         */
        public static final int ViewTransition_android_id = 0x000041d6;
        public static final int ViewTransition_SharedValue = 0x000041d7;
        public static final int ViewTransition_SharedValueId = 0x000041d8;
        public static final int ViewTransition_clearsTag = 0x000041d9;
        public static final int ViewTransition_duration = 0x000041da;
        public static final int ViewTransition_ifTagNotSet = 0x000041db;
        public static final int ViewTransition_ifTagSet = 0x000041dc;
        public static final int ViewTransition_motionInterpolator = 0x000041dd;
        public static final int ViewTransition_motionTarget = 0x000041de;
        public static final int ViewTransition_onStateTransition = 0x000041df;
        public static final int ViewTransition_pathMotionArc = 0x000041e0;
        public static final int ViewTransition_setsTag = 0x000041e1;
        public static final int ViewTransition_transitionDisable = 0x000041e2;
        public static final int ViewTransition_upDuration = 0x000041e3;
        public static final int ViewTransition_viewTransitionMode = 0x000041e4;
        /**
         * The two lowercase-prefixed entries close the run, at 0x000041e5 and 0x000041e6. A new
         * styleable constant has to take a value that none of the fields above already uses, since
         * every value from 0x00004153 up to here is taken.
         */
        public static final int include_constraintSet = 0x000041e5;
        public static final int vfx_destroyRendererWhenDetached = 0x000041e6;
   	}
}

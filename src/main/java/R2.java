/**
 * Every field below is a static final int with a literal initializer, so each is a compile-time
 * constant. javac copies the number into every class that reads it, so changing a value here has
 * no effect on already compiled callers until they are rebuilt too.
 */
public final class R2 {
    /**
     * Constant variables like these can serve as switch case labels and annotation arguments. Two
     * labels with the same value in one switch fail to compile, so values that may meet in a
     * switch must stay distinct. Every value in this class is used exactly once.
     */
    public static final class styleable {
        /**
         * The values do not follow declaration order. The 27 Constraint_android_ entries fill
         * 15142 to 15168 in a sequence of their own: orientation 15142, id 15143, visibility
         * 15144, layout_width 15145. A value therefore cannot be inferred from a neighbouring
         * name, and code must not assume the fields are sorted by value.
         */
        public static final int Constraint_android_alpha = 15155;
        public static final int Constraint_android_elevation = 15168;
        public static final int Constraint_android_id = 15143;
        public static final int Constraint_android_layout_height = 15146;
        public static final int Constraint_android_layout_marginBottom = 15150;
        public static final int Constraint_android_layout_marginEnd = 15166;
        public static final int Constraint_android_layout_marginLeft = 15147;
        public static final int Constraint_android_layout_marginRight = 15149;
        public static final int Constraint_android_layout_marginStart = 15165;
        public static final int Constraint_android_layout_marginTop = 15148;
        public static final int Constraint_android_layout_width = 15145;
        public static final int Constraint_android_maxHeight = 15152;
        public static final int Constraint_android_maxWidth = 15151;
        public static final int Constraint_android_minHeight = 15154;
        public static final int Constraint_android_minWidth = 15153;
        public static final int Constraint_android_orientation = 15142;
        public static final int Constraint_android_rotation = 15162;
        public static final int Constraint_android_rotationX = 15163;
        public static final int Constraint_android_rotationY = 15164;
        public static final int Constraint_android_scaleX = 15160;
        public static final int Constraint_android_scaleY = 15161;
        public static final int Constraint_android_transformPivotX = 15156;
        public static final int Constraint_android_transformPivotY = 15157;
        public static final int Constraint_android_translationX = 15158;
        public static final int Constraint_android_translationY = 15159;
        public static final int Constraint_android_translationZ = 15167;
        public static final int Constraint_android_visibility = 15144;
        /**
         * From here to the end of the Constraint_ group, values rise by one per line in
         * declaration order, from 15169 here to 15265 at visibilityMode, 97 entries in all.
         */
        public static final int Constraint_animateCircleAngleTo = 15169;
        public static final int Constraint_animateRelativeTo = 15170;
        public static final int Constraint_barrierAllowsGoneWidgets = 15171;
        public static final int Constraint_barrierDirection = 15172;
        public static final int Constraint_barrierMargin = 15173;
        public static final int Constraint_chainUseRtl = 15174;
        public static final int Constraint_constraint_referenced_ids = 15175;
        public static final int Constraint_constraint_referenced_tags = 15176;
        public static final int Constraint_drawPath = 15177;
        public static final int Constraint_flow_firstHorizontalBias = 15178;
        public static final int Constraint_flow_firstHorizontalStyle = 15179;
        public static final int Constraint_flow_firstVerticalBias = 15180;
        public static final int Constraint_flow_firstVerticalStyle = 15181;
        public static final int Constraint_flow_horizontalAlign = 15182;
        public static final int Constraint_flow_horizontalBias = 15183;
        public static final int Constraint_flow_horizontalGap = 15184;
        public static final int Constraint_flow_horizontalStyle = 15185;
        public static final int Constraint_flow_lastHorizontalBias = 15186;
        public static final int Constraint_flow_lastHorizontalStyle = 15187;
        public static final int Constraint_flow_lastVerticalBias = 15188;
        public static final int Constraint_flow_lastVerticalStyle = 15189;
        public static final int Constraint_flow_maxElementsWrap = 15190;
        public static final int Constraint_flow_verticalAlign = 15191;
        public static final int Constraint_flow_verticalBias = 15192;
        public static final int Constraint_flow_verticalGap = 15193;
        public static final int Constraint_flow_verticalStyle = 15194;
        public static final int Constraint_flow_wrapMode = 15195;
        public static final int Constraint_guidelineUseRtl = 15196;
        public static final int Constraint_layout_constrainedHeight = 15197;
        public static final int Constraint_layout_constrainedWidth = 15198;
        public static final int Constraint_layout_constraintBaseline_creator = 15199;
        public static final int Constraint_layout_constraintBaseline_toBaselineOf = 15200;
        public static final int Constraint_layout_constraintBaseline_toBottomOf = 15201;
        public static final int Constraint_layout_constraintBaseline_toTopOf = 15202;
        public static final int Constraint_layout_constraintBottom_creator = 15203;
        public static final int Constraint_layout_constraintBottom_toBottomOf = 15204;
        public static final int Constraint_layout_constraintBottom_toTopOf = 15205;
        public static final int Constraint_layout_constraintCircle = 15206;
        public static final int Constraint_layout_constraintCircleAngle = 15207;
        public static final int Constraint_layout_constraintCircleRadius = 15208;
        public static final int Constraint_layout_constraintDimensionRatio = 15209;
        public static final int Constraint_layout_constraintEnd_toEndOf = 15210;
        public static final int Constraint_layout_constraintEnd_toStartOf = 15211;
        public static final int Constraint_layout_constraintGuide_begin = 15212;
        public static final int Constraint_layout_constraintGuide_end = 15213;
        public static final int Constraint_layout_constraintGuide_percent = 15214;
        public static final int Constraint_layout_constraintHeight = 15215;
        public static final int Constraint_layout_constraintHeight_default = 15216;
        public static final int Constraint_layout_constraintHeight_max = 15217;
        public static final int Constraint_layout_constraintHeight_min = 15218;
        public static final int Constraint_layout_constraintHeight_percent = 15219;
        public static final int Constraint_layout_constraintHorizontal_bias = 15220;
        public static final int Constraint_layout_constraintHorizontal_chainStyle = 15221;
        public static final int Constraint_layout_constraintHorizontal_weight = 15222;
        public static final int Constraint_layout_constraintLeft_creator = 15223;
        public static final int Constraint_layout_constraintLeft_toLeftOf = 15224;
        public static final int Constraint_layout_constraintLeft_toRightOf = 15225;
        public static final int Constraint_layout_constraintRight_creator = 15226;
        public static final int Constraint_layout_constraintRight_toLeftOf = 15227;
        public static final int Constraint_layout_constraintRight_toRightOf = 15228;
        public static final int Constraint_layout_constraintStart_toEndOf = 15229;
        public static final int Constraint_layout_constraintStart_toStartOf = 15230;
        public static final int Constraint_layout_constraintTag = 15231;
        public static final int Constraint_layout_constraintTop_creator = 15232;
        public static final int Constraint_layout_constraintTop_toBottomOf = 15233;
        public static final int Constraint_layout_constraintTop_toTopOf = 15234;
        public static final int Constraint_layout_constraintVertical_bias = 15235;
        public static final int Constraint_layout_constraintVertical_chainStyle = 15236;
        public static final int Constraint_layout_constraintVertical_weight = 15237;
        public static final int Constraint_layout_constraintWidth = 15238;
        public static final int Constraint_layout_constraintWidth_default = 15239;
        public static final int Constraint_layout_constraintWidth_max = 15240;
        public static final int Constraint_layout_constraintWidth_min = 15241;
        public static final int Constraint_layout_constraintWidth_percent = 15242;
        public static final int Constraint_layout_editor_absoluteX = 15243;
        public static final int Constraint_layout_editor_absoluteY = 15244;
        public static final int Constraint_layout_goneMarginBaseline = 15245;
        public static final int Constraint_layout_goneMarginBottom = 15246;
        public static final int Constraint_layout_goneMarginEnd = 15247;
        public static final int Constraint_layout_goneMarginLeft = 15248;
        public static final int Constraint_layout_goneMarginRight = 15249;
        public static final int Constraint_layout_goneMarginStart = 15250;
        public static final int Constraint_layout_goneMarginTop = 15251;
        public static final int Constraint_layout_marginBaseline = 15252;
        public static final int Constraint_layout_wrapBehaviorInParent = 15253;
        public static final int Constraint_motionProgress = 15254;
        public static final int Constraint_motionStagger = 15255;
        public static final int Constraint_pathMotionArc = 15256;
        public static final int Constraint_pivotAnchor = 15257;
        public static final int Constraint_polarRelativeTo = 15258;
        public static final int Constraint_quantizeMotionInterpolator = 15259;
        public static final int Constraint_quantizeMotionPhase = 15260;
        public static final int Constraint_quantizeMotionSteps = 15261;
        public static final int Constraint_transformPivotTarget = 15262;
        public static final int Constraint_transitionEasing = 15263;
        public static final int Constraint_transitionPathRotate = 15264;
        public static final int Constraint_visibilityMode = 15265;
        /**
         * This group starts at 15448, not at 15266, so adding 1 to Constraint_visibilityMode does
         * not reach it, and the Constraint_ values and the ones below do not form one range. From
         * this line to the end of the class, the values are contiguous from 15448 to 15662, which
         * is 215 entries for 215 fields.
         */
        public static final int ConstraintOverride_layout_constraintGuide_begin = 15448;
        /**
         * A shared suffix never means a shared value. layout_constraintGuide_begin is 15212 under
         * Constraint_ but 15448 under ConstraintOverride_ and 15569 under ConstraintSet_.
         */
        public static final int ConstraintOverride_layout_constraintGuide_end = 15449;
        public static final int ConstraintOverride_layout_constraintGuide_percent = 15450;
        public static final int ConstraintOverride_layout_constraintHeight = 15451;
        public static final int ConstraintOverride_layout_constraintHeight_default = 15452;
        public static final int ConstraintOverride_layout_constraintHeight_max = 15453;
        public static final int ConstraintOverride_layout_constraintHeight_min = 15454;
        public static final int ConstraintOverride_layout_constraintHeight_percent = 15455;
        public static final int ConstraintOverride_layout_constraintHorizontal_bias = 15456;
        public static final int ConstraintOverride_layout_constraintHorizontal_chainStyle = 15457;
        public static final int ConstraintOverride_layout_constraintHorizontal_weight = 15458;
        public static final int ConstraintOverride_layout_constraintLeft_creator = 15459;
        public static final int ConstraintOverride_layout_constraintRight_creator = 15460;
        public static final int ConstraintOverride_layout_constraintTag = 15461;
        public static final int ConstraintOverride_layout_constraintTop_creator = 15462;
        public static final int ConstraintOverride_layout_constraintVertical_bias = 15463;
        public static final int ConstraintOverride_layout_constraintVertical_chainStyle = 15464;
        public static final int ConstraintOverride_layout_constraintVertical_weight = 15465;
        public static final int ConstraintOverride_layout_constraintWidth = 15466;
        public static final int ConstraintOverride_layout_constraintWidth_default = 15467;
        public static final int ConstraintOverride_layout_constraintWidth_max = 15468;
        public static final int ConstraintOverride_layout_constraintWidth_min = 15469;
        public static final int ConstraintOverride_layout_constraintWidth_percent = 15470;
        public static final int ConstraintOverride_layout_editor_absoluteX = 15471;
        public static final int ConstraintOverride_layout_editor_absoluteY = 15472;
        public static final int ConstraintOverride_layout_goneMarginBaseline = 15473;
        public static final int ConstraintOverride_layout_goneMarginBottom = 15474;
        public static final int ConstraintOverride_layout_goneMarginEnd = 15475;
        public static final int ConstraintOverride_layout_goneMarginLeft = 15476;
        public static final int ConstraintOverride_layout_goneMarginRight = 15477;
        public static final int ConstraintOverride_layout_goneMarginStart = 15478;
        public static final int ConstraintOverride_layout_goneMarginTop = 15479;
        public static final int ConstraintOverride_layout_marginBaseline = 15480;
        public static final int ConstraintOverride_layout_wrapBehaviorInParent = 15481;
        public static final int ConstraintOverride_motionProgress = 15482;
        public static final int ConstraintOverride_motionStagger = 15483;
        public static final int ConstraintOverride_motionTarget = 15484;
        public static final int ConstraintOverride_pathMotionArc = 15485;
        public static final int ConstraintOverride_pivotAnchor = 15486;
        public static final int ConstraintOverride_polarRelativeTo = 15487;
        public static final int ConstraintOverride_quantizeMotionInterpolator = 15488;
        public static final int ConstraintOverride_quantizeMotionPhase = 15489;
        public static final int ConstraintOverride_quantizeMotionSteps = 15490;
        public static final int ConstraintOverride_transformPivotTarget = 15491;
        public static final int ConstraintOverride_transitionEasing = 15492;
        public static final int ConstraintOverride_transitionPathRotate = 15493;
        public static final int ConstraintOverride_visibilityMode = 15494;
        /**
         * ConstraintSet_ repeats the pattern of Constraint_. Its 29 android_ entries are spread
         * over 15495 to 15523 out of declaration order, and the remaining entries follow in order
         * from 15524. The android_ block here also holds pivotX and pivotY, which Constraint_ does
         * not, so the two android_ blocks differ in size.
         */
        public static final int ConstraintSet_android_alpha = 15510;
        public static final int ConstraintSet_android_elevation = 15523;
        public static final int ConstraintSet_android_id = 15496;
        public static final int ConstraintSet_android_layout_height = 15499;
        public static final int ConstraintSet_android_layout_marginBottom = 15503;
        public static final int ConstraintSet_android_layout_marginEnd = 15521;
        public static final int ConstraintSet_android_layout_marginLeft = 15500;
        public static final int ConstraintSet_android_layout_marginRight = 15502;
        public static final int ConstraintSet_android_layout_marginStart = 15520;
        public static final int ConstraintSet_android_layout_marginTop = 15501;
        public static final int ConstraintSet_android_layout_width = 15498;
        public static final int ConstraintSet_android_maxHeight = 15505;
        public static final int ConstraintSet_android_maxWidth = 15504;
        public static final int ConstraintSet_android_minHeight = 15507;
        public static final int ConstraintSet_android_minWidth = 15506;
        public static final int ConstraintSet_android_orientation = 15495;
        public static final int ConstraintSet_android_pivotX = 15508;
        public static final int ConstraintSet_android_pivotY = 15509;
        public static final int ConstraintSet_android_rotation = 15517;
        public static final int ConstraintSet_android_rotationX = 15518;
        public static final int ConstraintSet_android_rotationY = 15519;
        public static final int ConstraintSet_android_scaleX = 15515;
        public static final int ConstraintSet_android_scaleY = 15516;
        public static final int ConstraintSet_android_transformPivotX = 15511;
        public static final int ConstraintSet_android_transformPivotY = 15512;
        public static final int ConstraintSet_android_translationX = 15513;
        public static final int ConstraintSet_android_translationY = 15514;
        public static final int ConstraintSet_android_translationZ = 15522;
        public static final int ConstraintSet_android_visibility = 15497;
        /**
         * The offset between matching names in Constraint_ and ConstraintSet_ is not fixed.
         * layout_constraintBaseline_creator goes from 15199 to 15556, a gap of 357, while
         * layout_constraintTop_toTopOf goes from 15234 to 15590, a gap of 356. One group's value
         * therefore cannot be mapped to the other by adding a constant.
         */
        public static final int ConstraintSet_animateCircleAngleTo = 15524;
        public static final int ConstraintSet_animateRelativeTo = 15525;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 15526;
        public static final int ConstraintSet_barrierDirection = 15527;
        public static final int ConstraintSet_barrierMargin = 15528;
        public static final int ConstraintSet_chainUseRtl = 15529;
        public static final int ConstraintSet_constraintRotate = 15530;
        public static final int ConstraintSet_constraint_referenced_ids = 15531;
        public static final int ConstraintSet_constraint_referenced_tags = 15532;
        public static final int ConstraintSet_deriveConstraintsFrom = 15533;
        public static final int ConstraintSet_drawPath = 15534;
        public static final int ConstraintSet_flow_firstHorizontalBias = 15535;
        public static final int ConstraintSet_flow_firstHorizontalStyle = 15536;
        public static final int ConstraintSet_flow_firstVerticalBias = 15537;
        public static final int ConstraintSet_flow_firstVerticalStyle = 15538;
        public static final int ConstraintSet_flow_horizontalAlign = 15539;
        public static final int ConstraintSet_flow_horizontalBias = 15540;
        public static final int ConstraintSet_flow_horizontalGap = 15541;
        public static final int ConstraintSet_flow_horizontalStyle = 15542;
        public static final int ConstraintSet_flow_lastHorizontalBias = 15543;
        public static final int ConstraintSet_flow_lastHorizontalStyle = 15544;
        public static final int ConstraintSet_flow_lastVerticalBias = 15545;
        public static final int ConstraintSet_flow_lastVerticalStyle = 15546;
        public static final int ConstraintSet_flow_maxElementsWrap = 15547;
        public static final int ConstraintSet_flow_verticalAlign = 15548;
        public static final int ConstraintSet_flow_verticalBias = 15549;
        public static final int ConstraintSet_flow_verticalGap = 15550;
        public static final int ConstraintSet_flow_verticalStyle = 15551;
        public static final int ConstraintSet_flow_wrapMode = 15552;
        public static final int ConstraintSet_guidelineUseRtl = 15553;
        public static final int ConstraintSet_layout_constrainedHeight = 15554;
        public static final int ConstraintSet_layout_constrainedWidth = 15555;
        public static final int ConstraintSet_layout_constraintBaseline_creator = 15556;
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 15557;
        public static final int ConstraintSet_layout_constraintBaseline_toBottomOf = 15558;
        public static final int ConstraintSet_layout_constraintBaseline_toTopOf = 15559;
        public static final int ConstraintSet_layout_constraintBottom_creator = 15560;
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 15561;
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 15562;
        public static final int ConstraintSet_layout_constraintCircle = 15563;
        public static final int ConstraintSet_layout_constraintCircleAngle = 15564;
        public static final int ConstraintSet_layout_constraintCircleRadius = 15565;
        public static final int ConstraintSet_layout_constraintDimensionRatio = 15566;
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 15567;
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 15568;
        public static final int ConstraintSet_layout_constraintGuide_begin = 15569;
        public static final int ConstraintSet_layout_constraintGuide_end = 15570;
        public static final int ConstraintSet_layout_constraintGuide_percent = 15571;
        public static final int ConstraintSet_layout_constraintHeight_default = 15572;
        public static final int ConstraintSet_layout_constraintHeight_max = 15573;
        public static final int ConstraintSet_layout_constraintHeight_min = 15574;
        public static final int ConstraintSet_layout_constraintHeight_percent = 15575;
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 15576;
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 15577;
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 15578;
        public static final int ConstraintSet_layout_constraintLeft_creator = 15579;
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 15580;
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 15581;
        public static final int ConstraintSet_layout_constraintRight_creator = 15582;
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 15583;
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 15584;
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 15585;
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 15586;
        public static final int ConstraintSet_layout_constraintTag = 15587;
        public static final int ConstraintSet_layout_constraintTop_creator = 15588;
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 15589;
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 15590;
        public static final int ConstraintSet_layout_constraintVertical_bias = 15591;
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 15592;
        public static final int ConstraintSet_layout_constraintVertical_weight = 15593;
        public static final int ConstraintSet_layout_constraintWidth_default = 15594;
        public static final int ConstraintSet_layout_constraintWidth_max = 15595;
        public static final int ConstraintSet_layout_constraintWidth_min = 15596;
        public static final int ConstraintSet_layout_constraintWidth_percent = 15597;
        public static final int ConstraintSet_layout_editor_absoluteX = 15598;
        public static final int ConstraintSet_layout_editor_absoluteY = 15599;
        public static final int ConstraintSet_layout_goneMarginBaseline = 15600;
        public static final int ConstraintSet_layout_goneMarginBottom = 15601;
        public static final int ConstraintSet_layout_goneMarginEnd = 15602;
        public static final int ConstraintSet_layout_goneMarginLeft = 15603;
        public static final int ConstraintSet_layout_goneMarginRight = 15604;
        public static final int ConstraintSet_layout_goneMarginStart = 15605;
        public static final int ConstraintSet_layout_goneMarginTop = 15606;
        public static final int ConstraintSet_layout_marginBaseline = 15607;
        public static final int ConstraintSet_layout_wrapBehaviorInParent = 15608;
        public static final int ConstraintSet_motionProgress = 15609;
        public static final int ConstraintSet_motionStagger = 15610;
        public static final int ConstraintSet_pathMotionArc = 15611;
        public static final int ConstraintSet_pivotAnchor = 15612;
        public static final int ConstraintSet_polarRelativeTo = 15613;
        public static final int ConstraintSet_quantizeMotionSteps = 15614;
        public static final int ConstraintSet_transitionEasing = 15615;
        public static final int ConstraintSet_transitionPathRotate = 15616;
        /**
         * The CoordinatorLayout_Layout_ entries hold 15619 to 15625 and are declared before
         * CoordinatorLayout_keylines and CoordinatorLayout_statusBarBackground. Those two are
         * declared later yet hold the lower values 15617 and 15618.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 15619;
        public static final int CoordinatorLayout_Layout_layout_anchor = 15620;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 15621;
        public static final int CoordinatorLayout_Layout_layout_behavior = 15622;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 15623;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 15624;
        public static final int CoordinatorLayout_Layout_layout_keyline = 15625;
        public static final int CoordinatorLayout_keylines = 15617;
        public static final int CoordinatorLayout_statusBarBackground = 15618;
        /**
         * CustomAttribute_ runs from 15626 to 15636 in declaration order, starting one past the
         * last CoordinatorLayout_ value. Each group from here to the end begins where the previous
         * one stopped.
         */
        public static final int CustomAttribute_attributeName = 15626;
        public static final int CustomAttribute_customBoolean = 15627;
        public static final int CustomAttribute_customColorDrawableValue = 15628;
        public static final int CustomAttribute_customColorValue = 15629;
        public static final int CustomAttribute_customDimension = 15630;
        public static final int CustomAttribute_customFloatValue = 15631;
        public static final int CustomAttribute_customIntegerValue = 15632;
        public static final int CustomAttribute_customPixelDimension = 15633;
        public static final int CustomAttribute_customReference = 15634;
        public static final int CustomAttribute_customStringValue = 15635;
        public static final int CustomAttribute_methodName = 15636;
        /**
         * max is 15637 and min is 15638, so the larger number belongs to min. These numbers say
         * nothing about the size or order of what the names describe.
         */
        public static final int CustomRangeSeekBar_max = 15637;
        public static final int CustomRangeSeekBar_min = 15638;
        public static final int DividerView_dividerColor = 15639;
        public static final int DividerView_drawShadow = 15640;
        public static final int DividerView_shadowColor = 15641;
        public static final int DividerView_shadowLeft = 15642;
        public static final int DraggableGridView_columnHeight = 15643;
        public static final int DraggableGridView_columnWidth = 15644;
        public static final int DraggableGridView_destViewAlpha = 15645;
        public static final int DraggableGridView_dragViewAlpha = 15646;
        public static final int DraggableGridView_horizontalSpacing = 15647;
        /**
         * The field name numColunms stays as spelled. Renaming it breaks every reference to it at
         * compile time, although the value copied into callers would stay the same.
         */
        public static final int DraggableGridView_numColunms = 15648;
        public static final int DraggableGridView_offsetLeft = 15649;
        public static final int DraggableGridView_offsetTop = 15650;
        public static final int DraggableGridView_scaleRatio = 15651;
        public static final int DraggableGridView_stretchMode = 15652;
        public static final int DraggableGridView_verticalSpacing = 15653;
        public static final int DrawerArrowToggle_arrowHeadLength = 15654;
        public static final int DrawerArrowToggle_arrowShaftLength = 15655;
        public static final int DrawerArrowToggle_barLength = 15656;
        public static final int DrawerArrowToggle_color = 15657;
        public static final int DrawerArrowToggle_drawableSize = 15658;
        public static final int DrawerArrowToggle_gapBetweenBars = 15659;
        public static final int DrawerArrowToggle_spinBars = 15660;
        public static final int DrawerArrowToggle_thickness = 15661;
        /**
         * DrawerLayout_elevation is the only entry in its group, and at 15662 it holds the largest
         * value in the class.
         */
        public static final int DrawerLayout_elevation = 15662;
    }
}

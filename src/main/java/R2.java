/**
 * Holds named int constants in three nested holders, with no methods and no state that changes.
 * The holders are styleable, whose names pair an owner with an attribute, then style, then
 * drawable. Every field is a static final int set from a literal, so each is a compile-time
 * constant that the Java compiler copies into any class reading it. A changed value therefore
 * reaches those classes only after they are recompiled. The holders use separate ranges: drawable
 * 0x1924 to 0x1dbf (6436 to 7615), style 13235 to 13762, and styleable 15142 to 16870. Declaration
 * order and value order sometimes differ, and literals switch between decimal and hexadecimal
 * without breaking the sequence.
 */
public final class R2 {
    /**
     * Names follow Owner_attribute, and an owner's entries take a run of consecutive values, as
     * Constraint does from 15142 to 15265. The same attribute under two owners gets two different
     * values. For example, elevation is 15662 for DrawerLayout, 15664 for
     * ExtendedFloatingActionButton and 15676 for FloatingActionButton. A constant from one owner
     * therefore cannot stand in for another owner's entry even when the attribute part of the name
     * matches.
     */
    public static final class styleable {
        /**
         * The 27 android_ entries of Constraint occupy 15142 through 15168, but their listed order
         * is not their value order. Orientation holds the lowest value, 15142, then come id 15143,
         * visibility 15144, layout_width 15145 and layout_height 15146. Alpha, listed first, is
         * 15155, and elevation is the highest at 15168. Reading the values top to bottom therefore
         * jumps back and forth within this block.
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
        /**
         * The size limits follow the margins in value order: maxWidth 15151, maxHeight 15152,
         * minWidth 15153 and minHeight 15154. In each pair the width entry holds the lower value,
         * although the alphabetical listing puts height first.
         */
        public static final int Constraint_android_maxHeight = 15152;
        public static final int Constraint_android_maxWidth = 15151;
        public static final int Constraint_android_minHeight = 15154;
        public static final int Constraint_android_minWidth = 15153;
        public static final int Constraint_android_orientation = 15142;
        /**
         * The rotation entries hold 15162 to 15164 and the scale entries 15160 and 15161. The
         * transform pivots hold 15156 and 15157 and the translations 15158 and 15159. So the value
         * order runs pivot, translation, scale, rotation, which is not the order in which they are
         * listed.
         */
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
         * After the android_ entries, the remaining 97 Constraint entries run without a break from
         * 15169 to 15265 in listed order, each one above the previous. AnimateCircleAngleTo
         * directly follows android_elevation at 15168, and visibilityMode closes the block at
         * 15265.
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
        /**
         * The layout_ entries sit inside the same unbroken run as the flow_ and barrier entries
         * before them. constrainedHeight at 15197 is just one above guidelineUseRtl at 15196, so
         * nothing in the numbering separates one attribute family from another.
         */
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
        /**
         * The horizontal bias attribute exists as four separate constants with four values. It is
         * 15220 here, 15456 under ConstraintOverride, 15576 under ConstraintSet and 15927 under
         * Layout. Code that reads one owner's entry gets nothing from another owner's constant,
         * even though the attribute names match.
         */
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
        /**
         * The editor absolute-position entries take 15243 and 15244. The goneMargin family follows
         * from 15245 to 15251 and marginBaseline comes at 15252, still one value per line in
         * listed order.
         */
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
        /**
         * The motion and transition entries close the Constraint block, from motionProgress at
         * 15254 to visibilityMode at 15265. They follow wrapBehaviorInParent at 15253 with no
         * break.
         */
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
         * ConstraintOverride starts at 15448, far above the last Constraint value of 15265, so
         * value blocks are not packed back to back across owners. One owner's numbers cannot be
         * worked out from another's position. Its 47 entries run from 15448 to 15494, one per line
         * in listed order.
         */
        public static final int ConstraintOverride_layout_constraintGuide_begin = 15448;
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
        /**
         * Vertical bias is 15463 here against 15456 for horizontal bias, seven values apart. The
         * vertical trio of bias, chainStyle and weight (15463 to 15465) mirrors the horizontal
         * trio (15456 to 15458).
         */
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
        /**
         * The motion entries of ConstraintOverride run from motionProgress at 15482 to
         * visibilityMode at 15494. They include motionTarget at 15484, which sits between
         * motionStagger and pathMotionArc in the same unbroken run.
         */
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
         * ConstraintSet begins at 15495, directly after ConstraintOverride's last value of 15494.
         * Its 29 android_ entries fill 15495 through 15523, with orientation lowest, id 15496,
         * visibility 15497 and layout_width 15498. PivotX (15508) and pivotY (15509) fall between
         * minHeight (15507) and alpha (15510), so the alphabetical listing again hides the value
         * order.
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
        /**
         * These two pivot entries appear only in this android_ block. They sit at 15508 and 15509,
         * ahead of the transformPivot pair at 15511 and 15512.
         */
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
         * The 93 non-android ConstraintSet entries run from 15524 to 15616 in listed order.
         * ConstraintRotate at 15530 and deriveConstraintsFrom at 15533 sit inside that run, so
         * each name below them is one value higher than its Constraint counterpart's position
         * would suggest.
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
        /**
         * Height_default follows Guide_percent directly, 15571 then 15572, and the width entries
         * from 15594 to 15597 follow the same pattern. Values here are fixed literals, so moving a
         * line does not change any number.
         */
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
        /**
         * The ConstraintSet block ends with the motion entries, from motionProgress at 15609 to
         * transitionPathRotate at 15616. CoordinatorLayout starts immediately after, at 15617.
         */
        public static final int ConstraintSet_motionProgress = 15609;
        public static final int ConstraintSet_motionStagger = 15610;
        public static final int ConstraintSet_pathMotionArc = 15611;
        public static final int ConstraintSet_pivotAnchor = 15612;
        public static final int ConstraintSet_polarRelativeTo = 15613;
        public static final int ConstraintSet_quantizeMotionSteps = 15614;
        public static final int ConstraintSet_transitionEasing = 15615;
        public static final int ConstraintSet_transitionPathRotate = 15616;
        /**
         * The CoordinatorLayout_Layout entries are listed before the two plain CoordinatorLayout
         * entries but hold the higher values, 15619 to 15625. Keylines holds 15617 and
         * statusBarBackground 15618. The owner as a whole still covers the unbroken range 15617 to
         * 15625.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 15619;
        public static final int CoordinatorLayout_Layout_layout_anchor = 15620;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 15621;
        public static final int CoordinatorLayout_Layout_layout_behavior = 15622;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 15623;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 15624;
        public static final int CoordinatorLayout_Layout_layout_keyline = 15625;
        /**
         * Keylines and statusBarBackground hold the two lowest CoordinatorLayout values, 15617 and
         * 15618, although they appear after the seven Layout entries.
         */
        public static final int CoordinatorLayout_keylines = 15617;
        public static final int CoordinatorLayout_statusBarBackground = 15618;
        /**
         * The CustomAttribute entries take 15626 to 15636, 11 values in listed order, directly
         * after the last CoordinatorLayout value.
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
         * The CustomRangeSeekBar pair holds 15637 and 15638, and DividerView continues at 15639.
         */
        public static final int CustomRangeSeekBar_max = 15637;
        public static final int CustomRangeSeekBar_min = 15638;
        /**
         * DividerView's four entries fill 15639 to 15642. Its dividerColor is separate from
         * MaterialDivider_dividerColor, which is 0x3eda (16090).
         */
        public static final int DividerView_dividerColor = 15639;
        public static final int DividerView_drawShadow = 15640;
        public static final int DividerView_shadowColor = 15641;
        public static final int DividerView_shadowLeft = 15642;
        /**
         * The DraggableGridView entries occupy 15643 to 15653, 11 values in listed order. Names
         * are matched exactly, so each must be referenced with the spelling declared here.
         */
        public static final int DraggableGridView_columnHeight = 15643;
        public static final int DraggableGridView_columnWidth = 15644;
        public static final int DraggableGridView_destViewAlpha = 15645;
        public static final int DraggableGridView_dragViewAlpha = 15646;
        public static final int DraggableGridView_horizontalSpacing = 15647;
        public static final int DraggableGridView_numColunms = 15648;
        public static final int DraggableGridView_offsetLeft = 15649;
        public static final int DraggableGridView_offsetTop = 15650;
        public static final int DraggableGridView_scaleRatio = 15651;
        public static final int DraggableGridView_stretchMode = 15652;
        public static final int DraggableGridView_verticalSpacing = 15653;
        /**
         * The DrawerArrowToggle entries run from 15654 to 15661. Its color entry is the plain
         * attribute name color, distinct from every other owner's color-related constants.
         */
        public static final int DrawerArrowToggle_arrowHeadLength = 15654;
        public static final int DrawerArrowToggle_arrowShaftLength = 15655;
        public static final int DrawerArrowToggle_barLength = 15656;
        public static final int DrawerArrowToggle_color = 15657;
        public static final int DrawerArrowToggle_drawableSize = 15658;
        public static final int DrawerArrowToggle_gapBetweenBars = 15659;
        public static final int DrawerArrowToggle_spinBars = 15660;
        public static final int DrawerArrowToggle_thickness = 15661;
        /**
         * DrawerLayout has one entry, 15662. It sits between DrawerArrowToggle's last value and
         * ExtendedFloatingActionButton's first, 15663.
         */
        public static final int DrawerLayout_elevation = 15662;
    // Styleable resource ID constants for a range of views, from ExtendedFloatingActionButton
    // through MaterialAutoCompleteTextView.
        public static final int ExtendedFloatingActionButton_collapsedSize = 15663;
        /**
         * ExtendedFloatingActionButton occupies 15663 to 15669: collapsedSize takes 15663 and this
         * entry takes 15664. The motion-spec entries follow up to shrinkMotionSpec at 15669.
         */
        public static final int ExtendedFloatingActionButton_elevation = 15664;
        public static final int ExtendedFloatingActionButton_extendMotionSpec = 15665;
        public static final int ExtendedFloatingActionButton_extendStrategy = 15666;
        public static final int ExtendedFloatingActionButton_hideMotionSpec = 15667;
        public static final int ExtendedFloatingActionButton_showMotionSpec = 15668;
        public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 15669;
        /**
         * The Behavior_Layout sub-owner continues the same run at 15670 and 15671. Its autoHide is
         * separate from FloatingActionButton_Behavior_Layout_behavior_autoHide at 15689.
         */
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 15670;
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 15671;
        /**
         * FloatingActionButton's 17 entries run from 15672 to 15688 in listed order.
         * Android_enabled comes first at 15672 and useCompatPadding last at 15688.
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
         * This autoHide entry is 15689, not the 15670 of the extended button's Behavior_Layout
         * entry. The two owners keep their own values even for identically named attributes.
         */
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 15689;
        /**
         * FlowLayout has two entries, 15690 and 15691, followed directly by FontFamily at 15692.
         */
        public static final int FlowLayout_itemSpacing = 15690;
        public static final int FlowLayout_lineSpacing = 15691;
        /**
         * The FontFamily entries take 15692 to 15698, seven values in listed order.
         */
        public static final int FontFamily_fontProviderAuthority = 15692;
        public static final int FontFamily_fontProviderCerts = 15693;
        public static final int FontFamily_fontProviderFetchStrategy = 15694;
        public static final int FontFamily_fontProviderFetchTimeout = 15695;
        public static final int FontFamily_fontProviderPackage = 15696;
        public static final int FontFamily_fontProviderQuery = 15697;
        public static final int FontFamily_fontProviderSystemFontFamily = 15698;
        /**
         * The five android_ entries of FontFamilyFont fill 15699 to 15703 in a non-alphabetical
         * order: font 15699, fontWeight 15700, fontStyle 15701, ttcIndex 15702 and
         * fontVariationSettings 15703. The alphabetical listing therefore shows 15699, 15701,
         * 15703, 15700, 15702.
         */
        public static final int FontFamilyFont_android_font = 15699;
        public static final int FontFamilyFont_android_fontStyle = 15701;
        public static final int FontFamilyFont_android_fontVariationSettings = 15703;
        public static final int FontFamilyFont_android_fontWeight = 15700;
        public static final int FontFamilyFont_android_ttcIndex = 15702;
        /**
         * The non-android FontFamilyFont entries repeat the same five attribute names at 15704 to
         * 15708, this time in listed order. android_font (15699) and font (15704) are two distinct
         * constants.
         */
        public static final int FontFamilyFont_font = 15704;
        public static final int FontFamilyFont_fontStyle = 15705;
        public static final int FontFamilyFont_fontVariationSettings = 15706;
        public static final int FontFamilyFont_fontWeight = 15707;
        public static final int FontFamilyFont_ttcIndex = 15708;
        /**
         * The ForegroundLinearLayout entries take 15709 to 15711.
         */
        public static final int ForegroundLinearLayout_android_foreground = 15709;
        public static final int ForegroundLinearLayout_android_foregroundGravity = 15710;
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 15711;
        /**
         * The Fragment entries are listed in value order rather than alphabetically: name 15712,
         * id 15713, tag 15714.
         */
        public static final int Fragment_android_name = 15712;
        public static final int Fragment_android_id = 15713;
        public static final int Fragment_android_tag = 15714;
        /**
         * FragmentContainerView holds name at 15715 and tag at 15716, separate from the Fragment
         * entries just above.
         */
        public static final int FragmentContainerView_android_name = 15715;
        public static final int FragmentContainerView_android_tag = 15716;
        /**
         * GenericDraweeHierarchy's 29 entries run from 15717 to 15745 in listed order.
         * SimpleDraweeView repeats most of these attribute names at 16484 and above, so the two
         * owners' constants must not be mixed.
         */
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
        /**
         * The rounding entries, from roundAsCircle at 15731 to roundingBorderWidth at 15744,
         * follow each other one value apart. The corner entries are ordered alphabetically:
         * BottomEnd, BottomLeft, BottomRight, BottomStart, then the same for Top.
         */
        public static final int GenericDraweeHierarchy_roundAsCircle = 15731;
        public static final int GenericDraweeHierarchy_roundBottomEnd = 15732;
        public static final int GenericDraweeHierarchy_roundBottomLeft = 15733;
        public static final int GenericDraweeHierarchy_roundBottomRight = 15734;
        public static final int GenericDraweeHierarchy_roundBottomStart = 15735;
        public static final int GenericDraweeHierarchy_roundTopEnd = 15736;
        public static final int GenericDraweeHierarchy_roundTopLeft = 15737;
        public static final int GenericDraweeHierarchy_roundTopRight = 15738;
        public static final int GenericDraweeHierarchy_roundTopStart = 15739;
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = 15740;
        public static final int GenericDraweeHierarchy_roundedCornerRadius = 15741;
        public static final int GenericDraweeHierarchy_roundingBorderColor = 15742;
        public static final int GenericDraweeHierarchy_roundingBorderPadding = 15743;
        public static final int GenericDraweeHierarchy_roundingBorderWidth = 15744;
        public static final int GenericDraweeHierarchy_viewAspectRatio = 15745;
        /**
         * The GradientColor entries are listed in value order, 15746 to 15757, rather than
         * alphabetically. StartColor is the lowest and endY the highest.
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
        /**
         * GradientColorItem holds color at 15758 and offset at 15759.
         */
        public static final int GradientColorItem_android_color = 15758;
        public static final int GradientColorItem_android_offset = 15759;
        /**
         * The ImageFilterView entries fill 15760 to 15775, 16 values in listed order.
         */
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
        /**
         * The Insets entries take 15776 to 15783, eight values in listed order.
         */
        public static final int Insets_marginLeftSystemWindowInsets = 15776;
        public static final int Insets_marginRightSystemWindowInsets = 15777;
        public static final int Insets_marginTopSystemWindowInsets = 15778;
        public static final int Insets_paddingBottomSystemWindowInsets = 15779;
        public static final int Insets_paddingLeftSystemWindowInsets = 15780;
        public static final int Insets_paddingRightSystemWindowInsets = 15781;
        public static final int Insets_paddingStartSystemWindowInsets = 15782;
        public static final int Insets_paddingTopSystemWindowInsets = 15783;
        /**
         * The IntensityView entries occupy 15784 to 15792, nine values in listed order.
         */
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
         * The android_ entries of KeyAttribute fill 15793 to 15804 in their own order. Alpha is
         * lowest at 15793, the transform pivots hold 15794 and 15795, the translations 15796 and
         * 15797, scale 15798 and 15799, rotation 15800 to 15802, translationZ 15803 and elevation
         * 15804.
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
        /**
         * The non-android KeyAttribute entries continue from 15805 to 15811 in listed order, right
         * after android_elevation at 15804.
         */
        public static final int KeyAttribute_curveFit = 15805;
        public static final int KeyAttribute_framePosition = 15806;
        public static final int KeyAttribute_motionProgress = 15807;
        public static final int KeyAttribute_motionTarget = 15808;
        public static final int KeyAttribute_transformPivotTarget = 15809;
        public static final int KeyAttribute_transitionEasing = 15810;
        public static final int KeyAttribute_transitionPathRotate = 15811;
        /**
         * The ten android_ entries of KeyCycle take 15812 to 15821. The translations (15813,
         * 15814) come before the scales (15815, 15816) in value order, the reverse of their listed
         * order.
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
        /**
         * The non-android KeyCycle entries run from 15822 to 15832. The five wave entries close
         * the block at 15828 to 15832.
         */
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
        /**
         * The KeyPosition entries fill 15833 to 15844, twelve values in listed order.
         */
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
         * KeyTimeCycle's android_ entries repeat KeyCycle's layout shifted by exactly 33. Alpha is
         * 15812 + 33 = 15845, rotation 15817 + 33 = 15850 and elevation 15821 + 33 = 15854.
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
        /**
         * The non-android KeyTimeCycle entries run from 15855 to 15865 and include waveDecay at
         * 15861. That extra entry pushes the later wave entries one value further than a straight
         * 33 offset from KeyCycle would give.
         */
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
        /**
         * The KeyTrigger entries take 15866 to 15878, thirteen values in listed order.
         */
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
        /**
         * The LayerView entries fill 15879 to 15887. Names are matched exactly, so each is
         * referenced with the spelling declared here.
         */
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
         * Unlike Constraint's, the android_ entries of Layout are listed in value order, 15888 to
         * 15896, starting with orientation and ending with layout_marginEnd. Reading down this
         * block, each value is one above the last.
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
        /**
         * The remaining Layout entries run from 15897 to 15963 in listed order. They start with
         * the barrier entries and end with the four size limits.
         */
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
        /**
         * Layout's horizontal trio of bias, chainStyle and weight takes 15927 to 15929, against
         * 15220 to 15222 for the same names under Constraint.
         */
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
        /**
         * Layout's size limits carry no android_ part in their names and hold 15960 to 15963. They
         * are separate from Constraint_android_maxHeight (15152) and
         * ConstraintSet_android_maxHeight (15505).
         */
        public static final int Layout_maxHeight = 15960;
        public static final int Layout_maxWidth = 15961;
        public static final int Layout_minHeight = 15962;
        public static final int Layout_minWidth = 15963;
        /**
         * The LinearLayoutCompat entries occupy 15964 to 15972, android_ entries first in value
         * order (gravity, orientation, baselineAligned, baselineAlignedChildIndex, weightSum),
         * then the plain entries.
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
         * The LinearLayoutCompat_Layout sub-owner continues at 15973 to 15976, listed in value
         * order: gravity, width, height, weight.
         */
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = 15973;
        public static final int LinearLayoutCompat_Layout_android_layout_width = 15974;
        public static final int LinearLayoutCompat_Layout_android_layout_height = 15975;
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 15976;
        /**
         * The LinearProgressIndicator entries take 15977 and 15978.
         */
        public static final int LinearProgressIndicator_indeterminateAnimationType = 15977;
        public static final int LinearProgressIndicator_indicatorDirectionLinear = 15978;
        /**
         * ListPopupWindow holds the horizontal offset at 15979 and the vertical offset at 15980.
         */
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 15979;
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 15980;
        /**
         * The LoadingImageView entries fill 15981 to 15983.
         */
        public static final int LoadingImageView_circleCrop = 15981;
        public static final int LoadingImageView_imageAspectRatio = 15982;
        public static final int LoadingImageView_imageAspectRatioAdjust = 15983;
        /**
         * The LottieAnimationView entries run from 15984 to 15998, fifteen values in listed order.
         */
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
        /**
         * MaterialAlertDialog takes 15999 to 16003. Its backgroundTint is a different constant
         * from FloatingActionButton_backgroundTint (15673) and the others of that name.
         */
        public static final int MaterialAlertDialog_backgroundInsetBottom = 15999;
        public static final int MaterialAlertDialog_backgroundInsetEnd = 16000;
        public static final int MaterialAlertDialog_backgroundInsetStart = 16001;
        public static final int MaterialAlertDialog_backgroundInsetTop = 16002;
        public static final int MaterialAlertDialog_backgroundTint = 16003;
        /**
         * The MaterialAlertDialogTheme entries continue from 16004 to 16009.
         */
        public static final int MaterialAlertDialogTheme_materialAlertDialogBodyTextStyle = 16004;
        public static final int MaterialAlertDialogTheme_materialAlertDialogButtonSpacerVisibility = 16005;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTheme = 16006;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleIconStyle = 16007;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitlePanelStyle = 16008;
        public static final int MaterialAlertDialogTheme_materialAlertDialogTitleTextStyle = 16009;
        /**
         * The MaterialAutoCompleteTextView entries start in decimal at 16010 to 16012. The block
         * then carries on in hexadecimal, and the numbering has no break.
         */
        public static final int MaterialAutoCompleteTextView_android_inputType = 16010;
        public static final int MaterialAutoCompleteTextView_android_popupElevation = 16011;
        public static final int MaterialAutoCompleteTextView_dropDownBackgroundTint = 16012;
        /**
         * Here the literals switch to hexadecimal, but the sequence goes on. 0x3e8d is 0x3e00
         * (15872) + 0x8d (141) = 16013, one above dropDownBackgroundTint at 16012. The aligned
         * spacing before the equals signs does not affect the value.
         */
        public static final int MaterialAutoCompleteTextView_simpleItemLayout              = 0x3e8d;
        public static final int MaterialAutoCompleteTextView_simpleItemSelectedColor       = 0x3e8e;
        public static final int MaterialAutoCompleteTextView_simpleItemSelectedRippleColor = 0x3e8f;
        public static final int MaterialAutoCompleteTextView_simpleItems                   = 0x3e90;

        /**
         * MaterialButton's 22 entries run from 0x3e91 to 0x3ea6, which is 16017 to 16038, in
         * listed order. The android_ insets are listed Left, Right, Top, Bottom and take
         * consecutive values in that order.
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

        /**
         * The MaterialButtonToggleGroup entries take 0x3ea7 to 0x3eaa, directly after
         * MaterialButton's last value.
         */
        public static final int MaterialButtonToggleGroup_android_enabled = 0x3ea7;
        public static final int MaterialButtonToggleGroup_checkedButton   = 0x3ea8;
        public static final int MaterialButtonToggleGroup_selectionRequired = 0x3ea9;
        public static final int MaterialButtonToggleGroup_singleSelection = 0x3eaa;

        /**
         * The MaterialCalendar entries fill 0x3eab to 0x3eb5, eleven values in listed order.
         */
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

        /**
         * MaterialCalendarItem occupies 0x3eb6 to 0x3ebf. Its four android_ insets come first in
         * Left, Right, Top, Bottom order, then six item entries.
         */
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

        /**
         * The MaterialCardView entries take 0x3ec0 to 0x3ecc, thirteen values in listed order.
         */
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

        /**
         * MaterialCheckBox holds 0x3ecd to 0x3ed7, eleven values, and MaterialCheckBoxStates
         * continues at 0x3ed8.
         */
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
         * The two state entries take 0x3ed8 and 0x3ed9, under an owner name separate from
         * MaterialCheckBox.
         */
        public static final int MaterialCheckBoxStates_state_error        = 0x3ed8;
        public static final int MaterialCheckBoxStates_state_indeterminate = 0x3ed9;

        /**
         * The MaterialDivider entries run from 0x3eda (16090) to 0x3ede. Its dividerColor is
         * separate from DividerView_dividerColor at 15639.
         */
        public static final int MaterialDivider_dividerColor = 0x3eda;
        public static final int MaterialDivider_dividerInsetEnd = 0x3edb;
        public static final int MaterialDivider_dividerInsetStart = 0x3edc;
        public static final int MaterialDivider_dividerThickness = 0x3edd;
        public static final int MaterialDivider_lastItemDecorated = 0x3ede;

        /**
         * MaterialRadioButton holds 0x3edf and 0x3ee0. Its useMaterialThemeColors is a different
         * constant from the MaterialCheckBox one (0x3ed7) and the SwitchMaterial one (16618).
         */
        public static final int MaterialRadioButton_buttonTint          = 0x3edf;
        public static final int MaterialRadioButton_useMaterialThemeColors = 0x3ee0;

        /**
         * MaterialShape takes 0x3ee1 and 0x3ee2, separate from the shapeAppearance constants of
         * the button, card and other owners.
         */
        public static final int MaterialShape_shapeAppearance = 0x3ee1;
        public static final int MaterialShape_shapeAppearanceOverlay = 0x3ee2;

        /**
         * The MaterialSwitch entries fill 0x3ee3 to 0x3ee9, seven values in listed order.
         */
        public static final int MaterialSwitch_thumbIcon         = 0x3ee3;
        public static final int MaterialSwitch_thumbIconSize     = 0x3ee4;
        public static final int MaterialSwitch_thumbIconTint     = 0x3ee5;
        public static final int MaterialSwitch_thumbIconTintMode = 0x3ee6;
        public static final int MaterialSwitch_trackDecoration   = 0x3ee7;
        public static final int MaterialSwitch_trackDecorationTint = 0x3ee8;
        public static final int MaterialSwitch_trackDecorationTintMode = 0x3ee9;

        /**
         * MaterialTextAppearance declares both android_lineHeight (0x3eeb) and a plain lineHeight
         * (0x3eec), and they are two constants. MaterialTextView repeats that pairing at 0x3eee
         * and 0x3eef.
         */
        public static final int MaterialTextAppearance_android_letterSpacing = 0x3eea;
        public static final int MaterialTextAppearance_android_lineHeight    = 0x3eeb;
        public static final int MaterialTextAppearance_lineHeight            = 0x3eec;

        /**
         * The MaterialTextView entries take 0x3eed to 0x3eef, with the android_ entries listed
         * first.
         */
        public static final int MaterialTextView_android_textAppearance = 0x3eed;
        public static final int MaterialTextView_android_lineHeight     = 0x3eee;
        public static final int MaterialTextView_lineHeight             = 0x3eef;

        /**
         * The MaterialTimePicker entries fill 0x3ef0 to 0x3ef2.
         */
        public static final int MaterialTimePicker_backgroundTint = 0x3ef0;
        public static final int MaterialTimePicker_clockIcon      = 0x3ef1;
        public static final int MaterialTimePicker_keyboardIcon   = 0x3ef2;

        /**
         * The MaterialToolbar entries take 0x3ef3 to 0x3ef7.
         */
        public static final int MaterialToolbar_logoAdjustViewBounds   = 0x3ef3;
        public static final int MaterialToolbar_logoScaleType          = 0x3ef4;
        public static final int MaterialToolbar_navigationIconTint     = 0x3ef5;
        public static final int MaterialToolbar_subtitleCentered       = 0x3ef6;
        public static final int MaterialToolbar_titleCentered          = 0x3ef7;

        /**
         * The MenuGroup entries are listed in value order rather than alphabetically, running from
         * enabled at 0x3ef8 to checkableBehavior at 0x3efd.
         */
        public static final int MenuGroup_android_enabled        = 0x3ef8;
        public static final int MenuGroup_android_id              = 0x3ef9;
        public static final int MenuGroup_android_visible         = 0x3efa;
        public static final int MenuGroup_android_menuCategory    = 0x3efb;
        public static final int MenuGroup_android_orderInCategory = 0x3efc;
        public static final int MenuGroup_android_checkableBehavior = 0x3efd;

        /**
         * MenuItem has 23 entries from 0x3efe to 0x3f14, listed in value order. Android_id lands
         * on 0x3f00, which is 16128.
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
        /**
         * The non-android MenuItem entries continue the same run, from actionLayout at 0x3f0b to
         * tooltipText at 0x3f14.
         */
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

        /**
         * The MenuView entries fill 0x3f15 to 0x3f1d. The seven android_ entries come first in
         * their own order, then preserveIconSpacing and subMenuArrow.
         */
        public static final int MenuView_android_windowAnimationStyle = 0x3f15;
        public static final int MenuView_android_itemTextAppearance = 0x3f16;
        public static final int MenuView_android_horizontalDivider  = 0x3f17;
        public static final int MenuView_android_verticalDivider    = 0x3f18;
        public static final int MenuView_android_headerBackground   = 0x3f19;
        public static final int MenuView_android_itemBackground     = 0x3f1a;
        public static final int MenuView_android_itemIconDisabledAlpha = 0x3f1b;
        public static final int MenuView_preserveIconSpacing        = 0x3f1c;
        public static final int MenuView_subMenuArrow               = 0x3f1d;

        /**
         * The MockView entries take 0x3f1e to 0x3f23.
         */
        public static final int MockView_mock_diagonalsColor    = 0x3f1e;
        public static final int MockView_mock_label             = 0x3f1f;
        public static final int MockView_mock_labelBackgroundColor = 0x3f20;
        public static final int MockView_mock_labelColor        = 0x3f21;
        public static final int MockView_mock_showDiagonals     = 0x3f22;
        public static final int MockView_mock_showLabel         = 0x3f23;

        /**
         * The Motion entries occupy 0x3f24 to 0x3f2d, ten values in listed order.
         */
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

        /**
         * The MotionEffect entries take 0x3f2e to 0x3f35.
         */
        public static final int MotionEffect_motionEffect_alpha       = 0x3f2e;
        public static final int MotionEffect_motionEffect_end         = 0x3f2f;
        public static final int MotionEffect_motionEffect_move        = 0x3f30;
        public static final int MotionEffect_motionEffect_start       = 0x3f31;
        public static final int MotionEffect_motionEffect_strict      = 0x3f32;
        public static final int MotionEffect_motionEffect_translationX = 0x3f33;
        public static final int MotionEffect_motionEffect_translationY = 0x3f34;
        public static final int MotionEffect_motionEffect_viewTransition = 0x3f35;

        /**
         * MotionHelper holds onHide at 0x3f36 and onShow at 0x3f37.
         */
        public static final int MotionHelper_onHide = 0x3f36;
        public static final int MotionHelper_onShow = 0x3f37;

        /**
         * MotionLabel has 25 entries from 0x3f38 to 0x3f50. The nine android_ entries are listed
         * in value order, textSize first and autoSizeTextType last at 0x3f40, and the others
         * follow alphabetically.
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

        /**
         * The MotionLayout entries fill 0x3f51 to 0x3f56. MotionLayout_motionProgress (0x3f55) is
         * one of several separate motionProgress constants, alongside Constraint's 15254 and
         * KeyAttribute's 15807.
         */
        public static final int MotionLayout_applyMotionScene  = 0x3f51;
        public static final int MotionLayout_currentState     = 0x3f52;
        public static final int MotionLayout_layoutDescription = 0x3f53;
        public static final int MotionLayout_motionDebug      = 0x3f54;
        public static final int MotionLayout_motionProgress   = 0x3f55;
        public static final int MotionLayout_showPaths         = 0x3f56;

        /**
         * MotionScene holds 0x3f57 and 0x3f58, and MotionTelltales follows at 0x3f59.
         */
        public static final int MotionScene_defaultDuration      = 0x3f57;
        public static final int MotionScene_layoutDuringTransition = 0x3f58;

        /**
         * The MotionTelltales entries take 0x3f59 to 0x3f5b.
         */
        public static final int MotionTelltales_telltales_tailColor     = 0x3f59;
        public static final int MotionTelltales_telltales_tailScale     = 0x3f5a;
        public static final int MotionTelltales_telltales_velocityMode = 0x3f5b;

        /**
         * The MultiphotoViewer entries run from 0x3f5c to 0x3f63. The next values up, 0x3f64 to
         * 0x3f6b, belong to the NLogin entries declared further down, not to the navigation
         * entries that follow here.
         */
        public static final int MultiphotoViewer_dividerCount       = 0x3f5c;
        public static final int MultiphotoViewer_layoutMarginLeftDP  = 0x3f5d;
        public static final int MultiphotoViewer_layoutMarginRightDP = 0x3f5e;
        public static final int MultiphotoViewer_mode                = 0x3f5f;
        public static final int MultiphotoViewer_photoMarginBottom   = 0x3f60;
        public static final int MultiphotoViewer_photoMarginLeft     = 0x3f61;
        public static final int MultiphotoViewer_photoMarginRight    = 0x3f62;
        public static final int MultiphotoViewer_photoMarginTop      = 0x3f63;

        /**
         * NavigationBarActiveIndicator starts at 0x3f6c, directly after the NLogin block's last
         * value of 0x3f6b. Width is listed first but holds 0x3f6d, and height holds the lower
         * 0x3f6c.
         */
        public static final int NavigationBarActiveIndicator_android_width  = 0x3f6d;
        public static final int NavigationBarActiveIndicator_android_height = 0x3f6c;
        public static final int NavigationBarActiveIndicator_android_color  = 0x3f6e;
        public static final int NavigationBarActiveIndicator_marginHorizontal = 0x3f6f;
        public static final int NavigationBarActiveIndicator_shapeAppearance  = 0x3f70;

        /**
         * NavigationBarView's 16 entries run from 0x3f71 to 0x3f80 in listed order.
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

        /**
         * The NavigationRailView entries take 0x3f81 to 0x3f88.
         */
        public static final int NavigationRailView_headerLayout               = 0x3f81;
        public static final int NavigationRailView_itemMinHeight              = 0x3f82;
        public static final int NavigationRailView_menuGravity               = 0x3f83;
        public static final int NavigationRailView_paddingBottomSystemWindowInsets = 0x3f84;
        public static final int NavigationRailView_paddingStartSystemWindowInsets  = 0x3f85;
        public static final int NavigationRailView_paddingTopSystemWindowInsets    = 0x3f86;
        public static final int NavigationRailView_shapeAppearance            = 0x3f87;
        public static final int NavigationRailView_shapeAppearanceOverlay    = 0x3f88;

        /**
         * NavigationView's 36 entries span 0x3f89 to 0x3fac. Android_background is listed first
         * with 0x3f8a, while layout_gravity on the next line holds the lower 0x3f89. From
         * fitsSystemWindows on, values follow the listed order.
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
         * The NLogin entries are listed after NavigationView but are numbered 0x3f64 to 0x3f6b.
         * That places them between MultiphotoViewer (0x3f63) and NavigationBarActiveIndicator
         * (0x3f6c), so position in the listing does not show where their values fall.
         */
        public static final int NLoginGlobalEditView_nloginattr_hint       = 0x3f64;
        public static final int NLoginGlobalEditView_nloginattr_is_password  = 0x3f65;
        public static final int NLoginGlobalEditView_nloginattr_keyboard    = 0x3f66;
        public static final int NLoginGlobalEditView_nloginattr_max_length   = 0x3f67;

        /**
         * This single entry takes 0x3f68, continuing the NLogin run from the edit-view entries
         * just above.
         */
        public static final int NLoginGlobalFoundAndJoinView_nloginattr_is_show_forgot  = 0x3f68;

        /**
         * This entry holds 0x3f69, the next value in the NLogin run.
         */
        public static final int NLoginResourceMaxWidthLinearLayout_nloginattr_max_width = 0x3f69;

        /**
         * These two entries take 0x3f6a and 0x3f6b, the last NLogin values before
         * NavigationBarActiveIndicator begins at 0x3f6c.
         */
        public static final int NLoginResourceSignInErrorView_nloginattr_padding_bottom = 0x3f6a;
        public static final int NLoginResourceSignInErrorView_nloginattr_padding_top    = 0x3f6b;

        /**
         * NormalMenuView starts at 0x3fad, one above NavigationView's last value of 0x3fac, and
         * runs to 0x3faf.
         */
        public static final int NormalMenuView_image   = 0x3fad;
        public static final int NormalMenuView_name    = 0x3fae;
        public static final int NormalMenuView_newDot   = 0x3faf;

        /**
         * OnClick holds clickAction at 0x3fb0 and targetId at 0x3fb1.
         */
        public static final int OnClick_clickAction = 0x3fb0;
        public static final int OnClick_targetId    = 0x3fb1;

        /**
         * The OnSwipe entries span 0x3fb2 to 0x3fc4, nineteen values in listed order.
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
         * The PagerSlidingTabStrip entries take 0x3fc5 to 0x3fd7, nineteen values in listed order.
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

        /**
         * The PopupWindow entries fill 0x3fd8 to 0x3fda, and PopupWindowBackgroundState continues
         * at 0x3fdb.
         */
        public static final int PopupWindow_android_popupBackground     = 0x3fd8;
        public static final int PopupWindow_android_popupAnimationStyle  = 0x3fd9;
        public static final int PopupWindow_overlapAnchor                = 0x3fda;

        public static final int PopupWindowBackgroundState_state_above_anchor = 0x3fdb;

        /**
         * PropertySet is listed in value order, not alphabetically: visibility 0x3fdc, alpha
         * 0x3fdd, then constraintTag, motionProgress and visibilityMode up to 0x3fe0.
         */
        public static final int PropertySet_android_visibility   = 0x3fdc;
        public static final int PropertySet_android_alpha          = 0x3fdd;
        public static final int PropertySet_layout_constraintTag   = 0x3fde;
        public static final int PropertySet_motionProgress          = 0x3fdf;
        public static final int PropertySet_visibilityMode          = 0x3fe0;

        /**
         * RadialViewGroup has one entry, 0x3fe1, between PropertySet's last value and
         * RangeSlider's first.
         */
        public static final int RadialViewGroup_materialCircleRadius = 0x3fe1;

        /**
         * The RangeSlider entries take 0x3fe2 and 0x3fe3.
         */
        public static final int RangeSlider_minSeparation = 0x3fe2;
        public static final int RangeSlider_values        = 0x3fe3;

        /**
         * RecycleListView holds 0x3fe4 and 0x3fe5. Its name differs from RecyclerView's just
         * below, and the two owners have separate values.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 0x3fe4;
        public static final int RecycleListView_paddingTopNoTitle      = 0x3fe5;

        /**
         * RecyclerView starts in hexadecimal at 0x3fe6, with its three android_ entries first in
         * value order. The hexadecimal run goes to layoutManager at 0x3fee.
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
        /**
         * Here the literals switch back to decimal without a gap. 0x3fee is 0x3f00 (16128) + 0xee
         * (238) = 16366, so reverseLayout at 16367 is the next value.
         */
        public static final int RecyclerView_reverseLayout = 16367;
        public static final int RecyclerView_spanCount = 16368;
        public static final int RecyclerView_stackFromEnd = 16369;
        /**
         * The RotateCropView entries take 16370 to 16375, six values in listed order.
         */
        public static final int RotateCropView_centerPointColor = 16370;
        public static final int RotateCropView_cornerHandleColor = 16371;
        public static final int RotateCropView_gridLineColor = 16372;
        public static final int RotateCropView_previewBackgroundColor = 16373;
        public static final int RotateCropView_previewMaskColor = 16374;
        public static final int RotateCropView_primaryTintColor = 16375;
        /**
         * RoundedImageView has one entry, 16376, and the SEEditText entries begin at 16377.
         */
        public static final int RoundedImageView_corner_radius = 16376;

        // SEEditText attributes
        public static final int SEEditText_cursorAction = 16377;
        /**
         * SEEditText runs from 16377, the entry named under the existing comment, through
         * stripeColorB at 16383, one value per line.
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
         * SEGifProgressBar holds 16384 for bgColor and 16385 for this entry.
         */
        public static final int SEGifProgressBar_marginNeeded = 16385;

        // SEToolbarItemView attributes
        public static final int SEToolbarItemView_iconSrc = 16386;
        /**
         * SEToolbarItemView runs from iconSrc at 16386 through moreTextColor at 16390.
         */
        public static final int SEToolbarItemView_moreBackground = 16387;
        public static final int SEToolbarItemView_moreIconSrc = 16388;
        public static final int SEToolbarItemView_moreText = 16389;
        public static final int SEToolbarItemView_moreTextColor = 16390;

        // SEToolbarLayout attributes
        public static final int SEToolbarLayout_betweenItemsGap = 16391;
        /**
         * SEToolbarLayout spans 16391, given by betweenItemsGap, to toolbarItemCount at 16399.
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
         * ScrimInsetsFrameLayout and ScrollingViewBehavior_Layout each have one entry, 16400 and
         * 16401.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 16400;
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 16401;
        /**
         * SearchBar's three android_ entries are listed in the reverse of their value order. Hint
         * is 16404, text 16403 and textAppearance 16402, the lowest. The plain entries then run
         * from 16405 to 16414 in listed order.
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
         * SearchView's seven android_ entries fill 16415 to 16421 in their own order.
         * TextAppearance is 16415, focusable 16416, maxWidth 16417, text 16418, hint 16419,
         * inputType 16420 and imeOptions 16421.
         */
        public static final int SearchView_android_focusable = 16416;
        public static final int SearchView_android_hint = 16419;
        public static final int SearchView_android_imeOptions = 16421;
        public static final int SearchView_android_inputType = 16420;
        public static final int SearchView_android_maxWidth = 16417;
        public static final int SearchView_android_text = 16418;
        public static final int SearchView_android_textAppearance = 16415;
        /**
         * SearchView's 22 plain entries run from 16422 to 16443 in listed order.
         * SearchView_backgroundTint (16426) is separate from SearchBar_backgroundTint (16405).
         */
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
        /**
         * The SettingNoticeView entries take 16444 to 16448.
         */
        public static final int SettingNoticeView_snvBottomLine = 16444;
        public static final int SettingNoticeView_snvHeaderTitle = 16445;
        public static final int SettingNoticeView_snvHeaderVisible = 16446;
        public static final int SettingNoticeView_snvMenuTitle = 16447;
        public static final int SettingNoticeView_snvTopLine = 16448;
        /**
         * ShapeAppearance fills 16449 to 16458, the five cornerFamily entries first and then the
         * five cornerSize entries.
         */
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
        /**
         * The ShapeableImageView entries run from 16459 to 16469, eleven values in listed order.
         */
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
        /**
         * SideIndexView holds 16470 and 16471, and SideSheetBehavior_Layout begins at 16472.
         */
        public static final int SideIndexView_sideindex_text_color = 16470;
        public static final int SideIndexView_sideindex_text_size = 16471;
        /**
         * SideSheetBehavior_Layout's android_ entries are listed in the reverse of their value
         * order. Elevation is 16474, maxHeight 16473 and maxWidth 16472. The plain entries follow
         * from 16475 to 16479.
         */
        public static final int SideSheetBehavior_Layout_android_elevation = 16474;
        public static final int SideSheetBehavior_Layout_android_maxHeight = 16473;
        public static final int SideSheetBehavior_Layout_android_maxWidth = 16472;
        public static final int SideSheetBehavior_Layout_backgroundTint = 16475;
        public static final int SideSheetBehavior_Layout_behavior_draggable = 16476;
        public static final int SideSheetBehavior_Layout_coplanarSiblingViewId = 16477;
        public static final int SideSheetBehavior_Layout_shapeAppearance = 16478;
        public static final int SideSheetBehavior_Layout_shapeAppearanceOverlay = 16479;
        /**
         * The SignInButton entries take 16480 to 16482.
         */
        public static final int SignInButton_buttonSize = 16480;
        public static final int SignInButton_colorScheme = 16481;
        public static final int SignInButton_scopeUris = 16482;
        /**
         * SimpleDraweeView's 31 entries span 16483 to 16513 in listed order. ActualImageScaleType
         * is 16484 here but 15717 under GenericDraweeHierarchy, so the same attribute name maps to
         * different constants for the two owners.
         */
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
         * Slider's android_ entries are not in listed order. Enabled is 16514, value 16515,
         * stepSize 16516, valueFrom 16517 and valueTo 16518. The twenty plain entries then run
         * from 16519 to 16538.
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
        /**
         * The Snackbar entries take 16539 to 16541, and SnackbarLayout follows.
         */
        public static final int Snackbar_snackbarButtonStyle = 16539;
        public static final int Snackbar_snackbarStyle = 16540;
        public static final int Snackbar_snackbarTextViewStyle = 16541;
        /**
         * In SnackbarLayout, android_maxWidth holds the lowest value, 16542, although it is listed
         * second. ActionTextColorAlpha on this line holds 16543, and the rest follow in listed
         * order to 16551.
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
        /**
         * The SoundAttachTimeProgressView entries take 16552 to 16560, nine values in listed
         * order.
         */
        public static final int SoundAttachTimeProgressView_satpvCenterPointMarginBottom = 16552;
        public static final int SoundAttachTimeProgressView_satpvPageEventHoverDetectHeight = 16553;
        public static final int SoundAttachTimeProgressView_satpvPointResourceId = 16554;
        public static final int SoundAttachTimeProgressView_satpvProgressHeight = 16555;
        public static final int SoundAttachTimeProgressView_satpvProgressMarginBottom = 16556;
        public static final int SoundAttachTimeProgressView_satpvProgressPageTextMarginTop = 16557;
        public static final int SoundAttachTimeProgressView_satpvProgressPageTextSize = 16558;
        public static final int SoundAttachTimeProgressView_satpvSoundEffectHoverDetectHeight = 16559;
        public static final int SoundAttachTimeProgressView_satpvTrashDetectHeight = 16560;
        /**
         * The SoundEffectView entries fill 16561 to 16563.
         */
        public static final int SoundEffectView_sevItemMarginBottom = 16561;
        public static final int SoundEffectView_sevItemsMarginRight = 16562;
        public static final int SoundEffectView_sevItemsPaddingBottom = 16563;
        /**
         * The SoundTimeProgressView entries run from 16564 to 16570.
         */
        public static final int SoundTimeProgressView_stpvCenterPointMarginBottom = 16564;
        public static final int SoundTimeProgressView_stpvHoverDetectHeight = 16565;
        public static final int SoundTimeProgressView_stpvProgressHeight = 16566;
        public static final int SoundTimeProgressView_stpvProgressMarginBottom = 16567;
        public static final int SoundTimeProgressView_stpvProgressPageTextMarginTop = 16568;
        public static final int SoundTimeProgressView_stpvProgressPageTextSize = 16569;
        public static final int SoundTimeProgressView_stpvTrashDetectHeight = 16570;
        /**
         * Spinner's android_ entries are not in listed order. Entries is 16571, popupBackground
         * 16572, prompt 16573 and dropDownWidth, listed first, 16574. PopupTheme closes the owner
         * at 16575.
         */
        public static final int Spinner_android_dropDownWidth = 16574;
        public static final int Spinner_android_entries = 16571;
        public static final int Spinner_android_popupBackground = 16572;
        public static final int Spinner_android_prompt = 16573;
        public static final int Spinner_popupTheme = 16575;
        /**
         * The SquircleBorderImageView entries take 16576 to 16578.
         */
        public static final int SquircleBorderImageView_squircle_borderColor = 16576;
        public static final int SquircleBorderImageView_squircle_borderWidth = 16577;
        public static final int SquircleBorderImageView_squircle_fillColor = 16578;
        /**
         * State holds android_id at 16579 and constraints at 16580. State_constraints is a
         * different constant from Variant_constraints, 0x41c5.
         */
        public static final int State_android_id = 16579;
        public static final int State_constraints = 16580;
        /**
         * StateListDrawable's values follow neither the listing nor the alphabet. Dither is 16581,
         * visible 16582, variablePadding 16583 and constantSize 16584, then the enter and exit
         * fade durations at 16585 and 16586.
         */
        public static final int StateListDrawable_android_constantSize = 16584;
        public static final int StateListDrawable_android_dither = 16581;
        public static final int StateListDrawable_android_enterFadeDuration = 16585;
        public static final int StateListDrawable_android_exitFadeDuration = 16586;
        public static final int StateListDrawable_android_variablePadding = 16583;
        public static final int StateListDrawable_android_visible = 16582;
        /**
         * StateListDrawableItem has one entry, 16587, and StateSet follows with 16588.
         */
        public static final int StateListDrawableItem_android_drawable = 16587;
        public static final int StateSet_defaultState = 16588;
        /**
         * StickerTheme's 15 entries run from 16589 to 16603 in listed order.
         */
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
         * SwitchCompat's textOff is listed first but holds 16605, one above textOn at 16604. Thumb
         * continues at 16606, and the plain entries run to 16617.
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
        /**
         * SwitchMaterial has one entry, 16618, and TabItem begins at 16619.
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 16618;
        /**
         * The TabItem entries take 16619 to 16621, icon, layout and text in listed order.
         */
        public static final int TabItem_android_icon = 16619;
        public static final int TabItem_android_layout = 16620;
        public static final int TabItem_android_text = 16621;
        /**
         * TabLayout's 27 entries run from 16622 to 16648 in listed order.
         */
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
         * TextAppearance's twelve android_ entries fill 16649 to 16660 in their own order.
         * TextSize is 16649, typeface 16650, textStyle 16651, the three colors 16652 to 16654, the
         * shadow entries 16655 to 16658, fontFamily 16659 and textFontWeight 16660.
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
        /**
         * The plain TextAppearance entries continue from 16661 to 16664. TextAppearance_fontFamily
         * (16661) and TextAppearance_android_fontFamily (16659) are two distinct constants.
         */
        public static final int TextAppearance_fontFamily = 16661;
        public static final int TextAppearance_fontVariationSettings = 16662;
        public static final int TextAppearance_textAllCaps = 16663;
        public static final int TextAppearance_textLocale = 16664;
        /**
         * TextEffects' android_ entries follow a pattern close to TextAppearance's, starting at
         * 16665. TextSize is 16665, typeface 16666, textStyle 16667, text 16668, the shadow
         * entries 16669 to 16672 and fontFamily 16673. The plain entries then run from 16674 to
         * 16678.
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
        /**
         * TextInputEditText has one entry, 16679, just before TextInputLayout.
         */
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 16679;
        /**
         * TextInputLayout's 74 entries span 16680 to 0x4171 (16753). Its android_ entries fill
         * 16680 to 16686 in their own order: enabled, textColorHint, maxWidth, minWidth, hint,
         * maxEms, minEms.
         */
        public static final int TextInputLayout_android_enabled = 16680;
        public static final int TextInputLayout_android_hint = 16684;
        public static final int TextInputLayout_android_maxEms = 16685;
        public static final int TextInputLayout_android_maxWidth = 16682;
        public static final int TextInputLayout_android_minEms = 16686;
        public static final int TextInputLayout_android_minWidth = 16683;
        public static final int TextInputLayout_android_textColorHint = 16681;
        /**
         * The plain TextInputLayout entries start at 16687 and stay in listed order through
         * expandedHintEnabled at 16722.
         */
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
        public static final int TextInputLayout_expandedHintEnabled = 16722;
        /**
         * The literals switch to zero-padded hexadecimal here without a break. 0x00004153 equals
         * 0x4153, which is 16640 + 83 = 16723, one above expandedHintEnabled. Leading zeros in a
         * hexadecimal literal do not change its value.
         */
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
        /**
         * The TextThumbSeekBar entries take 0x4172 to 0x4176, right after TextInputLayout's last
         * value of 0x4171.
         */
        public static final int TextThumbSeekBar_textColor = 0x00004172;
        public static final int TextThumbSeekBar_textMargin = 0x00004173;
        public static final int TextThumbSeekBar_textPosition = 0x00004174;
        public static final int TextThumbSeekBar_textSize = 0x00004175;
        public static final int TextThumbSeekBar_textVisibility = 0x00004176;
        /**
         * The ThemeEnforcement entries fill 0x4177 to 0x4179.
         */
        public static final int ThemeEnforcement_android_textAppearance = 0x00004177;
        public static final int ThemeEnforcement_enforceMaterialTheme = 0x00004178;
        public static final int ThemeEnforcement_enforceTextAppearance = 0x00004179;
        /**
         * Toolbar's 30 entries run from 0x417a to 0x4197 in listed order. Its android_ entries are
         * gravity and minHeight, first.
         */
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
        /**
         * Toolbar_titleMargins (0x4195) is a separate constant from Toolbar_titleMargin (0x4190)
         * and from the four side-specific margins between them.
         */
        public static final int Toolbar_titleMargins = 0x00004195;
        public static final int Toolbar_titleTextAppearance = 0x00004196;
        public static final int Toolbar_titleTextColor = 0x00004197;
        /**
         * Tooltip's values do not follow the listing. TextAppearance is lowest at 0x4198, then
         * textColor 0x4199, padding 0x419a, layout_margin 0x419b, minWidth 0x419c, minHeight
         * 0x419d and text 0x419e. BackgroundTint closes the owner at 0x419f.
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
         * Transform's android_ entries, listed alphabetically, hold values in another order. The
         * transform pivots take 0x41a0 and 0x41a1, the translations 0x41a2 and 0x41a3, scale
         * 0x41a4 and 0x41a5, and rotation 0x41a6 to 0x41a8. TranslationZ is 0x41a9 and elevation
         * 0x41aa.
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
        /**
         * TransformPivotTarget follows the android_ entries at 0x41ab. Constraint,
         * ConstraintOverride and KeyAttribute have their own constants of that name.
         */
        public static final int Transform_transformPivotTarget = 0x000041ab;
        /**
         * The Transition entries run from 0x41ac to 0x41b6. The two constraint-set entries swap
         * places: Start is listed first but holds 0x41af, and End holds 0x41ae.
         */
        public static final int Transition_android_id = 0x000041ac;
        public static final int Transition_autoTransition = 0x000041ad;
   	    public static final int Transition_constraintSetStart = 0x000041af;
   	    public static final int Transition_constraintSetEnd = 0x000041ae;
        /**
         * The remaining Transition entries go back to listed order from duration at 0x41b0.
         */
        public static final int Transition_duration = 0x000041b0;
        public static final int Transition_layoutDuringTransition = 0x000041b1;
        public static final int Transition_motionInterpolator = 0x000041b2;
        public static final int Transition_pathMotionArc = 0x000041b3;
        public static final int Transition_staggered = 0x000041b4;
        public static final int Transition_transitionDisable = 0x000041b5;
        public static final int Transition_transitionFlags = 0x000041b6;
        /**
         * The UnitVisibleSeekBar entries take 0x41b7 to 0x41b9.
         */
        public static final int UnitVisibleSeekBar_unitCircleSize = 0x000041b7;
        public static final int UnitVisibleSeekBar_unitColor = 0x000041b8;
        public static final int UnitVisibleSeekBar_unitVisibility = 0x000041b9;
        /**
         * The UrlImageView entries fill 0x41ba to 0x41c4, eleven values in listed order.
         */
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
        /**
         * The Variant entries take 0x41c5 to 0x41c9: constraints first, then the four region
         * limits.
         */
        public static final int Variant_constraints = 0x000041c5;
        public static final int Variant_region_heightLessThan = 0x000041c6;
        public static final int Variant_region_heightMoreThan = 0x000041c7;
        public static final int Variant_region_widthLessThan = 0x000041c8;
        public static final int Variant_region_widthMoreThan = 0x000041c9;
        /**
         * View's android_ entries are listed against value order: focusable is 0x41cb and theme
         * 0x41ca. The plain View_theme at 0x41ce is a separate constant from View_android_theme.
         */
        public static final int View_android_focusable = 0x000041cb;
        public static final int View_android_theme = 0x000041ca;
        public static final int View_paddingEnd = 0x000041cc;
        public static final int View_paddingStart = 0x000041cd;
        public static final int View_theme = 0x000041ce;
        /**
         * The ViewBackgroundHelper entries take 0x41cf to 0x41d1.
         */
        public static final int ViewBackgroundHelper_android_background = 0x000041cf;
        public static final int ViewBackgroundHelper_backgroundTint = 0x000041d0;
        public static final int ViewBackgroundHelper_backgroundTintMode = 0x000041d1;
        /**
         * ViewPager2 has one entry, 0x41d2.
         */
        public static final int ViewPager2_android_orientation = 0x000041d2;
        /**
         * In ViewStubCompat, layout holds 0x41d4 and inflatedId the higher 0x41d5, although
         * inflatedId is listed first. Id is the lowest at 0x41d3.
         */
        public static final int ViewStubCompat_android_id = 0x000041d3;
        public static final int ViewStubCompat_android_inflatedId = 0x000041d5;
        public static final int ViewStubCompat_android_layout = 0x000041d4;
        /**
         * The ViewTransition entries run from 0x41d6 to 0x41e4. The two entries spelled
         * SharedValue and SharedValueId, with a capital S, take 0x41d7 and 0x41d8 right after
         * android_id. The lowercase entries then follow in alphabetical order.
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
         * The last two entries of the holder, include_constraintSet at 0x41e5 (16869) and
         * vfx_destroyRendererWhenDetached at 0x41e6 (16870), hold the highest styleable values.
         */
        public static final int include_constraintSet = 0x000041e5;
        public static final int vfx_destroyRendererWhenDetached = 0x000041e6;
    }
    /**
     * The style holder spans 13235 (0x33b3) to 13762. It mixes one-per-line hexadecimal
     * declarations with a single long comma-separated declaration, and the two forms fill in each
     * other's numbers.
     */
    public static final class style {
        /**
         * The style values start at 0x33b3, which is 13056 + 179 = 13235, the lowest value in this
         * holder.
         */
        public static final int AlertDialog_AppCompat = 0x000033b3;
        public static final int AlertDialog_AppCompat_Light = 0x000033b4;
        /**
         * The Animation entries run from 0x33b5 to 0x33bd in listed order. AnimationPopup follows
         * at 0x33be, then AppBaseTheme and AppTheme at 0x33bf and 0x33c0.
         */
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
   	     * These two entries are declared next to AppTheme but are numbered far away. 0x34f0 is
   	     * 13312 + 240 = 13552, which falls between Base_Widget_MaterialComponents_TextView (13551)
   	     * and CardView (13554) in the long decimal list below.
   	     */
   	    public static final int BaseImageEditorTheme = 0x000034f0;
   	    /**
   	     * 0x34f1 is 13553, the second of the two values that bridge 13551 and 13554 in the decimal
   	     * list.
   	     */
   	    public static final int BaseSaveProgressDialogCancelButton = 0x000034f1;
        /**
         * Base_AlertDialog_AppCompat continues at 0x33c1, one above AppTheme's 0x33c0, picking up
         * the sequence that the two out-of-place entries above interrupt in the listing.
         */
        public static final int Base_AlertDialog_AppCompat = 0x000033c1;
        public static final int Base_AlertDialog_AppCompat_Light = 0x000033c2;
        public static final int Base_Animation_AppCompat_Dialog = 0x000033c3;
        public static final int Base_Animation_AppCompat_DropDownUp = 0x000033c4;
        public static final int Base_Animation_AppCompat_Tooltip = 0x000033c5;
        /**
         * Base_CardView (0x33c6) is a separate constant from CardView, which is 13554 in the
         * decimal list.
         */
        public static final int Base_CardView = 0x000033c6;
        public static final int Base_DialogWindowTitle_AppCompat = 0x000033c7;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 0x000033c8;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x000033c9;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x000033ca;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x000033cb;
   	    /**
   	     * The 27 Base_SE_IE entries span 0x33cc to 0x33e6 in listed order. The matching SE_IE
   	     * names without the Base prefix are declared in the long list at 13675 to 13705, with
   	     * their own values.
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
        /**
         * The Base_TextAppearance entries run from 0x33e7 to 0x341b, 53 values in listed order.
         */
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
        /**
         * This Title entry lands on 0x3400, which is 13312. The values before it use a 0x33 prefix
         * and those after a 0x34 prefix, with no gap in between.
         */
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
        /**
         * The Material3 and MaterialComponents text appearances continue at 0x3414 to 0x3418, in
         * the same run as the AppCompat ones before them.
         */
        public static final int Base_TextAppearance_Material3_Search = 0x00003414;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 0x00003415;
        public static final int Base_TextAppearance_MaterialComponents_Button = 0x00003416;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x00003417;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x00003418;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x00003419;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x0000341a;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x0000341b;
        /**
         * The Base_Theme entries span 0x341c to 0x3448, 45 values in listed order: AppCompat
         * first, then Material3, then MaterialComponents.
         */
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
        /**
         * The Material3 Dark entries take 0x342a to 0x342f and the Light entries 0x3430 to 0x3435.
         * Each Light entry sits six above its Dark counterpart: Dark_Dialog is 0x342c and
         * Light_Dialog 0x3432.
         */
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
        /**
         * The MaterialComponents theme entries fill 0x3436 to 0x3448, the rest of the Base_Theme
         * run.
         */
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
        /**
         * The Base_ThemeOverlay entries take 0x3449 to 0x3459, seventeen values in listed order.
         */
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
         * Base_V14_Theme_Material3_Dark is 0x345a, which is 13402. The next V14 theme entries,
         * 13403 to 13418, are declared in the decimal list below.
         */
        public static final int Base_V14_Theme_Material3_Dark = 0x0000345a;
        /**
         * These six V14 overlay entries, 0x346b to 0x3470, are 13419 to 13424. They fill the slot
         * between Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge (13418) and
         * Base_V14_Widget_MaterialComponents_AutoCompleteTextView (13425) in the decimal list.
         */
        public static final int Base_V14_ThemeOverlay_Material3_BottomSheetDialog = 0x0000346b;
        public static final int Base_V14_ThemeOverlay_Material3_SideSheetDialog = 0x0000346c;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x0000346d;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 0x0000346e;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x0000346f;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x00003470;

        /**
         * One declaration statement defines every name down to the closing semicolon. Each
         * declarator shares public static final int and is still a compile-time constant. A new
         * name goes in as another comma-separated declarator, and only the last one is followed by
         * the semicolon. The list starts at 13403, one above Base_V14_Theme_Material3_Dark (0x345a
         * = 13402) declared above.
         */
        public static final int
                // styles:
                Base_V14_Theme_Material3_Dark_BottomSheetDialog = 13403,
                Base_V14_Theme_Material3_Dark_Dialog = 13404,
                Base_V14_Theme_Material3_Dark_SideSheetDialog = 13405,
                Base_V14_Theme_Material3_Light = 13406,
                Base_V14_Theme_Material3_Light_BottomSheetDialog = 13407,
                Base_V14_Theme_Material3_Light_Dialog = 13408,
                Base_V14_Theme_Material3_Light_SideSheetDialog = 13409,
                Base_V14_Theme_MaterialComponents = 13410,
                Base_V14_Theme_MaterialComponents_Bridge = 13411,
                Base_V14_Theme_MaterialComponents_Dialog = 13412,
                Base_V14_Theme_MaterialComponents_Dialog_Bridge = 13413,
                Base_V14_Theme_MaterialComponents_Light = 13414,
                Base_V14_Theme_MaterialComponents_Light_Bridge = 13415,
                Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 13416,
                Base_V14_Theme_MaterialComponents_Light_Dialog = 13417,
                Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 13418,
                Base_V14_Widget_MaterialComponents_AutoCompleteTextView = 13425,
                Base_V21_ThemeOverlay_AppCompat_Dialog = 13434,
                Base_V21_ThemeOverlay_Material3_BottomSheetDialog = 13435,
                Base_V21_ThemeOverlay_Material3_SideSheetDialog = 13436,
                Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 13437,
                Base_V21_Theme_AppCompat = 13426,
                Base_V21_Theme_AppCompat_Dialog = 13427,
                Base_V21_Theme_AppCompat_Light = 13428,
                Base_V21_Theme_AppCompat_Light_Dialog = 13429,
                Base_V21_Theme_MaterialComponents = 13430,
                Base_V21_Theme_MaterialComponents_Dialog = 13431,
                Base_V21_Theme_MaterialComponents_Light = 13432,
                Base_V21_Theme_MaterialComponents_Light_Dialog = 13433,
                Base_V22_Theme_AppCompat = 13438,
                Base_V22_Theme_AppCompat_Light = 13439,
                Base_V23_Theme_AppCompat = 13440,
                Base_V23_Theme_AppCompat_Light = 13441,
                Base_V24_Theme_Material3_Dark = 13442,
                Base_V24_Theme_Material3_Dark_Dialog = 13443,
                Base_V24_Theme_Material3_Light = 13444,
                Base_V24_Theme_Material3_Light_Dialog = 13445,
                Base_V26_Theme_AppCompat = 13446,
                Base_V26_Theme_AppCompat_Light = 13447,
                Base_V26_Widget_AppCompat_Toolbar = 13448,
                Base_V28_Theme_AppCompat = 13449,
                Base_V28_Theme_AppCompat_Light = 13450,
                Base_V7_ThemeOverlay_AppCompat_Dialog = 13455,
                Base_V7_Theme_AppCompat = 13451,
                Base_V7_Theme_AppCompat_Dialog = 13452,
                Base_V7_Theme_AppCompat_Light = 13453,
                Base_V7_Theme_AppCompat_Light_Dialog = 13454,
                Base_V7_Widget_AppCompat_AutoCompleteTextView = 13456,
                Base_V7_Widget_AppCompat_EditText = 13457,
                Base_V7_Widget_AppCompat_Toolbar = 13458,
                Base_Widget_AppCompat_ActionBar = 13459,
                Base_Widget_AppCompat_ActionBar_Solid = 13460,
                Base_Widget_AppCompat_ActionBar_TabBar = 13461,
                Base_Widget_AppCompat_ActionBar_TabText = 13462,
                Base_Widget_AppCompat_ActionBar_TabView = 13463,
                Base_Widget_AppCompat_ActionButton = 13464,
                Base_Widget_AppCompat_ActionButton_CloseMode = 13465,
                Base_Widget_AppCompat_ActionButton_Overflow = 13466,
                Base_Widget_AppCompat_ActionMode = 13467,
                Base_Widget_AppCompat_ActivityChooserView = 13468,
                Base_Widget_AppCompat_AutoCompleteTextView = 13469,
                Base_Widget_AppCompat_Button = 13470,
                Base_Widget_AppCompat_ButtonBar = 13476,
                Base_Widget_AppCompat_ButtonBar_AlertDialog = 13477,
                Base_Widget_AppCompat_Button_Borderless = 13471,
                Base_Widget_AppCompat_Button_Borderless_Colored = 13472,
                Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 13473,
                Base_Widget_AppCompat_Button_Colored = 13474,
                Base_Widget_AppCompat_Button_Small = 13475,
                Base_Widget_AppCompat_CompoundButton_CheckBox = 13478,
                Base_Widget_AppCompat_CompoundButton_RadioButton = 13479,
                Base_Widget_AppCompat_CompoundButton_Switch = 13480,
                Base_Widget_AppCompat_DrawerArrowToggle = 13481,
                Base_Widget_AppCompat_DrawerArrowToggle_Common = 13482,
                Base_Widget_AppCompat_DropDownItem_Spinner = 13483,
                Base_Widget_AppCompat_EditText = 13484,
                Base_Widget_AppCompat_ImageButton = 13485,
                Base_Widget_AppCompat_Light_ActionBar = 13486,
                Base_Widget_AppCompat_Light_ActionBar_Solid = 13487,
                Base_Widget_AppCompat_Light_ActionBar_TabBar = 13488,
                Base_Widget_AppCompat_Light_ActionBar_TabText = 13489,
                Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 13490,
                Base_Widget_AppCompat_Light_ActionBar_TabView = 13491,
                Base_Widget_AppCompat_Light_PopupMenu = 13492,
                Base_Widget_AppCompat_Light_PopupMenu_Overflow = 13493,
                Base_Widget_AppCompat_ListMenuView = 13494,
                Base_Widget_AppCompat_ListPopupWindow = 13495,
                Base_Widget_AppCompat_ListView = 13496,
                Base_Widget_AppCompat_ListView_DropDown = 13497,
                Base_Widget_AppCompat_ListView_Menu = 13498,
                Base_Widget_AppCompat_PopupMenu = 13499,
                Base_Widget_AppCompat_PopupMenu_Overflow = 13500,
                Base_Widget_AppCompat_PopupWindow = 13501,
                Base_Widget_AppCompat_ProgressBar = 13502,
                Base_Widget_AppCompat_ProgressBar_Horizontal = 13503,
                Base_Widget_AppCompat_RatingBar = 13504,
                Base_Widget_AppCompat_RatingBar_Indicator = 13505,
                Base_Widget_AppCompat_RatingBar_Small = 13506,
                Base_Widget_AppCompat_SearchView = 13507,
                Base_Widget_AppCompat_SearchView_ActionBar = 13508,
                Base_Widget_AppCompat_SeekBar = 13509,
                Base_Widget_AppCompat_SeekBar_Discrete = 13510,
                Base_Widget_AppCompat_Spinner = 13511,
                Base_Widget_AppCompat_Spinner_Underlined = 13512,
                Base_Widget_AppCompat_TextView = 13513,
                Base_Widget_AppCompat_TextView_SpinnerItem = 13514,
                Base_Widget_AppCompat_Toolbar = 13515,
                Base_Widget_AppCompat_Toolbar_Button_Navigation = 13516,
                Base_Widget_Design_TabLayout = 13517,
                Base_Widget_Material3_ActionBar_Solid = 13518,
                Base_Widget_Material3_ActionMode = 13519,
                Base_Widget_Material3_BottomNavigationView = 13520,
                Base_Widget_Material3_CardView = 13521,
                Base_Widget_Material3_Chip = 13522,
                Base_Widget_Material3_CollapsingToolbar = 13523,
                Base_Widget_Material3_CompoundButton_CheckBox = 13524,
                Base_Widget_Material3_CompoundButton_RadioButton = 13525,
                Base_Widget_Material3_CompoundButton_Switch = 13526,
                Base_Widget_Material3_ExtendedFloatingActionButton = 13527,
                Base_Widget_Material3_ExtendedFloatingActionButton_Icon = 13528,
                Base_Widget_Material3_FloatingActionButton = 13529,
                Base_Widget_Material3_FloatingActionButton_Large = 13530,
                Base_Widget_Material3_FloatingActionButton_Small = 13531,
                Base_Widget_Material3_Light_ActionBar_Solid = 13532,
                Base_Widget_Material3_MaterialCalendar_NavigationButton = 13533,
                Base_Widget_Material3_Snackbar = 13534,
                Base_Widget_Material3_TabLayout = 13535,
                Base_Widget_Material3_TabLayout_OnSurface = 13536,
                Base_Widget_Material3_TabLayout_Secondary = 13537,
                Base_Widget_MaterialComponents_AutoCompleteTextView = 13538,
                Base_Widget_MaterialComponents_CheckedTextView = 13539,
                Base_Widget_MaterialComponents_Chip = 13540,
                Base_Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 13541,
                Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 13542,
                Base_Widget_MaterialComponents_PopupMenu = 13543,
                Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 13544,
                Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 13545,
                Base_Widget_MaterialComponents_PopupMenu_Overflow = 13546,
                Base_Widget_MaterialComponents_Slider = 13547,
                Base_Widget_MaterialComponents_Snackbar = 13548,
                Base_Widget_MaterialComponents_TextInputEditText = 13549,
                Base_Widget_MaterialComponents_TextInputLayout = 13550,
                Base_Widget_MaterialComponents_TextView = 13551,
                CardView = 13554,
                CardView_Dark = 13555,
                CardView_Light = 13556,
                CineditorFullScreenTheme = 13557,
                CineditorGpToastText = 13558,
                CineditorSeekbarTheme = 13559,
                CineditorTheme = 13560,
                CineditorTheme_Button = 13561,
                Common_Font_Style = 13562,
                CorrectionSubmenuItem = 13563,
                CustomProgressBar = 13564,
                DayNightFull = 13565,
                DayNightPopup = 13566,
                DayOnlyFull = 13567,
                DayOnlyPopup = 13568,
                DialogAnimation = 13569,
                DialogFadeAnimation = 13570,
                DialogFadeAnimationOnlyEnter = 13571,
                DialogSideSlideAnimationEnterFromBottom = 13572,
                DialogSideSlideAnimationEnterFromLeft = 13573,
                DialogSideSlideAnimationEnterFromRight = 13574,
                DialogSideSlideAnimationEnterFromRightExitToLeft = 13575,
                DialogSlideAnim = 13576,
                Dialog_No_Border = 13577,
                FilterSeekbarTheme = 13578,
                Font_Keyword_Num_10_67 = 13579,
                Font_Keyword_Title_10_67 = 13580,
                Font_Keyword_Word_12 = 13581,
                Font_Life_Search_11_33 = 13582,
                Font_S_1200_80 = 13583,
                Font_S_1333_4E = 13584,
                Font_S_1467_27 = 13585,
                Font_S_1467_42 = 13586,
                Font_S_1467_4E = 13587,
                Font_S_1467_B = 13588,
                Font_S_16_54 = 13589,
                Font_S_16_6 = 13590,
                Font_S_16_B = 13591,
                Font_S_16_O = 13592,
                Font_S_16_R = 13593,
                Font_S_1733_27 = 13594,
                Font_S_1733_28 = 13595,
                Font_S_1733_4E = 13596,
                Font_S_1733_6 = 13597,
                Font_S_1733_B = 13598,
                Font_S_1733_O = 13599,
                Font_S_1867_W = 13600,
                Font_S_20_27 = 13601,
                General_Title = 13602,
                Home_Guide_Transparent = 13603,
                ImageEditorTheme = 13604,
                MainMenuButtonStyle = 13605,
                MaterialAlertDialog_Material3 = 13606,
                MaterialAlertDialog_Material3_Animation = 13607,
                MaterialAlertDialog_Material3_Body_Text = 13608,
                MaterialAlertDialog_Material3_Body_Text_CenterStacked = 13609,
                MaterialAlertDialog_Material3_Title_Icon = 13610,
                MaterialAlertDialog_Material3_Title_Icon_CenterStacked = 13611,
                MaterialAlertDialog_Material3_Title_Panel = 13612,
                MaterialAlertDialog_Material3_Title_Panel_CenterStacked = 13613,
                MaterialAlertDialog_Material3_Title_Text = 13614,
                MaterialAlertDialog_Material3_Title_Text_CenterStacked = 13615,
                MaterialAlertDialog_MaterialComponents = 13616,
                MaterialAlertDialog_MaterialComponents_Body_Text = 13617,
                MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 13618,
                MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 13619,
                MaterialAlertDialog_MaterialComponents_Title_Icon = 13620,
                MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 13621,
                MaterialAlertDialog_MaterialComponents_Title_Panel = 13622,
                MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 13623,
                MaterialAlertDialog_MaterialComponents_Title_Text = 13624,
                MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 13625,
                MoreItemTextStyle = 13626,
                Nid_Theme_AppCompat_NoActionBar = 13627,
                Nid_Theme_BottomSheet_Dialog = 13628,
                Nid_Theme_BottomSheet_Modal = 13629,
                Nid_Theme_Common_Popup = 13630,
                Nid_Theme_Custom_popup = 13631,
                Nid_Theme_Default = 13632,
                Nid_Theme_Progress_Dialog = 13633,
                Nid_Theme_Translucent_Dimmed_NoActionBar = 13634,
                Nid_Theme_Translucent_NoActionBar = 13635,
                NightOnlyFull = 13636,
                NightOnlyPopup = 13637,
                Platform_AppCompat = 13638,
                Platform_AppCompat_Light = 13639,
                Platform_MaterialComponents = 13640,
                Platform_MaterialComponents_Dialog = 13641,
                Platform_MaterialComponents_Light = 13642,
                Platform_MaterialComponents_Light_Dialog = 13643,
                Platform_ThemeOverlay_AppCompat = 13644,
                Platform_ThemeOverlay_AppCompat_Dark = 13645,
                Platform_ThemeOverlay_AppCompat_Light = 13646,
                Platform_V21_AppCompat = 13647,
                Platform_V21_AppCompat_Light = 13648,
                Platform_V25_AppCompat = 13649,
                Platform_V25_AppCompat_Light = 13650,
                Platform_Widget_AppCompat_Spinner = 13651,
                PostTheme = 13652,
                PostTheme_Black_NoTitleBar = 13653,
                PostTheme_Black_NoTitleBar_Fullscreen = 13654,
                PostTheme_Dialog = 13655,
                PostTheme_NoTitleBar = 13656,
                PostTheme_Translucent_NoTitleBar = 13657,
                RtlOverlay_DialogWindowTitle_AppCompat = 13658,
                RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 13659,
                RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 13660,
                RtlOverlay_Widget_AppCompat_PopupMenuItem = 13661,
                RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 13662,
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 13663,
                RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 13664,
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 13665,
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 13666,
                RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 13672,
                RtlOverlay_Widget_AppCompat_Search_DropDown = 13667,
                RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 13668,
                RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 13669,
                RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 13670,
                RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 13671,
                RtlUnderlay_Widget_AppCompat_ActionButton = 13673,
                RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 13674,
                SE_IE_BaseControls_Close = 13677,
                SE_IE_Base_Controls_Confirm = 13675,
                SE_IE_Base_Controls_Title = 13676,
                SE_IE_Filter_Item_Default_Favorite = 13678,
                SE_IE_Filter_Item_Default_Name = 13679,
                SE_IE_Filter_Item_Default_Overlay = 13680,
                SE_IE_Filter_Item_Default_Thumbnail = 13681,
                SE_IE_Filter_Item_Edit_Icon = 13682,
                SE_IE_Filter_Item_Edit_Label = 13683,
                SE_IE_GNB_Container = 13684,
                SE_IE_GNB_Controls_Cancel = 13685,
                SE_IE_GNB_Controls_Confirm = 13686,
                SE_IE_GNB_Controls_ImageCount = 13687,
                SE_IE_GNB_Controls_Title = 13688,
                SE_IE_Menu_Container = 13689,
                SE_IE_Menu_Item_Base_Container = 13690,
                SE_IE_Menu_Item_Base_Icon = 13691,
                SE_IE_Menu_Item_Base_Label = 13692,
                SE_IE_SubMenu_BottomControls_Close = 13693,
                SE_IE_SubMenu_BottomControls_Confirm = 13694,
                SE_IE_SubMenu_BottomControls_Title = 13695,
                SE_IE_SubMenu_Item_Base_Container = 13696,
                SE_IE_SubMenu_Item_Base_Icon = 13697,
                SE_IE_SubMenu_Item_Base_Label = 13698,
                SE_IE_SubMenu_Item_Retry_Container = 13699,
                SE_IE_SubMenu_Item_Retry_Icon = 13700,
                SE_IE_SubMenu_Item_Retry_Label = 13701,
                SE_IE_SubMenu_Item_Warmth_Icon = 13702,
                SE_IE_SubMenu_Item_Warmth_Label = 13703,
                SE_IE_SubMenu_Sign_TextControls_Close = 13704,
                SE_IE_SubMenu_Sign_TextControls_Confirm = 13705,
                SaveProgressDialogCancelButton = 13706,
                ShapeAppearanceOverlay_Material3_Button = 13750,
                ShapeAppearanceOverlay_Material3_Chip = 13751,
                ShapeAppearanceOverlay_Material3_Corner_Bottom = 13752,
                ShapeAppearanceOverlay_Material3_Corner_Left = 13753,
                ShapeAppearanceOverlay_Material3_Corner_Right = 13754,
                ShapeAppearanceOverlay_Material3_Corner_Top = 13755,
                ShapeAppearanceOverlay_Material3_FloatingActionButton = 13756,
                ShapeAppearanceOverlay_Material3_NavigationView_Item = 13757,
                ShapeAppearanceOverlay_Material3_SearchBar = 13758,
                ShapeAppearanceOverlay_Material3_SearchView = 13759,
                ShapeAppearanceOverlay_MaterialAlertDialog_Material3 = 13760,
                ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 13761,
                ShapeAppearanceOverlay_MaterialComponents_Chip = 13762;
    }
    /**
     * The drawable holder's 1180 declarations span 0x1924 (6436) to 0x1dbf (7615), exactly 1180
     * values. This range lies below both the style and styleable ranges. Literals are hexadecimal
     * throughout, though the spacing around the equals sign changes partway down without any
     * effect on the values.
     */
    public static final class drawable {
        /**
         * The entries open with nv_loading frames in pairs: each frame's origin entry is one above
         * the frame. The 0028 frame is 0x1925 and its origin 0x1926, and the 0030 pair takes
         * 0x1929 and 0x192a.
         */
        public static final int nv_loading_0027_origin = 0x00001924;
        public static final int nv_loading_0028 = 0x00001925;
        public static final int nv_loading_0028_origin = 0x00001926;
        public static final int nv_loading_0029 = 0x00001927;
        public static final int nv_loading_0029_origin = 0x00001928;
        public static final int nv_loading_0030 = 0x00001929;
        public static final int nv_loading_0030_origin = 0x0000192a;
        /**
         * The animation entry takes 0x192b, right after the last origin frame. The og_tag entries
         * follow from 0x192c to 0x1935.
         */
        public static final int nv_loading_anim = 0x0000192b;
        public static final int og_tag_link_inputbox = 0x0000192c;
        public static final int og_tag_link_inputbox_x_btn = 0x0000192d;
        public static final int og_tag_popup_list = 0x0000192e;
        public static final int og_tag_preview_list_box = 0x0000192f;
        public static final int og_tag_preview_list_thum = 0x00001930;
        public static final int og_tag_preview_list_thum_play = 0x00001931;
        public static final int og_tag_preview_thum_box = 0x00001932;
        public static final int og_tag_preview_thum_thum_play = 0x00001933;
        public static final int og_tag_title_btn_check = 0x00001934;
        public static final int og_tag_title_btn_check_invisible = 0x00001935;
        /**
         * The ok, onelink and option entries fill 0x1936 to 0x193d, and the p_ entries begin at
         * 0x193e.
         */
        public static final int ok_btn = 0x00001936;
        public static final int ok_btn_press = 0x00001937;
        public static final int onelink_more_b = 0x00001938;
        public static final int onelink_more_w = 0x00001939;
        public static final int option_home = 0x0000193a;
        public static final int option_refresh = 0x0000193b;
        public static final int option_setting = 0x0000193c;
        public static final int option_writershome = 0x0000193d;
        /**
         * The p_ entries run from p_bg_layer at 0x193e onward, listed alphabetically with one
         * value per line.
         */
        public static final int p_bg_layer = 0x0000193e;
        public static final int p_board_secretview = 0x0000193f;
        public static final int p_board_select_arrow = 0x00001940;
        public static final int p_btn_add_tag = 0x00001941;
        public static final int p_btn_add_tag_pressed = 0x00001942;
        public static final int p_btn_blog_dimmed = 0x00001943;
        public static final int p_btn_blog_off = 0x00001944;
        public static final int p_btn_blog_on = 0x00001945;
        public static final int p_btn_cancel_bg = 0x00001946;
        public static final int p_btn_cancel_pressed = 0x00001947;
        public static final int p_btn_close = 0x00001948;
        /**
         * The social-button entries come in dimmed, off, on triples with consecutive values. The
         * facebook triple takes 0x1949 to 0x194b and the twitter triple 0x1960 to 0x1962.
         */
        public static final int p_btn_facebook_dimmed = 0x00001949;
        public static final int p_btn_facebook_off = 0x0000194a;
        public static final int p_btn_facebook_on = 0x0000194b;
        /**
         * The home buttons pair a base entry with a pressed entry one above it. Camera is 0x194c
         * with pressed 0x194d, and sticker adds a selected entry at 0x1954 after pressed at
         * 0x1953.
         */
        public static final int p_btn_home_camera = 0x0000194c;
        public static final int p_btn_home_camera_pressed = 0x0000194d;
        public static final int p_btn_home_link = 0x0000194e;
        public static final int p_btn_home_link_pressed = 0x0000194f;
        public static final int p_btn_home_location = 0x00001950;
        public static final int p_btn_home_location_pressed = 0x00001951;
        public static final int p_btn_home_sticker = 0x00001952;
        public static final int p_btn_home_sticker_pressed = 0x00001953;
        public static final int p_btn_home_sticker_selected = 0x00001954;
        public static final int p_btn_home_video = 0x00001955;
        public static final int p_btn_home_video_pressed = 0x00001956;
        public static final int p_btn_map_add_bg = 0x00001957;
        public static final int p_btn_search_x = 0x00001958;
        /**
         * The setting check entries take 0x1959 to 0x195d: dimmed, then mini off and on, then off
         * and on.
         */
        public static final int p_btn_setting_check_dimmed = 0x00001959;
        public static final int p_btn_setting_check_mini_off = 0x0000195a;
        public static final int p_btn_setting_check_mini_on = 0x0000195b;
        public static final int p_btn_setting_check_off = 0x0000195c;
        public static final int p_btn_setting_check_on = 0x0000195d;
        public static final int p_btn_temp_bg = 0x0000195e;
        public static final int p_btn_temp_bg_pressed = 0x0000195f;
        public static final int p_btn_twitter_dimmed = 0x00001960;
        public static final int p_btn_twitter_off = 0x00001961;
        public static final int p_btn_twitter_on = 0x00001962;
        public static final int p_btn_view = 0x00001963;
        public static final int p_btn_wmode_x = 0x00001964;
        public static final int p_btn_wmode_x_pressed = 0x00001965;
        public static final int p_cover_photo_btn = 0x00001966;
        public static final int p_edit_popup_bg_layer = 0x00001967;
        public static final int p_floating_menu = 0x00001968;
        public static final int p_floating_menu_x = 0x00001969;
        /**
         * The gnb button entries run from 0x196a to 0x1974. The round background entries pair a
         * base with pressed, as with gray at 0x196c and 0x196d.
         */
        public static final int p_gnb_btn_back = 0x0000196a;
        public static final int p_gnb_btn_back_white = 0x0000196b;
        public static final int p_gnb_btn_round_gray_bg = 0x0000196c;
        public static final int p_gnb_btn_round_gray_bg_pressed = 0x0000196d;
        public static final int p_gnb_btn_round_green_bg = 0x0000196e;
        public static final int p_gnb_btn_round_green_bg_pressed = 0x0000196f;
        public static final int p_gnb_btn_v = 0x00001970;
        public static final int p_gnb_btn_v_invisible = 0x00001971;
        public static final int p_gnb_btn_v_white = 0x00001972;
        public static final int p_gnb_btn_x = 0x00001973;
        public static final int p_gnb_btn_x_white = 0x00001974;
        public static final int p_ic_layer_arrow = 0x00001975;
        public static final int p_ic_map_add_location = 0x00001976;
        public static final int p_ic_plus_tag = 0x00001977;
        public static final int p_ic_plus_tag_pressed = 0x00001978;
        public static final int p_ic_wmode_new = 0x00001979;
        public static final int p_img_wmode_se3 = 0x0000197a;
        public static final int p_map_google = 0x0000197b;
        public static final int p_map_naver = 0x0000197c;
        public static final int p_more_btn = 0x0000197d;
        public static final int p_og_tag_popup_list = 0x0000197e;
        public static final int p_og_tag_preview_thum_box = 0x0000197f;
        public static final int p_pc_comment_bg = 0x00001980;
        public static final int p_popup_arrow = 0x00001981;
        public static final int p_popup_txt_underline = 0x00001982;
        public static final int p_post_logo = 0x00001983;
        public static final int p_profile_photo_btn = 0x00001984;
        public static final int p_profile_photo_shadow = 0x00001985;
        /**
         * The p_s_ entries start at 0x1986 and continue alphabetically through
         * p_s_viewer_underline at 0x19f6.
         */
        public static final int p_s_attbar_btn_plus_able = 0x00001986;
        public static final int p_s_attbar_btn_plus_disable = 0x00001987;
        public static final int p_s_attbar_point = 0x00001988;
        public static final int p_s_bgm_clear_check = 0x00001989;
        public static final int p_s_bgm_clear_nor = 0x0000198a;
        public static final int p_s_bgm_clear_pressed = 0x0000198b;
        public static final int p_s_bgm_img_bright_1 = 0x0000198c;
        public static final int p_s_bgm_mask = 0x0000198d;
        public static final int p_s_bgm_select_bg = 0x0000198e;
        public static final int p_s_bgm_select_btn_pause = 0x0000198f;
        public static final int p_s_bgm_select_btn_play = 0x00001990;
        public static final int p_s_bgm_select_check = 0x00001991;
        public static final int p_s_coach_bottom = 0x00001992;
        public static final int p_s_coach_bottom_menu = 0x00001993;
        public static final int p_s_coach_icon_slide = 0x00001994;
        /**
         * The five effect bar buttons take 0x1995 to 0x1999, so button n is 0x1994 + n. Button 3,
         * for example, is 0x1997.
         */
        public static final int p_s_effect_bar_btn_1 = 0x00001995;
        public static final int p_s_effect_bar_btn_2 = 0x00001996;
        public static final int p_s_effect_bar_btn_3 = 0x00001997;
        public static final int p_s_effect_bar_btn_4 = 0x00001998;
        public static final int p_s_effect_bar_btn_5 = 0x00001999;
        public static final int p_s_effect_edit_bin_nor = 0x0000199a;
        public static final int p_s_effect_edit_bin_pressed = 0x0000199b;
        /**
         * The numbered edit buttons take 0x199c to 0x19a0. The out and undo entries follow at
         * 0x19a1 and 0x19a2.
         */
        public static final int p_s_effect_edit_btn_1 = 0x0000199c;
        public static final int p_s_effect_edit_btn_2 = 0x0000199d;
        public static final int p_s_effect_edit_btn_3 = 0x0000199e;
        public static final int p_s_effect_edit_btn_4 = 0x0000199f;
        public static final int p_s_effect_edit_btn_5 = 0x000019a0;
        public static final int p_s_effect_edit_btn_out = 0x000019a1;
        public static final int p_s_effect_edit_btn_undo = 0x000019a2;
        public static final int p_s_effect_edit_point = 0x000019a3;
        /**
         * The fly buttons 1 to 5 take 0x19a4 to 0x19a8, and their pressed forms take 0x19a9 to
         * 0x19ad. Each pressed entry is its button plus 5: button 2 is 0x19a5 and pressed_2 is
         * 0x19aa.
         */
        public static final int p_s_effect_fly_btn_1 = 0x000019a4;
        public static final int p_s_effect_fly_btn_2 = 0x000019a5;
        public static final int p_s_effect_fly_btn_3 = 0x000019a6;
        public static final int p_s_effect_fly_btn_4 = 0x000019a7;
        public static final int p_s_effect_fly_btn_5 = 0x000019a8;
        public static final int p_s_effect_fly_btn_pressed_1 = 0x000019a9;
        public static final int p_s_effect_fly_btn_pressed_2 = 0x000019aa;
        public static final int p_s_effect_fly_btn_pressed_3 = 0x000019ab;
        public static final int p_s_effect_fly_btn_pressed_4 = 0x000019ac;
        public static final int p_s_effect_fly_btn_pressed_5 = 0x000019ad;
        public static final int p_s_effect_fly_textbg = 0x000019ae;
        /**
         * The intro button entries run from 0x19af to 0x19b9. Coach and pressed variants sit next
         * to their base entries, as with att at 0x19b1, att_coach 0x19b2 and att_pressed 0x19b3.
         */
        public static final int p_s_intro_btn_add = 0x000019af;
        public static final int p_s_intro_btn_add_pressed = 0x000019b0;
        public static final int p_s_intro_btn_att = 0x000019b1;
        public static final int p_s_intro_btn_att_coach = 0x000019b2;
        public static final int p_s_intro_btn_att_pressed = 0x000019b3;
        public static final int p_s_intro_btn_edit = 0x000019b4;
        public static final int p_s_intro_btn_edit_pressed = 0x000019b5;
        public static final int p_s_intro_btn_mic = 0x000019b6;
        public static final int p_s_intro_btn_mic_coach = 0x000019b7;
        public static final int p_s_intro_btn_mic_pressed = 0x000019b8;
        public static final int p_s_intro_btn_x = 0x000019b9;
        public static final int p_s_intro_bubble_bg = 0x000019ba;
        public static final int p_s_loading_dialog_bg = 0x000019bb;
        public static final int p_s_marker_btn = 0x000019bc;
        public static final int p_s_marker_edit_btn = 0x000019bd;
        public static final int p_s_page_coach = 0x000019be;
        public static final int p_s_popup_bg = 0x000019bf;
        public static final int p_s_popup_bg_pressed = 0x000019c0;
        public static final int p_s_popup_effect_icon_out = 0x000019c1;
        public static final int p_s_popup_effect_img = 0x000019c2;
        public static final int p_s_popup_effect_img2 = 0x000019c3;
        public static final int p_s_popup_out_bg_pressed = 0x000019c4;
        public static final int p_s_popup_out_title_bg = 0x000019c5;
        public static final int p_s_record_point = 0x000019c6;
        public static final int p_s_record_point_selected = 0x000019c7;
        /**
         * The recordbar entries span 0x19c8 to 0x19e4. Able and disable variants are adjacent, as
         * with effect_able 0x19c9 and effect_disable 0x19ca.
         */
        public static final int p_s_recordbar_bg = 0x000019c8;
        public static final int p_s_recordbar_btn_effect_able = 0x000019c9;
        public static final int p_s_recordbar_btn_effect_disable = 0x000019ca;
        public static final int p_s_recordbar_btn_effect_x = 0x000019cb;
        public static final int p_s_recordbar_btn_music_off_able = 0x000019cc;
        public static final int p_s_recordbar_btn_music_off_disable = 0x000019cd;
        public static final int p_s_recordbar_btn_music_on_able = 0x000019ce;
        public static final int p_s_recordbar_btn_music_on_disable = 0x000019cf;
        public static final int p_s_recordbar_btn_pause_nor = 0x000019d0;
        public static final int p_s_recordbar_btn_play_nor = 0x000019d1;
        public static final int p_s_recordbar_btn_play_off = 0x000019d2;
        public static final int p_s_recordbar_btn_record_able_1 = 0x000019d3;
        public static final int p_s_recordbar_btn_record_disable = 0x000019d4;
        public static final int p_s_recordbar_btn_stop_able = 0x000019d5;
        public static final int p_s_recordbar_btn_stop_disable = 0x000019d6;
        public static final int p_s_recordbar_bubble = 0x000019d7;
        public static final int p_s_recordbar_dot = 0x000019d8;
        public static final int p_s_recordbar_point = 0x000019d9;
        public static final int p_s_recordbar_popup_bg = 0x000019da;
        public static final int p_s_recordbar_popup_bg_pressed = 0x000019db;
        public static final int p_s_recordbar_popup_ear_btn_normal = 0x000019dc;
        public static final int p_s_recordbar_popup_ear_btn_out = 0x000019dd;
        public static final int p_s_recordbar_popup_ear_btn_pressed = 0x000019de;
        public static final int p_s_recordbar_popup_earphone = 0x000019df;
        public static final int p_s_recordbar_popup_icon_page = 0x000019e0;
        public static final int p_s_recordbar_popup_icon_page_disabled = 0x000019e1;
        public static final int p_s_recordbar_popup_icon_plus = 0x000019e2;
        public static final int p_s_recordbar_popup_icon_plus_disabled = 0x000019e3;
        public static final int p_s_recordbar_popup_icon_replay = 0x000019e4;
        /**
         * The title button entries come in triples of base, disabled and pressed. Delete takes
         * 0x19e5 to 0x19e7 and upload 0x19ee to 0x19f0.
         */
        public static final int p_s_title_btn_delete = 0x000019e5;
        public static final int p_s_title_btn_delete_disabled = 0x000019e6;
        public static final int p_s_title_btn_delete_pressed = 0x000019e7;
        public static final int p_s_title_btn_edit_del = 0x000019e8;
        public static final int p_s_title_btn_edit_del_disable = 0x000019e9;
        public static final int p_s_title_btn_edit_del_pressed = 0x000019ea;
        public static final int p_s_title_btn_edit_file = 0x000019eb;
        public static final int p_s_title_btn_edit_file_disable = 0x000019ec;
        public static final int p_s_title_btn_edit_file_pressed = 0x000019ed;
        public static final int p_s_title_btn_upload = 0x000019ee;
        public static final int p_s_title_btn_upload_disabled = 0x000019ef;
        public static final int p_s_title_btn_upload_pressed = 0x000019f0;
        public static final int p_s_viewer_btn_bg = 0x000019f1;
        public static final int p_s_viewer_bubble_bg = 0x000019f2;
        public static final int p_s_viewer_icon_exit = 0x000019f3;
        public static final int p_s_viewer_icon_pause = 0x000019f4;
        public static final int p_s_viewer_icon_play = 0x000019f5;
        public static final int p_s_viewer_underline = 0x000019f6;
        public static final int p_search_outline = 0x000019f7;
        public static final int p_series_collabo = 0x000019f8;
        public static final int p_setting_arrow = 0x000019f9;
        public static final int p_setting_arrow_dimmed = 0x000019fa;
        public static final int p_setting_outline = 0x000019fb;
        public static final int p_tag_bg = 0x000019fc;
        public static final int p_tag_delete_x = 0x000019fd;
        public static final int p_tag_outline_gray = 0x000019fe;
        public static final int p_temp_check_non = 0x000019ff;
        public static final int p_temp_check_pressed = 0x00001a00;
        public static final int p_temp_swipe = 0x00001a01;
        public static final int p_title_btn_cancel = 0x00001a02;
        public static final int p_title_btn_check = 0x00001a03;
        public static final int p_title_btn_check_invisible = 0x00001a04;
        public static final int p_video_dot = 0x00001a05;
        public static final int p_video_play1 = 0x00001a06;
        public static final int p_video_play2 = 0x00001a07;
        public static final int p_video_play3 = 0x00001a08;
        public static final int p_video_url = 0x00001a09;
        /**
         * Page, ph and photo entries follow from 0x1a0a. Photo_tap_btn and photo_tap_btn_press
         * take 0x1a1a and 0x1a1b.
         */
        public static final int page_bgbox = 0x00001a0a;
        public static final int ph_btn_check_icon = 0x00001a0b;
        public static final int ph_btn_close_icon = 0x00001a0c;
        public static final int ph_btn_rotation_icon = 0x00001a0d;
        public static final int photo_crop_bottom_bg = 0x00001a0e;
        public static final int photo_crop_top_bg = 0x00001a0f;
        public static final int photo_detail_bottom_gradation = 0x00001a10;
        public static final int photo_detail_top_gradation = 0x00001a11;
        public static final int photo_edit_tab_btn_selector = 0x00001a12;
        public static final int photo_gallary_arrow = 0x00001a13;
        public static final int photo_gallary_arrow_pre = 0x00001a14;
        public static final int photo_info_line = 0x00001a15;
        public static final int photo_loading_img = 0x00001a16;
        public static final int photo_mask = 0x00001a17;
        public static final int photo_sign_pallet_color_stroke2 = 0x00001a18;
        public static final int photo_tap_bg = 0x00001a19;
        public static final int photo_tap_btn = 0x00001a1a;
        public static final int photo_tap_btn_press = 0x00001a1b;
        /**
         * The photoeditor entries begin at 0x1a1c and run alphabetically through
         * photoeditor_reset_icon_origin at 0x1a32.
         */
        public static final int photoeditor_bottomgnb_confirm_icon = 0x00001a1c;
        public static final int photoeditor_bottomgnb_delete_icon = 0x00001a1d;
        public static final int photoeditor_btn_check_green = 0x00001a1e;
        public static final int photoeditor_btn_check_white = 0x00001a1f;
        public static final int photoeditor_correction_auto_icon_normal = 0x00001a20;
        public static final int photoeditor_correction_autowb_icon_normal = 0x00001a21;
        public static final int photoeditor_correction_blur_horizontal_normal = 0x00001a22;
        public static final int photoeditor_correction_blur_icon_normal = 0x00001a23;
        public static final int photoeditor_correction_blur_radial_normal = 0x00001a24;
        public static final int photoeditor_correction_brightness_icon_normal = 0x00001a25;
        public static final int photoeditor_correction_color_icon_normal = 0x00001a26;
        public static final int photoeditor_correction_contrast_icon_normal = 0x00001a27;
        public static final int photoeditor_correction_saturation_icon_normal = 0x00001a28;
        public static final int photoeditor_correction_saturation_icon_pressed = 0x00001a29;
        public static final int photoeditor_correction_saturation_icon_pressed_orgin = 0x00001a2a;
        public static final int photoeditor_correction_sharpness_icon_normal = 0x00001a2b;
        public static final int photoeditor_correction_vignetting_icon_normal = 0x00001a2c;
        /**
         * Each crop ratio has three consecutive entries: icon, pressed, then pressed_origin. The
         * 16_9 ratio takes 0x1a2d to 0x1a2f, and 9_16 takes 0x1a45 to 0x1a47. Because the names
         * sort as text, 16_9 comes before 1_1 at 0x1a30.
         */
        public static final int photoeditor_cropandrotate_16_9_icon = 0x00001a2d;
        public static final int photoeditor_cropandrotate_16_9_icon_pressed = 0x00001a2e;
        public static final int photoeditor_cropandrotate_16_9_icon_pressed_origin = 0x00001a2f;
        public static final int photoeditor_cropandrotate_1_1_icon = 0x00001a30;
        public static final int photoeditor_cropandrotate_1_1_icon_pressed = 0x00001a31;
        public static final int photoeditor_cropandrotate_1_1_icon_pressed_origin = 0x00001a32;
        public static final int photoeditor_cropandrotate_2_3_icon = 0x00001a33;
        public static final int photoeditor_cropandrotate_2_3_icon_pressed = 0x00001a34;
        public static final int photoeditor_cropandrotate_2_3_icon_pressed_origin = 0x00001a35;
        public static final int photoeditor_cropandrotate_3_2_icon = 0x00001a36;
        public static final int photoeditor_cropandrotate_3_2_icon_pressed = 0x00001a37;
        public static final int photoeditor_cropandrotate_3_2_icon_pressed_origin = 0x00001a38;
        public static final int photoeditor_cropandrotate_3_4_icon = 0x00001a39;
        public static final int photoeditor_cropandrotate_3_4_icon_pressed = 0x00001a3a;
        public static final int photoeditor_cropandrotate_3_4_icon_pressed_origin = 0x00001a3b;
        public static final int photoeditor_cropandrotate_4_3_icon = 0x00001a3c;
        public static final int photoeditor_cropandrotate_4_3_icon_pressed = 0x00001a3d;
        public static final int photoeditor_cropandrotate_4_3_icon_pressed_origin = 0x00001a3e;
        public static final int photoeditor_cropandrotate_4_5_icon = 0x00001a3f;
        public static final int photoeditor_cropandrotate_4_5_icon_pressed = 0x00001a40;
        public static final int photoeditor_cropandrotate_4_5_icon_pressed_origin = 0x00001a41;
        public static final int photoeditor_cropandrotate_5_4_icon = 0x00001a42;
        public static final int photoeditor_cropandrotate_5_4_icon_pressed = 0x00001a43;
        public static final int photoeditor_cropandrotate_5_4_icon_pressed_origin = 0x00001a44;
        public static final int photoeditor_cropandrotate_9_16_icon = 0x00001a45;
        public static final int photoeditor_cropandrotate_9_16_icon_pressed = 0x00001a46;
        public static final int photoeditor_cropandrotate_9_16_icon_pressed_origin = 0x00001a47;
        public static final int photoeditor_cropandrotate_free_icon = 0x00001a48;
        public static final int photoeditor_cropandrotate_free_icon_pressed = 0x00001a49;
        public static final int photoeditor_cropandrotate_free_icon_pressed_origin = 0x00001a4a;
        public static final int photoeditor_cropandrotate_original_icon = 0x00001a4b;
        public static final int photoeditor_cropandrotate_original_icon_pressed = 0x00001a4c;
        public static final int photoeditor_cropandrotate_original_icon_pressed_origin = 0x00001a4d;
        /**
         * The rotate icon takes 0x1a4e, right after the original-ratio triple's last value of
         * 0x1a4d. The filter entries follow from 0x1a4f.
         */
        public static final int photoeditor_cropandrotate_rotate_icon = 0x00001a4e;
        public static final int photoeditor_filter_favorite_normal = 0x00001a4f;
        public static final int photoeditor_filter_favorite_pressed = 0x00001a50;
        public static final int photoeditor_filter_favorite_sticker = 0x00001a51;
        public static final int photoeditor_filter_orderchange_icon = 0x00001a52;
        public static final int photoeditor_filter_ordersetting_icon = 0x00001a53;
        public static final int photoeditor_gnb_correction_icon = 0x00001a54;
        public static final int photoeditor_gnb_cropandrotate_icon = 0x00001a55;
        public static final int photoeditor_gnb_filter_icon = 0x00001a56;
        public static final int photoeditor_gnb_mosaic_icon = 0x00001a57;
        public static final int photoeditor_gnb_name_icon = 0x00001a58;
        public static final int photoeditor_mosaic_circle_icon_normal = 0x00001a59;
        public static final int photoeditor_mosaic_delete_icon = 0x00001a5a;
        /**
         * Each mosaic face has a base, normal and pressed entry with consecutive values. Blur
         * takes 0x1a5b to 0x1a5d and tiger 0x1a84 to 0x1a86. The lone face_normal at 0x1a73 sits
         * between the love and raccoon triples.
         */
        public static final int photoeditor_mosaic_face_blur = 0x00001a5b;
        public static final int photoeditor_mosaic_face_blur_normal = 0x00001a5c;
        public static final int photoeditor_mosaic_face_blur_pressed = 0x00001a5d;
        public static final int photoeditor_mosaic_face_cat = 0x00001a5e;
        public static final int photoeditor_mosaic_face_cat_normal = 0x00001a5f;
        public static final int photoeditor_mosaic_face_cat_pressed = 0x00001a60;
        public static final int photoeditor_mosaic_face_cry = 0x00001a61;
        public static final int photoeditor_mosaic_face_cry_normal = 0x00001a62;
        public static final int photoeditor_mosaic_face_cry_pressed = 0x00001a63;
        public static final int photoeditor_mosaic_face_devil = 0x00001a64;
        public static final int photoeditor_mosaic_face_devil_normal = 0x00001a65;
        public static final int photoeditor_mosaic_face_devil_pressed = 0x00001a66;
        public static final int photoeditor_mosaic_face_dog = 0x00001a67;
        public static final int photoeditor_mosaic_face_dog_normal = 0x00001a68;
        public static final int photoeditor_mosaic_face_dog_pressed = 0x00001a69;
        public static final int photoeditor_mosaic_face_eagle = 0x00001a6a;
        public static final int photoeditor_mosaic_face_eagle_normal = 0x00001a6b;
        public static final int photoeditor_mosaic_face_eagle_pressed = 0x00001a6c;
        public static final int photoeditor_mosaic_face_heart = 0x00001a6d;
        public static final int photoeditor_mosaic_face_heart_normal = 0x00001a6e;
        public static final int photoeditor_mosaic_face_heart_pressed = 0x00001a6f;
        public static final int photoeditor_mosaic_face_love = 0x00001a70;
        public static final int photoeditor_mosaic_face_love_normal = 0x00001a71;
        public static final int photoeditor_mosaic_face_love_pressed = 0x00001a72;
        public static final int photoeditor_mosaic_face_normal = 0x00001a73;
        public static final int photoeditor_mosaic_face_raccoon = 0x00001a74;
        public static final int photoeditor_mosaic_face_raccoon_normal = 0x00001a75;
        public static final int photoeditor_mosaic_face_raccoon_pressed = 0x00001a76;
        /**
         * The random face has an extra toast icon at 0x1a7a after its pressed entry at 0x1a79, so
         * sheep starts at 0x1a7b rather than 0x1a7a.
         */
        public static final int photoeditor_mosaic_face_random = 0x00001a77;
        public static final int photoeditor_mosaic_face_random_normal = 0x00001a78;
        public static final int photoeditor_mosaic_face_random_pressed = 0x00001a79;
        public static final int photoeditor_mosaic_face_random_toast_icon = 0x00001a7a;
        public static final int photoeditor_mosaic_face_sheep = 0x00001a7b;
        public static final int photoeditor_mosaic_face_sheep_normal = 0x00001a7c;
        public static final int photoeditor_mosaic_face_sheep_pressed = 0x00001a7d;
        public static final int photoeditor_mosaic_face_smile = 0x00001a7e;
        public static final int photoeditor_mosaic_face_smile_normal = 0x00001a7f;
        public static final int photoeditor_mosaic_face_smile_pressed = 0x00001a80;
        public static final int photoeditor_mosaic_face_sunglass = 0x00001a81;
        public static final int photoeditor_mosaic_face_sunglass_normal = 0x00001a82;
        public static final int photoeditor_mosaic_face_sunglass_pressed = 0x00001a83;
        public static final int photoeditor_mosaic_face_tiger = 0x00001a84;
        public static final int photoeditor_mosaic_face_tiger_normal = 0x00001a85;
        public static final int photoeditor_mosaic_face_tiger_pressed = 0x00001a86;
        public static final int photoeditor_mosaic_rectangle_icon_normal = 0x00001a87;
        public static final int photoeditor_mosaic_resize_icon = 0x00001a88;
        public static final int photoeditor_mosaic_rotate_icon = 0x00001a89;
        public static final int photoeditor_mosaic_style_normal = 0x00001a8a;
        public static final int photoeditor_name_all_icon = 0x00001a8b;
        public static final int photoeditor_name_image_icon = 0x00001a8c;
        public static final int photoeditor_name_imageselect_icon = 0x00001a8d;
        public static final int photoeditor_name_text_icon = 0x00001a8e;
        /**
         * The background-color icons are listed by name as text, so 10 to 13 come before 1.
         * Backgroundcolor_10_icon is 0x1a8f and backgroundcolor_1_icon 0x1a93, and color 9 ends
         * the run at 0x1a9b.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_10_icon = 0x00001a8f;
        public static final int photoeditor_name_toolbar_backgroundcolor_11_icon = 0x00001a90;
        public static final int photoeditor_name_toolbar_backgroundcolor_12_icon = 0x00001a91;
        public static final int photoeditor_name_toolbar_backgroundcolor_13_icon = 0x00001a92;
        public static final int photoeditor_name_toolbar_backgroundcolor_1_icon = 0x00001a93;
        public static final int photoeditor_name_toolbar_backgroundcolor_2_icon = 0x00001a94;
        public static final int photoeditor_name_toolbar_backgroundcolor_3_icon = 0x00001a95;
        public static final int photoeditor_name_toolbar_backgroundcolor_4_icon = 0x00001a96;
        /**
         * The spacing around the equals sign disappears from here on, but the values continue
         * unbroken. 0x1a97 follows color 4 at 0x1a96.
         */
        public static final int photoeditor_name_toolbar_backgroundcolor_5_icon=0x00001a97;
        public static final int photoeditor_name_toolbar_backgroundcolor_6_icon=0x00001a98;
        public static final int photoeditor_name_toolbar_backgroundcolor_7_icon=0x00001a99;
        public static final int photoeditor_name_toolbar_backgroundcolor_8_icon=0x00001a9a;
        public static final int photoeditor_name_toolbar_backgroundcolor_9_icon=0x00001a9b;
        public static final int photoeditor_name_toolbar_bold_icon=0x00001a9c;
        public static final int photoeditor_name_toolbar_color_check_gray=0x00001a9d;
        public static final int photoeditor_name_toolbar_color_check_white=0x00001a9e;
        public static final int photoeditor_name_toolbar_color_icon_origin=0x00001a9f;
        public static final int photoeditor_name_toolbar_confirm_icon=0x00001aa0;
        public static final int photoeditor_name_toolbar_keypad_icon_origin=0x00001aa1;
        /**
         * The text-color icons use the same text ordering as the background ones.
         * Textcolor_10_icon is 0x1aa2, textcolor_1_icon 0x1aa6 and textcolor_9_icon 0x1aae.
         */
        public static final int photoeditor_name_toolbar_textcolor_10_icon=0x00001aa2;
        public static final int photoeditor_name_toolbar_textcolor_11_icon=0x00001aa3;
        public static final int photoeditor_name_toolbar_textcolor_12_icon=0x00001aa4;
        public static final int photoeditor_name_toolbar_textcolor_13_icon=0x00001aa5;
        public static final int photoeditor_name_toolbar_textcolor_1_icon=0x00001aa6;
        public static final int photoeditor_name_toolbar_textcolor_2_icon=0x00001aa7;
        public static final int photoeditor_name_toolbar_textcolor_3_icon=0x00001aa8;
        public static final int photoeditor_name_toolbar_textcolor_4_icon=0x00001aa9;
        public static final int photoeditor_name_toolbar_textcolor_5_icon=0x00001aaa;
        public static final int photoeditor_name_toolbar_textcolor_6_icon=0x00001aab;
        public static final int photoeditor_name_toolbar_textcolor_7_icon=0x00001aac;
        public static final int photoeditor_name_toolbar_textcolor_8_icon=0x00001aad;
        public static final int photoeditor_name_toolbar_textcolor_9_icon=0x00001aae;
        public static final int photoeditor_name_toolbar_underline_icon=0x00001aaf;
        public static final int photoeditor_picker_check=0x00001ab0;
        public static final int photoeditor_picker_check_pressed=0x00001ab1;
        public static final int photoeditor_reset_icon_origin=0x00001ab2;
        /**
         * The play, popup, post, prev and profile entries follow from 0x1ab3.
         */
        public static final int play_icon=0x00001ab3;
        public static final int popup_bg=0x00001ab4;
        public static final int popup_btn_setting=0x00001ab5;
        public static final int popup_close_btn=0x00001ab6;
        public static final int popup_close_btn_pressed=0x00001ab7;
        public static final int popup_close_selector=0x00001ab8;
        public static final int post_align_type_selector=0x00001ab9;
        public static final int post_list_edit_selector=0x00001aba;
        public static final int prev=0x00001abb;
        public static final int profile_banner_post_write=0x00001abc;
        public static final int profile_btn_writer_more=0x00001abd;
        public static final int profile_btn_x=0x00001abe;
        public static final int profile_default=0x00001abf;
        /**
         * The profile icons pair a base entry with pressed at one above it, as with chart at
         * 0x1ac0 and 0x1ac1. The photo, reader and writing icons have no pressed partner, so the
         * pairing shifts after each of them.
         */
        public static final int profile_icon_chart=0x00001ac0;
        public static final int profile_icon_chart_pressed=0x00001ac1;
        public static final int profile_icon_create=0x00001ac2;
        public static final int profile_icon_create_pressed=0x00001ac3;
        public static final int profile_icon_draft=0x00001ac4;
        public static final int profile_icon_draft_pressed=0x00001ac5;
        public static final int profile_icon_notice=0x00001ac6;
        public static final int profile_icon_notice_pressed=0x00001ac7;
        public static final int profile_icon_photo=0x00001ac8;
        public static final int profile_icon_post_home=0x00001ac9;
        public static final int profile_icon_post_home_pressed=0x00001aca;
        public static final int profile_icon_preview_save=0x00001acb;
        public static final int profile_icon_preview_save_pressed=0x00001acc;
        public static final int profile_icon_reader=0x00001acd;
        public static final int profile_icon_setup=0x00001ace;
        public static final int profile_icon_setup_pressed=0x00001acf;
        public static final int profile_icon_writing=0x00001ad0;
        public static final int profile_line_section=0x00001ad1;
        public static final int profile_logo_naver=0x00001ad2;
        public static final int profile_notice_bg_blue=0x00001ad3;
        public static final int profile_notice_new=0x00001ad4;
        public static final int profile_notice_new_pressed=0x00001ad5;
        public static final int profile_photo_gradation=0x00001ad6;
        public static final int profile_photo_stroke=0x00001ad7;
        public static final int profile_setting=0x00001ad8;
        public static final int profile_setting_box=0x00001ad9;
        public static final int profile_setting_insert_box=0x00001ada;
        public static final int profile_stroke=0x00001adb;
        public static final int progress_bar=0x00001adc;
        public static final int progress_bg=0x00001add;
        public static final int rectangle_244=0x00001ade;
        public static final int rectangle_2_copy_2=0x00001adf;
        public static final int rotation=0x00001ae0;
        public static final int rotation_xhdpi=0x00001ae1;
        public static final int round_imageview_setting=0x00001ae2;
        public static final int roundcorner=0x00001ae3;
        public static final int roundcorner_green=0x00001ae4;
        public static final int sample_btn_normal=0x00001ae5;
        public static final int sample_btn_press=0x00001ae6;
        /**
         * The se_ entries start here at 0x1ae7 and make up most of the rest of the holder, running
         * to 0x1dbf.
         */
        public static final int se_3g2=0x00001ae7;
        public static final int se_3gp=0x00001ae8;
        public static final int se_3gpp=0x00001ae9;
        public static final int se_add_file_blue=0x00001aea;
        public static final int se_alz=0x00001aeb;
        public static final int se_asf=0x00001aec;
        public static final int se_avi=0x00001aed;
        public static final int se_bg_anniversary_section=0x00001aee;
        public static final int se_bg_represent=0x00001aef;
        public static final int se_bg_selector_post_write_list_row=0x00001af0;
        public static final int se_bmp=0x00001af1;
        public static final int se_btn_blackcode=0x00001af2;
        public static final int se_btn_blackcode_pressed=0x00001af3;
        /**
         * The card layout buttons use two-digit names, so text order matches number order. 01 is
         * 0x1af4 and 11 is 0x1afe, which is 0x1af3 + n for card n.
         */
        public static final int se_btn_cardlayout_01=0x00001af4;
        public static final int se_btn_cardlayout_02=0x00001af5;
        public static final int se_btn_cardlayout_03=0x00001af6;
        public static final int se_btn_cardlayout_04=0x00001af7;
        public static final int se_btn_cardlayout_05=0x00001af8;
        public static final int se_btn_cardlayout_06=0x00001af9;
        public static final int se_btn_cardlayout_07=0x00001afa;
        public static final int se_btn_cardlayout_08=0x00001afb;
        public static final int se_btn_cardlayout_09=0x00001afc;
        public static final int se_btn_cardlayout_10=0x00001afd;
        public static final int se_btn_cardlayout_11=0x00001afe;
        public static final int se_btn_default=0x00001aff;
        public static final int se_btn_default_selector=0x00001b00;
        public static final int se_btn_delete=0x00001b01;
        public static final int se_btn_delete_card=0x00001b02;
        public static final int se_btn_delete_pressed=0x00001b03;
        public static final int se_btn_disabled=0x00001b04;
        public static final int se_btn_documentoption=0x00001b05;
        public static final int se_btn_documentoption_pressed=0x00001b06;
        public static final int se_btn_downfile=0x00001b07;
        public static final int se_btn_edit_img=0x00001b08;
        public static final int se_btn_edit_img_pressed=0x00001b09;
        public static final int se_btn_event_arrow=0x00001b0a;
        public static final int se_btn_event_line=0x00001b0b;
        public static final int se_btn_file=0x00001b0c;
        public static final int se_btn_file_more=0x00001b0d;
        public static final int se_btn_file_more_pressed=0x00001b0e;
        public static final int se_btn_file_pressed=0x00001b0f;
        public static final int se_btn_gif_edit_crop_fit=0x00001b10;
        public static final int se_btn_gif_edit_crop_original=0x00001b11;
        public static final int se_btn_gif_edit_reverse_off=0x00001b12;
        public static final int se_btn_gif_edit_reverse_on=0x00001b13;
        /**
         * The four GIF speed entries take 0x1b14 to 0x1b17 in the order 05, 10, 15, 20.
         */
        public static final int se_btn_gif_edit_speed_05=0x00001b14;
        public static final int se_btn_gif_edit_speed_10=0x00001b15;
        public static final int se_btn_gif_edit_speed_15=0x00001b16;
        public static final int se_btn_gif_edit_speed_20=0x00001b17;
        public static final int se_btn_gif_record_shutter=0x00001b18;
        public static final int se_btn_graycode=0x00001b19;
        public static final int se_btn_graycode_pressed=0x00001b1a;
        public static final int se_btn_image=0x00001b1b;
        public static final int se_btn_image_pressed=0x00001b1c;
        public static final int se_btn_img_full=0x00001b1d;
        public static final int se_btn_img_full_pressed=0x00001b1e;
        public static final int se_btn_img_justify=0x00001b1f;
        public static final int se_btn_img_justify_pressed=0x00001b20;
        public static final int se_btn_info=0x00001b21;
        public static final int se_btn_layer_delete=0x00001b22;
        public static final int se_btn_layer_delete_material=0x00001b23;
        public static final int se_btn_layer_delete_pressed=0x00001b24;
        public static final int se_btn_layer_delete_pressed_material=0x00001b25;
        public static final int se_btn_line=0x00001b26;
        public static final int se_btn_line_optionbar=0x00001b27;
        public static final int se_btn_line_optionbar_pressed=0x00001b28;
        public static final int se_btn_line_pressed=0x00001b29;
        public static final int se_btn_link=0x00001b2a;
        public static final int se_btn_link_more=0x00001b2b;
        public static final int se_btn_link_more_pressed=0x00001b2c;
        public static final int se_btn_link_pressed=0x00001b2d;
        public static final int se_btn_map=0x00001b2e;
        public static final int se_btn_map_category_arrow=0x00001b2f;
        /**
         * Three entries differ only in spelling: my_position at 0x1b30 and my_positoin at 0x1b31,
         * with a pressed form at 0x1b32. Each spelling is its own constant, and using one never
         * refers to another.
         */
        public static final int se_btn_map_my_position=0x00001b30;
        public static final int se_btn_map_my_positoin=0x00001b31;
        public static final int se_btn_map_my_positoin_pressed=0x00001b32;
        public static final int se_btn_map_pressed=0x00001b33;
        public static final int se_btn_more=0x00001b34;
        public static final int se_btn_more_black=0x00001b35;
        public static final int se_btn_more_black_pressed=0x00001b36;
        public static final int se_btn_more_pressed=0x00001b37;
        /**
         * The more-toolbar buttons come in base and pressed pairs, twelve pairs filling 0x1b38 to
         * 0x1b4f. Each pressed entry is one above its base: file is 0x1b40 and pressed 0x1b41.
         */
        public static final int se_btn_more_toolbar_align_center=0x00001b38;
        public static final int se_btn_more_toolbar_align_center_pressed=0x00001b39;
        public static final int se_btn_more_toolbar_align_justify=0x00001b3a;
        public static final int se_btn_more_toolbar_align_justify_pressed=0x00001b3b;
        public static final int se_btn_more_toolbar_align_left=0x00001b3c;
        public static final int se_btn_more_toolbar_align_left_pressed=0x00001b3d;
        public static final int se_btn_more_toolbar_align_right=0x00001b3e;
        public static final int se_btn_more_toolbar_align_right_pressed=0x00001b3f;
        public static final int se_btn_more_toolbar_file=0x00001b40;
        public static final int se_btn_more_toolbar_file_pressed=0x00001b41;
        public static final int se_btn_more_toolbar_line=0x00001b42;
        public static final int se_btn_more_toolbar_line_pressed=0x00001b43;
        public static final int se_btn_more_toolbar_map=0x00001b44;
        public static final int se_btn_more_toolbar_map_pressed=0x00001b45;
        public static final int se_btn_more_toolbar_oglink=0x00001b46;
        public static final int se_btn_more_toolbar_oglink_pressed=0x00001b47;
        public static final int se_btn_more_toolbar_quotation=0x00001b48;
        public static final int se_btn_more_toolbar_quotation_pressed=0x00001b49;
        public static final int se_btn_more_toolbar_sound=0x00001b4a;
        public static final int se_btn_more_toolbar_sound_pressed=0x00001b4b;
        public static final int se_btn_more_toolbar_talktalk=0x00001b4c;
        public static final int se_btn_more_toolbar_talktalk_pressed=0x00001b4d;
        public static final int se_btn_more_toolbar_topicsearch=0x00001b4e;
        public static final int se_btn_more_toolbar_topicsearch_pressed=0x00001b4f;
        public static final int se_btn_more_white=0x00001b50;
        public static final int se_btn_more_white_pressed=0x00001b51;
        public static final int se_btn_next=0x00001b52;
        public static final int se_btn_next_w=0x00001b53;
        public static final int se_btn_ok=0x00001b54;
        public static final int se_btn_opencategory=0x00001b55;
        public static final int se_btn_opencategory_pressed=0x00001b56;
        public static final int se_btn_play_og=0x00001b57;
        public static final int se_btn_play_og_pressed=0x00001b58;
        public static final int se_btn_play_video=0x00001b59;
        public static final int se_btn_play_video_pressed=0x00001b5a;
        public static final int se_btn_pressed=0x00001b5b;
        public static final int se_btn_quotation_optionbar=0x00001b5c;
        public static final int se_btn_quotation_optionbar_pressed=0x00001b5d;
        public static final int se_btn_quote=0x00001b5e;
        public static final int se_btn_quote_pressed=0x00001b5f;
        public static final int se_btn_search_delete=0x00001b60;
        public static final int se_btn_select=0x00001b61;
        public static final int se_btn_select_pressed=0x00001b62;
        public static final int se_btn_select_s=0x00001b63;
        public static final int se_btn_select_s_pressed=0x00001b64;
        public static final int se_btn_selector_actionbar_next_arrow=0x00001b65;
        public static final int se_btn_selector_actionbar_round=0x00001b66;
        public static final int se_btn_selector_actionbar_round_green=0x00001b67;
        public static final int se_btn_selector_align_center_theme=0x00001b68;
        public static final int se_btn_selector_align_justify_theme=0x00001b69;
        public static final int se_btn_selector_align_left_theme=0x00001b6a;
        public static final int se_btn_selector_align_right_theme=0x00001b6b;
        public static final int se_btn_selector_back=0x00001b6c;
        public static final int se_btn_selector_bottom_edit_image=0x00001b6d;
        /**
         * The bottom-sheet divider selectors 0 to 7 take 0x1b6e to 0x1b75, so divider n is 0x1b6e
         * + n.
         */
        public static final int se_btn_selector_bottom_sheet_divider0=0x00001b6e;
        public static final int se_btn_selector_bottom_sheet_divider1=0x00001b6f;
        public static final int se_btn_selector_bottom_sheet_divider2=0x00001b70;
        public static final int se_btn_selector_bottom_sheet_divider3=0x00001b71;
        public static final int se_btn_selector_bottom_sheet_divider4=0x00001b72;
        public static final int se_btn_selector_bottom_sheet_divider5=0x00001b73;
        public static final int se_btn_selector_bottom_sheet_divider6=0x00001b74;
        public static final int se_btn_selector_bottom_sheet_divider7=0x00001b75;
        public static final int se_btn_selector_delete=0x00001b76;
        public static final int se_btn_selector_delete_material=0x00001b77;
        public static final int se_btn_selector_font_type_default=0x00001b78;
        public static final int se_btn_selector_font_type_nanumbarungothic=0x00001b79;
        public static final int se_btn_selector_font_type_nanumgothic=0x00001b7a;
        public static final int se_btn_selector_font_type_nanummyeongjo=0x00001b7b;
        public static final int se_btn_selector_font_type_nanumsquare=0x00001b7c;
        public static final int se_btn_selector_icon_quote_bubble=0x00001b7d;
        public static final int se_btn_selector_icon_quote_corner=0x00001b7e;
        public static final int se_btn_selector_icon_quote_default=0x00001b7f;
        public static final int se_btn_selector_icon_quote_line=0x00001b80;
        public static final int se_btn_selector_icon_quote_postit=0x00001b81;
        public static final int se_btn_selector_icon_quote_under=0x00001b82;
        public static final int se_btn_selector_more_toolbar_align_center=0x00001b83;
        public static final int se_btn_selector_more_toolbar_align_justify=0x00001b84;
        public static final int se_btn_selector_more_toolbar_align_left=0x00001b85;
        public static final int se_btn_selector_more_toolbar_align_right=0x00001b86;
        public static final int se_btn_selector_more_toolbar_audio=0x00001b87;
        public static final int se_btn_selector_more_toolbar_file=0x00001b88;
        public static final int se_btn_selector_more_toolbar_line=0x00001b89;
        public static final int se_btn_selector_more_toolbar_map=0x00001b8a;
        public static final int se_btn_selector_more_toolbar_oglink=0x00001b8b;
        public static final int se_btn_selector_more_toolbar_quotation=0x00001b8c;
        public static final int se_btn_selector_more_toolbar_talktalk=0x00001b8d;
        public static final int se_btn_selector_more_toolbar_topicsearch=0x00001b8e;
        public static final int se_btn_selector_ogtag_ok=0x00001b8f;
        public static final int se_btn_selector_smart_editor_attachment_header=0x00001b90;
        public static final int se_btn_selector_smart_editor_bottom_sheet_background=0x00001b91;
        public static final int se_btn_selector_smart_editor_bottom_sheet_divider3=0x00001b92;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_c=0x00001b93;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_extend=0x00001b94;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_full=0x00001b95;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_justify=0x00001b96;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_l=0x00001b97;
        public static final int se_btn_selector_smart_editor_bottom_sheet_image_align_r=0x00001b98;
        public static final int se_btn_selector_smart_editor_bottom_sheet_map1=0x00001b99;
        public static final int se_btn_selector_smart_editor_bottom_sheet_map2=0x00001b9a;
        public static final int se_btn_selector_smart_editor_bottom_sheet_og_img=0x00001b9b;
        public static final int se_btn_selector_smart_editor_bottom_sheet_og_txt=0x00001b9c;
        public static final int se_btn_selector_smart_editor_convert_quote=0x00001b9d;
        public static final int se_btn_selector_smart_editor_documentation=0x00001b9e;
        public static final int se_btn_selector_smart_editor_file=0x00001b9f;
        public static final int se_btn_selector_smart_editor_file_at_more=0x00001ba0;
        public static final int se_btn_selector_smart_editor_font_bold=0x00001ba1;
        public static final int se_btn_selector_smart_editor_font_italic=0x00001ba2;
        /**
         * The font-size selectors take consecutive values from h1_full at 0x1ba3 to t5 at 0x1bac.
         * The header entry at 0x1ba6 and the bare t entry at 0x1ba7 sit between the h and t
         * series.
         */
        public static final int se_btn_selector_smart_editor_font_size_h1_full=0x00001ba3;
        public static final int se_btn_selector_smart_editor_font_size_h2_full=0x00001ba4;
        public static final int se_btn_selector_smart_editor_font_size_h3_full=0x00001ba5;
        public static final int se_btn_selector_smart_editor_font_size_header=0x00001ba6;
        public static final int se_btn_selector_smart_editor_font_size_t=0x00001ba7;
        public static final int se_btn_selector_smart_editor_font_size_t1=0x00001ba8;
        public static final int se_btn_selector_smart_editor_font_size_t2=0x00001ba9;
        public static final int se_btn_selector_smart_editor_font_size_t3=0x00001baa;
        public static final int se_btn_selector_smart_editor_font_size_t4=0x00001bab;
        public static final int se_btn_selector_smart_editor_font_size_t5=0x00001bac;
        public static final int se_btn_selector_smart_editor_font_strike=0x00001bad;
        public static final int se_btn_selector_smart_editor_font_underline=0x00001bae;
        public static final int se_btn_selector_smart_editor_icon_code1=0x00001baf;
        public static final int se_btn_selector_smart_editor_icon_code2=0x00001bb0;
        public static final int se_btn_selector_smart_editor_icon_code3=0x00001bb1;
        public static final int se_btn_selector_smart_editor_icon_more=0x00001bb2;
        public static final int se_btn_selector_smart_editor_line=0x00001bb3;
        public static final int se_btn_selector_smart_editor_line_optionbar=0x00001bb4;
        public static final int se_btn_selector_smart_editor_location=0x00001bb5;
        public static final int se_btn_selector_smart_editor_more_background=0x00001bb6;
        public static final int se_btn_selector_smart_editor_photo=0x00001bb7;
        public static final int se_btn_selector_smart_editor_quote=0x00001bb8;
        public static final int se_btn_selector_smart_editor_quote_optionbar=0x00001bb9;
        public static final int se_btn_selector_smart_editor_tag=0x00001bba;
        public static final int se_btn_selector_smart_editor_tag_more=0x00001bbb;
        public static final int se_btn_selector_smart_editor_text_option=0x00001bbc;
        public static final int se_btn_selector_smart_editor_toolbar_back=0x00001bbd;
        public static final int se_btn_selector_smart_editor_video=0x00001bbe;
        public static final int se_btn_selector_texttoolbar_align_center=0x00001bbf;
        public static final int se_btn_selector_texttoolbar_align_justify=0x00001bc0;
        public static final int se_btn_selector_texttoolbar_align_left=0x00001bc1;
        public static final int se_btn_selector_texttoolbar_align_right=0x00001bc2;
        public static final int se_btn_selector_texttoolbar_url_link=0x00001bc3;
        public static final int se_btn_selector_theme_border=0x00001bc4;
        public static final int se_btn_selector_theme_text_back=0x00001bc5;
        public static final int se_btn_selector_toolbar_align_center=0x00001bc6;
        public static final int se_btn_selector_toolbar_align_justify=0x00001bc7;
        public static final int se_btn_selector_toolbar_align_left=0x00001bc8;
        public static final int se_btn_selector_toolbar_align_rigt=0x00001bc9;
        public static final int se_btn_selector_toolbar_audio=0x00001bca;
        public static final int se_btn_selector_toolbar_camera=0x00001bcb;
        public static final int se_btn_selector_toolbar_delete=0x00001bcc;
        public static final int se_btn_selector_toolbar_file=0x00001bcd;
        public static final int se_btn_selector_toolbar_line=0x00001bce;
        public static final int se_btn_selector_toolbar_map=0x00001bcf;
        public static final int se_btn_selector_toolbar_oglink=0x00001bd0;
        public static final int se_btn_selector_toolbar_quotation=0x00001bd1;
        public static final int se_btn_selector_toolbar_sticker=0x00001bd2;
        public static final int se_btn_selector_toolbar_talktalk=0x00001bd3;
        public static final int se_btn_selector_toolbar_text=0x00001bd4;
        public static final int se_btn_selector_toolbar_topicsearch=0x00001bd5;
        public static final int se_btn_selector_toolbar_url_link=0x00001bd6;
        public static final int se_btn_seletor_actionbar_left_half_round=0x00001bd7;
        public static final int se_btn_seletor_actionbar_right_half_round=0x00001bd8;
        public static final int se_btn_talktalk_pressed=0x00001bd9;
        public static final int se_btn_text_bigdelete=0x00001bda;
        public static final int se_btn_text_bigdelete_pressed=0x00001bdb;
        public static final int se_btn_text_delete=0x00001bdc;
        public static final int se_btn_textoption=0x00001bdd;
        public static final int se_btn_textoption_pressed=0x00001bde;
        public static final int se_btn_texttoolbar_url=0x00001bdf;
        public static final int se_btn_title_image=0x00001be0;
        /**
         * The toolbar buttons pair base with pressed in fifteen pairs from 0x1be1 to 0x1bfe. Each
         * pressed value is its base plus one: camera is 0x1be9 and pressed 0x1bea.
         */
        public static final int se_btn_toolbar_align_center=0x00001be1;
        public static final int se_btn_toolbar_align_center_pressed=0x00001be2;
        public static final int se_btn_toolbar_align_justify=0x00001be3;
        public static final int se_btn_toolbar_align_justify_pressed=0x00001be4;
        public static final int se_btn_toolbar_align_left=0x00001be5;
        public static final int se_btn_toolbar_align_left_pressed=0x00001be6;
        public static final int se_btn_toolbar_align_right=0x00001be7;
        public static final int se_btn_toolbar_align_right_pressed=0x00001be8;
        public static final int se_btn_toolbar_camera=0x00001be9;
        public static final int se_btn_toolbar_camera_pressed=0x00001bea;
        public static final int se_btn_toolbar_file=0x00001beb;
        public static final int se_btn_toolbar_file_pressed=0x00001bec;
        public static final int se_btn_toolbar_line=0x00001bed;
        public static final int se_btn_toolbar_line_pressed=0x00001bee;
        public static final int se_btn_toolbar_map=0x00001bef;
        public static final int se_btn_toolbar_map_pressed=0x00001bf0;
        public static final int se_btn_toolbar_oglink=0x00001bf1;
        public static final int se_btn_toolbar_oglink_pressed=0x00001bf2;
        public static final int se_btn_toolbar_quotation=0x00001bf3;
        public static final int se_btn_toolbar_quotation_pressed=0x00001bf4;
        public static final int se_btn_toolbar_sound=0x00001bf5;
        public static final int se_btn_toolbar_sound_pressed=0x00001bf6;
        public static final int se_btn_toolbar_sticker=0x00001bf7;
        public static final int se_btn_toolbar_sticker_pressed=0x00001bf8;
        public static final int se_btn_toolbar_talktalk=0x00001bf9;
        public static final int se_btn_toolbar_talktalk_pressed=0x00001bfa;
        public static final int se_btn_toolbar_text=0x00001bfb;
        public static final int se_btn_toolbar_text_pressed=0x00001bfc;
        public static final int se_btn_toolbar_topicsearch=0x00001bfd;
        public static final int se_btn_toolbar_topicsearch_pressed=0x00001bfe;
        public static final int se_btn_url=0x00001bff;
        public static final int se_btn_url_pressed=0x00001c00;
        public static final int se_btn_video=0x00001c01;
        public static final int se_btn_video_pressed=0x00001c02;
        public static final int se_btn_whitecode=0x00001c03;
        public static final int se_btn_whitecode_pressed=0x00001c04;
        public static final int se_cardbg=0x00001c05;
        public static final int se_case_music=0x00001c06;
        public static final int se_case_tv_movie=0x00001c07;
        public static final int se_checkbox_selector=0x00001c08;
        public static final int se_color_selector_talktalk_title=0x00001c09;
        public static final int se_cursor=0x00001c0a;
        public static final int se_doc=0x00001c0b;
        public static final int se_docx=0x00001c0c;
        public static final int se_easywriting_component_voiceinput=0x00001c0d;
        public static final int se_easywriting_component_voiceinput_normal=0x00001c0e;
        public static final int se_easywriting_component_voiceinput_pressed=0x00001c0f;
        /**
         * The spacing around the equals sign comes back here, and the values continue.
         * se_editor_gif at 0x1c10 follows the voiceinput pressed entry at 0x1c0f.
         */
        public static final int se_editor_gif = 0x00001c10;
        public static final int se_etc = 0x00001c11;
        public static final int se_exe = 0x00001c12;
        public static final int se_face_sample = 0x00001c13;
        public static final int se_fail = 0x00001c14;
        public static final int se_file = 0x00001c15;
        public static final int se_file_etc = 0x00001c16;
        public static final int se_fla = 0x00001c17;
        public static final int se_flv = 0x00001c18;
        public static final int se_gif = 0x00001c19;
        public static final int se_gnb_btn_close = 0x00001c1a;
        public static final int se_green = 0x00001c1b;
        public static final int se_gul = 0x00001c1c;
        public static final int se_hml = 0x00001c1d;
        public static final int se_home_loading_icon = 0x00001c1e;
        public static final int se_htm = 0x00001c1f;
        public static final int se_html = 0x00001c20;
        public static final int se_hwp = 0x00001c21;
        public static final int se_i_btn_next_arrow = 0x00001c22;
        public static final int se_i_btn_next_arrow_pressed = 0x00001c23;
        public static final int se_i_btn_round_bg = 0x00001c24;
        public static final int se_i_btn_round_bg_pressed = 0x00001c25;
        public static final int se_i_btn_save_bg = 0x00001c26;
        public static final int se_i_btn_save_bg_pressed = 0x00001c27;
        public static final int se_i_btn_savelist_bg = 0x00001c28;
        public static final int se_i_btn_savelist_bg_presed = 0x00001c29;
        public static final int se_ico = 0x00001c2a;
        public static final int se_icon_addcard = 0x00001c2b;
        public static final int se_icon_align1 = 0x00001c2c;
        public static final int se_icon_align1_pressed = 0x00001c2d;
        public static final int se_icon_align2 = 0x00001c2e;
        public static final int se_icon_align2_pressed = 0x00001c2f;
        public static final int se_icon_align3 = 0x00001c30;
        public static final int se_icon_align3_pressed = 0x00001c31;
        public static final int se_icon_back = 0x00001c32;
        public static final int se_icon_back_pressed = 0x00001c33;
        public static final int se_icon_bluemap = 0x00001c34;
        public static final int se_icon_bold = 0x00001c35;
        public static final int se_icon_bold_pressed = 0x00001c36;
        public static final int se_icon_bothsidealign_normal = 0x00001c37;
        public static final int se_icon_bothsidealign_pressed = 0x00001c38;
        public static final int se_icon_calendar = 0x00001c39;
        public static final int se_icon_canceltext = 0x00001c3a;
        public static final int se_icon_canceltext_pressed = 0x00001c3b;
        public static final int se_icon_carddelete = 0x00001c3c;
        public static final int se_icon_check_gray = 0x00001c3d;
        public static final int se_icon_check_white = 0x00001c3e;
        /**
         * The eleven color icons pair base and pressed, filling 0x1c3f to 0x1c54. Black is 0x1c3f
         * with pressed 0x1c40, and yellow ends at 0x1c53 and 0x1c54.
         */
        public static final int se_icon_color_black = 0x00001c3f;
        public static final int se_icon_color_black_pressed = 0x00001c40;
        public static final int se_icon_color_blue = 0x00001c41;
        public static final int se_icon_color_blue_pressed = 0x00001c42;
        public static final int se_icon_color_gray = 0x00001c43;
        public static final int se_icon_color_gray_pressed = 0x00001c44;
        public static final int se_icon_color_green = 0x00001c45;
        public static final int se_icon_color_green_pressed = 0x00001c46;
        public static final int se_icon_color_orange = 0x00001c47;
        public static final int se_icon_color_orange_pressed = 0x00001c48;
        public static final int se_icon_color_purple = 0x00001c49;
        public static final int se_icon_color_purple_pressed = 0x00001c4a;
        public static final int se_icon_color_red = 0x00001c4b;
        public static final int se_icon_color_red_pressed = 0x00001c4c;
        public static final int se_icon_color_return = 0x00001c4d;
        public static final int se_icon_color_return_pressed = 0x00001c4e;
        public static final int se_icon_color_white = 0x00001c4f;
        public static final int se_icon_color_white_pressed = 0x00001c50;
        public static final int se_icon_color_wine = 0x00001c51;
        public static final int se_icon_color_wine_pressed = 0x00001c52;
        public static final int se_icon_color_yellow = 0x00001c53;
        public static final int se_icon_color_yellow_pressed = 0x00001c54;
        public static final int se_icon_coverlayout_1 = 0x00001c55;
        public static final int se_icon_coverlayout_2 = 0x00001c56;
        public static final int se_icon_coverlayout_3 = 0x00001c57;
        public static final int se_icon_file = 0x00001c58;
        public static final int se_icon_filterdetail = 0x00001c59;
        public static final int se_icon_green_check = 0x00001c5a;
        public static final int se_icon_green_uncheck = 0x00001c5b;
        /**
         * The heading icons sort as text: h at 0x1c5c, then h1 to h3 with pressed forms, then
         * h_pressed at 0x1c63 last. The base h entry and its pressed entry are therefore seven
         * apart, not one.
         */
        public static final int se_icon_h = 0x00001c5c;
        public static final int se_icon_h1 = 0x00001c5d;
        public static final int se_icon_h1_pressed = 0x00001c5e;
        public static final int se_icon_h2 = 0x00001c5f;
        public static final int se_icon_h2_pressed = 0x00001c60;
        public static final int se_icon_h3 = 0x00001c61;
        public static final int se_icon_h3_pressed = 0x00001c62;
        public static final int se_icon_h_pressed = 0x00001c63;
        public static final int se_icon_heading = 0x00001c64;
        public static final int se_icon_img_full2 = 0x00001c65;
        public static final int se_icon_img_full2_pressed = 0x00001c66;
        public static final int se_icon_imgalign_center = 0x00001c67;
        public static final int se_icon_imgalign_center_pressed = 0x00001c68;
        public static final int se_icon_imgalign_left = 0x00001c69;
        public static final int se_icon_imgalign_left_pressed = 0x00001c6a;
        public static final int se_icon_imgalign_right = 0x00001c6b;
        public static final int se_icon_imgalign_right_pressed = 0x00001c6c;
        public static final int se_icon_italic = 0x00001c6d;
        public static final int se_icon_italic_pressed = 0x00001c6e;
        public static final int se_icon_map_img = 0x00001c6f;
        public static final int se_icon_map_img_pressed = 0x00001c70;
        public static final int se_icon_map_text = 0x00001c71;
        public static final int se_icon_map_text_pressed = 0x00001c72;
        public static final int se_icon_nextarrow = 0x00001c73;
        public static final int se_icon_og_img = 0x00001c74;
        public static final int se_icon_og_img_pressed = 0x00001c75;
        public static final int se_icon_og_text = 0x00001c76;
        public static final int se_icon_og_text_pressed = 0x00001c77;
        public static final int se_icon_place = 0x00001c78;
        public static final int se_icon_place_pressed = 0x00001c79;
        public static final int se_icon_quote_bubble = 0x00001c7a;
        public static final int se_icon_quote_bubble_pressed = 0x00001c7b;
        public static final int se_icon_quote_corner = 0x00001c7c;
        public static final int se_icon_quote_corner_pressed = 0x00001c7d;
        public static final int se_icon_quote_default = 0x00001c7e;
        public static final int se_icon_quote_default_pressed = 0x00001c7f;
        public static final int se_icon_quote_line = 0x00001c80;
        public static final int se_icon_quote_line_pressed = 0x00001c81;
        public static final int se_icon_quote_postit = 0x00001c82;
        public static final int se_icon_quote_postit_pressed = 0x00001c83;
        public static final int se_icon_quote_underline = 0x00001c84;
        public static final int se_icon_quote_underline_pressed = 0x00001c85;
        public static final int se_icon_search = 0x00001c86;
        public static final int se_icon_search_material = 0x00001c87;
        /**
         * The t icons repeat the heading pattern. T is 0x1c88, t1 to t5 with their pressed forms
         * take 0x1c89 to 0x1c92, and t_pressed comes at 0x1c93.
         */
        public static final int se_icon_t = 0x00001c88;
        public static final int se_icon_t1 = 0x00001c89;
        public static final int se_icon_t1_pressed = 0x00001c8a;
        public static final int se_icon_t2 = 0x00001c8b;
        public static final int se_icon_t2_pressed = 0x00001c8c;
        public static final int se_icon_t3 = 0x00001c8d;
        public static final int se_icon_t3_pressed = 0x00001c8e;
        public static final int se_icon_t4 = 0x00001c8f;
        public static final int se_icon_t4_pressed = 0x00001c90;
        public static final int se_icon_t5 = 0x00001c91;
        public static final int se_icon_t5_pressed = 0x00001c92;
        public static final int se_icon_t_pressed = 0x00001c93;
        public static final int se_icon_text_align_center = 0x00001c94;
        public static final int se_icon_text_align_center_pressed = 0x00001c95;
        public static final int se_icon_text_align_left = 0x00001c96;
        public static final int se_icon_text_align_left_pressed = 0x00001c97;
        public static final int se_icon_text_align_right = 0x00001c98;
        public static final int se_icon_text_align_right_pressed = 0x00001c99;
        public static final int se_icon_textalign_justify = 0x00001c9a;
        public static final int se_icon_textalign_justify_pressed = 0x00001c9b;
        /**
         * The background-color icons take 0x1c9c for the plain entry and 0x1c9d to 0x1caa for
         * fourteen colors. The text-color icons that follow fill 0x1cab to 0x1cb7, thirteen
         * values.
         */
        public static final int se_icon_textbgcolor = 0x00001c9c;
        public static final int se_icon_textbgcolor_black = 0x00001c9d;
        public static final int se_icon_textbgcolor_blue = 0x00001c9e;
        public static final int se_icon_textbgcolor_bluegreen = 0x00001c9f;
        public static final int se_icon_textbgcolor_gray = 0x00001ca0;
        public static final int se_icon_textbgcolor_green = 0x00001ca1;
        public static final int se_icon_textbgcolor_orange = 0x00001ca2;
        public static final int se_icon_textbgcolor_pink = 0x00001ca3;
        public static final int se_icon_textbgcolor_purple = 0x00001ca4;
        public static final int se_icon_textbgcolor_red = 0x00001ca5;
        public static final int se_icon_textbgcolor_sky = 0x00001ca6;
        public static final int se_icon_textbgcolor_transparent = 0x00001ca7;
        public static final int se_icon_textbgcolor_white = 0x00001ca8;
        public static final int se_icon_textbgcolor_yellow = 0x00001ca9;
        public static final int se_icon_textbgcolor_yellowgreen = 0x00001caa;
        public static final int se_icon_textcolor_black = 0x00001cab;
        public static final int se_icon_textcolor_blue = 0x00001cac;
        public static final int se_icon_textcolor_bluegreen = 0x00001cad;
        public static final int se_icon_textcolor_gray = 0x00001cae;
        public static final int se_icon_textcolor_green = 0x00001caf;
        public static final int se_icon_textcolor_orange = 0x00001cb0;
        public static final int se_icon_textcolor_pink = 0x00001cb1;
        public static final int se_icon_textcolor_purple = 0x00001cb2;
        public static final int se_icon_textcolor_red = 0x00001cb3;
        public static final int se_icon_textcolor_sky = 0x00001cb4;
        public static final int se_icon_textcolor_white = 0x00001cb5;
        public static final int se_icon_textcolor_yellow = 0x00001cb6;
        public static final int se_icon_textcolor_yellowgreen = 0x00001cb7;
        public static final int se_icon_theme_black = 0x00001cb8;
        public static final int se_icon_theme_bubble = 0x00001cb9;
        public static final int se_icon_theme_gray = 0x00001cba;
        public static final int se_icon_theme_modernblue = 0x00001cbb;
        public static final int se_icon_theme_pink = 0x00001cbc;
        public static final int se_icon_theme_purpleline = 0x00001cbd;
        public static final int se_icon_theme_redstar = 0x00001cbe;
        public static final int se_icon_theme_watercolor = 0x00001cbf;
        public static final int se_icon_theme_white = 0x00001cc0;
        public static final int se_icon_thumb_video = 0x00001cc1;
        public static final int se_icon_underline = 0x00001cc2;
        public static final int se_icon_underline_pressed = 0x00001cc3;
        public static final int se_icon_wave1 = 0x00001cc4;
        public static final int se_icon_wave1_pressed = 0x00001cc5;
        public static final int se_icon_with_gradient_360_vr = 0x00001cc6;
        public static final int se_img_basic = 0x00001cc7;
        public static final int se_img_basic_pressed = 0x00001cc8;
        public static final int se_img_card = 0x00001cc9;
        public static final int se_img_card_pressed = 0x00001cca;
        public static final int se_img_center_theme = 0x00001ccb;
        public static final int se_img_center_theme_pressed = 0x00001ccc;
        public static final int se_img_contents_1 = 0x00001ccd;
        public static final int se_img_contents_2 = 0x00001cce;
        public static final int se_img_defaultfont = 0x00001ccf;
        public static final int se_img_defaultfont_pressed = 0x00001cd0;
        public static final int se_img_disclosure = 0x00001cd1;
        public static final int se_img_disclosure_w = 0x00001cd2;
        public static final int se_img_extra_disclosure = 0x00001cd3;
        public static final int se_img_extra_disclosure_w = 0x00001cd4;
        public static final int se_img_justify_theme = 0x00001cd5;
        public static final int se_img_justify_theme_pressed = 0x00001cd6;
        public static final int se_img_kindblog_default = 0x00001cd7;
        public static final int se_img_left_theme = 0x00001cd8;
        public static final int se_img_left_theme_pressed = 0x00001cd9;
        /**
         * The line images come in two six-entry sets. Each line_1 variant is its line_0 variant
         * plus 6: line_0_black is 0x1cdb and line_1_black 0x1ce1. Line_2 to line_7 then take
         * 0x1ce6 to 0x1ceb.
         */
        public static final int se_img_line_0 = 0x00001cda;
        public static final int se_img_line_0_black = 0x00001cdb;
        public static final int se_img_line_0_bluebubble = 0x00001cdc;
        public static final int se_img_line_0_gray = 0x00001cdd;
        public static final int se_img_line_0_modernblue = 0x00001cde;
        public static final int se_img_line_0_pinkemotion = 0x00001cdf;
        public static final int se_img_line_1 = 0x00001ce0;
        public static final int se_img_line_1_black = 0x00001ce1;
        public static final int se_img_line_1_bluebubble = 0x00001ce2;
        public static final int se_img_line_1_gray = 0x00001ce3;
        public static final int se_img_line_1_modernblue = 0x00001ce4;
        public static final int se_img_line_1_pinkemotion = 0x00001ce5;
        public static final int se_img_line_2 = 0x00001ce6;
        public static final int se_img_line_3 = 0x00001ce7;
        public static final int se_img_line_4 = 0x00001ce8;
        public static final int se_img_line_5 = 0x00001ce9;
        public static final int se_img_line_6 = 0x00001cea;
        public static final int se_img_line_7 = 0x00001ceb;
        public static final int se_img_logo_newuser = 0x00001cec;
        public static final int se_img_nanumbarungothic = 0x00001ced;
        public static final int se_img_nanumbarungothic_pressed = 0x00001cee;
        public static final int se_img_nanumgothic = 0x00001cef;
        public static final int se_img_nanumgothic_pressed = 0x00001cf0;
        public static final int se_img_nanummyeongjo = 0x00001cf1;
        public static final int se_img_nanummyeongjo_pressed = 0x00001cf2;
        public static final int se_img_npay = 0x00001cf3;
        public static final int se_img_ogbg_black = 0x00001cf4;
        public static final int se_img_ogbg_default = 0x00001cf5;
        public static final int se_img_pin_mapimg = 0x00001cf6;
        public static final int se_img_pin_mapimg_black = 0x00001cf7;
        public static final int se_img_pin_maptext = 0x00001cf8;
        public static final int se_img_pin_maptext_black = 0x00001cf9;
        public static final int se_img_profile = 0x00001cfa;
        /**
         * The quote-end and quote-start images come in six-entry sets with matching suffixes. Each
         * start entry is its end entry plus 6: quoteend_gray is 0x1cfe and quotestart_gray 0x1d04.
         */
        public static final int se_img_quoteend = 0x00001cfb;
        public static final int se_img_quoteend_black = 0x00001cfc;
        public static final int se_img_quoteend_bluebubble = 0x00001cfd;
        public static final int se_img_quoteend_gray = 0x00001cfe;
        public static final int se_img_quoteend_modernblue = 0x00001cff;
        public static final int se_img_quoteend_pinkemotion = 0x00001d00;
        public static final int se_img_quotestart = 0x00001d01;
        public static final int se_img_quotestart_black = 0x00001d02;
        public static final int se_img_quotestart_bluebubble = 0x00001d03;
        public static final int se_img_quotestart_gray = 0x00001d04;
        public static final int se_img_quotestart_modernblue = 0x00001d05;
        public static final int se_img_quotestart_pinkemotion = 0x00001d06;
        public static final int se_img_right_theme = 0x00001d07;
        public static final int se_img_right_theme_pressed = 0x00001d08;
        public static final int se_img_sound_black = 0x00001d09;
        public static final int se_img_sound_default = 0x00001d0a;
        public static final int se_img_sound_pressed = 0x00001d0b;
        public static final int se_img_talktalk_bg = 0x00001d0c;
        public static final int se_img_talktalk_txt = 0x00001d0d;
        public static final int se_img_wave1 = 0x00001d0e;
        public static final int se_jpeg = 0x00001d0f;
        public static final int se_jpg = 0x00001d10;
        public static final int se_k3g = 0x00001d11;
        /**
         * The loading animation entry is 0x1d12, and frame n of the thirty numbered frames is
         * 0x1d12 + n. Frame 0010 is 0x1d1c and frame 0030 is 0x1d30.
         */
        public static final int se_loadingx2 = 0x00001d12;
        public static final int se_loadingx2_0001 = 0x00001d13;
        public static final int se_loadingx2_0002 = 0x00001d14;
        public static final int se_loadingx2_0003 = 0x00001d15;
        public static final int se_loadingx2_0004 = 0x00001d16;
        public static final int se_loadingx2_0005 = 0x00001d17;
        public static final int se_loadingx2_0006 = 0x00001d18;
        public static final int se_loadingx2_0007 = 0x00001d19;
        public static final int se_loadingx2_0008 = 0x00001d1a;
        public static final int se_loadingx2_0009 = 0x00001d1b;
        public static final int se_loadingx2_0010 = 0x00001d1c;
        public static final int se_loadingx2_0011 = 0x00001d1d;
        public static final int se_loadingx2_0012 = 0x00001d1e;
        public static final int se_loadingx2_0013 = 0x00001d1f;
        public static final int se_loadingx2_0014 = 0x00001d20;
        public static final int se_loadingx2_0015 = 0x00001d21;
        public static final int se_loadingx2_0016 = 0x00001d22;
        public static final int se_loadingx2_0017 = 0x00001d23;
        public static final int se_loadingx2_0018 = 0x00001d24;
        public static final int se_loadingx2_0019 = 0x00001d25;
        public static final int se_loadingx2_0020 = 0x00001d26;
        public static final int se_loadingx2_0021 = 0x00001d27;
        public static final int se_loadingx2_0022 = 0x00001d28;
        public static final int se_loadingx2_0023 = 0x00001d29;
        public static final int se_loadingx2_0024 = 0x00001d2a;
        public static final int se_loadingx2_0025 = 0x00001d2b;
        public static final int se_loadingx2_0026 = 0x00001d2c;
        public static final int se_loadingx2_0027 = 0x00001d2d;
        public static final int se_loadingx2_0028 = 0x00001d2e;
        public static final int se_loadingx2_0029 = 0x00001d2f;
        public static final int se_loadingx2_0030 = 0x00001d30;
        public static final int se_logo_naver_green = 0x00001d31;
        public static final int se_logo_naver_white = 0x00001d32;
        public static final int se_logo_post_green = 0x00001d33;
        public static final int se_logo_post_white = 0x00001d34;
        public static final int se_m1v = 0x00001d35;
        public static final int se_m2v = 0x00001d36;
        public static final int se_mkv = 0x00001d37;
        public static final int se_mov = 0x00001d38;
        public static final int se_movetoupfile = 0x00001d39;
        public static final int se_mp3 = 0x00001d3a;
        public static final int se_mp4 = 0x00001d3b;
        public static final int se_mpeg = 0x00001d3c;
        public static final int se_mpg = 0x00001d3d;
        public static final int se_mts = 0x00001d3e;
        public static final int se_ndoc = 0x00001d3f;
        public static final int se_ndrive_btn = 0x00001d40;
        public static final int se_new_template_circle = 0x00001d41;
        public static final int se_nfrm = 0x00001d42;
        public static final int se_nmap_list_bg_normal = 0x00001d43;
        public static final int se_nmap_list_bg_selected = 0x00001d44;
        public static final int se_nppt = 0x00001d45;
        public static final int se_nxls = 0x00001d46;
        public static final int se_open_category = 0x00001d47;
        public static final int se_p_gnb_btn_back = 0x00001d48;
        public static final int se_p_gnb_btn_round_gray_bg = 0x00001d49;
        public static final int se_p_gnb_btn_round_gray_bg_pressed = 0x00001d4a;
        public static final int se_p_gnb_btn_round_green_bg = 0x00001d4b;
        public static final int se_p_gnb_btn_round_green_bg_pressed = 0x00001d4c;
        public static final int se_p_og_tag_popup_list = 0x00001d4d;
        public static final int se_pdf = 0x00001d4e;
        public static final int se_png = 0x00001d4f;
        public static final int se_ppt = 0x00001d50;
        public static final int se_pptx = 0x00001d51;
        public static final int se_psd = 0x00001d52;
        /**
         * The six bubble backgrounds take 0x1d53 to 0x1d58, using the same suffix order as the
         * quote images: plain, black, bluebubble, gray, modernblue, pinkemotion.
         */
        public static final int se_quotation_bubble_bg = 0x00001d53;
        public static final int se_quotation_bubble_bg_black = 0x00001d54;
        public static final int se_quotation_bubble_bg_bluebubble = 0x00001d55;
        public static final int se_quotation_bubble_bg_gray = 0x00001d56;
        public static final int se_quotation_bubble_bg_modernblue = 0x00001d57;
        public static final int se_quotation_bubble_bg_pinkemotion = 0x00001d58;
        public static final int se_quotation_corner_bg = 0x00001d59;
        public static final int se_quotation_postit_bg = 0x00001d5a;
        public static final int se_quotation_underline_bg = 0x00001d5b;
        public static final int se_represent_location_icon_selector = 0x00001d5c;
        public static final int se_rm = 0x00001d5d;
        public static final int se_rtf = 0x00001d5e;
        public static final int se_search_icon = 0x00001d5f;
        public static final int se_selector_smart_editor_bottom_sheet_text_color = 0x00001d60;
        public static final int se_selector_smart_editor_color_rect_border = 0x00001d61;
        public static final int se_selector_smart_editor_color_rect_border_white = 0x00001d62;
        public static final int se_selector_smart_editor_color_return = 0x00001d63;
        public static final int se_selector_smart_editor_more_text_color = 0x00001d64;
        public static final int se_selector_talktalk_divider = 0x00001d65;
        public static final int se_sending = 0x00001d66;
        public static final int se_shape_card_layout_selected = 0x00001d67;
        public static final int se_shape_color_diagonal_line = 0x00001d68;
        public static final int se_shape_color_rect = 0x00001d69;
        public static final int se_shape_color_rect_selected = 0x00001d6a;
        public static final int se_shape_dot = 0x00001d6b;
        public static final int se_shape_dot_w = 0x00001d6c;
        public static final int se_shape_gradient_bottom_top = 0x00001d6d;
        public static final int se_shape_gray_rect = 0x00001d6e;
        public static final int se_shape_green_rect_fill = 0x00001d6f;
        public static final int se_shape_layout_boarder = 0x00001d70;
        public static final int se_shape_oval_border = 0x00001d71;
        public static final int se_shape_post_write_color_divider = 0x00001d72;
        public static final int se_shape_post_write_color_white = 0x00001d73;
        public static final int se_shape_rect_bottom_sheet_btn_black_pressed = 0x00001d74;
        public static final int se_shape_rect_bottom_sheet_btn_gray_pressed = 0x00001d75;
        public static final int se_shape_rect_bottom_sheet_btn_white = 0x00001d76;
        public static final int se_shape_rect_bottom_sheet_btn_white_pressed = 0x00001d77;
        public static final int se_shape_rect_file_attach_border = 0x00001d78;
        public static final int se_shape_rect_gray = 0x00001d79;
        public static final int se_shape_rect_material_border = 0x00001d7a;
        public static final int se_shape_rect_material_thumbail_border = 0x00001d7b;
        public static final int se_shape_theme_border = 0x00001d7c;
        public static final int se_shape_theme_border_selected = 0x00001d7d;
        public static final int se_shape_theme_text_back = 0x00001d7e;
        public static final int se_shape_theme_text_back_selected = 0x00001d7f;
        public static final int se_skm = 0x00001d80;
        public static final int se_square_normal = 0x00001d81;
        public static final int se_square_pressed = 0x00001d82;
        public static final int se_stroke_all = 0x00001d83;
        public static final int se_swf = 0x00001d84;
        public static final int se_table_error = 0x00001d85;
        public static final int se_talktalk_dialog_item_checkbox = 0x00001d86;
        public static final int se_text_selector_smart_editor_actionbar_publish = 0x00001d87;
        public static final int se_text_selector_smart_editor_attachment_btn = 0x00001d88;
        public static final int se_thumb_blank_a = 0x00001d89;
        public static final int se_tif = 0x00001d8a;
        public static final int se_tiff = 0x00001d8b;
        public static final int se_timeline_crop = 0x00001d8c;
        public static final int se_timeline_drag_end = 0x00001d8d;
        public static final int se_timeline_drag_left = 0x00001d8e;
        public static final int se_timeline_drag_right = 0x00001d8f;
        public static final int se_timeline_edit = 0x00001d90;
        public static final int se_title_background = 0x00001d91;
        /**
         * The toolbar dividers 0 to 7 alternate base and pressed. Divider n is 0x1d92 + 2n and its
         * pressed form one above, so divider 7 is 0x1da0 and its pressed entry 0x1da1.
         */
        public static final int se_toolbar_divider0 = 0x00001d92;
        public static final int se_toolbar_divider0_pressed = 0x00001d93;
        public static final int se_toolbar_divider1 = 0x00001d94;
        public static final int se_toolbar_divider1_pressed = 0x00001d95;
        public static final int se_toolbar_divider2 = 0x00001d96;
        public static final int se_toolbar_divider2_pressed = 0x00001d97;
        public static final int se_toolbar_divider3 = 0x00001d98;
        public static final int se_toolbar_divider3_pressed = 0x00001d99;
        public static final int se_toolbar_divider4 = 0x00001d9a;
        public static final int se_toolbar_divider4_pressed = 0x00001d9b;
        public static final int se_toolbar_divider5 = 0x00001d9c;
        public static final int se_toolbar_divider5_pressed = 0x00001d9d;
        public static final int se_toolbar_divider6 = 0x00001d9e;
        public static final int se_toolbar_divider6_pressed = 0x00001d9f;
        public static final int se_toolbar_divider7 = 0x00001da0;
        public static final int se_toolbar_divider7_pressed = 0x00001da1;
        public static final int se_tooltip = 0x00001da2;
        public static final int se_ts = 0x00001da3;
        public static final int se_txt = 0x00001da4;
        public static final int se_txt_default_selector = 0x00001da5;
        public static final int se_wav = 0x00001da6;
        public static final int se_webm = 0x00001da7;
        public static final int se_wma = 0x00001da8;
        public static final int se_wmv = 0x00001da9;
        public static final int se_working = 0x00001daa;
        /**
         * The writing bottom-sheet entries come mostly in base, normal and pressed triples. Dot
         * takes 0x1dab to 0x1dad and space 0x1dba to 0x1dbc. The voice-input and x entries after
         * them break the pattern.
         */
        public static final int se_writing_bottomsheet_dot = 0x00001dab;
        public static final int se_writing_bottomsheet_dot_normal = 0x00001dac;
        public static final int se_writing_bottomsheet_dot_pressed = 0x00001dad;
        public static final int se_writing_bottomsheet_enter_icon = 0x00001dae;
        public static final int se_writing_bottomsheet_enter_icon_normal = 0x00001daf;
        public static final int se_writing_bottomsheet_enter_icon_pressed = 0x00001db0;
        public static final int se_writing_bottomsheet_exclamation = 0x00001db1;
        public static final int se_writing_bottomsheet_exclamation_normal = 0x00001db2;
        public static final int se_writing_bottomsheet_exclamation_pressed = 0x00001db3;
        public static final int se_writing_bottomsheet_question = 0x00001db4;
        public static final int se_writing_bottomsheet_question_normal = 0x00001db5;
        public static final int se_writing_bottomsheet_question_pressed = 0x00001db6;
        public static final int se_writing_bottomsheet_sharp = 0x00001db7;
        public static final int se_writing_bottomsheet_sharp_normal = 0x00001db8;
        public static final int se_writing_bottomsheet_sharp_pressed = 0x00001db9;
        public static final int se_writing_bottomsheet_space = 0x00001dba;
        public static final int se_writing_bottomsheet_space_normal = 0x00001dbb;
        public static final int se_writing_bottomsheet_space_pressed = 0x00001dbc;
        public static final int se_writing_bottomsheet_voiceinput_mike = 0x00001dbd;
        public static final int se_writing_bottomsheet_x = 0x00001dbe;
        /**
         * The holder's last entry is 0x1dbf, which is 0x1d00 (7424) + 191 = 7615, the highest
         * drawable value.
         */
        public static final int se_writing_bottomsheet_x_icon = 0x00001dbf;
    }
}

/*
 * Holds integer constants grouped by name prefix into TextAppearance, Theme and Widget entries.
 * Each group has a LeanbackBase entry whose value lies below the rest of its group. All are public
 * static final ints initialised with literals, so they are compile-time constants that javac
 * copies into each class that reads them. Changing a value therefore needs those classes
 * recompiled. No two constants share a value.
 */
package unnamed;

public final class StyleIds {
    /**
     * From TextAppearance_Leanback the TextAppearance values rise by one per declaration,
     * 2131362049 to 2131362070, with only the LeanbackBase entry outside that run.
     */
    public static final int TextAppearance_Leanback = 2131362049;
    /**
     * 'B' sorts before '_', which is why each LeanbackBase entry sits right after its group's
     * plain Leanback entry.
     */
    public static final int TextAppearance_LeanbackBase = 2131361923;
    public static final int TextAppearance_Leanback_DetailsActionButton = 2131362050;
    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 2131362051;
    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131362052;
    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 2131362053;
    public static final int TextAppearance_Leanback_ErrorMessage = 2131362054;
    public static final int TextAppearance_Leanback_Header = 2131362055;
    public static final int TextAppearance_Leanback_Header_Section = 2131362056;
    public static final int TextAppearance_Leanback_ImageCardView = 2131362057;
    public static final int TextAppearance_Leanback_ImageCardView_Content = 2131362058;
    public static final int TextAppearance_Leanback_ImageCardView_Title = 2131362059;
    public static final int TextAppearance_Leanback_PlaybackControlLabel = 2131362060;
    public static final int TextAppearance_Leanback_PlaybackControlsTime = 2131362061;
    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 2131362062;
    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 2131362063;
    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 2131362064;
    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2131362065;
    public static final int TextAppearance_Leanback_Row_Header = 2131362066;
    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 2131362067;
    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 2131362068;
    public static final int TextAppearance_Leanback_SearchTextEdit = 2131362069;
    public static final int TextAppearance_Leanback_Title = 2131362070;
    /**
     * Theme values likewise run 2131362089 to 2131362096 in declaration order, LeanbackBase aside.
     */
    public static final int Theme_Leanback = 2131362089;
    public static final int Theme_LeanbackBase = 2131361849;
    public static final int Theme_Leanback_Browse = 2131362090;
    public static final int Theme_Leanback_Details = 2131362091;
    public static final int Theme_Leanback_Details_NoSharedElementTransition = 2131362092;
    public static final int Theme_Leanback_GuidedStep = 2131362093;
    public static final int Theme_Leanback_GuidedStep_Half = 2131362094;
    public static final int Theme_Leanback_Onboarding = 2131362095;
    public static final int Theme_Leanback_VerticalGrid = 2131362096;
    /**
     * Widget entries span 2131362176 to 2131362245, with Widget_LeanbackBase and
     * Widget_Leanback_DetailsActionButtonStyleBase in the lower range alongside the other Base
     * entries.
     */
    public static final int Widget_Leanback = 2131362176;
    public static final int Widget_LeanbackBase = 2131361925;
    public static final int Widget_Leanback_BaseCardViewStyle = 2131362177;
    public static final int Widget_Leanback_DetailsActionButtonStyle = 2131362178;
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 2131361924;
    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 2131362179;
    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131362180;
    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 2131362181;
    public static final int Widget_Leanback_ErrorMessageStyle = 2131362182;
    public static final int Widget_Leanback_GridItems = 2131362183;
    public static final int Widget_Leanback_GridItems_VerticalGridView = 2131362184;
    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 2131362185;
    public static final int Widget_Leanback_GuidanceContainerStyle = 2131362186;
    public static final int Widget_Leanback_GuidanceDescriptionStyle = 2131362187;
    public static final int Widget_Leanback_GuidanceIconStyle = 2131362188;
    public static final int Widget_Leanback_GuidanceTitleStyle = 2131362189;
    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131362190;
    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 2131362191;
    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 2131362192;
    public static final int Widget_Leanback_GuidedActionItemContentStyle = 2131362193;
    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131362194;
    public static final int Widget_Leanback_GuidedActionItemIconStyle = 2131362195;
    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 2131362196;
    public static final int Widget_Leanback_GuidedActionsContainerStyle = 2131362197;
    public static final int Widget_Leanback_GuidedActionsListStyle = 2131362198;
    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 2131362199;
    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 2131362200;
    public static final int Widget_Leanback_GuidedSubActionsListStyle = 2131362201;
    public static final int Widget_Leanback_Header = 2131362202;
    public static final int Widget_Leanback_Header_Section = 2131362203;
    public static final int Widget_Leanback_Headers = 2131362204;
    public static final int Widget_Leanback_Headers_VerticalGridView = 2131362205;
    public static final int Widget_Leanback_ImageCardView = 2131362206;
    /**
     * Declarations follow the names in character-code order, not value order: 'S' sorts before
     * '_', so Widget_Leanback_ImageCardViewStyle (2131362212) comes ahead of
     * Widget_Leanback_ImageCardView_BadgeStyle (2131362207).
     */
    public static final int Widget_Leanback_ImageCardViewStyle = 2131362212;
    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 2131362207;
    public static final int Widget_Leanback_ImageCardView_ContentStyle = 2131362208;
    public static final int Widget_Leanback_ImageCardView_ImageStyle = 2131362209;
    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 2131362210;
    public static final int Widget_Leanback_ImageCardView_TitleStyle = 2131362211;
    public static final int Widget_Leanback_OnboardingDescriptionStyle = 2131362213;
    public static final int Widget_Leanback_OnboardingHeaderStyle = 2131362214;
    public static final int Widget_Leanback_OnboardingLogoStyle = 2131362215;
    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 2131362216;
    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 2131362217;
    public static final int Widget_Leanback_OnboardingStartButtonStyle = 2131362218;
    public static final int Widget_Leanback_OnboardingTitleStyle = 2131362219;
    public static final int Widget_Leanback_PlaybackControlLabelStyle = 2131362220;
    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131362221;
    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 2131362222;
    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 2131362223;
    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2131362224;
    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 2131362225;
    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 2131362226;
    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 2131362227;
    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 2131362228;
    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2131362229;
    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 2131362230;
    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2131362231;
    public static final int Widget_Leanback_PlaybackRow = 2131362232;
    public static final int Widget_Leanback_Row = 2131362233;
    public static final int Widget_Leanback_Row_Header = 2131362234;
    public static final int Widget_Leanback_Row_HeaderDock = 2131362235;
    public static final int Widget_Leanback_Row_HorizontalGridView = 2131362236;
    public static final int Widget_Leanback_Row_HoverCardDescription = 2131362237;
    public static final int Widget_Leanback_Row_HoverCardTitle = 2131362238;
    public static final int Widget_Leanback_Rows = 2131362239;
    public static final int Widget_Leanback_Rows_VerticalGridView = 2131362240;
    public static final int Widget_Leanback_SearchOrbViewStyle = 2131362241;
    public static final int Widget_Leanback_Title = 2131362242;
    /**
     * The same ordering rule applies here: 'V' sorts before '_', so TitleView (2131362245)
     * precedes Title_Icon (2131362243) and Title_Text (2131362244).
     */
    public static final int Widget_Leanback_TitleView = 2131362245;
    public static final int Widget_Leanback_Title_Icon = 2131362243;
    public static final int Widget_Leanback_Title_Text = 2131362244;


}

/*
 * Builds int tables once, when the class is first initialized. Each table is indexed by an enum
 * constant's ordinal and holds the case number a switch uses for that constant, starting at 1.
 * Slots no line writes stay 0, so looking up an unlisted constant gives 0. Five tables are kept in
 * the public static final fields. Each write sits in its own try that catches NoSuchFieldError, so
 * a missing enum constant leaves only that one slot at 0 and the following slots are still filled.
 */
package com.jalvarix.zeroandroid.ui;

import androidx.lifecycle.Lifecycle;

import com.jalvarix.zeroandroid.data.settings.MenuAction;
import com.jalvarix.zeroandroid.data.settings.SettingsOption;
import com.jalvarix.zeroandroid.ui.components.AppFont;
import com.jalvarix.zeroandroid.ui.screens.AddSource;
import com.jalvarix.zeroandroid.ui.screens.FocusRegion;
import com.jalvarix.zeroandroid.ui.screens.QuickAction;

import model.SetupStatus;

// Ordinal tables for enum switches; tables not kept in a field are built and discarded.
public abstract class EnumSwitchMaps {
    /**
     * SetupStage ordinal 0 gives 1 and ordinal 5 gives 2; every other stage gives 0. The write to
     * index 5 needs SetupStage to have at least six constants.
     */
    public static final int[] setupStageSwitchMap;
    /**
     * FocusRegion ordinals 0, 1 and 2 give 1, 2 and 3.
     */
    public static final int[] focusRegionSwitchMap;
    /**
     * ContentMode ordinal 0 gives 1 and ordinal 1 gives 2.
     */
    public static final int[] contentModeSwitchMap;
    /**
     * MediaSection ordinal 0 gives 1 and ordinal 1 gives 2.
     */
    public static final int[] mediaSectionSwitchMap;
    /**
     * ON_RESUME gives 1 and ON_STOP gives 2, whatever their positions in Lifecycle.Event. Every
     * other event gives 0.
     */
    public static final int[] lifecycleEventSwitchMap;

    static {
        // Ordinals 1 to 6 map to themselves, and ordinal 0 maps to 7, so the first AppFont
        // constant gets the last case number.
        int[] fontOrdinals = new int[AppFont.values().length];
        try {
            fontOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The local is never read. Referencing AppFont.SPACE_GROTESK inside this try means
            // that if the constant is missing, only this slot is skipped.
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            AppFont font = AppFont.SPACE_GROTESK;
            fontOrdinals[0] = 7;
        } catch (NoSuchFieldError e) {}
        // Only two SetupStage slots are written, so stages 1 to 4 all share the 0 result.
        int[] setupStageOrdinals = new int[SetupStage.values().length];
        try {
            setupStageOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SetupStage stage = SetupStage.ACTIVATION;
            setupStageOrdinals[5] = 2;
        } catch (NoSuchFieldError e) {}
        setupStageSwitchMap = setupStageOrdinals;
        // The order is reversed: Tone ordinal 1 gives 1 and ordinal 0 gives 2.
        int[] toneOrdinals = new int[Tone.values().length];
        try {
            toneOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Tone tone = Tone.Neutral;
            toneOrdinals[0] = 2;
        } catch (NoSuchFieldError e) {}
        // Ordinal 2 gives 1, 0 gives 2, 3 gives 3, and 1 gives 4. This needs at least four
        // RailKind constants.
        int[] railKindOrdinals = new int[RailKind.values().length];
        try {
            railKindOrdinals[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RailKind railKind = RailKind.LIVE_RAIL;
            railKindOrdinals[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RailKind railKind = RailKind.LIVE_RAIL;
            railKindOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RailKind railKind = RailKind.LIVE_RAIL;
            railKindOrdinals[1] = 4;
        } catch (NoSuchFieldError e) {}
        int[] focusRegionOrdinals = new int[FocusRegion.values().length];
        try {
            focusRegionOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FocusRegion region = FocusRegion.TOP_BAR;
            focusRegionOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FocusRegion region = FocusRegion.TOP_BAR;
            focusRegionOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        focusRegionSwitchMap = focusRegionOrdinals;
        int[] contentModeOrdinals = new int[ContentMode.values().length];
        try {
            contentModeOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ContentMode mode = ContentMode.LIVE;
            contentModeOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        contentModeSwitchMap = contentModeOrdinals;
        // Ordinals 1, 2 and 3 give 1, 2 and 3, and ordinal 0 gives 4, following the same rotation
        // as the font table.
        int[] routePreferenceOrdinals = new int[RoutePreference.values().length];
        try {
            routePreferenceOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RoutePreference preference = RoutePreference.USE_ROUTE_DEFAULT;
            routePreferenceOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RoutePreference preference = RoutePreference.USE_ROUTE_DEFAULT;
            routePreferenceOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RoutePreference preference = RoutePreference.USE_ROUTE_DEFAULT;
            routePreferenceOrdinals[0] = 4;
        } catch (NoSuchFieldError e) {}
        int[] mediaSectionOrdinals = new int[MediaSection.values().length];
        try {
            mediaSectionOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MediaSection section = MediaSection.MOVIES;
            mediaSectionOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        mediaSectionSwitchMap = mediaSectionOrdinals;
        // Availability ordinals 0 to 3 give 1 to 4.
        int[] availabilityOrdinals = new int[Availability.values().length];
        try {
            availabilityOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Availability availability = Availability.UNAVAILABLE;
            availabilityOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Availability availability = Availability.UNAVAILABLE;
            availabilityOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Availability availability = Availability.UNAVAILABLE;
            availabilityOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Sized by Lifecycle.Event.values(), so an ordinal() lookup for any event stays in bounds.
        int[] lifecycleEventOrdinals = new int[Lifecycle.Event.values().length];
        try {
            lifecycleEventOrdinals[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEventOrdinals[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        lifecycleEventSwitchMap = lifecycleEventOrdinals;
        int[] addSourceOrdinals = new int[AddSource.values().length];
        try {
            addSourceOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AddSource source = AddSource.ADD_FROM_SYNC;
            addSourceOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] quickActionOrdinals = new int[QuickAction.values().length];
        try {
            quickActionOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            QuickAction action = QuickAction.OPEN_LIVE_TV;
            quickActionOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            QuickAction action = QuickAction.OPEN_LIVE_TV;
            quickActionOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Slots are chosen by ordinal(), so SETTINGS, SWITCH_PROFILE and SELECT_PLAYLIST give 1, 2
        // and 3 even if the enum is reordered.
        int[] menuActionOrdinals = new int[MenuAction.values().length];
        try {
            menuActionOrdinals[MenuAction.SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuActionOrdinals[MenuAction.SWITCH_PROFILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            menuActionOrdinals[MenuAction.SELECT_PLAYLIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The order is descending: ordinal 9 gives 1, 8 gives 2 and 7 gives 3. This needs at least
        // ten SetupStatus constants.
        int[] setupStatusOrdinals = new int[SetupStatus.values().length];
        try {
            setupStatusOrdinals[9] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SetupStatus status = SetupStatus.SAVING_CREDENTIALS;
            setupStatusOrdinals[8] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SetupStatus status = SetupStatus.SAVING_CREDENTIALS;
            setupStatusOrdinals[7] = 3;
        } catch (NoSuchFieldError e) {}
        int[] settingsOptionOrdinals = new int[SettingsOption.values().length];
        try {
            settingsOptionOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Here the guard reads SettingsOption.entries rather than a single constant.
            l8.g_2 entries = SettingsOption.entries;
            settingsOptionOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        // Ordinals 1, 2 and 3 give 1, 2 and 3, and ordinal 0 gives 4.
        int[] indicatorStyleOrdinals = new int[IndicatorStyle.values().length];
        try {
            indicatorStyleOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            IndicatorStyle style = IndicatorStyle.NONE;
            indicatorStyleOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            IndicatorStyle style = IndicatorStyle.NONE;
            indicatorStyleOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            IndicatorStyle style = IndicatorStyle.NONE;
            indicatorStyleOrdinals[0] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

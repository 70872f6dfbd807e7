/*
 * Collects unrelated static helpers and several callback implementations in one class. The largest
 * routine reads a container's precomputed horizontal or vertical chain runs and turns each into
 * rows of a LinearSystem. Other helpers transcode a GIF resource into a byte resource, blend
 * packed ARGB colors through a linear-light curve, build null-check exceptions whose stack traces
 * start at the caller, wrap and unwrap coroutine results, and keep a capped pool of Segment nodes.
 * The only mutable shared state is the pool pair sPool and sPoolSize, which these methods change
 * only while holding the AppUtils.class monitor.
 */
package app.core;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.w_2;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.o_2;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import coroutines.CompletedExceptionally;
import coroutines.CompletedWithCancellation;

import engine.Resource;

import functions.Function1;

import gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import json.JsonParseException;
import json.JsonReader;

import jvm.ClassReference;

import load.Options;

import misc.Failures;

import parser.ValueParser;

import reflect.KClass;

import resource.BytesResource;

import result.ResultUtils;

import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

import transcode.ResourceTranscoder;

import util.ByteBufferUtil;

import value.ScaleXY;

import view.ViewCallback;

import widgets.ChainRun;
import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;
import widgets.ConstraintWidgetContainer;

/**
 * Implements several callback and parser interfaces at once. Most of the interface methods are
 * empty, so INSTANCE can be passed wherever one of these roles needs a harmless default.
 */
public class AppUtils implements ResourceTranscoder, com.bumptech.glide.manager.h_2, o_2, com.bumptech.glide.manager.g_2, ValueParser, ViewCallback {
    /**
     * Head of a singly linked free list of Segment nodes, joined through next. It is popped by
     * obtainNode and pushed by recycleNode.
     */
    public static Segment sPool;
    /**
     * Pool size counted as 8192 per pooled node rather than by each node's real contents, so it
     * stays a multiple of 8192 between 0 and 65536.
     */
    public static long sPoolSize;
    /**
     * Each of these int arrays lists attribute ids in a fixed order. Any reader that fetches
     * values by position depends on that order, so inserting, removing or reordering an entry
     * shifts every later index.
     */
    public static final int[] ActionBarAttrs = {R.attr.background, R.attr.backgroundSplit, R.attr.backgroundStacked, R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr.contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.customNavigationLayout, R.attr.displayOptions, R.attr.divider, R.attr.elevation, R.attr.height, R.attr.hideOnContentScroll, R.attr.homeAsUpIndicator, R.attr.homeLayout, R.attr.icon, R.attr.indeterminateProgressStyle, R.attr.itemPadding, R.attr.logo, R.attr.navigationMode, R.attr.popupTheme, R.attr.progressBarPadding, R.attr.progressBarStyle, R.attr.subtitle, R.attr.subtitleTextStyle, R.attr.title, R.attr.titleTextStyle};
    public static final int[] ActionBarLayoutAttrs = {android.R.attr.layout_gravity};
    public static final int[] ActionMenuItemViewAttrs = {android.R.attr.minWidth};
    public static final int[] ActionModeAttrs = {R.attr.background, R.attr.backgroundSplit, R.attr.closeItemLayout, R.attr.height, R.attr.subtitleTextStyle, R.attr.titleTextStyle};
    public static final int[] AlertDialogAttrs = {android.R.attr.layout, R.attr.buttonIconDimen, R.attr.buttonPanelSideLayout, R.attr.listItemLayout, R.attr.listLayout, R.attr.multiChoiceItemLayout, R.attr.showTitle, R.attr.singleChoiceItemLayout};
    public static final int[] AppCompatImageView = {android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode};
    public static final int[] AppCompatSeekBar = {android.R.attr.thumb, R.attr.tickMark, R.attr.tickMarkTint, R.attr.tickMarkTintMode};
    public static final int[] TextAppearanceAttrs = {android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd};
    public static final int[] AppCompatTextView = {android.R.attr.textAppearance, R.attr.autoSizeMaxTextSize, R.attr.autoSizeMinTextSize, R.attr.autoSizePresetSizes, R.attr.autoSizeStepGranularity, R.attr.autoSizeTextType, R.attr.drawableBottomCompat, R.attr.drawableEndCompat, R.attr.drawableLeftCompat, R.attr.drawableRightCompat, R.attr.drawableStartCompat, R.attr.drawableTint, R.attr.drawableTintMode, R.attr.drawableTopCompat, R.attr.emojiCompatEnabled, R.attr.firstBaselineToTopHeight, R.attr.fontFamily, com.daimajia.androidanimations.library.R.attr.fontVariationSettings, R.attr.lastBaselineToBottomHeight, R.attr.lineHeight, R.attr.textAllCaps, R.attr.textLocale};
    public static final int[] AppCompatTheme = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.actionBarPopupTheme, R.attr.actionBarSize, R.attr.actionBarSplitStyle, R.attr.actionBarStyle, R.attr.actionBarTabBarStyle, R.attr.actionBarTabStyle, R.attr.actionBarTabTextStyle, R.attr.actionBarTheme, R.attr.actionBarWidgetTheme, R.attr.actionButtonStyle, R.attr.actionDropDownStyle, R.attr.actionMenuTextAppearance, R.attr.actionMenuTextColor, R.attr.actionModeBackground, R.attr.actionModeCloseButtonStyle, R.attr.actionModeCloseContentDescription, R.attr.actionModeCloseDrawable, R.attr.actionModeCopyDrawable, R.attr.actionModeCutDrawable, R.attr.actionModeFindDrawable, R.attr.actionModePasteDrawable, R.attr.actionModePopupWindowStyle, R.attr.actionModeSelectAllDrawable, R.attr.actionModeShareDrawable, R.attr.actionModeSplitBackground, R.attr.actionModeStyle, R.attr.actionModeTheme, R.attr.actionModeWebSearchDrawable, R.attr.actionOverflowButtonStyle, R.attr.actionOverflowMenuStyle, R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.alertDialogCenterButtons, R.attr.alertDialogStyle, R.attr.alertDialogTheme, R.attr.autoCompleteTextViewStyle, R.attr.borderlessButtonStyle, R.attr.buttonBarButtonStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr.buttonBarPositiveButtonStyle, R.attr.buttonBarStyle, R.attr.buttonStyle, R.attr.buttonStyleSmall, R.attr.checkboxStyle, R.attr.checkedTextViewStyle, R.attr.colorAccent, R.attr.colorBackgroundFloating, R.attr.colorButtonNormal, R.attr.colorControlActivated, R.attr.colorControlHighlight, R.attr.colorControlNormal, R.attr.colorError, R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorSwitchThumbNormal, R.attr.controlBackground, R.attr.dialogCornerRadius, R.attr.dialogPreferredPadding, R.attr.dialogTheme, R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.dropDownListViewStyle, R.attr.dropdownListPreferredItemHeight, R.attr.editTextBackground, R.attr.editTextColor, R.attr.editTextStyle, R.attr.homeAsUpIndicator, R.attr.imageButtonStyle, R.attr.listChoiceBackgroundIndicator, R.attr.listChoiceIndicatorMultipleAnimated, R.attr.listChoiceIndicatorSingleAnimated, R.attr.listDividerAlertDialog, R.attr.listMenuViewStyle, R.attr.listPopupWindowStyle, R.attr.listPreferredItemHeight, R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemHeightSmall, R.attr.listPreferredItemPaddingEnd, R.attr.listPreferredItemPaddingLeft, R.attr.listPreferredItemPaddingRight, R.attr.listPreferredItemPaddingStart, R.attr.panelBackground, R.attr.panelMenuListTheme, R.attr.panelMenuListWidth, R.attr.popupMenuStyle, R.attr.popupWindowStyle, R.attr.radioButtonStyle, R.attr.ratingBarStyle, R.attr.ratingBarStyleIndicator, R.attr.ratingBarStyleSmall, R.attr.searchViewStyle, R.attr.seekBarStyle, R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless, R.attr.spinnerDropDownItemStyle, R.attr.spinnerStyle, R.attr.switchStyle, R.attr.textAppearanceLargePopupMenu, R.attr.textAppearanceListItem, R.attr.textAppearanceListItemSecondary, R.attr.textAppearanceListItemSmall, R.attr.textAppearancePopupMenuHeader, R.attr.textAppearanceSearchResultSubtitle, R.attr.textAppearanceSearchResultTitle, R.attr.textAppearanceSmallPopupMenu, R.attr.textColorAlertDialogListItem, R.attr.textColorSearchUrl, R.attr.toolbarNavigationButtonStyle, R.attr.toolbarStyle, R.attr.tooltipForegroundColor, R.attr.tooltipFrameBackground, R.attr.viewInflaterClass, R.attr.windowActionBar, R.attr.windowActionBarOverlay, R.attr.windowActionModeOverlay, R.attr.windowFixedHeightMajor, R.attr.windowFixedHeightMinor, R.attr.windowFixedWidthMajor, R.attr.windowFixedWidthMinor, R.attr.windowMinWidthMajor, R.attr.windowMinWidthMinor, R.attr.windowNoTitle};
    public static final int[] ButtonBarLayout = {R.attr.allowStacking};
    public static final int[] CheckedTextView = {android.R.attr.checkMark, R.attr.checkMarkCompat, R.attr.checkMarkTint, R.attr.checkMarkTintMode};
    public static final int[] CompoundButton = {android.R.attr.button, R.attr.buttonCompat, R.attr.buttonTint, R.attr.buttonTintMode};
    public static final int[] DrawerArrowToggle = {R.attr.arrowHeadLength, R.attr.arrowShaftLength, R.attr.barLength, R.attr.color, R.attr.drawableSize, R.attr.gapBetweenBars, R.attr.spinBars, R.attr.thickness};
    public static final int[] LinearLayoutCompat = {android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.divider, R.attr.dividerPadding, R.attr.measureWithLargestChild, R.attr.showDividers};
    public static final int[] DropDownItemAttrs = {android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
    public static final int[] MenuGroupAttrs = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    public static final int[] MenuItemAttrs = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, R.attr.actionLayout, R.attr.actionProviderClass, R.attr.actionViewClass, R.attr.alphabeticModifiers, R.attr.contentDescription, R.attr.iconTint, R.attr.iconTintMode, R.attr.numericModifiers, R.attr.showAsAction, R.attr.tooltipText};
    public static final int[] MenuView = {android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr.preserveIconSpacing, R.attr.subMenuArrow};
    public static final int[] PopupWindowAttrs = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.overlapAnchor};
    public static final int[] RecycleListView = {R.attr.paddingBottomNoButtons, R.attr.paddingTopNoTitle};
    public static final int[] SearchViewAttrs = {android.R.attr.textAppearance, android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions, R.attr.animateMenuItems, R.attr.animateNavigationIcon, R.attr.autoShowKeyboard, R.attr.backHandlingEnabled, R.attr.backgroundTint, R.attr.closeIcon, R.attr.commitIcon, R.attr.defaultQueryHint, R.attr.goIcon, R.attr.headerLayout, R.attr.hideNavigationIcon, R.attr.iconifiedByDefault, R.attr.layout, R.attr.queryBackground, R.attr.queryHint, R.attr.searchHintIcon, R.attr.searchIcon, R.attr.searchPrefixText, R.attr.submitBackground, R.attr.suggestionRowLayout, R.attr.useDrawerArrowDrawable, R.attr.voiceIcon};
    public static final int[] Spinner = {android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, R.attr.popupTheme};
    public static final int[] TextStyleAttrs = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.fontFamily, com.daimajia.androidanimations.library.R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale};
    public static final int[] Toolbar = {android.R.attr.gravity, android.R.attr.minHeight, R.attr.buttonGravity, R.attr.collapseContentDescription, R.attr.collapseIcon, R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr.contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.logo, R.attr.logoDescription, R.attr.maxButtonHeight, R.attr.menu, R.attr.navigationContentDescription, R.attr.navigationIcon, R.attr.popupTheme, R.attr.subtitle, R.attr.subtitleTextAppearance, R.attr.subtitleTextColor, R.attr.title, R.attr.titleMargin, R.attr.titleMarginBottom, R.attr.titleMarginEnd, R.attr.titleMarginStart, R.attr.titleMarginTop, R.attr.titleMargins, R.attr.titleTextAppearance, R.attr.titleTextColor};
    public static final int[] ViewAttrs = {android.R.attr.theme, android.R.attr.focusable, R.attr.paddingEnd, R.attr.paddingStart, R.attr.theme};
    public static final int[] ViewBackgroundHelper = {android.R.attr.background, R.attr.backgroundTint, R.attr.backgroundTintMode};
    public static final int[] ViewStubCompat = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
    /**
     * Eagerly built shared instance. Because the constructors are public, other instances can
     * still exist, and none of them holds per-instance state.
     */
    public static final AppUtils INSTANCE = new AppUtils();
    public static final int[] CircleImageViewAttrs = {R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width, R.attr.civ_circle_background_color};

    public AppUtils() {
    }

    /**
     * Each run is processed in two passes. The first pass, done once per run, walks from the head
     * along mutually linked anchors, rebuilds nextInChain and prevInChain, and records first and
     * last visible widgets, match widgets and weights. The second pass, done only when widgets is
     * null or contains the run's head, emits rows for margins, wrap content, weight ratios and the
     * chain style. direction 0 selects the horizontal run arrays; any other value selects the
     * vertical ones.
     */
    public static void addChainConstraints(ConstraintWidgetContainer container, LinearSystem system, ArrayList<ConstraintWidget> widgets, int direction) {
        int offset = 0;
        int chainsSize;
        ChainRun[] chains;

        // offset picks the anchor pair for the axis, 0 and 1 or 2 and 3. anchors[offset + 1] is
        // the side whose target leads to the next widget, and anchors[offset] is the side that
        // must point back.
        if (direction == 0) {
            chainsSize = container.horizontalChainsSize;
            chains = container.horizontalChainRuns;
        } else {
            offset = 2;
            chainsSize = container.verticalChainsSize;
            chains = container.verticalChainRuns;
        }

        // Only the first chainsSize entries are read, so the run array may be longer than the
        // number of live runs.
        for (int z = 0; z < chainsSize; z++) {
            ChainRun run = chains[z];
            boolean visited = run.visited;
            SolverVariable tailEndVariable = null;

            // visited is set after this block whatever the outcome, so a repeat call skips the
            // gathering and reuses the counters and lists already stored on the run.
            if (!visited) {
                // dim comes from the run's own dimension, while the emission pass below uses
                // offset derived from direction. Both index the same anchors array.
                int dim = run.dimension * 2;
                ConstraintWidget pointer = run.head;
                ConstraintWidget pointer2 = run.head;
                boolean end = false;

                while (!end) {
                    // passes counts every widget walked, including those with visibility 8, while
                    // matchCount counts only qualifying ones. For example, three widgets that all
                    // qualify give 3 and 3, but one fixed-size widget among them gives 3 and 2.
                    // The ok and partial flags later compare these two counts.
                    run.passes++;
                    // Clearing both links before relinking stops links from an earlier pass from
                    // leaking into this chain.
                    pointer.nextInChain[run.dimension] = null;
                    pointer.prevInChain[run.dimension] = null;

                    // Widgets with visibility 8 are still walked and linked, but they never become
                    // first, last or a match widget.
                    if (pointer.visibility != 8) {
                        if (pointer.getDimensionBehaviour(run.dimension) != 3) {
                            int dimension = run.dimension;
                        }

                        pointer.anchors[dim].getMargin();
                        pointer.anchors[dim + 1].getMargin();
                        pointer.anchors[dim].getMargin();
                        pointer.anchors[dim + 1].getMargin();

                        // first is set once, to the first widget whose visibility is not 8. last
                        // is overwritten at each such widget, so it ends on the final one. Both
                        // are set in the same step, so whenever first is non-null, last is
                        // non-null too.
                        if (run.first == null) {
                            run.first = pointer;
                        }

                        run.last = pointer;

                        // A widget counts toward matchCount when its behaviour is 3 and its
                        // default is 0, 3 or 2. Only positive weights add to totalWeight, so zero
                        // and negative weights contribute nothing.
                        if (pointer.dimensionBehaviours[run.dimension] == 3 && (pointer.matchConstraintDefaults[run.dimension] == 0 || pointer.matchConstraintDefaults[run.dimension] == 3 || pointer.matchConstraintDefaults[run.dimension] == 2)) {
                            run.matchCount++;
                            if (pointer.dimensionWeights[run.dimension] > 0.0f) {
                                run.totalWeight += pointer.dimensionWeights[run.dimension];
                            }

                            // This test is narrower than the one above: default 2 is counted in
                            // matchCount but is never added to matchWidgets. A weight of exactly 0
                            // sets hasPositiveWeight.
                            boolean perform = (pointer.visibility != 8 && pointer.dimensionBehaviours[run.dimension] == 3 && (pointer.matchConstraintDefaults[run.dimension] == 0 || pointer.matchConstraintDefaults[run.dimension] == 3));

                            if (perform) {
                                if (pointer.dimensionWeights[run.dimension] < 0.0f) {
                                    run.hasNegativeWeight = true;
                                } else {
                                    run.hasPositiveWeight = true;
                                }

                                if (run.matchWidgets == null) {
                                    run.matchWidgets = new ArrayList<>();
                                }

                                run.matchWidgets.add(pointer);
                            }

                            if (run.firstMatch == null) {
                                run.firstMatch = pointer;
                            }

                            // Qualifying widgets are chained forward through prevInChain: the
                            // previous match's prevInChain is pointed at this widget.
                            if (run.lastMatch != null) {
                                run.lastMatch.prevInChain[run.dimension] = pointer;
                            }

                            run.lastMatch = pointer;
                        }
                    }

                    // On the first step both pointers are the head, so no link is written. After
                    // that, each widget is linked from the one walked before it.
                    if (pointer2 != pointer) {
                        pointer2.nextInChain[run.dimension] = pointer;
                    }

                    // The walk continues only through a mutual link. If A's end anchor targets B
                    // and B's start anchor targets A, the walk moves on to B. If B's start anchor
                    // targets anything else, the chain stops at A.
                    ConstraintAnchor target = pointer.anchors[dim + 1].target;
                    ConstraintWidget nextWidget;

                    if (target != null) {
                        ConstraintWidget targetOwner = target.owner;
                        ConstraintAnchor[] anchors = targetOwner.anchors;

                        if (anchors[dim].target != null && anchors[dim].target.owner == pointer) {
                            nextWidget = targetOwner;
                        } else {
                            nextWidget = null;
                        }
                    } else {
                        nextWidget = null;
                    }

                    // When no next widget exists, pointer stays on the current widget, so the tail
                    // assigned after the loop is the last widget walked.
                    if (nextWidget == null) {
                        nextWidget = pointer;
                        end = true;
                    }

                    pointer2 = pointer;
                    pointer = nextWidget;
                }

                if (run.first != null) {
                    run.first.anchors[dim].getMargin();
                }

                if (run.last != null) {
                    run.last.anchors[dim + 1].getMargin();
                }

                run.tail = pointer;

                // The anchor widget supplies the chain style and bias below. It is the tail only
                // for dimension 0 with fixedHead; in every other case it is the head.
                if (run.dimension == 0 && run.fixedHead) {
                    run.anchor = run.tail;
                } else {
                    run.anchor = run.head;
                }

                run.hasMixedWeights = run.hasPositiveWeight && run.hasNegativeWeight;
            }

            run.visited = true;
            // A run filtered out here has still been marked visited, so its gathered data is kept
            // for a later call.
            if (widgets == null || widgets.contains(run.head)) {
                ConstraintWidget head = run.head;
                ConstraintWidget tail = run.tail;
                ConstraintWidget firstVisible = run.first;
                ConstraintWidget lastVisible = run.last;
                ConstraintWidget anchorWidget = run.anchor;
                float weight = run.totalWeight;
                boolean isWrapContent = container.dimensionBehaviours[direction] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;

                // Styles 0, 1 and 2 map to spread, spread-inside and packed. Any other value
                // leaves all three false. In that case, after the common steps, only the
                // single-visible-widget centering block can run.
                if (direction == 0) {
                    int style = anchorWidget.horizontalChainStyle;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                } else {
                    int style = anchorWidget.verticalChainStyle;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                }

                // Ligando as âncoras do Chain
                ConstraintWidget pointer = head;
                // This second walk uses the same mutual-link rule as the first, but by offset from
                // direction. It does not skip widgets with visibility 8.
                boolean done = false;

                while (!done) {
                    ConstraintAnchor start = pointer.anchors[offset];
                    // The equality strength starts at 4, or at 1 for packed chains. Packed widgets
                    // past the head that are not the first visible get 8. Later overrides set it
                    // to 5 for a behaviour-3, default-0 widget in a non-packed chain, and for the
                    // first visible widget of a packed chain with fillChain set.
                    int stg = 4;
                    if (isChainPacked) {
                        stg = 1;
                    }

                    // A non-head widget's margin adds the margin of the anchor it targets. For
                    // example, a start margin of 8 plus a previous end margin of 4 gives 12, while
                    // the head uses only its own 8.
                    int startM = start.getMargin();
                    boolean matchC = (pointer.dimensionBehaviours[direction] == 3 && pointer.matchConstraintDefaults[direction] == 0);

                    if (start.target != null) {
                        if (pointer != head) {
                            startM += start.target.getMargin();
                        }
                    }

                    if (isChainPacked && pointer != head && pointer != firstVisible) {
                        stg = 8;
                    }

                    // Each widget whose start anchor has a target gets two rows with the same
                    // margin: a lower bound at strength 6 for the first visible widget and 8 for
                    // the others, and an equality at the strength chosen above.
                    if (start.target != null) {
                        if (pointer == firstVisible) {
                            system.addGreaterThan(start.solverVariable, start.target.solverVariable, startM, 6);
                        } else {
                            system.addGreaterThan(start.solverVariable, start.target.solverVariable, startM, 8);
                        }
                        if (matchC && !isChainPacked) {
                            stg = 5;
                        }
                        if (pointer == firstVisible && isChainPacked && pointer.fillChain[direction]) {
                            stg = 5;
                        }
                        system.addEquality(start.solverVariable, start.target.solverVariable, startM, stg);
                    }

                    // With wrap content, each visible widget of behaviour 3 keeps its end at or
                    // after its start, and every widget's start stays at or after the container's
                    // start.
                    if (isWrapContent) {
                        if (pointer.visibility != 8 && pointer.dimensionBehaviours[direction] == 3) {
                            system.addGreaterThan(pointer.anchors[offset + 1].solverVariable, pointer.anchors[offset].solverVariable, 0, 5);
                        }
                        system.addGreaterThan(pointer.anchors[offset].solverVariable, container.anchors[offset].solverVariable, 0, 8);
                    }

                    ConstraintWidget nextTarget = null;
                    if (pointer.anchors[offset + 1].target != null) {
                        ConstraintAnchor next = pointer.anchors[offset + 1].target.owner.anchors[offset];
                        if (next.target != null && next.target.owner == pointer) {
                            nextTarget = pointer.anchors[offset + 1].target.owner;
                        }
                    }

                    if (nextTarget != null) {
                        pointer = nextTarget;
                    } else {
                        done = true;
                    }
                }

                // Ligando as âncoras do Centro e Offset
                if (lastVisible != null) {
                    // These end rows are added only when the tail's end anchor has a target. They
                    // pin lastVisible's end to its own target, with a negated margin, when that
                    // target belongs to the container. A strength-6 upper bound against the tail's
                    // end target is always added.
                    if (tail.anchors[offset + 1].target != null) {
                        ConstraintAnchor endAnchor = lastVisible.anchors[offset + 1];
                        if (lastVisible.dimensionBehaviours[direction] == 3 && lastVisible.matchConstraintDefaults[direction] == 0 && !isChainPacked && endAnchor.target.owner == container) {
                            system.addEquality(endAnchor.solverVariable, endAnchor.target.solverVariable, -endAnchor.getMargin(), 5);
                        } else if (isChainPacked && endAnchor.target.owner == container) {
                            system.addEquality(endAnchor.solverVariable, endAnchor.target.solverVariable, -endAnchor.getMargin(), 4);
                        }
                        system.addLowerThan(endAnchor.solverVariable, tail.anchors[offset + 1].target.solverVariable, -endAnchor.getMargin(), 6);
                    }
                }
                // With wrap content, the container's end is kept at or beyond the tail's end
                // anchor plus that anchor's margin.
                if (isWrapContent) {
                    system.addGreaterThan(container.anchors[offset + 1].solverVariable, tail.anchors[offset + 1].solverVariable, tail.anchors[offset + 1].getMargin(), 8);
                }

                // Distribui os pesos entre os widgets com MATCH_CONSTRAINT
                if (run.matchWidgets != null) {
                    // Weight rows are needed only with two or more match widgets; a single one has
                    // nothing to be proportional to.
                    int size = run.matchWidgets.size();
                    if (size > 1) {
                        ConstraintWidget previous = null;
                        float prevWeight = 0.0f;
                        // nextWeight is matchCount when every weight is negative, because each
                        // such weight is then treated as 1 at the step below. Otherwise it is
                        // totalWeight.
                        float nextWeight = run.hasNegativeWeight && !run.hasMixedWeights ? (float) run.matchCount : weight;

                        for (int k = 0; k < size; k++) {
                            ConstraintWidget floatWidget = run.matchWidgets.get(k);
                            float value = floatWidget.dimensionWeights[direction];
                            SolverVariable src, dst;
                            int stg;

                            // When weights are mixed, a negatively weighted widget is held to zero
                            // size at strength 4 and left out of the ratio rows. Otherwise its
                            // weight becomes 1.
                            if (value < 0.0f) {
                                if (run.hasMixedWeights) {
                                    src = floatWidget.anchors[offset + 1].solverVariable;
                                    dst = floatWidget.anchors[offset].solverVariable;
                                    stg = 4;
                                    system.addEquality(src, dst, 0, stg);
                                    continue;
                                }
                                value = 1.0f;
                            }

                            // Consecutive weighted widgets are paired. The first weighted widget
                            // only sets previous and prevWeight, and each later one adds a row
                            // tying its size to the previous widget's size.
                            if (value != 0.0f) {
                                if (previous != null) {
                                    SolverVariable srcA = previous.anchors[offset].solverVariable;
                                    SolverVariable dstA = previous.anchors[offset + 1].solverVariable;
                                    SolverVariable srcB = floatWidget.anchors[offset].solverVariable;
                                    SolverVariable dstB = floatWidget.anchors[offset + 1].solverVariable;

                                    // Equal weights, or a nextWeight of zero, skip the ratio and
                                    // fall through to the plain equal-size row.
                                    boolean control = nextWeight != 0.0f && prevWeight != value;

                                    ArrayRow con = system.createRow();
                                    con.constantValue = 0.0f;
                                    if (control) {
                                        if (prevWeight == 0.0f) {
                                            con.variables.put(srcA, 1.0f);
                                            con.variables.put(dstA, -1.0f);
                                        } else if (value == 0.0f) {
                                            con.variables.put(srcB, 1.0f);
                                            con.variables.put(dstB, -1.0f);
                                        } else {
                                            // The row reads srcA − dstA + ratio·dstB − ratio·srcB
                                            // = 0, so the previous size equals ratio times the
                                            // current size. The nextWeight factors cancel, leaving
                                            // prevWeight / value. For example, weights 2 and 1
                                            // give ratio 2, making the previous widget twice as
                                            // large.
                                            float ratio = (prevWeight / nextWeight) / (value / nextWeight);
                                            con.variables.put(srcA, 1.0f);
                                            con.variables.put(dstA, -1.0f);
                                            con.variables.put(dstB, ratio);
                                            con.variables.put(srcB, -ratio);
                                        }
                                    } else {
                                        // The row reads dstA − srcA = dstB − srcB, so the two
                                        // widgets get equal sizes.
                                        con.variables.put(srcA, 1.0f);
                                        con.variables.put(dstA, -1.0f);
                                        con.variables.put(dstB, 1.0f);
                                        con.variables.put(srcB, -1.0f);
                                    }

                                    system.addConstraint(con);
                                }
                                prevWeight = value;
                                previous = floatWidget;
                            } else {
                                // A weight of exactly zero fixes the widget's size at 0 at
                                // strength 8.
                                src = floatWidget.anchors[offset + 1].solverVariable;
                                dst = floatWidget.anchors[offset].solverVariable;
                                stg = 8;
                                system.addEquality(src, dst, 0, stg);
                            }
                        }
                    }
                }

                // Centraliza a cadeia entre as âncoras externas
                if (firstVisible != null && (firstVisible == lastVisible || isChainPacked)) {
                    // This block runs when only one widget is visible or the chain is packed. It
                    // centres the span from the first visible start to the last visible end
                    // between the head's start target and the tail's end target, using the anchor
                    // widget's bias for this axis at strength 7. If either outer target is
                    // missing, no row is added.
                    ConstraintAnchor first = head.anchors[offset];
                    ConstraintAnchor endAnc = tail.anchors[offset + 1];
                    SolverVariable startT = first.target != null ? first.target.solverVariable : null;
                    SolverVariable endT = endAnc.target != null ? endAnc.target.solverVariable : null;

                    ConstraintAnchor begin = firstVisible.anchors[offset];
                    if (lastVisible != null) {
                        endAnc = lastVisible.anchors[offset + 1];
                    }

                    if (startT != null && endT != null) {
                        float bias = direction == 0 ? anchorWidget.horizontalBias : anchorWidget.verticalBias;
                        int beginMargin = begin.getMargin();
                        int endMargin = endAnc.getMargin();
                        system.addCentering(begin.solverVariable, startT, beginMargin, bias, endT, endAnc.solverVariable, endMargin, 7);
                    }
                } else if (isChainSpread && firstVisible != null) {
                    // ok is true only when every walked widget qualified as a match. For example,
                    // 3 passes and 3 matches give strength 8 below, while 3 passes and 2 matches
                    // give 5.
                    boolean ok = run.matchCount > 0 && run.passes == run.matchCount;
                    ConstraintWidget pPrev = firstVisible;
                    ConstraintWidget pNextNext;

                    // Each visible widget is centred at bias 0.5 between the end of the previous
                    // visible widget and the start of the next visible one. The first widget uses
                    // the head's start target on its start side, and the last uses the tail's end
                    // target on its end side.
                    for (ConstraintWidget pNext = pPrev; pNext != null; pNext = pNextNext) {
                        pNextNext = pNext.nextInChain[direction];
                        // Widgets with visibility 8 are skipped, so a gone widget never becomes a
                        // neighbour.
                        while (pNextNext != null && pNextNext.visibility == 8) {
                            pNextNext = pNextNext.nextInChain[direction];
                        }
                        // After lastVisible, only gone widgets remain, with no visible successor,
                        // so they emit nothing.
                        if (pNextNext != null || pNext == lastVisible) {
                            ConstraintAnchor beginAnchor = pNext.anchors[offset];
                            SolverVariable begin = beginAnchor.solverVariable;
                            SolverVariable beginTarget = beginAnchor.target != null ? beginAnchor.target.solverVariable : null;

                            if (pPrev != pNext) {
                                beginTarget = pPrev.anchors[offset + 1].solverVariable;
                            } else if (pNext == firstVisible) {
                                ConstraintAnchor[] headAnchors = head.anchors;
                                if (headAnchors[offset].target == null) {
                                    beginTarget = null;
                                } else {
                                    beginTarget = headAnchors[offset].target.solverVariable;
                                }
                            }

                            int aMargin = beginAnchor.getMargin();
                            int bMargin = pNext.anchors[offset + 1].getMargin();
                            ConstraintAnchor endTargetAnchor;
                            SolverVariable endTarget;
                            if (pNextNext != null) {
                                endTargetAnchor = pNextNext.anchors[offset];
                                endTarget = endTargetAnchor.solverVariable;
                            } else {
                                endTargetAnchor = tail.anchors[offset + 1].target;
                                endTarget = endTargetAnchor == null ? null : endTargetAnchor.solverVariable;
                            }
                            SolverVariable end = pNext.anchors[offset + 1].solverVariable;
                            if (endTargetAnchor != null) {
                                bMargin += endTargetAnchor.getMargin();
                            }
                            // The start margin adds the previous visible widget's end margin. The
                            // first visible widget uses its own start margin alone, because its
                            // start side faces the head's outer target.
                            int usedMargin = aMargin + pPrev.anchors[offset + 1].getMargin();
                            if (begin != null && beginTarget != null && endTarget != null && end != null) {
                                if (pNext == firstVisible) {
                                    usedMargin = firstVisible.anchors[offset].getMargin();
                                }
                                // The last visible widget uses only its own end margin. The others
                                // add the next widget's start margin through bMargin.
                                system.addCentering(begin, beginTarget, usedMargin, 0.5f, endTarget, end, pNext == lastVisible ? lastVisible.anchors[offset + 1].getMargin() : bMargin, ok ? 8 : 5);
                            }
                        }
                        // pPrev advances only over visible widgets, so the next widget's start
                        // side skips any gone widgets between them.
                        if (pNext.visibility != 8) {
                            pPrev = pNext;
                        }
                    }
                } else if (isChainSpreadInside && firstVisible != null) {
                    // partial has the same meaning as ok in the spread branch. It selects strength
                    // 8 when every widget qualified and 4 otherwise.
                    boolean partial = run.matchCount > 0 && run.passes == run.matchCount;
                    ConstraintWidget pNext = firstVisible;
                    ConstraintWidget pPrev = pNext;
                    ConstraintWidget pLast;

                    for (; pNext != null; pNext = pLast) {
                        pLast = pNext.nextInChain[direction];
                        while (pLast != null && pLast.visibility == 8) {
                            pLast = pLast.nextInChain[direction];
                        }
                        // Only interior widgets are centred here; the first and last visible
                        // widgets are pinned below instead. When the next visible widget is
                        // lastVisible, pLast is cleared, and the end side then uses lastVisible's
                        // start anchor and this widget's own end variable.
                        if (pNext != firstVisible && pNext != lastVisible && pLast != null) {
                            if (pLast == lastVisible) {
                                pLast = null;
                            }
                            ConstraintAnchor aLeft = pNext.anchors[offset];
                            SolverVariable src = aLeft.solverVariable;
                            SolverVariable srcR = pPrev.anchors[offset + 1].solverVariable;
                            int aMarginL = aLeft.getMargin();
                            int aMarginR = pNext.anchors[offset + 1].getMargin();
                            ConstraintAnchor sideLeft;
                            SolverVariable dst;
                            SolverVariable dstR;
                            if (pLast != null) {
                                sideLeft = pLast.anchors[offset];
                                dst = sideLeft.solverVariable;
                                ConstraintAnchor sideTarget = sideLeft.target;
                                dstR = sideTarget == null ? null : sideTarget.solverVariable;
                            } else {
                                sideLeft = lastVisible.anchors[offset];
                                dst = sideLeft != null ? sideLeft.solverVariable : null;
                                dstR = pNext.anchors[offset + 1].solverVariable;
                            }
                            int aMarginX = sideLeft != null ? sideLeft.getMargin() + aMarginR : aMarginR;
                            int pM = pPrev.anchors[offset + 1].getMargin() + aMarginL;
                            int stg = partial ? 8 : 4;
                            if (src != null && srcR != null && dst != null && dstR != null) {
                                system.addCentering(src, srcR, pM, 0.5f, dst, dstR, aMarginX, stg);
                            }
                        }
                        // Resetting pNext to pPrev for a gone widget keeps pPrev on the last
                        // visible widget when the loop advances.
                        if (pNext.visibility == 8) {
                            pNext = pPrev;
                        }
                        pPrev = pNext;
                    }

                    // lastVisible is non-null here because it is set together with firstVisible,
                    // which this branch requires.
                    ConstraintAnchor begin = firstVisible.anchors[offset];
                    ConstraintAnchor beginTarget = head.anchors[offset].target;
                    ConstraintAnchor end = lastVisible.anchors[offset + 1];
                    ConstraintAnchor endTarget = tail.anchors[offset + 1].target;

                    // With two or more visible widgets, the outer ends are pinned to the head's
                    // start target and the tail's end target at strength 5. A single visible
                    // widget is instead centred at 0.5 between them, but only when both targets
                    // exist.
                    if (beginTarget != null) {
                        if (firstVisible != lastVisible) {
                            system.addEquality(begin.solverVariable, beginTarget.solverVariable, begin.getMargin(), 5);
                        } else if (endTarget != null) {
                            system.addCentering(begin.solverVariable, beginTarget.solverVariable, begin.getMargin(), 0.5f, end.solverVariable, endTarget.solverVariable, end.getMargin(), 5);
                        }
                    }
                    if (endTarget != null && firstVisible != lastVisible) {
                        system.addEquality(end.solverVariable, endTarget.solverVariable, -end.getMargin(), 5);
                    }
                }

                // Prende as extremidades da cadeia às âncoras externas
                if ((isChainSpread || isChainSpreadInside) && firstVisible != null && firstVisible != lastVisible) {
                    // For spread and spread-inside chains with at least two visible widgets, the
                    // whole visible span is also centred at bias 0.5 between the outer targets at
                    // strength 5.
                    ConstraintAnchor[] firstAnchors = firstVisible.anchors;
                    ConstraintAnchor aLeft = firstAnchors[offset];
                    if (lastVisible == null) {
                        lastVisible = firstVisible;
                    }
                    ConstraintAnchor aRight = lastVisible.anchors[offset + 1];
                    SolverVariable src = aLeft.target != null ? aLeft.target.solverVariable : null;
                    SolverVariable dst = aRight.target != null ? aRight.target.solverVariable : null;
                    // When trailing gone widgets sit after lastVisible, the right outer target is
                    // taken from the tail instead. If the tail has no end target, dst becomes null
                    // and no centering row is added.
                    if (tail != lastVisible) {
                        ConstraintAnchor tailTarget = tail.anchors[offset + 1].target;
                        if (tailTarget != null) {
                            tailEndVariable = tailTarget.solverVariable;
                        }
                        dst = tailEndVariable;
                    }

                    if (firstVisible == lastVisible) {
                        aLeft = firstAnchors[offset];
                        aRight = firstAnchors[offset + 1];
                    }

                    if (src != null && dst != null) {
                        int dLeft = aLeft.getMargin();
                        int dRight = lastVisible.anchors[offset + 1].getMargin();

                        system.addCentering(aLeft.solverVariable, src, dLeft, 0.5f,
                                dst, aRight.solverVariable, dRight, 5);
                    }
                }
            }
        }
    }

    /**
     * Accepts 1 and above. For example, 0 or −3 raises IllegalArgumentException with a message
     * built from the value.
     */
    public static final void checkPositiveParallelism(int parallelism) {
        boolean value = true;
        if (parallelism < 1) {
            value = false;
        }
        if (!value) {
            String message = w_2.k("Expected positive parallelism level, but got ", parallelism);
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public Resource transcode(Resource resourceToDataWrapper, Options options) {
        // The cast raises ClassCastException unless the resource holds a GifDrawable.
        GifDrawable drawable = (GifDrawable) resourceToDataWrapper.get();
        // A read-only view shares the decoder's bytes but has its own position and limit, so the
        // reads below do not move the decoder's buffer.
        ByteBuffer buffer1 = drawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBufferUtil.BUFFER_REF;

        byte[] result;
        ByteBufferUtil.SafeArray peek;
        // For a writable buffer backed by an array, the backing array, its offset and the limit
        // are captured so the array might be handed over without copying.
        if (!buffer1.isReadOnly() && buffer1.hasArray()) {
            byte[] array = buffer1.array();
            int arrayOffs = buffer1.arrayOffset();
            int limit = buffer1.limit();
            peek = new ByteBufferUtil.SafeArray(array, arrayOffs, limit);
        } else {
            peek = null;
        }
        // The backing array is returned directly only when it starts at offset 0 and the limit
        // covers its whole length; any other layout is copied.
        if (peek != null && peek.offset == 0 && peek.limit == peek.data.length) {
            result = buffer1.array();
        } else {
            // This path copies the bytes instead. The position is rewound so all limit bytes are
            // read whatever position the buffer was left at. For example, a limit of 1000 yields a
            // new 1000-byte array.
            ByteBuffer buffer = buffer1.asReadOnlyBuffer();
            byte[] byteArray = new byte[buffer.limit()]; // Descubra o tamanho do array de bytes necessário

            ((Buffer) buffer).position(0); // Reinicialize a posição para 0
            buffer.get(byteArray);

            result = byteArray;
        }

        return new BytesResource(result);
    }

    /**
     * Both arguments are ignored. The result is no different from an instance made with the
     * no-argument constructor.
     */
    public AppUtils(boolean areBarBackAnimationsEnabled, Configuration configuration) {
    }

    /**
     * Applies the sRGB encoding curve: linear scaling below 0.0031308 and a power curve above it.
     * For example, 0.002 maps to about 0.0258, and 0.214 maps to about 0.5.
     */
    public static float linearToSrgb(float linear) {
        if (linear <= 0.0031308f) {
            return linear * 12.92f;
        }
        return (float) ((Math.pow(linear, 1.0f / 2.4f) * 1.055f) - 0.055f);
    }

    /**
     * Inverse of linearToSrgb. Its threshold of 0.04045 divided by 12.92 is about 0.00313, which
     * is where the two pieces meet. For example, 0.5 maps to ((0.555 / 1.055)^2.4), about 0.214.
     */
    public static float srgbToLinear(float srgb) {
        if (srgb <= 0.04045f) {
            return srgb / 12.92f;
        }
        return (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * Two nulls count as equal. A null first argument against a non-null second returns false, and
     * any other pair defers to the first object's equals.
     */
    public static boolean equalsNullSafe(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Identical colours are returned as they are, for any ratio, which also avoids rounding drift
     * through the curve. Alpha is read as a fraction straight from the top byte; only red, green
     * and blue go through srgbToLinear before each channel is combined by w_2.g from end, start,
     * ratio and start.
     */
    public static int blendColors(float ratio, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        float mv = 255.0f;
        float startA = (startColor >> 24 & 0xff) / 255.0f;
        float startR = srgbToLinear((startColor >> 16 & 0xff) / 255.0f);
        float startG = srgbToLinear((startColor >> 8 & 0xff) / 255.0f);
        float startB = srgbToLinear((startColor & 0xff) / 255.0f);
        float endR = srgbToLinear((endColor >> 16 & 0xff) / 255.0f);
        float endG = srgbToLinear((endColor >> 8 & 0xff) / 255.0f);
        float endB = srgbToLinear((endColor & 0xff) / 255.0f);
        float a = w_2.g((endColor >> 24 & 0xff) / 255.0f, startA, ratio, startA);
        float r = w_2.g(endR, startR, ratio, startR);
        float g = w_2.g(endG, startG, ratio, startG);
        float b = w_2.g(endB, startB, ratio, startB);
        // The combined channels are turned back into sRGB fractions, scaled by 255, rounded and
        // packed as ARGB, with alpha in the top byte. An alpha of 1.0 yields 255 << 24, which is a
        // negative int.
        float red = linearToSrgb(r) * mv;
        float green = linearToSrgb(g) * mv;
        float blue = linearToSrgb(b) * mv;
        int alphaBits = Math.round(a * mv) << 24;
        int rgb = Math.round(red) << 16 | alphaBits | Math.round(green) << 8;
        return Math.round(blue) | rgb;
    }

    /**
     * Non-primitive classes are returned unchanged, and each primitive name is replaced by its
     * wrapper class. A KClass that is not a ClassReference raises ClassCastException at the cast.
     */
    public static final Class toBoxedClass(KClass type) {
        checkParameterNotNull(type, "<this>");
        Class clazzObj = ((ClassReference) type).getJClass();
        if (clazzObj.isPrimitive()) {
            switch (clazzObj.getName()) {
                case "void":
                    clazzObj = Void.class;
                    break;
                case "long":
                    clazzObj = Long.class;
                    break;
                case "int":
                    clazzObj = Integer.class;
                    break;
                case "float":
                    clazzObj = Float.class;
                    break;
                case "double":
                    clazzObj = Double.class;
                    break;
                case "char":
                    clazzObj = Character.class;
                    break;
                case "boolean":
                    clazzObj = Boolean.class;
                    break;
                case "byte":
                    clazzObj = Byte.class;
                    break;
                case "short":
                    clazzObj = Short.class;
                    break;
            }
        }
        return clazzObj;
    }

    /**
     * The thrown exception's trace begins at the first frame after the last AppUtils frame, so it
     * points at the caller rather than at this helper.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException();
            throw (NullPointerException) trimStackTrace(exception, AppUtils.class.getName());
        }
    }

    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException(message);
            throw (NullPointerException) trimStackTrace(exception, AppUtils.class.getName());
        }
    }

    /**
     * The message is built by w_2.l from the given name and " must not be null".
     */
    public static void checkNotNullAppendMessage(Object reference, String parameterName) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException(w_2.l(parameterName, " must not be null"));
            throw (NullPointerException) trimStackTrace(exception, AppUtils.class.getName());
        }
    }

    /**
     * The first loop skips the frames before the first AppUtils frame, and the second skips every
     * consecutive AppUtils frame after it. The frame reported is therefore the nearest caller
     * outside this class. For example, setViewLifecycleOwner(null, owner) produces two AppUtils
     * frames, so the message names the method that called setViewLifecycleOwner.
     */
    public static void checkParameterNotNull(Object any, String parameterName) {
        if (any == null) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            String name = AppUtils.class.getName();
            int i = 0;
            while (!trace[i].getClassName().equals(name)) {
                i++;
            }
            while (trace[i].getClassName().equals(name)) {
                i++;
            }
            StackTraceElement element = trace[i];
            String message = w_2.r("Parameter specified as non-null is null: method ", element.getClassName(), ".",
                    element.getMethodName(), ", parameter ").append(parameterName).toString();
            NullPointerException e = new NullPointerException(message);
            throw (NullPointerException) trimStackTrace(e, AppUtils.class.getName());
        }
    }

    /**
     * shift ends one past the last frame whose class equals substring, wherever that frame
     * appears. For example, frames [AppUtils.a, AppUtils.b, X.c, Y.d] become [X.c, Y.d]. With no
     * match, shift stays 0 and the trace is kept whole.
     */
    public static Throwable trimStackTrace(Throwable e, String substring) {
        StackTraceElement[] trace = e.getStackTrace();
        int shift = 0;
        int length = trace.length;
        for (int i = 0; i < length; i++) {
            if (substring.equals(trace[i].getClassName())) {
                shift = i + 1;
            }
        }
        e.setStackTrace(Arrays.copyOfRange(trace, shift, length));
        return e;
    }

    /**
     * Only the view is checked, and a null view throws naming "<this>". A null owner is stored as
     * the tag, which clears any owner stored there before.
     */
    public static final void setViewLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {
        checkParameterNotNull(view, "<this>");
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }

    /**
     * Reverses the CompletedExceptionally wrapping done in wrapResult: its cause is handed to
     * Failures.createFailure, and any other value passes through untouched.
     */
    public static final Object unwrapFailure(Object value) {
        return value instanceof CompletedExceptionally ? Failures.createFailure(((CompletedExceptionally) value).cause) : value;
    }

    /**
     * True only when every bit of mask is present in the event source. For example, mask 0x3
     * against source 0x1 gives false, and mask 0 always gives true.
     */
    public static boolean isSourceMatch(MotionEvent event, int mask) {
        return (event.getSource() & mask) == mask;
    }

    /**
     * A failure found by ResultUtils.exceptionOrNull takes priority over transform. Only a
     * non-failure value with a non-null transform is wrapped in CompletedWithCancellation.
     */
    public static final Object wrapResult(Object value, Function1 transform) {
        Throwable e = ResultUtils.exceptionOrNull(value);
        if (e != null) {
            return new CompletedExceptionally(e);
        }
        if (transform != null) {
            return new CompletedWithCancellation(value, transform);
        }
        return value;
    }

    /**
     * Pops the head of the pool under the class lock, detaches it from the list and lowers the
     * size by 8192. If the pool is empty, a fresh Segment is made outside the lock.
     */
    public static Segment obtainNode() {
        synchronized (AppUtils.class) {
            Segment node = sPool;
            if (node != null) {
                sPool = node.next;
                node.next = null;
                sPoolSize -= 8192;
                return node;
            }
        }
        return new Segment();
    }

    /**
     * Only a node with both links null may be returned; anything else raises
     * IllegalArgumentException. Locked nodes are silently left out of the pool.
     */
    public static void recycleNode(Segment node) {
        if (node.next != null || node.previous != null) {
            throw new IllegalArgumentException();
        }
        if (node.locked) {
            return;
        }
        synchronized (AppUtils.class) {
            long j = sPoolSize;
            // The cap of 65536 at 8192 per node allows at most 8 pooled nodes. A node that would
            // exceed the cap is dropped rather than pooled.
            if (j + 8192 > 65536) {
                return;
            }
            long j2 = j + 8192;
            sPoolSize = j2;
            node.next = sPool;
            // The node's length and offset are reset so the next obtainNode caller receives an
            // empty node.
            node.length = 0;
            node.offset = 0;
            sPool = node;
        }
    }

    /**
     * Empty implementation; the call has no effect.
     */
    @Override
    public void b() {
    }

    /**
     * Empty implementation; the view is ignored.
     */
    @Override
    public void d(View view) {
    }

    @Override
    public Object parse(JsonReader jsonReader, float scale) throws JsonParseException {
        // A peek result of 1 is treated as an array and opened. Two numbers are then read, and any
        // values after them are skipped before the array is closed.
        boolean isArr = jsonReader.peek() == 1;
        if (isArr) {
            jsonReader.beginArray();
        }
        float x = (float) jsonReader.nextDouble();
        float y = (float) jsonReader.nextDouble();
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        if (isArr) {
            jsonReader.endArray();
        }
        // Both values are taken as percentages and multiplied by scale. For example, [50, 200]
        // with scale 2 gives (1.0, 4.0).
        return new ScaleXY((x / 100.0f) * scale, (y / 100.0f) * scale);
    }

    /**
     * Empty implementation; the call has no effect.
     */
    @Override
    public void f() {
    }

    /**
     * Calls a() on the listener immediately and keeps no reference to it.
     */
    @Override
    public void g(com.bumptech.glide.manager.i_2 listener) {
        listener.a();
    }

    /**
     * Empty implementation; the listener is neither stored nor called.
     */
    @Override
    public void h(com.bumptech.glide.manager.i_2 listener) {
    }
}

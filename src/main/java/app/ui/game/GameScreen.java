/*
 * Builds a screen that shows the stage and level, counts up an extra value, a base delay and their
 * total on a row in a header viewport, and then slides in a panel of MusicPlayer entry lists, a
 * message or a scrolling notice. Each update call advances a numbered state machine, but only
 * while the dialog is in state 2 and no pause is pending. Every update call also slides the
 * viewport toward currentScreen, handles the widget the dialog targets, and toggles the busy
 * indicator. MusicPlayer holds the session state that the states poll. handleAction only sets
 * signInPressed or changes currentScreen, and animateSlideOfContent performs the visible swap.
 */
package app.ui.game;

import app.client.core.engine.platform.Power;
import app.client.core.engine.graphics.Graphics;
import app.client.core.engine.util.Math;
import app.client.runtime.engine.util.RandomSource;
import app.engine.util.StringTable;
import app.client.runtime.game.data.ItemCatalog;
import app.game.progress.Progress;
import app.game.progress.Settings2;
import app.client.core.game.media.MusicPlayer;
import app.client.core.game.media.ScreenFader;
import app.game.effect.Vibration;
import app.client.core.game.view.Display;
import app.game.flow.GameController;
import ui.widget.Widget;

public final class GameScreen {
    /**
     * Image ids passed as the third Widget argument. 548, used for the switch-to-all button, has
     * no named constant.
     */
    private static final int IMAGE_BUSY = 545;
    private static final int IMAGE_FRIENDS = 547;
    private static final int IMAGE_GO = 546;

    /**
     * String table indices for titles and prompts. SHARE_ITEMS_PROMPT is 43, and SIGN_IN_PROMPT is
     * 44.
     */
    private static final int ALL_SCORES_TITLE = 37;
    private static final int FRIENDS_SCORES_TITLE = 38;
    private static final int RESULTS_TITLE = 39;
    private static final int SIGNING_IN_TEXT = 40;
    private static final int FAILED_PROMPT = 41;
    private static final int SHARE_PROMPT = 42;
    private static final int SIGN_IN_PROMPT = 44;
    private static final int SHARE_ITEMS_PROMPT = 43;

    /**
     * Named states of the update machine. States 0 and 1, which start playback and wait for the
     * dialog id, have no names.
     */
    private static final int STATE_SHOW_EXTRA_LABEL = 2;
    private static final int STATE_COUNT_EXTRA = 3;
    private static final int STATE_SHOW_BASE_LABEL = 4;
    private static final int STATE_COUNT_BASE = 5;
    private static final int STATE_SHOW_TOTAL_LABEL = 6;
    private static final int STATE_COUNT_TOTAL = 7;
    private static final int STATE_CHOOSE_ONLINE_SCREEN = 8;
    private static final int STATE_MESSAGE = 9;
    private static final int STATE_SCORES = 10;
    private static final int STATE_SIGNING_IN = 11;

    /**
     * String table indices used to build the share summary in handleAction.
     */
    private static final int MSG_TOTAL_DELAY = 49;
    private static final int MSG_LEVEL_PREFIX = 50;
    private static final int MSG_LEVEL_SEPARATOR = 51;
    private static final int MSG_ITEM_SINGULAR = 52;
    private static final int MSG_ITEM_PLURAL = 53;
    private static final int MSG_ITEM_AND = 54;

    private static final int UI_PAD = 16;
    /**
     * Source ids given to button widgets; handleAction switches on them. Restart, leave and next
     * level have no case there.
     */
    private static final int BUTTON_RESTART = 2;
    private static final int BUTTON_LEAVE = 3;
    private static final int BUTTON_NEXT_LEVEL = 1;
    private static final int BUTTON_FRIENDS = 6;
    private static final int BUTTON_ALL = 7;
    private static final int BUTTON_SIGN_IN = 4;
    private static final int BUTTON_SHARE = 5;

    /**
     * Set by handleAction's sign-in case. Cleared in states 9 and 10 when they move to the
     * signing-in screen.
     */
    private boolean signInPressed = false;

    /**
     * Index of the update state machine. It starts at 0 and only update changes it.
     */
    private int state = 0;

    /**
     * Pause that blocks the state machine while above zero. Each finished counting phase sets it
     * to 1000.
     */
    private int delayTimer = 0;

    /**
     * Handle from Vibration.acquire(22), or 0 when none is held. animateTo acquires it while
     * counting and releases it once the count is reached.
     */
    private int wakeLockId = 0;

    /**
     * Shown to the player one-based, as stage + 1, in the top label and the share summary.
     */
    private int stage = Progress.getLevelIndex();

    private int level = GameController.getLevel();

    private boolean animStarted = false;

    private int baseDelay = GameController.getBoard().getBaseDelay();

    /**
     * Extra seconds converted by 1000. With 3 extra seconds and a base delay of 5000, totalDelay
     * becomes 5000 + 3000 = 8000.
     */
    private int extraDelay = GameController.getBoard().getExtraSeconds() * 1000;

    private int totalDelay = baseDelay + extraDelay;

    private int margin = UI_PAD;

    /**
     * On the 800x480 screen the button bar gets the scaled height plus a margin on each side, and
     * the content area gets the rest. Panels lose another margin at top and bottom.
     */
    private int buttonBarHeight = Graphics.scale(503) + margin * 2;

    /**
     * Space left above the button bar on the 480-high screen. The separator and busy indicator sit
     * at this y.
     */
    private int contentHeight = 480 - buttonBarHeight;

    private int panelHeight = contentHeight - margin * 2;

    private int headerY = margin;

    private boolean needsReset;

    /**
     * Full-screen 800x480 display holding the bottom buttons, the header viewport, the separator
     * and the indicator.
     */
    private Display rootScreen;

    private Display allScoresScreen;

    private Display friendsScoresScreen;

    private Display messageScreen;

    /**
     * Scrollable entry list. Each buildScoresScreen call replaces it.
     */
    private Display listScreen;

    /**
     * Counting panel built in the constructor and shown first in the header viewport.
     */
    private Display contentScreen;

    /**
     * Viewport whose content animateSlideOfContent swaps for currentScreen.
     */
    private Widget headerWidget;

    private Widget valueWidget;

    /**
     * Left and right halves of the counting row. updateSlide slides both, and animateTo rewrites
     * the right one with the formatted count.
     */
    private Widget leftLabel;

    private Widget rightLabel;

    /**
     * Copies of layout values kept so rightLabel can be placed again after its text width changes.
     */
    private int leftMargin;

    private int rowY;

    /**
     * Busy image toggled on and off by update according to MusicPlayer.isRunning.
     */
    private Widget indicator;

    /**
     * Value shown in rightLabel. It is reset to 0 before each counting phase.
     */
    private int currentValue;

    private int centerX;

    /**
     * Fixed-point slide position from 0 to 65536, moved by 720 per update call.
     */
    private int slideProgress;

    /**
     * Display the viewport should show. It may differ from headerWidget's content until the slide
     * swaps them.
     */
    private Display currentScreen;

    /**
     * String table index written into leftLabel when updateSlide reaches its turning point.
     */
    private int messageId;

    /**
     * Builds the root display, then the counting panel, mounts the panel in the header viewport
     * and makes it currentScreen. Every later screen is reached by sliding this viewport.
     */
    public GameScreen() {
        int bottomY = 480 - margin;
        rootScreen = new Display(21, 0, 0, 800, 480, 800, 480, 0);
        // Header viewport hosting the current display as embedded content.
        headerWidget = new Widget(-1, 14, -1, 1);
        Widget restartButton = new Widget(BUTTON_RESTART, 1, 10, 1);
        Widget leaveButton = new Widget(BUTTON_LEAVE, 1, 9, 1);
        Widget nextLevelButton = new Widget(BUTTON_NEXT_LEVEL, 1, 11, 1);
        // The last argument looks like an anchor bit set combined with OR. The same values recur
        // for every placement.
        rootScreen.addWidget(restartButton, margin, bottomY, 17 | 32);
        // The next-level button is added only when a next level exists; otherwise the leave button
        // takes its right-hand place.
        if (GameController.hasNextLevel()) {
            rootScreen.addWidget(leaveButton, 400, bottomY, 16 | 32);
            rootScreen.addWidget(nextLevelButton, 800 - margin, bottomY, 3 | 48);
        } else {
            rootScreen.addWidget(leaveButton, 800 - margin, bottomY, 3 | 48);
        }
        rootScreen.addWidget(headerWidget, 0, 0, 1 | 16);
        // Separator, then the indicator toggled while the player is busy.
        rootScreen.addWidget(new Widget(-1, 13, -1, 1), 400, contentHeight, 0);
        indicator = new Widget(-1, 16, IMAGE_BUSY, 0);
        rootScreen.addWidget(indicator, 800 - margin, contentHeight - margin, 3 | 48);
        rootScreen.setPalette(1);
        contentScreen = new Display(20, 0, 0, 800, panelHeight, 0, 0, 3);
        Widget topLabel = new Widget(-1, 9, -1, 1);
        topLabel.resetFont();
        // Stage and level are shown one-based. Stage index 0 and level index 2 give table 32, "1 -
        // 3", then table 33.
        topLabel.setLabelWithFont(StringTable.get(32) + (stage + 1) + " - " + (level + 1) + StringTable.get(33));
        valueWidget = new Widget(-1, 8, -1, 1);
        valueWidget.setEffectParam(GameController.getBoard().getExtraSeconds());
        // Picks a description by extra seconds. If RandomSource.next() yields below 65536, the
        // second term is 0 to 4. With 2 extra seconds the index is then 10 to 14, which reads
        // table entries 22 to 26 after the +12 below.
        int extraIndex = GameController.getBoard().getExtraSeconds() * 5 + (RandomSource.next() * 5 >> 16);
        Widget valueLabel = new Widget(-1, 9, -1, 1);
        valueLabel.setLabelWithFont(StringTable.get(extraIndex + 12));
        leftLabel = new Widget(-1, 9, -1, 0);
        leftLabel.setLabelWithFont(StringTable.get(34));
        rightLabel = new Widget(-1, 9, -1, 0);
        rightLabel.setLabelWithFont(ScreenFader.formatValue(0));
        int rowHeight = valueWidget.getHeight();
        contentScreen.addWidget(topLabel, 400, 0, 0);
        // 0x180 >> 8 is 1.5, so the first row starts one and a half row heights down. A height of
        // 40 gives row1Y 60 and row2Y 100.
        int row1Y = (rowHeight * 0x180 >> 8);
        // Value and label meet at the centre line, each margin away from x 400. The second row is
        // laid out the same way.
        contentScreen.addWidget(valueWidget, 400 - margin, row1Y, 3);
        contentScreen.addWidget(valueLabel, 400 + margin, row1Y, 1);
        int row2Y = (row1Y + rowHeight);
        centerX = 400;
        leftMargin = margin;
        contentScreen.addWidget(leftLabel, 400 - margin, row2Y, 3);
        contentScreen.addWidget(rightLabel, 400 + margin, row2Y, 1);
        contentScreen.layout();
        // Reads the laid-out y of the second row so animateTo and updateSlide can move the labels
        // without another layout.
        rowY = rightLabel.getY();
        headerWidget.setContent(contentScreen);
        rootScreen.refresh();
        Display.placeWidget(headerWidget, 0, headerY, 1 | 16);
        currentScreen = contentScreen;
    }

    /**
     * Builds one list panel from top to bottom. The title and switch button go first, then a
     * separator. The action button is anchored at the bottom with its own separator, and the entry
     * list fills the gap. It also assigns the listScreen field as a side effect.
     */
    private Display buildScoresScreen(boolean friendsOnly) {
        Display menuDisplay = new Display(8, 0, 0, 800, panelHeight, 0, 0, 0);
        int bottomY = panelHeight;
        int topY = 0;
        Widget titleLabel = new Widget(-1, 9, -1, 1);
        titleLabel.resetFont();
        if (friendsOnly) {
            titleLabel.setLabelWithFont(StringTable.get(FRIENDS_SCORES_TITLE));
        } else {
            titleLabel.setLabelWithFont(StringTable.get(ALL_SCORES_TITLE));
        }
        menuDisplay.addWidget(titleLabel, 400, topY, 16);
        Widget switchButton;
        // The switch button always leads to the other list: BUTTON_ALL from the friends list and
        // BUTTON_FRIENDS from the full list.
        if (friendsOnly) {
            switchButton = new Widget(BUTTON_ALL, 6, 548, 1);
        } else {
            switchButton = new Widget(BUTTON_FRIENDS, 6, IMAGE_FRIENDS, 1);
        }
        switchButton.setSounds(44, 45);
        // Right-aligned and centred vertically on the title row.
        menuDisplay.addWidget(switchButton, 800 - margin, topY + (titleLabel.getHeight() >> 1), 3);
        topY += titleLabel.getHeight();
        menuDisplay.addWidget(new Widget(-1, 13, -1, 1), 400, topY, 16);
        topY += margin;
        int footerY;
        // When MusicPlayer reports completion, the footer offers sharing; otherwise it offers
        // sign-in. Both branches lay out the footer identically.
        if (MusicPlayer.isComplete()) {
            Widget glyph = new Widget(BUTTON_SHARE, 6, IMAGE_GO, 1);
            glyph.setPressedScale(57344);
            glyph.setSounds(44, 45);
            Widget buttonLabel = new Widget(-1, 9, -1, 1);
            if (ItemCatalog.isEmpty()) {
                buttonLabel.setLabelWithFont(StringTable.get(SHARE_PROMPT));
            } else {
                buttonLabel.setLabelWithFont(StringTable.get(SHARE_ITEMS_PROMPT));
            }
            int glyphHeight = glyph.getHeight();
            // Centres glyph, gap and label as one group. A glyph width of 64, a label width of 300
            // and a margin of 16 give startX (800 - 380) >> 1 = 210, and the label x becomes 290.
            int startX = (800 - (glyph.getWidth() + margin + buttonLabel.getWidth())) >> 1;
            menuDisplay.addWidget(glyph, startX, bottomY, 17 | 32);
            startX += margin;
            menuDisplay.addWidget(buttonLabel, startX + glyph.getWidth(), bottomY - (glyphHeight >> 1), 1);
            // Moves the bottom edge above the footer so the list stops a margin short of the
            // second separator.
            bottomY -= (margin + glyphHeight);
            menuDisplay.addWidget(new Widget(-1, 13, -1, 1), 400, bottomY, 16);
            footerY = (bottomY - margin);
        } else {
            Widget glyph = new Widget(BUTTON_SIGN_IN, 6, IMAGE_GO, 1);
            glyph.setPressedScale(57344);
            glyph.setSounds(44, 45);
            Widget buttonLabel = new Widget(-1, 9, -1, 1);
            buttonLabel.setLabelWithFont(StringTable.get(SIGN_IN_PROMPT));
            int glyphHeight = glyph.getHeight();
            int startX = (800 - (glyph.getWidth() + margin + buttonLabel.getWidth())) >> 1;
            menuDisplay.addWidget(glyph, startX, bottomY, 17 | 32);
            startX += margin;
            menuDisplay.addWidget(buttonLabel, startX + glyph.getWidth(), bottomY - (glyphHeight >> 1), 1);
            bottomY -= (margin + glyphHeight);
            menuDisplay.addWidget(new Widget(-1, 13, -1, 1), 400, bottomY, 16);
            footerY = (bottomY - margin);
        }
        // List height is the space between the top separator and the footer. Entries stack
        // downward by their own heights, so a longer list extends past it inside the scrolling
        // viewport.
        listScreen = new Display(50, 0, 0, 800, footerY - topY, 0, 0, 3);
        int entryY = 0;
        for (int entryIndex = 0; entryIndex < MusicPlayer.countEntries(friendsOnly); ++entryIndex) {
            Widget entryWidget = new Widget(-1, 15, -1, 1);
            entryWidget.setTitle(MusicPlayer.entryTitle(entryIndex, friendsOnly));
            entryWidget.setText(MusicPlayer.entryText(entryIndex, friendsOnly));
            entryWidget.setSubtitle(MusicPlayer.entrySubtitle(entryIndex, friendsOnly));
            listScreen.addWidget(entryWidget, 0, entryY, 1 | 16);
            entryY += entryWidget.getHeight();
        }
        listScreen.finish();
        Widget scrollViewport = new Widget(-1, 14, -1, 1);
        scrollViewport.setContent(listScreen);
        menuDisplay.addWidget(scrollViewport, 0, topY, 1 | 16);
        return menuDisplay;
    }

    /**
     * Builds the message panel into messageScreen. It holds a title, the given text in a 600-wide
     * scroller, and a sign-in button at the bottom. Calling it again discards the previous panel.
     */
    private void buildMessageScreen(String text) {
        messageScreen = new Display(7, 0, 0, 800, panelHeight, 0, 0, 0);
        int bottomY = panelHeight;
        int topY = 0;
        Widget titleLabel = new Widget(-1, 9, -1, 1);
        titleLabel.resetFont();
        titleLabel.setLabelWithFont(StringTable.get(RESULTS_TITLE));
        messageScreen.addWidget(titleLabel, 400, topY, 16);
        topY += titleLabel.getHeight();
        messageScreen.addWidget(new Widget(-1, 13, -1, 1), 400, topY, 16);
        topY += margin;
        Widget signInGlyph = new Widget(BUTTON_SIGN_IN, 6, IMAGE_GO, 1);
        signInGlyph.setPressedScale(57344);
        signInGlyph.setSounds(44, 45);
        messageScreen.addWidget(signInGlyph, 400, bottomY, 16 | 32);
        bottomY -= (signInGlyph.getHeight() + margin);
        messageScreen.addWidget(new Widget(-1, 13, -1, 1), 400, bottomY, 16);
        bottomY -= margin;
        Widget scrollViewport = new Widget(-1, 3, -1, 1);
        // The scroller height is whatever remains between the top separator and the bottom
        // separator.
        scrollViewport.setupScroller(text, 1, 600, bottomY - topY, 0, 2);
        messageScreen.addWidget(scrollViewport, 400, topY, 16);
    }

    /**
     * Handles the widget the dialog reports as target. The dialog is consumed before the switch,
     * so it is consumed even for ids with no case, such as the bottom buttons.
     */
    private void handleAction(Dialog dialog) {
        Widget target = dialog.getTarget();
        if (target == null) {
            return;
        }
        dialog.consume();
        switch (target.getSourceId()) {
            case BUTTON_SIGN_IN:
                // Restarts only while the player is neither complete, running nor waiting.
                // signInPressed is the only signal that moves states 9 and 10 on to the signing-in
                // screen.
                if (!MusicPlayer.isComplete() && !MusicPlayer.isRunning() && !MusicPlayer.isWaiting()) {
                    signInPressed = true;
                    MusicPlayer.stop();
                    MusicPlayer.begin();
                }
                break;
            case BUTTON_SHARE:
                if (MusicPlayer.isComplete()) {
                    // The summary is built as total delay, then one-based level, separator and
                    // one-based stage, ending with a full stop. Items are appended only when the
                    // catalog is not empty.
                    String summary = StringTable.get(MSG_TOTAL_DELAY) + totalDelay;
                    summary = summary + StringTable.get(MSG_LEVEL_PREFIX) + (level + 1) + StringTable.get(MSG_LEVEL_SEPARATOR) + (stage + 1) + ".";
                    if (!ItemCatalog.isEmpty()) {
                        int itemCount = ItemCatalog.itemCount();
                        // More than one item selects MSG_ITEM_PLURAL as the lead-in; a single item
                        // selects MSG_ITEM_SINGULAR.
                        if (itemCount > 1) {
                            summary = summary + StringTable.get(MSG_ITEM_PLURAL);
                        } else {
                            summary = summary + StringTable.get(MSG_ITEM_SINGULAR);
                        }
                        // Rewinding first ensures the index walk starts from the first item even
                        // if nextIndex was called before.
                        ItemCatalog.rewind();
                        int firstId = ItemCatalog.nextIndex();
                        boolean firstItem = true;
                        // A one-index lookahead finds the last item, where nextIndex gives -1.
                        // Earlier items are joined with ", ", and with more than one item the last
                        // is preceded by MSG_ITEM_AND. Items A, B, C give "A, B" +
                        // MSG_ITEM_AND + "C"; a single item gives just its name.
                        while (firstId >= 0) {
                            int secondId = ItemCatalog.nextIndex();
                            if (secondId != -1) {
                                if (!firstItem) {
                                    summary = summary + ", ";
                                } else {
                                    firstItem = false;
                                }
                            } else if (itemCount > 1) {
                                summary = summary + StringTable.get(MSG_ITEM_AND);
                            }
                            // Names come through the string table: itemName returns an index, not
                            // text.
                            summary = summary + StringTable.get(ItemCatalog.itemName(firstId));
                            firstId = secondId;
                        }
                    }
                    MusicPlayer.showMessage(summary);
                }
                break;
            case BUTTON_FRIENDS:
                // Flag 16 records which list was chosen last: true for friends, false for all.
                Settings2.setFlag(16, true);
                setCurrentScreen(friendsScoresScreen);
                break;
            case BUTTON_ALL:
                Settings2.setFlag(16, false);
                setCurrentScreen(allScoresScreen);
                break;
            default:
                break;
        }
    }

    /**
     * Only records the target. The viewport keeps its old content until animateSlideOfContent
     * finishes sliding it out.
     */
    private void setCurrentScreen(Display display) {
        if (currentScreen == display) {
            return;
        }
        currentScreen = display;
    }

    // Slides the header viewport out, swaps in the current screen, and slides it back.
    private void animateSlideOfContent() {
        if (currentScreen != headerWidget.getContent()) {
            if (slideProgress < 65536) {
                // 65536 / 720 is about 91, so 92 calls reach full travel, where the content is
                // swapped and refreshed. Once the contents match, the other branch steps progress
                // back to 0 at the same rate.
                slideProgress = (slideProgress + 720);
                if (slideProgress >= 65536) {
                    slideProgress = 65536;
                    headerWidget.setContent(currentScreen);
                    currentScreen.refresh();
                }
                // Progress is scaled to 0 to 90 degrees. The code treats the sine as a fraction of
                // 65536, so x is 800 times (65536 - sine) / 65536. At progress 32768 the angle is
                // 45.
                int offset = 65536 - Math.sin((slideProgress * 90) >> 16);
                Display.placeWidget(headerWidget, (offset * 800) >> 16, headerY, 1 | 16);
            }
        } else if (slideProgress > 0) {
            slideProgress -= 720;
            if (slideProgress <= 0) {
                slideProgress = 0;
            }
            int offset = 65536 - Math.sin((slideProgress * 90) >> 16);
            Display.placeWidget(headerWidget, (offset * 800) >> 16, headerY, 1 | 16);
        }
    }

    /**
     * Moves currentValue one step toward target per call and returns true only when they are
     * equal. The step is the largest of 100, 10 and 1 that is strictly below the remaining gap.
     * From 0 to 250 this gives 100, 200, 210, 220, 230, 240, then 241 to 249 and finally 250. If
     * target is below currentValue, no step qualifies and it jumps straight to target.
     */
    private boolean animateTo(int target) {
        if (currentValue != target) {
            if (wakeLockId == 0) {
                wakeLockId = Vibration.acquire(22);
            }
            for (int step = 100; ; step /= 10) {
                if (step < target - currentValue) {
                    currentValue = (currentValue + step);
                    break;
                }
                if (step == 1) {
                    currentValue = target;
                    break;
                }
            }
            rightLabel.setLabelWithFont(ScreenFader.formatValue(currentValue));
            // Placed again after the text changes so the left edge stays at centre plus margin.
            Display.placeWidget(rightLabel, centerX + leftMargin, rowY, 1);
            return false;
        }
        // Reaching the target releases the handle taken on the first step. A call that starts
        // already equal acquires nothing.
        if (wakeLockId != 0) {
            Power.release(wakeLockId);
            wakeLockId = 0;
        }
        return true;
    }

    /**
     * Arms updateSlide for a new label pair. The next call resets both labels' kind, and the text
     * changes once they have slid out.
     */
    private void scheduleMessage(int msgId) {
        needsReset = true;
        animStarted = false;
        messageId = msgId;
    }

    /**
     * Replaces messageScreen with a full-panel scroller of the signing-in text. It has no buttons.
     */
    private void buildSigningInScreen() {
        messageScreen = new Display(1, 0, 0, 800, panelHeight, 0, 0, 0);
        Widget scrollLabel = new Widget(-1, 3, -1, 1);
        scrollLabel.setupScroller(StringTable.get(SIGNING_IN_TEXT), 1, 800, panelHeight, 0, 2);
        messageScreen.addWidget(scrollLabel, 0, 0, 1 | 16);
    }

    /**
     * Slides the row labels using leftLabel's alpha as a 16.16 fraction. Alpha 0 gives wave 65536
     * and leftX = 400 - 16 = 384, which matches the constructor layout. Alpha 65536 gives wave 0,
     * with leftX 0 and the right label at 800. It returns true only after the text swap at wave 0
     * and once wave is back at 65536.
     */
    private boolean updateSlide() {
        if (needsReset) {
            needsReset = false;
            leftLabel.setKind(0);
            rightLabel.setKind(0);
        }
        int wave = Math.sin(90 - ((leftLabel.getAlpha() * 90) >> 16));
        int leftX = (((centerX - leftMargin) * wave) >> 16);
        Display.placeWidget(leftLabel, leftX, rowY, 1 | 2);
        Display.placeWidget(rightLabel, 800 - leftX, rowY, 1);
        if (animStarted == false) {
            // The swap happens only at wave 0, when the labels are at the screen edges. The new
            // message and a zero count are then set, and kind 1 is switched on for the return.
            if (wave == 0) {
                animStarted = true;
                leftLabel.setLabelWithFont(StringTable.get(messageId));
                rightLabel.setLabelWithFont(ScreenFader.formatValue(0));
                leftLabel.setKind(1);
                rightLabel.setKind(1);
            }
            return false;
        }
        return (wave == 65536);
    }

    /**
     * Releases by tag 22, the same tag given to Vibration.acquire. Zeroing the id lets animateTo
     * acquire a fresh handle later.
     */
    public final void releaseWakeLock() {
        Power.releaseTag(22);
        wakeLockId = 0;
    }

    public final void update(int deltaTime, Dialog dialog) {
        if (dialog.getState() == 2) {
            if (delayTimer > 0) {
                // The pause counts down by 4 per call in dialog state 2, not by deltaTime, so
                // a delay of 1000 lasts 250 such calls. No state advances until it reaches 0.
                delayTimer -= 4;
                if (delayTimer < 0) {
                    delayTimer = 0;
                }
            } else {
                // Only calls in dialog state 2 drive the state machine; sliding, input handling and
                // the busy indicator below run on every call.
                switch (state) {
                    case 0:
                        // Playback starts from scratch with the total delay, stage and level.
                        // State 1 then waits for the dialog to report id 2 before counting begins.
                        MusicPlayer.stop();
                        MusicPlayer.playLevel(totalDelay, stage, level);
                        state = 1;
                        break;
                    case 1:
                        if (dialog.getId() == 2) {
                            state = STATE_SHOW_EXTRA_LABEL;
                            scheduleMessage(34);
                        }
                        break;
                    case STATE_SHOW_EXTRA_LABEL:
                        if (updateSlide()) {
                            currentValue = 0;
                            state = STATE_COUNT_EXTRA;
                        }
                        break;
                    case STATE_COUNT_EXTRA:
                        // The count target is the value widget's effect duration times 1000.
                        // Reaching it sets the 1000 pause and slides in message 35.
                        boolean animDone = animateTo(valueWidget.getEffect().getDuration() * 1000);
                        if (!valueWidget.getEffect().isDone() && animDone) {
                            state = STATE_SHOW_BASE_LABEL;
                            delayTimer = 1000;
                            scheduleMessage(35);
                        }
                        break;
                    case STATE_SHOW_BASE_LABEL:
                        if (updateSlide()) {
                            currentValue = 0;
                            state = STATE_COUNT_BASE;
                        }
                        break;
                    case STATE_COUNT_BASE:
                        // The base count runs from 0 to baseDelay, and the next count runs from 0
                        // to totalDelay. Each is followed by the same 1000 pause.
                        if (animateTo(baseDelay)) {
                            state = STATE_SHOW_TOTAL_LABEL;
                            delayTimer = 1000;
                            scheduleMessage(36);
                        }
                        break;
                    case STATE_SHOW_TOTAL_LABEL:
                        if (updateSlide()) {
                            currentValue = 0;
                            state = STATE_COUNT_TOTAL;
                        }
                        break;
                    case STATE_COUNT_TOTAL:
                        if (animateTo(totalDelay)) {
                            state = STATE_CHOOSE_ONLINE_SCREEN;
                            delayTimer = 1000;
                        }
                        break;
                    case STATE_CHOOSE_ONLINE_SCREEN:
                        // Waits while MusicPlayer is busy. A choice other than 0, 1 or 2 leaves
                        // the state unchanged, so it is polled again next time.
                        if (!MusicPlayer.isWaiting()) {
                            switch (MusicPlayer.pendingChoice()) {
                                case 0:
                                    // Each buildScoresScreen call replaces listScreen, so after both
                                    // calls it holds the alternate screen's list.
                                    allScoresScreen = buildScoresScreen(false);
                                    friendsScoresScreen = buildScoresScreen(true);
                                    // The friends list is shown first only when it has more than
                                    // one entry; otherwise the full list is.
                                    if (MusicPlayer.countEntries(true) > 1) {
                                        setCurrentScreen(friendsScoresScreen);
                                    } else {
                                        setCurrentScreen(allScoresScreen);
                                    }
                                    state = STATE_SCORES;
                                    break;
                                case 1:
                                    buildMessageScreen(StringTable.get(45));
                                    setCurrentScreen(messageScreen);
                                    state = STATE_MESSAGE;
                                    break;
                                case 2:
                                    // Failure text is prompt 41 followed by MusicPlayer's code.
                                    buildMessageScreen(StringTable.get(FAILED_PROMPT) + MusicPlayer.getCode());
                                    setCurrentScreen(messageScreen);
                                    state = STATE_MESSAGE;
                                    break;
                            }
                        }
                        break;
                    case STATE_MESSAGE:
                        if (signInPressed) {
                            state = STATE_SIGNING_IN;
                            signInPressed = false;
                            buildSigningInScreen();
                            setCurrentScreen(messageScreen);
                        }
                        break;
                    case STATE_SCORES:
                        // Cleared here so one press of the sign-in button moves the state only once.
                        if (signInPressed) {
                            state = STATE_SIGNING_IN;
                            signInPressed = false;
                            buildSigningInScreen();
                            setCurrentScreen(messageScreen);
                        }
                        break;
                    case STATE_SIGNING_IN:
                        // After sign-in, waits for MusicPlayer to go idle, replays the level with
                        // the same values, then asks again which panel to show.
                        if (!MusicPlayer.isRunning() && !MusicPlayer.isWaiting()) {
                            MusicPlayer.playLevel(totalDelay, stage, level);
                            state = STATE_CHOOSE_ONLINE_SCREEN;
                        }
                        break;
                }
            }
        }
        // These run on every call, whatever the dialog state, so a slide already under way
        // continues while the state machine is paused.
        animateSlideOfContent();
        handleAction(dialog);
        if (MusicPlayer.isRunning()) {
            indicator.setKind(1);
        } else {
            indicator.setKind(0);
        }
    }

    /**
     * Root display to present. The header viewport inside it carries every panel this class
     * builds.
     */
    public final Display getRootScreen() {
        return rootScreen;
    }

}

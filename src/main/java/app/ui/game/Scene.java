/*
 * Builds and runs a fixed set of screen scenes: a title menu, an animated world intro, item,
 * option, help and cast panels, a level grid, and a pause panel. Each scene has a Display layer,
 * and there is also a shared HUD layer and at most one modal Dialog. start(level) creates the
 * scenes for one kind, and pushScene opens the first one. Each update call slides scenes through
 * their phases, sends selected widgets to handleAction, handles closed dialogs, and runs the intro
 * script; render then draws the scenes in list order, followed by the HUD and the dialog. A scene
 * entered from another records it as its parent so the back action can return to it. requestPop
 * closes the whole stack, and its result is read through getTransitionResult once isActive turns
 * false.
 */
package app.ui.game;

import app.client.runtime.engine.gfx.EngineSound;
import app.engine.graphics.FontMetrics;
import app.client.runtime.engine.gfx.Graphics;
import app.client.runtime.engine.gfx.TextRenderer;
import app.client.runtime.engine.host.SystemEvents;
import app.engine.util.Math;
import app.client.runtime.engine.util.RandomSource;
import app.engine.util.StringTable;
import app.client.runtime.game.core.Cursor;
import app.client.runtime.game.core.Input;
import app.client.runtime.game.core.MusicPlayer;
import app.client.runtime.game.core.ProgressTracker;
import app.client.runtime.game.core.Renderer;
import app.client.runtime.game.core.ScenePanel;
import app.client.runtime.game.core.ScreenFader;
import app.client.runtime.game.core.ScriptRunner;
import app.client.runtime.game.core.SoundEffects;
import app.client.runtime.game.data.ItemCatalog;
import app.game.progress.Progress;
import app.game.progress.Settings2;
import app.game.flow.GameController;
import app.client.runtime.game.layout.Display;
import app.client.runtime.game.view.Canvas;
import textlib.core.base.common.label.TextLabel;
import ui.widget.Widget;

/**
 * Each instance is one entry in sceneList, holding its own slide phase and layer. All stack, HUD,
 * dialog and script state is held in static fields shared by every scene.
 */
public final class Scene
{
    /**
     * Values of sceneKind passed to start: the title kind builds seven scenes, the menu kind
     * builds only the pause scene.
     */
    private static final int LEVEL_TITLE = 0;
    private static final int LEVEL_MENU = 1;
    /**
     * A scene's phase moves INIT to OPEN (enter), OPEN to RUN (slide finished in update), RUN to
     * CLOSE (leave), and CLOSE back to INIT (slide finished).
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_RUN = 2;
    private static final int STATE_CLOSE = 3;
    /**
     * Scene ids, looked up by findScene through a linear search of sceneList.
     */
    private static final int SCENE_TITLE = 0;
    private static final int SCENE_WORLD = 1;
    private static final int SCENE_OPTIONS = 2;
    private static final int SCENE_HELP = 3;
    private static final int SCENE_LEVEL = 4;
    private static final int SCENE_PAUSE = 5;
    private static final int SCENE_ITEMS = 6;
    private static final int SCENE_CAST = 7;
    /**
     * Widget source ids for list cells are base plus index, for example item 2 has id 12290.
     * handleAction subtracts the base only in the pass for the scene that owns that kind of cell,
     * so the overlapping ">=" checks do not collide.
     */
    private static final int ID_LEVELCELL = 4096;
    private static final int ID_STAGECELL = 8192;
    private static final int ID_ITEMCELL = 12288;
    /**
     * Scales a progress value into the argument of Math.sin: (65536 * 90) >> 16 = 90 at full
     * progress and 0 at none.
     */
    private static final int SLIDE_FINE = 90;
    /**
     * Full progress, 1.0 in 16.16 fixed point.
     */
    private static final int PROGRESS_MAX = 65536;
    /**
     * Step added to or taken from progress on each update call. 65536 / 600 rounds up to 110 calls
     * for a full slide or fade.
     */
    private static final int VELOCITY = 600;
    /**
     * The scene that receives input and whose parent the back action returns to. It is null before
     * pushScene and after a pop finishes.
     */
    private static Scene topScene;
    private static Display hudLayer;
    private static Display gameLayer;
    private static Canvas screenCanvas;
    private static ScenePanel leftPanel;
    private static ScenePanel rightPanel;
    private static ScriptRunner commandQueue;
    private static WorldView worldView;
    /**
     * Set by requestPop. While true, switchTo, popScene and requestPop do nothing. update clears
     * it once the top scene's closing slide reaches INIT.
     */
    private static boolean transitionPending;
    /**
     * True from pushScene until a requested pop has finished.
     */
    private static boolean stackActive;
    /**
     * Value returned to the caller after the stack closes: 0, -1, or a level cell value from the
     * level grid.
     */
    private static int transitionResult;
    private static int sceneKind;
    private static int sceneCount;
    private static Scene[] sceneList;
    private static Widget backButton;
    private static Widget musicToggle;
    private static Widget optionsMusicToggle;
    private static Widget menuButton;
    private static Widget busyIndicator;
    private static Widget backupButton;
    private static TextLabel messageBox;
    /**
     * The modal dialog. While it is non-null, update does not step scenes, panels or the
     * script-driven message fade, and pointer and key input go to the dialog first.
     */
    private static Dialog dialog;
    /**
     * Height of the title strip drawn above a framed scene layer. Both this and borderPad are set
     * in start from the first font's height.
     */
    private static int frameSize;
    private static int borderPad;
    /**
     * Fade level of messageBox from 0 to 65536. renderMessage turns it into a dim level.
     */
    private static int messageFade;
    private static boolean messageFadingOut;
    private static boolean fadingIn;

    private int sceneId;
    /**
     * String table id of the scene title, or -1 for no title.
     */
    private int labelId;
    private int phase;
    private int phaseProgress;
    /**
     * Progress used for the dim overlay. It follows phaseProgress unless fadeHold is set, in which
     * case it ramps up on its own.
     */
    private int displayProgress;
    /**
     * Bit 1 keeps enter from recording a parent, which makes the scene a root that back cannot
     * leave.
     */
    private int flags;
    private Display layer;
    /**
     * Scene that popScene returns to. It is set in enter from the previous top scene.
     */
    private Scene parentScene;
    /**
     * While true, displayProgress rises by VELOCITY per update regardless of phase. It is cleared
     * when the scene's opening slide completes.
     */
    private boolean fadeHold;

    /**
     * A value of zero or more draws a filled frame behind the layer, with the title in a strip
     * above it. A value of -1 (0xFFFFFFFF) draws the title centred at the top of the screen,
     * sliding in with the phase.
     */
    private int borderColor;

    /**
     * New scenes start closed with no parent. Only start creates them.
     */
    private Scene(int sceneid, int labelid, Display scrlayer,
            int bordercolor)
    {
        sceneId = sceneid;
        labelId = labelid;
        layer = scrlayer;
        borderColor = bordercolor;
        parentScene = null;
        phase = STATE_INIT;
        phaseProgress = 0;
        displayProgress = 0;
        flags = 0;
    }

    /**
     * Clamps the size to image 481, centres the box vertically in 480, then shrinks it to leave
     * room for the title strip. With a font height of 16, borderPad is 1 and frameSize is 18, so
     * height 360 gives rectY 60 + 18 = 78 and a layer height of 341. render draws the frame from y
     * - frameSize with height + frameSize + borderPad, which restores the original 360 box.
     */
    private static Display createLayer(int nslots, int width, int height,
            int align) {
        height = (height > Graphics.imageHeight(481)) ? Graphics.imageHeight(481) : height;
        width = (width > Graphics.imageWidth(481)) ? Graphics.imageWidth(481) : width;
        int rectY = (480 - height) >> 1;
        rectY += frameSize;
        height -= (frameSize + borderPad);
        return new Display(nslots, 0, rectY, width, height, 0, 0, align);
    }

    /**
     * Drops the references to the scene list, top scene, canvas, panels, script runner and several
     * widgets, so the next start builds them again.
     */
    public static void reset() {
        sceneList = null;
        topScene = null;
        screenCanvas = null;
        leftPanel = null;
        rightPanel = null;
        commandQueue = null;
        musicToggle = null;
        optionsMusicToggle = null;
        busyIndicator = null;
        backupButton = null;
    }

    /**
     * Rebuilds every scene for the given kind and resets the stack to inactive with no top scene.
     * pushScene must then be called to show anything.
     */
    public static void start(int level) {
        topScene = null;
        dialog = null;
        sceneKind = level;
        stackActive = false;
        transitionPending = false;
        sceneCount = 0;
        transitionResult = 0;
        // borderPad is 16/256 of the font height, and frameSize is the font height plus a pad on
        // each side. For example, 16 gives 1 and 18.
        borderPad = (FontMetrics.heights[0] * 16) >> 8;
        frameSize = FontMetrics.heights[0] + (borderPad << 1);
        Display display;
        // The canvas, the two particle panels and the script runner are only created for the title
        // kind. The world scene and render depend on them.
        if (level == LEVEL_TITLE) {
            int width = Graphics.imageWidth(554);
            int height = Graphics.imageHeight(554);
            /*
             * common scene elements
             */
            screenCanvas = new Canvas(Canvas.scaleX(width), Canvas.scaleY(height));
            // Offsets the canvas so an 800x480 area sits centred inside the image-554 area.
            screenCanvas.setOrigin(
                Canvas.scaleX((width - 800) >> 1),
                Canvas.scaleY((height - 480) >> 1));
            leftPanel = new ScenePanel(Cursor.get(11), 3, 50);
            leftPanel.setPosition(5373952, 36044800);
            leftPanel.setDrift(14680064, 125);
            leftPanel.setScale(12743, 7281);
            leftPanel.setSize(3276800, 1966080);
            leftPanel.setFade(0, 65536, -36, 72);
            leftPanel.setColor(-1, 51773440, 12189696, 0, 0, 0);
            rightPanel = new ScenePanel(Cursor.get(24), 1, 1200);
            rightPanel.setPosition(2883584, 3080192);
            rightPanel.setFade(0, 65536, -36, 72);
            rightPanel.setWind(49152, 16384, 0);
            rightPanel.setColor(-1, 17629184, 7798784, 0, 0, 0);
            commandQueue = new ScriptRunner();
        }
        /*
         * scene definitions
         */
        switch (sceneKind) {
        case LEVEL_TITLE: {
            GameController.clearTutorial();
            // Eight slots. The title kind fills seven of them, and addScene ignores any extra.
            sceneList = new Scene[8];
            int iconSize = Graphics.imageHeight(503);
            // Row pitch of 1.25 icon heights. For example, an icon of 40 gives 50.
            int iconInc = iconSize + (iconSize >> 2);
            /*
             * main menu
             */
            int stageCount = Progress.stageCount();
            // Centres image 554 on the 800x480 screen. Icon positions are added to this offset.
            int offsetX = (800
                    - Graphics.imageWidth(554)) >> 1;
            int offsetY = (480
                    - Graphics.imageHeight(554)) >> 1;
            // Slots for up to four menu icons, every stage icon, and the three animated widgets,
            // with one slot to spare.
            display = new Display(8 + stageCount, 0, 0,
                    800, 480, 0, 0,
                    8);
            // Each record has four ints. Coordinates are scaled by 52429/65536, about 0.8. For
            // example, x 143 becomes (143 * 52429) >> 16 = 114.
            for (int i = 0; i < menuIconLayout.length; i += 4) {
                int menuid = menuIconLayout[i];
                int menuX = (menuIconLayout[i + 1] * 52429) >> 16;
                int menuY = (menuIconLayout[i + 2] * 52429) >> 16;
                int menuOrd = menuIconLayout[i + 3];
                /*
                 * id 21 is left out when restricted
                 */
                if (menuid == 21) {
                    boolean restricted = Settings2.isRestricted();
                    if (restricted) {
                        continue;
                    }
                }
                // Id 21 goes into group 17 and every other menu icon into group 6.
                int menuGrp = (menuid == 21) ? 17 : 6;
                Widget wc = new Widget(menuid, menuGrp, menuOrd, 1);
                // 0x11000 is 1.0625 in 16.16, the scale shown while the widget is pressed.
                wc.setPressedScale(0x11000);
                // Ids 4 and 12 have their own sound pairs, and every other icon shares one pair.
                switch (menuid) {
                case 4:
                    wc.setSounds(64, 65);
                    break;
                case 12:
                    wc.setSounds(69, 66);
                    break;
                default:
                    wc.setSounds(63, 68);
                    break;
                }
                display.add(wc, offsetX + menuX,
                        offsetY + menuY, 0);
            }
            /*
             * stage icons ordered by their y position
             */
            int[] stageSort = new int[stageCount];
            for (int i = 0; i < stageCount; ++i) {
                stageSort[i] = i;
            }
            for (int i = 0; i < stageCount; ++i) {
                int a = Progress.stageY(stageSort[i]);
                for (int j = i + 1; j < stageCount; ++j) {
                    int b = Progress.stageY(stageSort[j]);
                    if (a > b) {
                        int t = stageSort[i];
                        stageSort[i] = stageSort[j];
                        stageSort[j] = t;
                        a = b;
                    }
                }
            }
            for (int i = 0; i < stageCount; ++i) {
                int j = stageSort[i];
                int menuX = (Progress.stageX(j) * 52429) >> 16;
                int menuY = (Progress.stageY(j) * 52429) >> 16;
                // The id uses the original stage index j, not the sorted position, so handleAction
                // recovers the stage index directly. The image ids for stage j are 566+j, 571+j
                // and 576+j.
                Widget wc = new Widget(ID_STAGECELL + j, 7, 566 + j, 1);
                wc.setAltFrame(571 + j, j);
                wc.setOverlay(576 + j);
                display.add(wc, offsetX + menuX,
                        offsetY + menuY, 0);
            }
            Widget menuTitle = new Widget(11, 5, -1, 1);
            menuTitle.setFrames0(titleFramesOff);
            menuTitle.setFrames1(titleFramesOn);
            menuTitle.setFrames2(titleFramesTurning);
            menuTitle.setSpeeds(100, 300);
            display.add(menuTitle, offsetX + 104, offsetY + 489, 0);
            musicToggle = new Widget(13, 5, -1, 1);
            musicToggle.setFrames0(musicFramesOff);
            musicToggle.setFrames1(musicFramesOn);
            musicToggle.setFrames2(null);
            musicToggle.setSpeeds(0, 0);
            // Starts flipped to match setting 2. handleAction cases 9 and 13 keep this toggle and
            // optionsMusicToggle mirrored.
            musicToggle.setFlipped(Settings2.get(2));
            display.add(musicToggle, offsetX + 384,
                    offsetY + 332, 0);
            Widget pulseToggle = new Widget(10, 12, -1, 1);
            pulseToggle.setFrames0(pulseFramesOff);
            pulseToggle.setFrames1(pulseFramesOn);
            pulseToggle.setFrames2(pulseFramesTurning);
            pulseToggle.setSpeeds(0, 200);
            display.add(pulseToggle, offsetX + 564,
                    offsetY + 334, 0);
            // The title is a root scene (flag 1). fadeHold lets its dim overlay ramp in even
            // before its own slide has run.
            Scene scene = new Scene(SCENE_TITLE, -1, display, 0xFFFFFFFF);
            scene.fadeHold = true;
            scene.flags = 1;
            addScene(scene);
            /*
             * world in background
             */
            display = new Display(0, 0, 0, 800,
                    480, 0, 0,
                    0);
            scene = new Scene(SCENE_WORLD, -1, display, 0xFFFFFFFF);
            scene.flags = 1;
            worldView = new WorldView();
            addScene(scene);
            /*
             * item list window
             */
            int itemSize = Graphics.imageHeight(521);
            int itemInc = itemSize + (itemSize >> 2);
            display = createLayer(
                ItemCatalog.count(),
                Graphics.imageWidth(481),
                Graphics.imageHeight(481),
                2);
            int rowY = 0;
            for (int i = 0; i < ItemCatalog.count(); ++i) {
                Widget wc = new Widget(i + ID_ITEMCELL, 11,
                        ItemCatalog.titleId(i), 1);
                wc.setIconIndex(i);
                display.add(wc, 0, rowY, 0);
                rowY += itemInc;
            }
            display.layout();
            display.setStyle(11);
            addScene(new Scene(SCENE_ITEMS, 60,
                display, 0x85));
            /*
             * options window
             */
            display = createLayer(
                5,
                Graphics.imageWidth(481),
                Graphics.imageHeight(481),
                2);
            // Option rows sit at multiples of iconInc. Id 2 toggles setting 1, id 9 toggles music,
            // and id 8 asks to confirm dialog 1. backupButton begins with id 18 and "..." until
            // update rewrites it.
            Widget wc = new Widget(2, 2, 64, 1);
            wc.setFlipped(Settings2.get(1));
            display.add(wc, 0, 0, 0);
            optionsMusicToggle = new Widget(9, 2, 65, 1);
            optionsMusicToggle.setFlipped(Settings2.get(2));
            display.add(optionsMusicToggle, 0, iconInc, 0);
            backupButton = new Widget(18, 1, 67, 1);
            backupButton.setLabelText("...");
            display.add(backupButton, 0, iconInc + iconInc, 0);
            wc = new Widget(8, 1, 69, 1);
            display.add(wc,
                0, iconInc + iconInc + iconInc, 0);
            display.layout();
            addScene(new Scene(SCENE_OPTIONS, 56, display, 0x85));
            /*
             * help panel
             */
            display = createLayer(
                4,
                Graphics.imageWidth(481),
                Graphics.imageHeight(481),
                0);
            wc = new Widget(-1, 3, 75, 1);
            // Text scroller width is 192/256 of the layer width. For example, 400 gives 300.
            wc.setupTextScroller((display.getWidth() * 192) >> 8, display.getHeight());
            display.add(wc, 0, 0, 0);
            display.layout();
            addScene(new Scene(SCENE_HELP, 57, display, 0xc6));
            /*
             * cast panel
             */
            display = createLayer(
                4,
                Graphics.imageWidth(481),
                Graphics.imageHeight(481),
                0);
            wc = new Widget(-1, 3, 76, 1);
            wc.setupTextScroller((display.getWidth() * 192) >> 8, display.getHeight());
            display.add(wc, 0, 0, 0);
            display.layout();
            addScene(new Scene(SCENE_CAST, 61, display, 54));
            /*
             * level window
             */
            iconSize = Graphics.imageWidth(510);
            int cellGap = iconSize * 16 >> 8;
            int levelW = (iconSize + cellGap) * 5;
            int levelH = ((iconSize + cellGap) * (320 / (iconSize + cellGap))) - 1;
            int levelX = 800 - levelW;
            levelX = levelX >> 1;
            int levelY = 480 -
                    (levelH + frameSize);
            levelY = levelY >> 1;
            levelY += frameSize;
            // Holds up to 64 level cells. buildStageGrid refills it each time a stage is chosen.
            gameLayer = new Display(
                64,
                levelX,
                levelY,
                levelW, levelH, 0, 0,
                    2);
            addScene(new Scene(SCENE_LEVEL, 58,
                gameLayer, 0x32));
            break;
        }
        /*
         * pause window
         */
        case LEVEL_MENU: {
            // The menu kind has only the pause scene. It is pushed as the bottom of the stack, so
            // it has no parent, and the back action closes the stack instead.
            sceneList = new Scene[8];
            int iconSize = Graphics.imageHeight(503);
            display = createLayer(2, 332, 360, 0);
            display.enableScroll();
            // Id 6 ends the stack with result 0, and id 7 ends it with result -1 (see
            // handleAction).
            Widget wc = new Widget(6, 1, 71, 1);
            display.add(wc, 0, 0, 0);
            wc = new Widget(7, 1, 74, 1);
            display.add(wc, 0, iconSize + (iconSize >> 2), 0);
            display.layout();
            display.setStyle(1);
            addScene(new Scene(SCENE_PAUSE, 59, display, 0xc5));
            break;
        }
        default:
            break;
        }
        /*
         * HUD
         */
        hudLayer = new Display(
                3,
                0, 0,
                800, 480, 0, 0,
                4);
        // The back button is active only while update finds a parent, no dialog and no pending
        // pop. Key code 5 presses it and then activates it.
        backButton = new Widget(5, 0, 552, 0);
        menuButton = new Widget(-1, 10, -1, 0);
        hudLayer.add(backButton, 8, 472, 0x31);
        hudLayer.add(menuButton,
            792,
            8, 0x13);
        if (sceneKind == LEVEL_TITLE) {
            busyIndicator = new Widget(-1, 16, 545, 0);
            hudLayer.add(busyIndicator,
                792,
                472, 0x33);
        }
        // Mode 2 is the value a scene layer gets once its opening slide finishes, so the HUD is
        // set like a running layer from the start.
        hudLayer.setMode(2);
    }

    /**
     * Two passes. The first reacts to the widget's own source id, and any case that returns ends
     * handling there. The second reacts to cell ranges by the scene that reported the widget. HUD
     * widgets are passed with fromScene -1, so only the first pass applies to them.
     */
    private static void handleAction(int fromScene, Widget widget) {
        // Returns at once for a null widget, without any change.
        if (widget == null)
            return;
        int sourceId = widget.getSourceId();
        // Cases that return skip the cell pass. Cases that break, such as 2, 9, 12 or 256, go on
        // to it, where their small ids match no cell range.
        switch (sourceId) {
        case 1:
            switchTo(SCENE_OPTIONS);
            return;
        case 2:
            Settings2.set(1, widget.isFlipped());
            break;
        case 3:
            Settings2.set(4, widget.isFlipped());
            break;
        case 4:
            switchTo(SCENE_HELP);
            return;
        case 5:
            // Leaving options saves engine sound settings first. The pause scene has no parent, so
            // it ends the stack with result 0, while other scenes go back to their parent.
            // popScene does nothing at a root scene.
            if (topScene.sceneId == SCENE_OPTIONS) {
                EngineSound.save();
            }
            if (topScene.sceneId == SCENE_PAUSE) {
                requestPop(0);
                return;
            }
            popScene();
            return;
        case 6:
            requestPop(0);
            return;
        case 7:
            requestPop(-1);
            return;
        case 8:
            (dialog = Dialog.confirm(1, 5)).show();
            return;
        case 9: {
            // This is the options toggle. Music restarts through Renderer.play(0, false) only when
            // the toggle is turned on, and the title toggle is set to match.
            boolean musicFlag = widget.isFlipped();
            Settings2.set(2, musicFlag);
            Renderer.stop();
            if (musicFlag) {
                Renderer.play(0, false);
            }
            musicToggle.setFlipped(widget.isFlipped());
            break;
        }
        case 10:
            // A flipped widget stores ProgressTracker.value() as its sound handle. Otherwise it
            // stores the handle returned by playing sound 39.
            if (widget.isFlipped()) {
                widget.setSoundHandle(ProgressTracker.value());
            } else {
                widget.setSoundHandle(SoundEffects.play(39));
            }
            break;
        case 11:
            if (widget.isFlipped()) {
                SoundEffects.play(40);
            } else {
                SoundEffects.play(52);
            }
            break;
        case 12:
            switchTo(SCENE_ITEMS);
            break;
        case 13: {
            // This is the title toggle. It plays sound 62, restarts music with the second argument
            // true, and sets the options toggle to match.
            SoundEffects.play(62);
            boolean musicFlag = widget.isFlipped();
            Settings2.set(2, musicFlag);
            Renderer.stop();
            if (musicFlag) {
                Renderer.play(0, true);
            }
            optionsMusicToggle.setFlipped(widget.isFlipped());
            break;
        }
        case 14:
            switchTo(SCENE_CAST);
            return;
        // Ids 16 and 17 come from backupButton. update sets which one it carries, and handles the
        // confirmed result once the dialog closes.
        case 16:
            (dialog = Dialog.confirm(10, 7)).show();
            break;
        case 17:
            (dialog = Dialog.confirm(11, 8)).show();
            break;
        case 19:
            // Ends the stack with result 0 before the level restart is requested.
            requestPop(0);
            GameController.restartLevel();
            return;
        case 20:
            switchTo(9);
            return;
        case 21: {
            // Joins two table strings into one scrolling text. The 600x360 box at (100,60) is
            // centred on 800x480. The scroller leaves 75 pixels of width and an icon height plus
            // 16 at the bottom for the two buttons. update has no case for dialog 13, so closing
            // it only clears the dialog.
            String sourcecode;
            sourcecode = StringTable.get(81);
            sourcecode += StringTable.get(113);
            int width = 600;
            int height = 360;
            Display display = new Display(
                3,
                100, 60,
                width, height,
                width, height,
                    80);
            display.enableScroll();
            int iconSize = Graphics.imageHeight(503);
            Widget codeScroller = new Widget(-1, 3, -1, 1);
            codeScroller.setupScroller(sourcecode, 1,
                width - 75,
                height - (iconSize + 16),
                8, 2);
            display.add(codeScroller,
                width >> 1, 0, 0x10);
            Widget wc = new Widget(1, 1, 3, 1);
            display.add(wc,
                width - 8, height - 8, 0x33);
            wc = new Widget(2, 1, 4, 1);
            display.add(wc,
                8, height - 8, 0x31);
            dialog = new Dialog(13, display);
            dialog.show();
            return;
        }
        case 256:
            switchTo(SCENE_TITLE);
            break;
        default:
            break;
        }
        switch (fromScene) {
        case SCENE_TITLE:
            // Only stage icons reach this branch from the title scene. An unlocked stage is
            // selected, the level grid is rebuilt for it, and the level scene slides in with the
            // title as its parent.
            if (sourceId >= ID_STAGECELL) {
                int cellIndex = sourceId - ID_STAGECELL;
                if (Progress.isStageUnlocked(cellIndex)) {
                    Progress.selectStage(cellIndex);
                    buildStageGrid();
                    switchTo(SCENE_LEVEL);
                } else {
                    Dialog tipDialog = null;
                    // For a locked stage the message shows the 1-based stage number, so cellIndex
                    // 2 shows 3, together with the number of levels required.
                    if (cellIndex > 0) {
                        int lvReq = Progress.requiredLevels(cellIndex);
                        tipDialog = Dialog.message(4,
                                StringTable.get(46) +
                                (cellIndex + 1),
                                StringTable.get(47) +
                                lvReq + StringTable.get(48));
                    }
                    dialog = tipDialog;
                    tipDialog.show();
                }
            }
            break;
        case SCENE_LEVEL:
            // The cell's source id was replaced with Progress.levelCode in buildStageGrid. The
            // value passed on is that code minus 4096, and it becomes the transition result.
            if (sourceId >= ID_LEVELCELL &&
                    Progress.isLevelOpen(sourceId - ID_LEVELCELL)) {
                Renderer.release();
                requestPop(sourceId - ID_LEVELCELL);
            }
            break;
        case SCENE_ITEMS:
            // Opens a message with the item's title and text strings, both taken from the catalog
            // by index.
            if (sourceId >= ID_ITEMCELL) {
                int itemIndex = sourceId - ID_ITEMCELL;
                int cellTitle = ItemCatalog.titleId(itemIndex);
                int cellText = ItemCatalog.textId(itemIndex);
                dialog = Dialog.message(3,
                        StringTable.get(cellTitle),
                            StringTable.get(cellText));
                dialog.show();
            }
            break;
        default:
            break;
        }
    }

    public static boolean onPointerPressed(int x, int y) {
        // Input goes first to an open dialog, then to the HUD, then to the top layer. Scenes only
        // take input in RUN, so presses during slides are dropped. The return value tells whether
        // the event was consumed.
        if (dialog != null && dialog.isOpen()) {
            return dialog.pointerPressed(x, y);
        }
        if (topScene != null && topScene.phase == STATE_RUN) {
            if (!hudLayer.pointerPressed(x, y) && topScene.layer != null) {
                return topScene.layer.pointerPressed(x, y);
            }
        }
        return false;
    }

    /**
     * Starts the opening slide. It does nothing unless the scene is in INIT, and it returns false
     * on both paths, which callers ignore.
     */
    private boolean enter(Scene previous) {
        if (phase != STATE_INIT) {
            return false;
        }
        // Root scenes (flag 1) never record a parent. popScene passes null, so a re-entered scene
        // keeps the parent it already had.
        if (previous != null && (flags & 1) == 0) {
            parentScene = previous;
        }
        phase = STATE_OPEN;
        phaseProgress = 0;
        // Turns widget effects back on for every scene. Only the world scene turns them off again.
        Widget.effectsEnabled = true;
        switch (sceneId) {
        case SCENE_TITLE:
            // Music starts only if nothing is already playing, so returning to the title does not
            // restart it.
            if (!Renderer.isPlaying()) {
                Renderer.play(0, false);
            }
            if (Input.isActive()) {
                Input.post(1, 1, 100);
            }
            MusicPlayer.refresh();
            fadingIn = true;
            break;
        case SCENE_WORLD: {
            // fadingIn stays false until script command 263, and render switches between images
            // 557 and 556 on it. update switches to the title scene once the script stops running.
            fadingIn = false;
            musicToggle.setFlippedAndReset(false);
            Settings2.set(8, true);
            Renderer.reset();
            Widget.effectsEnabled = false;
            commandQueue.load(introScript);
            commandQueue.start();
            break;
        }
        case SCENE_LEVEL:
            // Shows the menu button while the level grid is up. leave hides it again.
            menuButton.buildLabel();
            menuButton.setKind(1);
            break;
        default:
            break;
        }
        // Mode 1 is used during slides. update sets it to 2 at the end of the opening slide and to
        // 0 at the end of the closing slide.
        if (layer != null) {
            layer.reset();
            layer.setMode(1);
        }
        return false;
    }

    /**
     * Opens a scene as the bottom of a new stack. Ignored while a stack is active, for a negative
     * id, or when no scene has that id. Clears any pending pop and earlier result.
     */
    public static void pushScene(int sceneId) {
        if (stackActive) {
            return;
        }
        if (sceneId < 0) {
            return;
        }
        Scene target = findScene(sceneId);
        if (target == null) {
            return;
        }
        // After start or a finished pop, topScene is null, so the bottom scene gets no parent.
        target.enter(topScene);
        topScene = target;
        stackActive = true;
        transitionPending = false;
        transitionResult = 0;
    }

    private static void addScene(Scene scene) {
        // Scenes beyond the array's capacity are dropped without notice, and findScene will not
        // find them.
        if (sceneCount >= sceneList.length) {
            return;
        }
        sceneList[sceneCount++] = scene;
    }

    public static boolean isActive() {
        return stackActive;
    }

    public static boolean onPointerReleased(int x, int y) {
        if (dialog != null && dialog.isOpen()) {
            return dialog.pointerReleased(x, y);
        }
        if (topScene != null && topScene.phase == STATE_RUN) {
            // Unlike presses, release and drag events also require the top layer to report itself
            // as interactive.
            if (!hudLayer.pointerReleased(x, y) && topScene.layer != null &&
                    topScene.layer.isInteractive()) {
                return topScene.layer.pointerReleased(x, y);
            }
        }
        return false;
    }

    /**
     * Each call advances by a fixed step: sub-updates receive 4 and slides move by VELOCITY,
     * whatever frameDeltaMs is. A dialog freezes the scenes, the panels and the message fade until
     * it closes. The script runner and the world-to-title switch run on every call.
     */
    public static void update(int frameDeltaMs) {
        // The back button is active only when there is somewhere to go back to and nothing else is
        // pending.
        if (topScene != null && topScene.parentScene != null &&
                dialog == null &&
                transitionPending == false) {
            if (backButton.isActive() == false) {
                backButton.setKind(1);
            }
        } else {
            if (backButton.isActive() == true) {
                backButton.setKind(0);
            }
        }
        // The busy indicator exists only for the title kind and follows the music player's busy
        // state on every call.
        if (busyIndicator != null) {
            if (MusicPlayer.isBusy()) {
                busyIndicator.setKind(1);
            } else {
                busyIndicator.setKind(0);
            }
        }
        if (backupButton != null) {
            // backupButton's source id doubles as its action. It is 18 while the music player is
            // busy, which has no case in handleAction. It is 17 when stored data exists, which
            // confirms dialog 11 (download), and 16 otherwise, which confirms dialog 10 (upload).
            // The id and text are only rewritten when they change.
            boolean sceneBusy = topScene != null
                    && topScene.phase == STATE_RUN;
            if (sceneBusy) {
                if (MusicPlayer.isBusy()) {
                    if (backupButton.getSourceId() != 18) {
                        backupButton.setSourceId(18);
                        backupButton.setLabelText("...");
                    }
                } else if (MusicPlayer.hasData()) {
                    if (backupButton.getSourceId() != 17) {
                        backupButton.setSourceId(17);
                        backupButton.setLabelText(
                            StringTable.get(68));
                    }
                } else {
                    if (backupButton.getSourceId() != 16) {
                        backupButton.setSourceId(16);
                        backupButton.setLabelText(
                            StringTable.get(67));
                    }
                }
            }
        }
        hudLayer.update(4);
        if (dialog != null) {
            dialog.update(4);
            // A closed dialog is handled once, according to the top scene and the dialog's id.
            // Only result 1 triggers an action, and the dialog is then dropped so that scenes
            // resume on the next call.
            if (!dialog.isOpen()) {
                int dialogId = dialog.getId();
                switch (topScene.sceneId) {
                case SCENE_OPTIONS:
                    switch (dialogId) {
                    case 1:
                        // Confirming dialog 1 resets the item catalog and progress, clears setting
                        // 8 (which the world scene sets), saves, restarts the title's dim ramp,
                        // and ends the stack with result -1.
                        if (dialog.getResult() == 1) {
                            ItemCatalog.reset();
                            Progress.reset();
                            Settings2.set(8, false);
                            EngineSound.save();
                            Scene titleScene = findScene(SCENE_TITLE);
                            titleScene.fadeHold = true;
                            requestPop(-1);
                        }
                        break;
                    case 10:
                        // Upload runs only if the player is not already busy, and the options
                        // scene then returns to its parent. Download in case 11 also requires
                        // stored data.
                        if (dialog.getResult() == 1 &&
                                !MusicPlayer.isBusy()) {
                            MusicPlayer.prepare();
                            MusicPlayer.upload();
                            popScene();
                        }
                        break;
                    case 11:
                        if (dialog.getResult() == 1 &&
                                !MusicPlayer.isBusy() &&
                                MusicPlayer.hasData()) {
                            MusicPlayer.prepare();
                            MusicPlayer.download();
                            popScene();
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
                dialog = null;
            }
        } else {
            if (leftPanel != null) {
                leftPanel.update(4);
            }
            if (rightPanel != null) {
                rightPanel.update(4);
            }
            // HUD selections are handled with scene -1, so only the id pass of handleAction
            // applies.
            Widget hud = hudLayer.pollSelected();
            if (hud != null) {
                handleAction(-1, hud);
            }
            // Every scene that is not in INIT is stepped, not just the top one. This lets a
            // closing scene finish its slide while the next one opens.
            for (int i = 0; i < sceneCount; ++i) {
                Scene scene = sceneList[i];
                if (scene.phase != STATE_INIT) {
                    int layerY = scene.layer.getY();
                    switch (scene.phase) {
                    case STATE_OPEN:
                        // When progress reaches the maximum, the scene enters RUN and its layer
                        // becomes interactive. The horizontal position is centred. Without layer
                        // flag 8, the offset is ((65536 - sin) * 800) >> 16, so a sine value of 0
                        // puts the layer 800 to the right of centre and 65536 centres it.
                        if (scene.phaseProgress < PROGRESS_MAX) {
                            scene.phaseProgress += VELOCITY;
                            if (scene.phaseProgress >= PROGRESS_MAX) {
                                scene.phaseProgress = PROGRESS_MAX;
                                if (scene.layer != null) {
                                    scene.layer.setMode(2);
                                }
                                scene.phase = STATE_RUN;
                                scene.fadeHold = false;
                            }
                            int putX = (800 -
                                scene.layer.getWidth()) >> 1;
                            if ((scene.layer.getFlags() &
                                    8) == 0) {
                                int offs = Math.sin(
                                    (scene.phaseProgress * SLIDE_FINE) >> 16);
                                offs = ((PROGRESS_MAX - offs) *
                                    800) >> 16;
                                putX += offs;
                                scene.layer.setPosition(putX, layerY);
                            } else {
                                scene.layer.setPosition(putX, layerY);
                            }
                        }
                        break;
                    case STATE_RUN:
                        if (scene.layer != null) {
                            // Selections are passed along with the owning scene's id so that
                            // handleAction can decode cell ids.
                            Widget selected = scene.layer.pollSelected();
                            if (selected != null) {
                                handleAction(scene.sceneId, selected);
                            }
                        }
                        break;
                    case STATE_CLOSE:
                        // This mirrors the opening slide: progress falls, and the offset is
                        // multiplied by -800, so the layer moves off to the left. At 0 the scene
                        // returns to INIT and can be entered again.
                        if (scene.phaseProgress > 0) {
                            scene.phaseProgress -= VELOCITY;
                            if (scene.phaseProgress <= 0) {
                                scene.phaseProgress = 0;
                                if (scene.layer != null) {
                                    scene.layer.setMode(0);
                                }
                                scene.phase = STATE_INIT;
                            }
                            int putX = (800 -
                                scene.layer.getWidth()) >> 1;
                            if ((scene.layer.getFlags() &
                                    8) == 0) {
                                int offs = Math.sin(
                                        (scene.phaseProgress * SLIDE_FINE) >> 16);
                                offs = ((PROGRESS_MAX - offs) *
                                    (-800)) >> 16;
                                putX += offs;
                                scene.layer.setPosition(putX, layerY);
                            } else {
                                scene.layer.setPosition(putX, layerY);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    if (scene.layer != null) {
                        scene.layer.update(4);
                    }
                }
                // With fadeHold set, displayProgress climbs by VELOCITY up to 65536 even while the
                // scene is closed. render dims by ((65536 - displayProgress) * 128) >> 16, which
                // is 128 at the start and 0 when full.
                if (!scene.fadeHold) {
                    scene.displayProgress = scene.phaseProgress;
                } else {
                    if (scene.displayProgress < PROGRESS_MAX) {
                        scene.displayProgress += VELOCITY;
                        if (scene.displayProgress >= PROGRESS_MAX) {
                            scene.displayProgress = PROGRESS_MAX;
                        }
                    }
                }
            }
            // A requested pop ends once the closing slide of the top scene reaches INIT. The stack
            // is then inactive with no top scene, and the caller reads getTransitionResult.
            if (stackActive && transitionPending) {
                if (topScene.phase == STATE_INIT) {
                    stackActive = false;
                    transitionPending = false;
                    topScene = null;
                }
            } else {
                if (messageBox != null) {
                    // Command 267 sets the fade to the maximum and counts it down to 0. After
                    // command 268 it climbs back; for example, from 0 it reaches 66000 after 110
                    // steps, passes 65536, is clamped, and the message box is dropped.
                    if (!messageFadingOut) {
                        if (messageFade < PROGRESS_MAX) {
                            messageFade += VELOCITY;
                            if (messageFade > PROGRESS_MAX) {
                                messageFade = PROGRESS_MAX;
                                messageBox = null;
                            }
                        }
                    } else {
                        if (messageFade > 0) {
                            messageFade -= VELOCITY;
                            if (messageFade < 0) {
                                messageFade = 0;
                            }
                        }
                    }
                }
                // worldView animates only while the world scene is on top.
                if (topScene != null && topScene.sceneId == SCENE_WORLD) {
                    if (worldView != null) {
                        worldView.update(4);
                    }
                }
            }
        }
        // Most records in introScript are five ints with the command code first. update reads the
        // remaining fields through arg(0) to arg(2), and the runner works out which records are
        // due after each advance.
        if (commandQueue != null) {
            commandQueue.advance(4);
            while (commandQueue.hasPending()) {
                switch (commandQueue.command()) {
                case 8: {
                    int fadeType = commandQueue.arg(0);
                    // A negative fade type in a script record stands for Input.defaultKey().
                    if(fadeType < 0)
                        fadeType = Input.defaultKey();
                    Input.post(
                        fadeType,
                        commandQueue.arg(1),
                        commandQueue.arg(2));
                    break;
                }
                case 9:
                    // Moves the runner on by whatever Input.pending() reports.
                    commandQueue.advance(Input.pending());
                    break;
                case 256: {
                    worldView.reset();
                    // Script coordinates are whole pixels, shifted into 16.16. For example, 871
                    // becomes 871 * 65536.
                    int x = commandQueue.arg(0) << 16;
                    int y = commandQueue.arg(1) << 16;
                    worldView.setPosition(x, y);
                    worldView.setVisible(true);
                    break;
                }
                case 257: {
                    int x = commandQueue.arg(0) << 16;
                    int y = commandQueue.arg(1) << 16;
                    int ms = commandQueue.arg(2);
                    worldView.moveTo(x, y, ms);
                    break;
                }
                case 258: {
                    int scale = commandQueue.arg(0);
                    int time = commandQueue.arg(1);
                    worldView.zoomTo(scale, time);
                    break;
                }
                case 259: {
                    int ix = commandQueue.arg(1) << 16;
                    int iy = commandQueue.arg(2) << 16;
                    // arg(0) picks a particle burst. 0 emits 32 particles from cursor 21 near (ix,
                    // iy). 1 emits 32 from cursor 22 around the world view's position. 2 emits 32
                    // from cursor 22 with a strong upward push, plus 8 from cursor 23 that are
                    // given the view's y as their ground.
                    switch (commandQueue.arg(0)) {
                    case 0: {
                        Cursor wind = Cursor.get(21);
                        for (int i = 0; i < 32; ++i) {
                            int velX = RandomSource.next() * -2048;
                            int velY = RandomSource.next() * 2048;
                            int sx = ix + RandomSource.next() * 32;
                            int sy = iy + RandomSource.next() * 32;
                            int seed = RandomSource.next();
                            // When RandomSource.next() is below 65536, (next * 16) >> 16 picks a
                            // frame from 0 to 15.
                            int frame = (RandomSource.next() * 16) >> 16;
                            wind.emit(sx, sy, velX, velY, seed, frame, PROGRESS_MAX, 0, PROGRESS_MAX, 0, -1, 0);
                        }
                        break;
                    }
                    case 1: {
                        Cursor snow = Cursor.get(22);
                        int vx = worldView.getX();
                        int vy = worldView.getY();
                        for (int i = 0; i < 32; ++i) {
                            // Subtracting 0x8000 centres the random value, so velocities and
                            // offsets spread to both sides of the view position.
                            int velX = (RandomSource.next() - 0x8000) * 2048;
                            int velY = (RandomSource.next() - 0x8000) * 2048;
                            int sx = vx + (RandomSource.next() - 0x8000) * 32;
                            int sy = vy + (RandomSource.next() - 0x8000) * 32;
                            int seed = RandomSource.next();
                            int frame = (RandomSource.next() * 16) >> 16;
                            snow.emit(sx, sy, velX, velY, seed, frame,
                                        0xc000 + (RandomSource.next() >> 1), 0, PROGRESS_MAX, -(20 + ((RandomSource.next() * 20) >> 16)), -1, 0);
                        }
                        break;
                    }
                    case 2: {
                        Cursor snow = Cursor.get(22);
                        int vx = worldView.getX();
                        int vy = worldView.getY();
                        for (int i = 0; i < 32; ++i) {
                            int velX = (RandomSource.next() - 0x8000) * 2048;
                            int velY = -(167772160 + RandomSource.next() * 2048);
                            int sx = vx + (RandomSource.next() - 0x8000) * 32;
                            int sy = vy + (RandomSource.next() - 0x8000) * 32;
                            int seed = RandomSource.next();
                            int frame = (RandomSource.next() * 16) >> 16;
                            snow.emit(sx, sy, velX, velY, seed, frame,
                                        0xc000 + (RandomSource.next() >> 1), 0, PROGRESS_MAX, -(20 + ((RandomSource.next() * 20) >> 16)), -1, 0);
                        }
                        Cursor stars = Cursor.get(23);
                        stars.setGround(vy);
                        for (int i = 0; i < 8; ++i) {
                            int velX = (RandomSource.next() - 20480) * 288;
                            int velY = -(67108864 + RandomSource.next() * 2048);
                            int sx = vx + (RandomSource.next() - 0x8000) * 32;
                            int sy = vy;
                            int seed = RandomSource.next();
                            int frame = ((RandomSource.next() - 0x8000) * 80) >> 16;
                            stars.emit(sx, sy, velX, velY, seed, frame,
                                        0xc000 + (RandomSource.next() >> 1), 0, PROGRESS_MAX, -(20 + ((RandomSource.next() * 20) >> 16)), 3000, 0);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                    break;
                }
                case 260: {
                    // Sound 55 always plays. Music and the title toggle turn on only if setting 2
                    // allows it.
                    SoundEffects.play(55);
                    if (Settings2.get(2)) {
                        musicToggle.setFlippedAndReset(true);
                        SoundEffects.play(62);
                        Renderer.play(0, true);
                    }
                    break;
                }
                case 261: {
                    int dx = commandQueue.arg(0);
                    int dy = commandQueue.arg(1);
                    int ms = commandQueue.arg(2);
                    worldView.panTo(dx, dy, ms);
                    break;
                }
                case 262: {
                    worldView.setVisible(false);
                    SoundEffects.play(38);
                    SoundEffects.play(61);
                    break;
                }
                case 263: {
                    // Switches render from image 557 to image 556 over the title background.
                    fadingIn = true;
                    SoundEffects.play(67);
                    break;
                }
                case 264: {
                    int depth = commandQueue.arg(0);
                    worldView.setDepth(depth);
                    break;
                }
                case 265: {
                    int xspd = commandQueue.arg(0);
                    int yspd = commandQueue.arg(1);
                    worldView.setSpeed(xspd, yspd);
                    break;
                }
                case 267: {
                    int tableid = commandQueue.arg(0);
                    String message = StringTable.get(tableid);
                    // Starts fully dimmed (fade at the maximum) with fading out, so the text is
                    // revealed as the dim drops to 0.
                    messageBox = new TextLabel(
                            message, 1, 600, 360, 0, 2);
                    messageFade = PROGRESS_MAX;
                    messageFadingOut = true;
                    break;
                }
                case 268: {
                    messageFadingOut = false;
                    break;
                }
                default:
                    break;
                }
                // Stops reading records when the runner has no next one. finish is then called
                // once per update.
                if (commandQueue.next() == false) {
                    break;
                }
            }
            commandQueue.finish();
        }
        if (topScene != null) {
            // Only the title kind has a runner, and when it stops while the world scene is on top,
            // the title scene slides in.
            if (sceneKind == LEVEL_TITLE && !commandQueue.isRunning()) {
                if (topScene.sceneId == SCENE_WORLD) {
                    switchTo(SCENE_TITLE);
                }
            }
        }
    }

    public static boolean isPending() {
        return transitionPending;
    }

    public static boolean onPointerDragged(int x, int y) {
        if (dialog != null && dialog.isOpen()) {
            return dialog.pointerDragged(x, y);
        }
        if (topScene != null && topScene.phase == STATE_RUN) {
            if (!hudLayer.pointerDragged(x, y) && topScene.layer != null &&
                    topScene.layer.isInteractive()) {
                return topScene.layer.pointerDragged(x, y);
            }
        }
        return false;
    }

    public static int getTransitionResult() {
        return transitionResult;
    }

    public static boolean onKeyPressed(int code) {
        // topScene must be set before keys arrive. Keys are dropped while the top scene is
        // sliding.
        if (topScene.isTransitioning()) {
            return false;
        }
        if (topScene.sceneId == SCENE_TITLE) {
            // On the title scene, code 5 sends a system event before any open dialog can see it.
            if (code == 5) {
                SystemEvents.sendEvent(-1, 0);
                return true;
            }
        }
        if (dialog != null && dialog.isOpen()) {
            return dialog.keyPressed(code);
        }
        if (code == 5) {
            // Code 5 only presses the back button here. onKeyReleased activates it, so a back
            // action needs both events.
            backButton.setPressed();
        } else {
            if (topScene != null && topScene.phase == STATE_RUN) {
                if (topScene.layer != null) {
                    return topScene.layer.keyPressed(code);
                }
            }
        }
        return false;
    }

    public static void render() {
        // Scenes are drawn in list order, so later entries cover earlier ones. The title
        // background and the world layers are drawn within the title scene's turn, only while
        // Input is inactive.
        for (int i = 0; i < sceneCount; ++i) {
            Scene scene = sceneList[i];
            if (!Input.isActive() && scene.sceneId == SCENE_TITLE) {
                Graphics.drawImage(554, 400, 240);
                if (fadingIn) {
                    Graphics.drawImage(556, 580, 1);
                }
            }
            if (scene.layer != null) {
                if (scene.borderColor >= 0 && scene.phase != Scene.STATE_INIT) {
                    // The frame spans the title strip and the layer, and the title is centred in
                    // the strip. For example, a layer at x 100 with width 400 and a title width of
                    // 120 puts the text at x 240.
                    if (scene.labelId >= 0) {
                        String title = StringTable.get(scene.labelId);
                        int width = FontMetrics.stringWidth(title, 0);
                        int ys = scene.layer.getY() - frameSize;
                        int yd = scene.layer.getHeight() + (frameSize + borderPad);
                        int xs = scene.layer.getX();
                        ScreenFader.fillFrame(
                            xs, ys,
                            scene.layer.getWidth(), yd,
                                scene.borderColor);
                        xs = scene.layer.getX();
                        xs += ((scene.layer.getWidth() - width) >> 1);
                        TextRenderer.drawString(xs, ys + borderPad, title, 0);
                    } else {
                        ScreenFader.fillFrame(scene.layer.getX(), scene.layer.getY(),
                            scene.layer.getWidth(), scene.layer.getHeight(), scene.borderColor);
                    }
                }
                scene.layer.render();
            }
            if (!Input.isActive() && scene.sceneId == SCENE_TITLE) {
                Cursor.drawLayer(screenCanvas, 0);
                // The world view is drawn only once the world scene has fully opened. At a scale
                // up to 65536 it goes between the two cursor layers, and above that it is drawn
                // later, over the title images.
                if (topScene != null && topScene.sceneId == SCENE_WORLD) {
                    if (topScene.phaseProgress == PROGRESS_MAX) {
                        if (worldView != null) {
                            if (worldView.getScale() <= PROGRESS_MAX) {
                                worldView.render(screenCanvas);
                            }
                        }
                        // Image 598 is placed at the top-right corner of a box the size of image
                        // 554 centred on (400,240). Image 599 is placed at stage 0's icon
                        // position, using the same 52429/65536 scaling as the stage icons.
                        int reflH = Graphics.imageWidth(554);
                        int reflV = Graphics.imageHeight(554);
                        int reflX = 400;
                        int reflY = 240;
                        reflX += (reflH >> 1);
                        reflY -= (reflV >> 1);
                        Graphics.drawImage(598, reflX, reflY);
                        int refsX = 400;
                        int refsY = 240;
                        refsX -= (reflH >> 1);
                        refsX += (Progress.stageX(0) * 52429) >> 16;
                        refsY -= (reflV >> 1);
                        refsY += (Progress.stageY(0) * 52429) >> 16;
                        Graphics.drawImage(599, refsX, refsY);
                    }
                }
                Cursor.drawLayer(screenCanvas, 1);
                if (!fadingIn) {
                    Graphics.drawImage(557, 580, 1);
                }
                Graphics.drawImage(555, 209, -63);
                if (topScene != null && topScene.sceneId == SCENE_WORLD) {
                    if (topScene.phaseProgress == PROGRESS_MAX) {
                        if (worldView != null) {
                            if (worldView.getScale() > PROGRESS_MAX) {
                                worldView.render(screenCanvas);
                            }
                        }
                    }
                }
            }
            // Scenes with borderColor -1 slide their title down from above: y = 2 * fontHeight *
            // (65536 - sin) and the text is drawn at -y >> 16. A sine value of 65536 puts it at 0,
            // and a value of 0 puts it two font heights above the top.
            if (scene.borderColor == -1 && scene.phase != Scene.STATE_INIT) {
                if (scene.labelId >= 0) {
                    String title = StringTable.get(scene.labelId);
                    int x = (800 - FontMetrics.stringWidth(title, 0)) >> 1;
                    int y = FontMetrics.heights[0] << 1;
                    y = (y * (PROGRESS_MAX - Math.sin((scene.phaseProgress * SLIDE_FINE) >> 16)));
                    TextRenderer.drawString(x, -y >> 16, title, 0);
                }
            }
            if (scene.layer != null) {
                // Layers with flag 8 dim by displayProgress rather than phaseProgress, so fadeHold
                // controls this overlay.
                if ((scene.layer.getFlags() & 8) != 0) {
                    ScreenFader.dim((PROGRESS_MAX -
                            scene.displayProgress) * 0x80 >> 16);
                }
            }
        }
        // Drawn after the scenes, so the HUD and then the dialog are always on top.
        hudLayer.render();
        if (dialog != null) {
            dialog.render();
        }
    }

    public static boolean onKeyReleased(int code) {
        if (topScene.isTransitioning()) {
            return false;
        }
        if (dialog != null && dialog.isOpen()) {
            return dialog.keyReleased(code);
        }
        if (code == 5) {
            // Completes the back action that onKeyPressed started with setPressed.
            backButton.tryActivate();
        } else {
            if (topScene != null && topScene.phase == STATE_RUN) {
                if (topScene.layer != null) {
                    return topScene.layer.keyReleased(code);
                }
            }
        }
        return false;
    }

    /**
     * The message is centred on 800x480 and dimmed by (messageFade * 255) >> 16. For example,
     * 65536 gives 255 and 32768 gives 127.
     */
    public static void renderMessage() {
        if (messageBox != null) {
            int centerX = (800 - (messageBox.getWidth())) >> 1;
            int centerY = (480 - (messageBox.getHeight())) >> 1;
            messageBox.draw(centerX, centerY);
            if (messageFade > 0) {
                ScreenFader.dim((messageFade * 255) >> 16);
            }
        }
    }

    /**
     * Does nothing while no stack is active or a pop is already pending, so the first result wins.
     * It only starts the closing slide, and update finishes the pop.
     */
    private static void requestPop(int result) {
        if (!stackActive || transitionPending) {
            return;
        }
        transitionResult = result;
        transitionPending = true;
        topScene.leave();
    }

    /**
     * The target is entered before the top is left, so it takes the current top as its parent
     * unless it is a root. For example, title to options gives options the title as its parent.
     */
    private static void switchTo(int sceneId) {
        if (!stackActive || transitionPending) {
            return;
        }
        Scene target = findScene(sceneId);
        if (target == null) {
            return;
        }
        target.enter(topScene);
        topScene.leave();
        topScene = target;
    }

    /**
     * Only a running scene can start closing. Any other phase returns false and is left as it is.
     */
    private boolean leave() {
        if (phase != STATE_RUN) {
            return false;
        }
        switch (sceneId) {
        case SCENE_LEVEL:
            menuButton.setKind(0);
            break;
        default:
            break;
        }
        phase = STATE_CLOSE;
        phaseProgress = PROGRESS_MAX;
        if (layer != null) {
            layer.setMode(1);
        }
        return true;
    }

    /**
     * Returns the first scene with that id, or null if none has it.
     */
    private static Scene findScene(int sceneId) {
        for (int i = 0; i < sceneCount; ++i) {
            if (sceneList[i].sceneId == sceneId) {
                return sceneList[i];
            }
        }
        return null;
    }

    private boolean isTransitioning() {
        return phase == STATE_OPEN || phase == STATE_CLOSE;
    }

    /**
     * Needs an active stack, no pending pop, and a parent. The top scene slides out while the
     * parent, already back in INIT, is entered again and becomes the top.
     */
    private static boolean popScene() {
        if (stackActive && !transitionPending) {
            if (topScene.parentScene == null) {
                return false;
            }
            topScene.leave();
            topScene.parentScene.enter(null);
            topScene = topScene.parentScene;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the level cells for the current stage. Cells are placed four per row at cellPitch:
     * i = 5 lands at column 1, row 1.
     */
    private static void buildStageGrid() {
        int levelCount = Progress.levelCount();
        gameLayer.clear();
        int cellSize = Graphics.imageWidth(510);
        int cellPitch = cellSize + ((cellSize * 16) >> 8);
        int cellX = 0;
        int cellY = 0;
        for (int i = 0; i < levelCount; ++i) {
            Widget widget = new Widget(
                ID_LEVELCELL + i, 4, i + 1, 1);
            // Highlighting uses the same isLevelOpen(code - 4096) test that handleAction applies
            // before opening a level.
            widget.setHighlighted(Progress.isLevelOpen(Progress.levelCode(i) - ID_LEVELCELL));
            widget.setFilledCount(Progress.levelStars(i));
            // Replaces the ID_LEVELCELL + i id given to the constructor, so the level code is what
            // handleAction receives.
            widget.setSourceId(Progress.levelCode(i));
            gameLayer.add(widget,
                    cellX * cellPitch,
                    cellY * cellPitch, 0);
            if (++cellX >= 4) {
                cellX = 0;
                ++cellY;
            }
        }
        gameLayer.layout();
        gameLayer.refresh();
    }

    /**
     * Image ids for the title widget's frame lists, set through setFrames0 to setFrames2 in start.
     * The pulse and music arrays below serve the other two widgets.
     */
    private static final int[] titleFramesOff = new int[]{
        581
    };

    private static final int[] titleFramesOn = new int[]{
        586,
        587,
        588,
        587,
        586,
        589,
        590,
        589,
        586,
        587,
        586,
        589,
        586
    };

    private static final int[] titleFramesTurning = new int[]{
        582,
        583,
        584,
        585
    };

    private static final int[] pulseFramesOff = new int[]{
        594
    };

    private static final int[] pulseFramesTurning = new int[]{
        595,
        594,
        595,
        595,
        594,
        595,
        594,
        595,
        594
    };

    private static final int[] pulseFramesOn = new int[]{
        595
    };

    private static final int[] musicFramesOff = new int[]{
        596
    };

    private static final int[] musicFramesOn = new int[]{
        597
    };

    /**
     * Records of widget id, x, y and the third Widget argument, with x and y in image-554 space
     * before the 0.8 scaling. Ids 1, 14, 12 and 4 open options, cast, items and help in
     * handleAction.
     */
    private static final int[] menuIconLayout = new int[]{
        1, 143, 270, 560,
        14, 143, 360, 559,
        12, 267, 141, 561,
        4, 550, 267, 562
    };

    /*
     * command records read by the script runner of the world scene
     */
    private static final int[] introScript = new int[]{
        8, 0, 1, 2, 120,
        9, 0, 0, 0, 0,
        267, 0, 84, 0, 0,
        268, 4000, 0, 0, 0,
        8, 1000, 1, 1, 120,
        9, 0, 0, 0, 0,
        256, 0, 871, 122, 0,
        265, 0, 30, 54, 0,
        257, 1400, 288, 330, 200,
        263, 50, 0, 0, 0,
        259, 0, 0, 806, 152,
        264, 0, 50, 0, 0,
        257, 930, 806, 530, 200,
        258, 0, 122880, 0, 0,
        265, 0, 255, 240, 0,
        257, 1000, 244, 255, 200,
        258, 0, 4096, 0, 0,
        265, 0, 50, 190, 0,
        261, 300, -7340032, -11534336, 200,
        264, 0, 0, 0, 0,
        258, 0, 65536, 100, 0,
        260, 0, 0, 0, 0,
        259, 0, 1, 0, 0,
        259, 1300, 2, 0, 0,
        262, 0, 0, 0, 0,
        15, 2000, 0, 0, 0, 0
    };
}

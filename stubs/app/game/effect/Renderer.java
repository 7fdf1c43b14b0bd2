package app.game.effect;

/**
 * Stand-in for the sound device's music player: it keeps what plays (bank, track, loop, volume, fade,
 * position) and makes no sound. Volumes are 16.16, 65536 full.
 */
public final class Renderer {

    private static int bank = -1;
    private static int volume = 65536;
    private static int track = -1;
    private static boolean loop;
    private static long position;
    private static boolean playing;
    private static boolean paused;
    private static int fade;

    /** Loads a music bank at a volume; what played stops. */
    public static void play(int bank, int volume) {
        stop();
        Renderer.bank = bank;
        Renderer.volume = volume;
    }

    /** Starts a track of the bank from its start. */
    public static void begin(int track, boolean loop) {
        Renderer.track = track;
        Renderer.loop = loop;
        position = 0;
        fade = 0;
        playing = true;
    }

    public static void stop() {
        playing = false;
        fade = 0;
    }

    /** Fades the music out over 500 ms, then stops it. */
    public static void fadeOut() {
        if (playing) {
            fade = 500;
        }
    }

    public static void update(int ms) {
        if (!playing || paused) {
            return;
        }
        position += ms;
        if (fade > 0) {
            fade -= ms;
            if (fade <= 0) {
                stop();
            }
        }
    }

    public static boolean isPlaying() {
        return playing && !paused;
    }

    /** Stops the music and rewinds it. */
    public static void reset() {
        stop();
        position = 0;
    }

    /** Stops the music and drops the bank. */
    public static void release() {
        stop();
        bank = -1;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }
}

/*
 * Runs the app as one Robolectric test: a fresh Harness plays every line of the file named by the
 * launch property, or of src/test/resources/launch/intro.txt when it is unset; a file that cannot
 * be read fails the test.
 */
package launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: mvn -q test -Dtest=Launch -Dlaunch=FILE starts the app and plays FILE's lines (see Harness).
 * Other -D settings, such as stand-in accounts, reach the app as system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        String file = System.getProperty("launch", "src/test/resources/launch/intro.txt");
        new Harness().play(Files.readAllLines(Paths.get(file)));
    }
}

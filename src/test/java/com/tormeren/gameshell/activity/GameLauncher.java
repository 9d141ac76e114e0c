package com.tormeren.gameshell.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start: mvn -B test -Dtest=GameLauncher -Dmessages=FILE -Ddata=FOLDER
 * passes each line of FILE to the game entry a second apart, waits 10 s more, then prints every script the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() throws Exception {
        // Both properties are required; a missing one fails with a null path.
        try (GameHarness game = GameHarness.start(new File(System.getProperty("data")))) {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
                game.send(line);
                // run, not idle, so delays the game posted fire while the next line waits a
                // second.
                game.run(1000);
            }
            // answers that come later: the main looper's clock keeps pace with the real one
            game.run(10000);
            for (String script : game.scripts()) {
                System.out.println(script);
            }
        }
    }
}

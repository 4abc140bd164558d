/*
 * Checks that Exit closes the store and leaves the game, and that a new canvas resumes at the
 * newest saved level, here 3.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RestartTest {
    @Test
    public void exitLeavesTheGameAndARestartResumesAtTheSavedLevel() {
        GameCanvas canvas = Emulator.game();
        synchronized (canvas) {
            canvas.records.addString("3");
        }
        canvas.commandAction(canvas.exitCommand, canvas);
        assertNotSame(canvas, Emulator.current());
        assertEquals(0, canvas.records.getRecordCount());
        new GameCanvas();
        assertEquals(3, Level.level);
    }
}

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once a JVM as the README's start does, with no window.
 */
class Emulator {
    static GameCanvas game() {
        if (MIDletBridge.getMIDletAccess() == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
        }
        for (int i = 0; i < 100 && !(current() instanceof GameCanvas); i++) {
            Util.sleep(100);
        }
        return (GameCanvas) current();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }
}

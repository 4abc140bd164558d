/*
 * MIDlet entry point: the constructor stores itself as the single instance, gets its Display and
 * builds the GameCanvas, and startApp puts that canvas on screen, while pause and destroy do
 * nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    private Display display;
    private GameCanvas gameCanvas;
    private static GameMidlet instance;

    public GameMidlet() {
        try {
            instance = this;
            this.display = Display.getDisplay(this);
            this.gameCanvas = new GameCanvas();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Lets code that has no reference to the MIDlet end it through the stored instance.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void pauseApp() {
    }

    public void startApp() {
        try {
            this.display.setCurrent(this.gameCanvas);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

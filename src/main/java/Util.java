/*
 * Static helpers shared by the game: named colors and shape codes, one Random, the 40-pixel tile
 * size, and routines to draw a nine-piece frame and outlined text, load an image, cut it into
 * tiles, wrap text to a width and sleep. The shared random generator is the only state kept
 * between calls.
 */
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Util {
    static final int colorGreen = 65280;
    static final int colorYellow = 16776960;
    static final int colorRed = 16711680;
    static final int colorWhite = 16777215;
    static final byte shapeOne = 1;
    static final byte shapeSeven = 7;
    static final byte shapeEight = 8;
    static final byte shapeTwo = 2;
    static final byte shapeFour = 4;
    public static final int anchorTopLeft = Graphics.TOP | Graphics.LEFT;
    static final byte shapeThree = 3;
    static final byte shapeFive = 5;
    static final byte shapeSix = 6;
    static Random random = new Random();
    public static final int tileSize = 40;

    public Util() {
    }

    /**
     * The nine pieces form a 3x3 grid read row by row: 0, 2, 6 and 8 are corners, 1 and 7 the top
     * and bottom edges, 3 and 5 the sides, and 4 the fill, which sets every piece size. The fill
     * and edges repeat width / pieceWidth times, dropping any remainder, and the corners go last
     * so they cover the edge ends; for example, width 100 with 16-pixel pieces gives 6 repeats.
     */
    public static void drawFrame(Graphics graphics, int x, int y, int width, int height, Image[] imageArr) {
        int imageWidth = imageArr[4].getWidth();
        int imageHeight = imageArr[4].getHeight();
        int horizontalSlices = width / imageWidth;
        int verticalSlices = height / imageHeight;

        // Shifts the fill and the top and bottom edges 4 pixels right; the clip below trims
        // anything past the frame.
        int horizontalOffset = 4;
        graphics.setClip(x, y, width, height);

        for (int i = 0; i < horizontalSlices; ++i) {
            for (int j = 0; j < verticalSlices; ++j) {
                graphics.drawImage(imageArr[4], x + imageWidth * i + horizontalOffset, y + imageHeight * j, anchorTopLeft);
            }
        }

        for (int i = 0; i < horizontalSlices; ++i) {
            graphics.drawImage(imageArr[1], x + imageWidth * i + horizontalOffset, y, anchorTopLeft);
            graphics.drawImage(imageArr[7], x + imageWidth * i + horizontalOffset, y + height - imageHeight, anchorTopLeft);
        }

        for (int j = 0; j < verticalSlices; ++j) {
            graphics.drawImage(imageArr[3], x, y + imageHeight * j, anchorTopLeft);
            graphics.drawImage(imageArr[5], x + width - imageWidth, y + imageHeight * j, anchorTopLeft);
        }

        graphics.drawImage(imageArr[0], x, y, anchorTopLeft);
        graphics.drawImage(imageArr[2], x + width - imageWidth, y, anchorTopLeft);
        graphics.drawImage(imageArr[6], x, y + height - imageHeight, anchorTopLeft);
        graphics.drawImage(imageArr[8], x + width - imageWidth, y + height - imageHeight, anchorTopLeft);
    }

    /**
     * Four copies shifted one pixel in each direction form the outline before the fill copy is
     * drawn over them; the graphics color is left at fillColor.
     */
    public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int outlineColor, int fillColor) {
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchorTopLeft);
        graphics.drawString(text, x + 1, y, anchorTopLeft);
        graphics.drawString(text, x, y - 1, anchorTopLeft);
        graphics.drawString(text, x, y + 1, anchorTopLeft);

        graphics.setColor(fillColor);
        graphics.drawString(text, x, y, anchorTopLeft);
    }

    public static void clearImages(Image[] images) {
        try {
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static int randomBelow(int bound) {
        if (bound != 0) {
            // The unsigned shift clears the sign bit, so the remainder lies in 0 to bound-1; a
            // bound of 0 returns 0 instead of dividing by zero.
            return (random.nextInt() >>> 1) % bound;
        }
        return 0;
    }

    /**
     * Sums character widths in the small bold system font and cuts a line once the sum reaches
     * maxWidth or a newline is met. A width cut carries the current character into the next line,
     * while a newline is dropped, and the text after the last cut becomes the final line. For
     * example, "ab\ncd" gives "ab" and "cd", and empty text gives an empty array.
     */
    public static String[] wrapText(String text, int maxWidth) {
        int substringStart = 0;
        int substringEnd = 0;
        int charWidthAcc = 0;
        int lineCount = 0;

        Vector lines = new Vector();
        Font currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        for (int i = 0; i < text.length(); i++) {
            charWidthAcc += currentFont.charWidth(text.charAt(i));

            if (charWidthAcc >= maxWidth || text.charAt(i) == '\n') {
                substringEnd = i;
                lines.addElement(text.substring(substringStart, substringEnd));
                substringStart = i;
                if (text.charAt(i) == '\n') {
                    substringStart = i + 1;
                }
                lineCount++;
                charWidthAcc = 0;
            }
        }

        if (substringEnd < text.length()) {
            // Skips the newline that ended the last cut so it does not open the final line.
            if (text.charAt(substringEnd) == '\n') {
                substringEnd++;
            }
            lines.addElement(text.substring(substringEnd, text.length()));
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = (String) lines.elementAt(i);
        }

        lines.removeAllElements();
        return result;
    }

    public static Image loadImage(String filePath) {
        try {
            return Image.createImage(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Image[] splitImage(Image image, int width, int height, int tileIndex) {
        // the source is drawn at a negative offset so that each tile lands at the target's origin
        int offset = 0;
        int column = 0;
        int row = 0;
        int i = 0;

        // Integer division keeps only whole tiles, so right and bottom strips narrower than a tile
        // are dropped; for example, 120x80 cut into 40x40 gives 6 tiles.
        Image[] result = new Image[(image.getWidth() / width) * (image.getHeight() / height)];

        while (i < result.length) {
            result[i] = DirectUtils.createImage(width, height, 0);
            // With image width 120 and tile 40, i = 1 gives column -40 and row 0, while i = 3
            // gives offset -120, column 0 and row -40, the first tile of the second row.
            column = offset % image.getWidth();
            row = (offset / image.getWidth()) * height;

            // A non-negative tileIndex equal to tile i returns just that tile in a one-element
            // array; -1 returns all tiles.
            if (tileIndex >= 0 && tileIndex == i) {
                Image[] single = new Image[1];
                single[0] = DirectUtils.createImage(width, height, 0);
                single[0].getGraphics().drawImage(image, column, row, anchorTopLeft);
                return single;
            }

            result[i].getGraphics().drawImage(image, column, row, anchorTopLeft);
            i++;
            offset -= width;
        }

        System.gc();
        return result;
    }

    public static void sleep(long milliseconds) {
        try {
            // An interrupt ends the sleep early without telling the caller.
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {}
    }
}

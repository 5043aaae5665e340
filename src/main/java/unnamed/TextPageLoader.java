/*
 * Loads a text resource stored as UTF-16 little-endian, one numbered entry per line in the form
 * number:text, and wraps each entry's text to a pixel width with MathUtil.wrapText. The
 * constructor does all the work: countLines reads the stream once to size the arrays, then
 * loadPages reads it again. loadPages fills pageLines with wrapped lines and pageInfo with each
 * entry's number and a 0/1 group flag. xorEncode is a separate static helper that XORs a string
 * with a repeating key and writes each result as decimal digits.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;

public class TextPageLoader {
    MathUtil textUtils;
    /**
     * For each entry: [0] is the number before ':', and [1] is a flag that flips whenever that
     * number differs from the previous entry's.
     */
    int[][] pageInfo;
    /**
     * The wrapped lines of each entry, indexed like pageInfo.
     */
    String[][] pageLines;
    int lineSpacing;
    int marginX;
    int marginY;
    int rowHeight;
    int scrollOffset;
    int pageNumber;
    boolean loaded;
    boolean dirty;
    int spacing;
    int x, y;
    int width, height;
    Font font;
    int maxLines;


    /**
     * Stores the geometry, sets spacing to 2 and maxLines to 22, then loads the resource at once.
     */
    public TextPageLoader(String resourceFile, Font font, int x, int y,
                          int width, int height, int fontHeight) {
        textUtils = new MathUtil();
        spacing = 2;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        maxLines = 22;
        loadPages(resourceFile, font, width);
    }

    /**
     * Counts '\n' characters and adds one, giving one slot per line, including a last line without
     * a newline: "a\nb" gives 2. If reading fails, the count so far plus one is returned.
     */
    private int countLines(String resourceFile) {
        int rval = 0;
        try {
            InputStream istream = getClass().getResourceAsStream(resourceFile);
            // the file is UTF-16 little endian; skip the two-byte byte order mark
            int p1, p2; // low and high byte of each character
            p2=istream.read();
            p1=istream.read();
            char ch;
            while( (p1=istream.read())>=0 ){
                p2=istream.read();
                ch=(char)((p2<<8)|p1);
                if ((ch=='\n') ){
                    rval++;
                }
            }
            istream.close();
            System.gc();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return ++rval;
    }

    private void loadPages(String resourceFile, Font font, int width) {
        try {
            // Sized by countLines, which matches the writes below: one per newline plus the final
            // write after the loop.
            pageLines = new String[countLines(resourceFile)][];
            pageInfo = new int[pageLines.length][2];

            InputStream istream = getClass().getResourceAsStream(resourceFile);
            // the file is UTF-16 little endian; skip the two-byte byte order mark
            int p1, p2; // low and high byte of each character

            p2=istream.read();
            p1=istream.read();
            StringBuffer thisLine = new StringBuffer();
            int idx = 0;

            while((p1=istream.read())>=0){
                p2=istream.read();
                char ch=(char)((p2<<8)|p1);
                // Each ':' closes a number field, so an entry's text after its number cannot
                // contain ':' without being parsed as a number.
                if (ch == ':'){
                    // the text before ':' is the line's number; lines alternate between two groups when it changes
                    pageInfo[idx][0] = Integer.parseInt(thisLine.toString());
                    if (idx == 0) {
                        pageInfo[idx][1] = 0;
                    } else if ((pageInfo[idx][0] != pageInfo[idx - 1][0])) {
                        // For example, the numbers 1, 1, 2, 2, 1 give flags 0, 0, 1, 1, 0.
                        pageInfo[idx][1] = 1 - pageInfo[idx - 1][1];
                    } else {
                        pageInfo[idx][1] = pageInfo[idx - 1][1];
                    }
                    thisLine.delete(0, thisLine.length());
                } else if (ch == '\n') {
                    String line;
                    line = thisLine.toString();
                    // Drops the last character before the newline, then appends '|' before
                    // wrapping.
                    pageLines[idx] = textUtils.wrapText(line.
                        substring(0, line.length() - 1) + '|', font, width);
                    idx++;
                    thisLine.delete(0, thisLine.length());
                } else {
                    thisLine.append(ch);
                }
            }
            // The text after the last newline is the final entry and keeps all its characters; a
            // file ending in a newline yields an empty final entry here.
            String line = thisLine.toString();
            pageLines[idx] = textUtils.wrapText(line.substring(0, line.length()) + '|', font, width);
            thisLine.delete(0, thisLine.length());
            istream.close();
            System.gc();

        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Leaves all fields at their defaults; pageLines and pageInfo stay null.
     */
    public TextPageLoader(){
        
    }

    /**
     * Each character is XORed with the key character at the same position modulo the key length,
     * and each code below 1000 becomes four zero-padded digits: 'A' with key 'B' gives 65 ^ 66 =
     * 3, written "0003".
     */
    public static String xorEncode(String orig, String key) {
        int[] xorInts = new int[orig.length()];
        String xoredStr = "";
        String tmpXorStr = "";

        for (int j = 0, k = 0; j < orig.length(); j++, k++) {
            // Wraps the key index, so key "ab" is applied as a, b, a, b.
            if (k == key.length())
                k = 0;
            xorInts[j] = orig.charAt(j) ^ key.charAt(k);
        }

        for (int i = 0; i < orig.length(); i++) {
            if (xorInts[i] < 10) {
                tmpXorStr = "000" + xorInts[i];
            } else if (xorInts[i] < 100) {
                tmpXorStr = "00" + xorInts[i];
            } else if (xorInts[i] < 1000) {
                tmpXorStr = "0" + xorInts[i];
            }
            xoredStr += tmpXorStr;
        }

        return xoredStr;
    }
}

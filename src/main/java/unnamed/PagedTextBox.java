/*
 * Draws a framed text panel on a MIDP Graphics and splits its text into pages. The frame is built
 * from the four quadrant tiles of a square border image, or from nested filled rectangles when no
 * usable image is given. setText stores the text and position, and setTarget fixes a target
 * rectangle. animate, called once per frame, eases x, y, width and height toward that target; on
 * the first call where all four match, it wraps the text into pages of lines. paint then draws the
 * frame and, once laid out, the lines of pageIndex, which nextPage and previousPage keep within
 * the page range.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PagedTextBox {
    // box properties
    private byte dirX, dirY;
    /**
     * Square image split into quadrants: top-left is the corner tile, top-right the horizontal
     * edge, bottom-left the vertical edge and bottom-right the interior fill. It stays null when
     * the rectangle fallback is used.
     */
    private Image borderImage;
    private Font font;

    // textbox properties
    String[][] pages;
    String text;
    private int alignment;
    /**
     * Set once the box first reaches its target in animate; paint draws no text before that.
     */
    private boolean laidOut;
    private MathUtil utils = new MathUtil();

    // current page, position and size
    int pageIndex;
    int x;
    int y;
    int width;
    int height;
    /**
     * Half the border image's side, so every corner and edge tile is exactly one quadrant; without
     * an image the values are 10 by 4.
     */
    int tileWidth;
    int tileHeight;
    /**
     * Vertical distance between painted lines, and also the divisor that gives the number of lines
     * per page.
     */
    int lineHeight;
    /**
     * Target rectangle set by setTarget; animate moves the current x, y, width and height toward
     * it.
     */
    int targetX;
    int targetY;
    int targetWidth;
    int targetHeight;

    /**
     * Only affects the innermost fill colour of the rectangle fallback.
     */
    boolean selected;

    /**
     * Accepts the image only if it is square with an even side, so it splits into four equal
     * square tiles. The starting size is w plus one tile on each side, by one line plus one tile
     * above and below: a 16 by 16 image gives 8-pixel tiles, so w 100 and lh 12 give a 116 by 28
     * box.
     */
    public PagedTextBox(Image img, Font f, int w, int lh, int w0, int h0) {
        if (img != null && img.getWidth() == img.getHeight()
                && img.getWidth() % 2 == 0) {
            borderImage = img;
            tileWidth = borderImage.getWidth() >> 1;
            tileHeight = borderImage.getHeight() >> 1;

        } else {
            tileWidth = 10;
            tileHeight = 4;
        }

        font = f;
        lineHeight = lh;

        width = w + (tileWidth << 1);
        height = lh + (tileHeight << 1);


    }

    /**
     * Stores the text, the top-left corner and the alignment (-1 left, 0 centred, 1 right; any
     * other value paints no text). It does not rewrap: pages are built only in animate, and only
     * while pages is still null.
     */
    public final void setText(String t, int xPos, int yPos, int al) {
        text = t;
        x = xPos;
        y = yPos;
        alignment = al;
    }

    /**
     * Paints the frame, then the current page clipped to the inside of the frame. Each image tile
     * is drawn by clipping to its target cell and offsetting the whole image, or a transformed
     * region, so that only the wanted quadrant shows. The clip is left at the last region set.
     */
    public final void paint(Graphics g) {
        if (borderImage != null) {
            int tmpX = x + tileWidth;
            int tmpY = y + tileHeight;

            // Fills the interior column by column with the bottom-right quadrant. The whole image
            // is drawn shifted up and left by one tile so that quadrant lands in the clip.
            while ((tmpX + tileWidth) < (x + width)) {
                int tmpW = tileWidth;
                int tmpH = tileHeight;


                // Trims the last column and row so the fill never covers the right or bottom
                // border tiles.
                if ((tmpX + tmpW) > ((x + width) - tileWidth)) {
                    tmpW = ((x + width) - tileWidth) - tmpX;
                }


                if ((tmpY + tmpH) > ((y + height) - tileHeight)) {
                    tmpH = ((y + height) - tileHeight) - tmpY;
                }


                g.setClip(tmpX, tmpY, tmpW, tmpH);
                g.drawImage(borderImage, tmpX - tileWidth, tmpY - tileHeight, 0);


                // Moves down one tile until the next would reach the bottom border, then starts
                // the next column at the top.
                if ((tmpY + tileHeight) < ((y + height) - tileHeight)) {
                    tmpY += tileHeight;
                } else {
                    tmpX += tileWidth;
                    tmpY = y + tileHeight;
                }
            }

            // left side
            tmpX = x;
            tmpY = y + tileHeight;

            // The bottom-left quadrant, unflipped, repeats down the left edge between the corners.
            while ((tmpY + tileHeight) < (y + height)) {
                int tmpH = tileHeight;


                if ((tmpY + tmpH) > ((y + height) - tileHeight)) {
                    tmpH = ((y + height) - tileHeight) - tmpY;
                }


                g.setClip(tmpX, tmpY, tileWidth, tmpH);
                g.drawImage(borderImage, tmpX, tmpY - tileHeight, 0);

                tmpY += tileHeight;

            }

            // right side
            tmpX = (x + width) - tileWidth;
            tmpY = y + tileHeight;


            while ((tmpY + tileHeight) < (y + height)) {
                int tmpH = tileHeight;


                if ((tmpY + tmpH) > ((y + height) - tileHeight)) {
                    tmpH = ((y + height) - tileHeight) - tmpY;
                }


                g.setClip(tmpX, tmpY, tileWidth, tmpH);
                // The same vertical-edge quadrant, mirrored horizontally, forms the right edge.
                drawTile(g, borderImage, 0, tileHeight, tileWidth, tileHeight,
                        Sprite.TRANS_MIRROR, tmpX, tmpY, 0);

                tmpY += tileHeight;

            }


            // top
            tmpX = x + tileWidth;
            tmpY = y;

            // The top-right quadrant repeats along the top edge between the corners.
            while ((tmpX + tileWidth) < (x + width)) {
                int tmpW = tileWidth;
                int tmpH = tileHeight;


                if ((tmpX + tmpW) > ((x + width) - tileWidth)) {
                    tmpW = ((x + width) - tileWidth) - tmpX;
                }


                g.setClip(tmpX, tmpY, tmpW, tmpH);
                g.drawImage(borderImage, tmpX - tileWidth, tmpY, 0);

                tmpX += tileWidth;

            }

            // bottom
            tmpX = x + tileWidth;
            tmpY = (y + height) - tileHeight;


            while ((tmpX + tileWidth) < (x + width)) {
                int tmpW = tileWidth;
                int tmpH = tileHeight;


                if ((tmpX + tmpW) > ((x + width) - tileWidth)) {
                    tmpW = ((x + width) - tileWidth) - tmpX;
                }


                g.setClip(tmpX, tmpY, tmpW, tmpH);
                // The horizontal-edge quadrant flipped vertically (mirror plus a 180 degree
                // rotation) forms the bottom edge.
                drawTile(g, borderImage, tileWidth, 0, tileWidth, tileHeight,
                        Sprite.TRANS_MIRROR_ROT180, tmpX, tmpY, 0);

                tmpX += tileWidth;
            }


            // top right corner
            g.setClip(x + width - tileWidth, y, tileWidth, tileHeight);
            // The top-left quadrant serves all four corners: mirrored for top right, rotated 180
            // for bottom right, rotated 270 for bottom left and untransformed for top left.
            // Rotating keeps the tile in its cell only because the tiles are square.
            drawTile(g, borderImage, 0, 0, tileWidth, tileHeight,
                    Sprite.TRANS_MIRROR, (x + width) - tileWidth, y, 0);

            // bottom right corner
            g.setClip(x + width - tileWidth, (y + height) - tileHeight,
                    tileWidth, tileHeight);
            drawTile(g, borderImage, 0, 0, tileWidth, tileHeight,
                    Sprite.TRANS_ROT180, (x + width) - tileWidth,
                    (y + height) - tileHeight, 0);

            // bottom left corner
            g.setClip(x, (y + height) - tileHeight, tileWidth, tileHeight);
            drawTile(g, borderImage, 0, 0, tileWidth, tileHeight,
                    Sprite.TRANS_ROT270, x, (y + height) - tileHeight,
                    0);

            // top left corner
            g.setClip(x, y, tileWidth, tileHeight);
            g.drawImage(borderImage, x, y, 0);
        } else {
            // Without an image: an outer fill and three rounded rectangles, each inset one more
            // pixel; the innermost colour follows selected.
            g.setClip(x, y, width, height);


            g.setColor(0x98018B);
            g.fillRect(x, y, width, height);


            g.setColor(0xFDE6FF);
            g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 5, 5);


            g.setColor(0x730069);
            g.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 5, 5);


            if (!selected) {
                g.setColor(0x6D008E);
            } else {
                g.setColor(0xB836E0);
            }

            g.fillRoundRect(x + 3, y + 3, width - 6, height - 6, 5, 5);

        }


        // Text is drawn only after animate has built pages.
        if (laidOut && pages != null) {
            // page exists?
            if (pages.length > 0) {
                if (pages[0] != null) {
                    // paint page
                    g.setClip(x + tileWidth, y + tileHeight, width
                            - (tileWidth << 1), height - (tileHeight << 1));
                    g.setColor(0xffffff);
                    g.setFont(font);

                    // Line i sits i line heights below the top border; null entries are the unused
                    // slots at the end of the last page.
                    for (int i = 0; i < pages[pageIndex].length; i++) {
                        if (pages[pageIndex][i] != null) {
                            switch (alignment) {
                                case -1:
                                    g.drawString(pages[pageIndex][i], x
                                            + tileWidth, y + tileHeight
                                            + (i * lineHeight),
                                            Graphics.TOP | Graphics.LEFT);
                                    break;
                                // Centred lines are anchored at the box's horizontal midpoint.
                                case 0:
                                    g.drawString(pages[pageIndex][i],
                                            (x + (width >> 1)), y + tileHeight
                                                    + (i * lineHeight),
                                            Graphics.TOP | Graphics.HCENTER);
                                    break;
                                case 1:
                                    g.drawString(pages[pageIndex][i], x + width
                                            - tileWidth, y + tileHeight
                                            + (i * lineHeight),
                                            Graphics.TOP | Graphics.RIGHT);
                                    break;
                            }
                        }
                    }
                }
            }
        }


    }


    public final void setSelected(boolean b) {
        selected = b;
    }


    /**
     * Records the target rectangle and, for x and y, the direction of travel that animate uses.
     * When a target coordinate equals the current one, the earlier direction is kept (0 before any
     * move), and animate does not move a coordinate whose direction is 0.
     */
    public final void setTarget(int x, int y, int width, int height) {
        targetX = x;


        if (targetX > this.x) {
            dirX = 1;
        } else if (targetX < this.x) {
            dirX = -1;
        }


        targetY = y;
        if (targetY > this.y) {
            dirY = 1;
        } else if (targetY < this.y) {
            dirY = -1;
        }


        targetWidth = width;
        targetHeight = height;
    }


    /**
     * Each call moves x, y, width and height half the remaining distance, then snaps to the target
     * once within 2 pixels: x going from 0 toward 100 takes 50, 75, 87, 93, 96, 98, then 100.
     * Width and height only ease upward; a smaller target size is taken at once.
     */
    public final void animate() {
        if (dirX > 0) {
            if (x < (targetX - 2)) {
                x += (targetX - x) >> 1;
            } else if (x != targetX) {
                x = targetX;
            }
        } else if (dirX < 0) {
            if (x > (targetX + 2)) {
                x -= (x - targetX) >> 1;
            } else if (x != targetX) {
                x = targetX;
            }
        }
        if (dirY > 0) {
            if (y < (targetY - 2)) {
                y += (targetY - y) >> 1;
            } else if (y != targetY) {
                y = targetY;
            }
        } else if (dirY < 0) {
            if (y > (targetY + 2)) {
                y -= (y - targetY) >> 1;
            } else if (y != targetY) {
                y = targetY;
            }
        }


        if (width < (targetWidth - 2)) {
            width += (targetWidth - width) >> 1;
        } else if (width != targetWidth) {
            width = targetWidth;
        }


        if (height < (targetHeight - 2)) {
            height += (targetHeight - height) >> 1;
        } else if (height != targetHeight) {
            height = targetHeight;
        }


        // Layout runs once, on the first call where the box sits exactly on its target; pages that
        // already exist are kept.
        if (!laidOut) {
            if (x == targetX && y == targetY && width == targetWidth
                    && height == targetHeight) {
                laidOut = true;
                if (pages == null) {
                    // Wraps to the inner width less 2 pixels, after appending '|' to the text.
                    String[] tmpPages = utils.wrapText(text + '|', font, this.width
                            - (tileWidth << 1) - 2);
                    // Lines per page, taken from the inner height; it must be at least 1 for the
                    // division below.
                    int pageHeight = (height - (tileHeight << 1)) / lineHeight;


                    if (tmpPages.length <= pageHeight) {
                        pages = new String[1][tmpPages.length];
                        System.arraycopy(tmpPages, 0, pages[0], 0,
                                tmpPages.length);
                    } else {
                        // Rounds up: 7 wrapped lines at 3 per page give 2 full pages plus a third
                        // page holding 7 % 3 = 1 line, with its other slots left null.
                        int numPages = tmpPages.length / pageHeight;


                        if ((tmpPages.length % pageHeight) != 0) {
                            numPages++;
                        }


                        pages = new String[numPages][pageHeight];


                        for (int i = 0; i < pages.length; i++) {
                            int numLines = pageHeight;


                            // Only a final short page copies fewer than pageHeight lines; when the
                            // line count divides evenly, this branch is never taken.
                            if (((i * pageHeight) + pageHeight) > tmpPages.length) {
                                numLines = tmpPages.length % pageHeight;
                            }


                            System.arraycopy(tmpPages, i * pageHeight,
                                    pages[i], 0, numLines);
                        }
                    }
                }
            }
        }
    }


    /**
     * Steps back one page, stopping at the first.
     */
    public final void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }


    /**
     * Advances only once pages exist, stopping at the last page.
     */
    public final void nextPage() {
        if (pages != null) {
            if (pages.length > 0) {
                if (pages[0] != null) {
                    if (pageIndex < (pages.length - 1)) {
                        pageIndex++;
                    }
                }
            }
        }
    }


    /**
     * Draws a transformed sub-rectangle of img with its top-left corner at (x2, y2); anchor 0 is
     * treated by MIDP as TOP|LEFT.
     */
    private static void drawTile(Graphics g, Image img, int x0, int y0, int x1,
                                 int y1, int trans, int x2, int y2, int anchor) {
        g.drawRegion(img, x0, y0, x1, y1, trans, x2, y2, 0);
    }
}

/*
 * Loads a two-layer tile map from a compressed resource, draws its visible window from one tile
 * sheet, keeps a scroll offset that follows a given pixel position, and answers passability and
 * marker-cell queries. load has to run first, because paint, scroll, isPassable, the find methods
 * and collectSpecialTiles read the layer arrays and sizes it fills. scroll writes offsetX,
 * offsetY, startCol and startRow, which paint then reads to place tiles. Every cell holds two
 * bytes, a base value and an overlay value, and a negative value in either blocks movement.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//地图类
public final class TileMap
{
    private int          viewWidth;
    private int          viewHeight;
    /**
     * Fixed at 16 pixels; the constructor's /16 and <<4 arithmetic assumes this value.
     */
    int                  tileSize;
    private Image        tileImage;
    /**
     * Tile sheet width in tiles, used to turn a tile number into a sheet column and row.
     */
    private int          tilesPerRow;
    private boolean      buffered;
    private Image        buffer;
    private Graphics     bufferGraphics;
    /**
     * Base layer indexed [row][col]; a value v draws sheet tile abs(v)-1, 0 and emptyTile draw
     * nothing, and a negative value marks the cell blocked.
     */
    private byte[][]     tileIndex;
    /**
     * Overlay layer with the same layout; it is drawn over the base, blocks cells by sign, and
     * values above the sheet's tile count mark the cells collectSpecialTiles returns.
     */
    private byte[][]     tileFlags;
    /**
     * Tile value that paint skips in both layers, like 0.
     */
    private int          emptyTile;
    /**
     * Columns drawn per frame: enough to cover the view plus a partly shown tile at each edge.
     */
    private int          visibleCols;
    private int          visibleRows;
    int                  mapCols;
    private int          mapRows;
    /**
     * Pixel shift applied to every tile; scroll keeps it at 0 or below, so the map moves left or
     * up as the view follows.
     */
    int                  offsetX;
    int                  offsetY;
    /**
     * First column paint draws, derived from offsetX in scroll.
     */
    private int          startCol;
    private int          startRow;
    private int          pixelWidth;
    private int          pixelHeight;
    /**
     * Column step used by findScrollLeft and findScrollRight when the start cell and the one below
     * it are open.
     */
    private int          scrollMargin;
    
    /**
     * Example: viewWidth 170 gives 170/16+1 = 11 columns, and since 11*16 = 176 is below 186 one
     * more is added, giving 12; viewWidth 176 gives 12 at once because 192 is not below 192.
     */
    public TileMap(final int viewWidth, final int viewHeight, final int n) {
        this.scrollMargin = 6;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.tileSize = 16;
        this.visibleCols = viewWidth / 16 + 1;
        if (this.visibleCols << 4 < viewWidth + 16) {
            ++this.visibleCols;
        }
        this.visibleRows = viewHeight / 16 + 1;
        if (this.visibleRows << 4 < viewHeight + 16) {
            ++this.visibleRows;
        }
        this.emptyTile = 1;
    }
    
    /**
     * Reads the resource named s into memory, decompresses it and builds both layers and the size
     * fields from it.
     */
    public final void load(final String s, final Image tileImage, final boolean buffered) {
        this.buffered = false;
        this.tileImage = tileImage;
        byte[] raw = null;
        // The first 9 header bytes are read only to size the full read below.
        final int[] array = new int[9];
        try {
            final InputStream inputStream = this.getClass().getResourceAsStream(s);
            for (int i = 0; i < array.length; ++i) {
                array[i] = inputStream.read();
            }
            inputStream.close();
            // The resource is opened a second time so the full read starts again at byte 0 and
            // keeps the 4 bytes that decompress skips.
            final InputStream inputStream2 = this.getClass().getResourceAsStream(s);
            // Example: header bytes 5 and 6 of 20 and 15 give 2*300+10 = 610 bytes.
            raw = new byte[2 * (array[5] * array[6]) + 10];
            // A stream may hand over fewer bytes per call, so read until the buffer is full or
            // the resource ends.
            for (int got = 0, count; got < raw.length && (count = inputStream2.read(raw, got, raw.length - got)) > 0; got += count) {}
            inputStream2.close();
        }
        catch (Exception ex) {}
        // Decompressed layout: byte 0 columns, byte 1 rows, bytes 2 and 3 unused here, then two
        // bytes per cell, base then overlay, row by row from offset 4.
        final byte[] decompress = this.decompress(raw);
        int n = 0;
        ++n;
        // Columns and rows are read as signed bytes, so each must be at most 127 for the arrays to
        // be made.
        final byte cols = decompress[0];
        ++n;
        final byte rows = decompress[1];
        ++n;
        ++n;
        this.tileIndex = new byte[rows][cols];
        this.tileFlags = new byte[rows][cols];
        // Example: in a 20-column map the cell at row 1, column 0 starts at offset 4 + 2*20 = 44.
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                this.tileIndex[row][col] = decompress[n++];
                this.tileFlags[row][col] = decompress[n++];
            }
        }
      
        this.mapRows = this.tileIndex.length;
        this.mapCols = this.tileIndex[0].length;
        this.pixelWidth = this.mapCols * this.tileSize;
        this.pixelHeight = this.mapRows * this.tileSize;
        // Example: a 128-pixel-wide sheet holds 8 tiles per row.
        this.tilesPerRow = this.tileImage.getWidth() / this.tileSize;
        if (this.buffered) {
            this.buffer = Image.createImage(this.viewWidth + this.tileSize, this.viewHeight + this.tileSize);
            this.bufferGraphics = this.buffer.getGraphics();
            for (int row = 0; row < this.visibleRows; ++row) {
                for (int col = 0; col < this.visibleCols; ++col) {
                    final int tileOffsetX = this.tileOffsetX(this.tileIndex, row, col);
                    final int tileOffsetY = this.tileOffsetY(this.tileIndex, row, col);
                    final int px = col * this.tileSize;
                    final int py = row * this.tileSize;
                    this.bufferGraphics.setClip(px, py, this.tileSize, this.tileSize);
                    this.bufferGraphics.drawImage(this.tileImage, px - tileOffsetX, py - tileOffsetY, 0);
                    if (this.tileFlags[row][col] != 0) {
                        final int tileOffsetX2 = this.tileOffsetX(this.tileFlags, row, col);
                        final int tileOffsetY2 = this.tileOffsetY(this.tileFlags, row, col);
                        this.bufferGraphics.drawImage(this.tileImage, px - tileOffsetX2, py - tileOffsetY2, 0);
                    }
                }
            }
        }
        else {
            this.buffer = null;
            this.bufferGraphics = null;
        }
    }
    
    //绘制地图
    public final void paint(final Graphics graphics, final int n, final int n2) {
        if (this.buffered) {
            graphics.setClip(0, 0, this.viewWidth, this.viewHeight);
            graphics.drawImage(this.buffer, 0, 0, 0);
            return;
        }
        // One while loop walks the window row by row: col advances across a row and, at the
        // window's or map's right edge, resets to startCol while row moves down, ending at the
        // bottom edge of either.
        int row = this.startRow;
        int col = this.startCol;
        while (row < this.startRow + this.visibleRows && row < this.mapRows) {
            if (col < this.startCol + this.visibleCols && col < this.mapCols) {
                // Negative values draw the same picture as their absolute value, since tileOffsetX
                // and tileOffsetY use abs.
                if (this.tileImage != null && this.tileIndex[row][col] != 0 && this.tileIndex[row][col] != this.emptyTile) {
                    final int tileOffsetX = this.tileOffsetX(this.tileIndex, row, col);
                    final int tileOffsetY = this.tileOffsetY(this.tileIndex, row, col);
                    // Example: offsetX -272 and col 17 give px 0, the view's left edge.
                    final int px = col * this.tileSize + this.offsetX;
                    final int py = row * this.tileSize + this.offsetY;
                    // The clip limits drawing to one cell, so the whole sheet can be drawn shifted
                    // and only the wanted tile shows.
                    graphics.setClip(px, py, this.tileSize, this.tileSize);
                    graphics.drawImage(this.tileImage, px - tileOffsetX, py - tileOffsetY, 0);
                }
                if (this.tileImage != null && this.tileFlags[row][col] != 0 && this.tileFlags[row][col] != this.emptyTile) {
                    final int tileOffsetX2 = this.tileOffsetX(this.tileFlags, row, col);
                    final int tileOffsetY2 = this.tileOffsetY(this.tileFlags, row, col);
                    final int px = col * this.tileSize + this.offsetX;
                    final int py = row * this.tileSize + this.offsetY;
                    graphics.setClip(px, py, this.tileSize, this.tileSize);
                    graphics.drawImage(this.tileImage, px - tileOffsetX2, py - tileOffsetY2, 0);
                }
                ++col;
            }
            else {
                ++row;
                col = this.startCol;
            }
        }
    }
    
    //屏幕滚动
    public final void scroll(final int n, final int n2, final int n3, final int n4) {
        // n is the move direction, 1 up, 2 down, 3 left, 4 right, and n2, n3 are the position's x
        // and y in map pixels. Moving up, once the position is above the view's middle and the map
        // is not at its top, the offset is set to center it, capped at 0.
        if (n == 1 && n3 + this.offsetY < this.viewHeight >> 1 && this.offsetY < 0) {
            --this.offsetY;
            this.offsetY = (this.viewHeight >> 1) - n3;
            if (this.offsetY >= 0) {
                this.offsetY = 0;
            }
        }
        // Example: viewHeight 208, pixelHeight 480 and y 400 give 104-400 = -296, clamped to
        // 208-480 = -272 so the map's bottom edge meets the view's bottom.
        if (n == 2 && n3 + this.offsetY > this.viewHeight >> 1 && this.offsetY > this.viewHeight - this.pixelHeight) {
            this.offsetY -= -1;
            this.offsetY = (this.viewHeight >> 1) - n3;
            if (this.offsetY <= this.viewHeight - this.pixelHeight) {
                this.offsetY = this.viewHeight - this.pixelHeight;
            }
        }
        // With offsetY -272 the first drawn row is 272/16 = 17.
        this.startRow = -this.offsetY / this.tileSize;
        // Left and right mirror the vertical cases, using x, the view width and pixelWidth.
        if (n == 3 && n2 + this.offsetX < this.viewWidth >> 1 && this.offsetX < 0) {
            --this.offsetX;
            this.offsetX = (this.viewWidth >> 1) - n2;
            if (this.offsetX >= 0) {
                this.offsetX = 0;
            }
        }
        if (n == 4 && n2 + this.offsetX > this.viewWidth >> 1 && this.offsetX > this.viewWidth - this.pixelWidth) {
            this.offsetX -= -1;
            this.offsetX = (this.viewWidth >> 1) - n2;
            if (this.offsetX <= this.viewWidth - this.pixelWidth) {
                this.offsetX = this.viewWidth - this.pixelWidth;
            }
        }
        this.startCol = -this.offsetX / this.tileSize;
    }
    
    /**
     * Example: with 8 tiles per row, value 12 or -12 gives (12-1)%8*16 = 48 pixels across and
     * (11/8)*16 = 16 down, the fourth tile of the second sheet row.
     */
    private int tileOffsetX(final byte[][] array, final int n, final int n2) {
        return (Math.abs(array[n][n2]) - 1) % this.tilesPerRow * this.tileSize;
    }
    
    private int tileOffsetY(final byte[][] array, final int n, final int n2) {
        return (Math.abs(array[n][n2]) - 1) / this.tilesPerRow * this.tileSize;
    }
    
    /**
     * Returns a target column left of column n on row n2. When that cell and the one below are
     * open, the result is n minus scrollMargin, e.g. 10 gives 4, or 1 when that would not exceed
     * 1. When the cell is open but the one below is blocked, it scans leftward for the first
     * column that is open with open cells two rows down, or blocked with blocked cells up to two
     * rows up, and returns that column plus 2. Any other case, including a blocked start cell,
     * yields 1.
     */
    public final int findScrollLeft(final int n, final int n2) {
        if (this.isPassable(n, n2) && this.isPassable(n, n2 + 1)) {
            if (n - this.scrollMargin > 1) {
                return n - this.scrollMargin;
            }
        }
        else if (this.isPassable(n, n2) && !this.isPassable(n, n2 + 1)) {
            for (int i = n; i >= 0; --i) {
                if (this.isPassable(i, n2) && this.isPassable(i, n2 + 1) && this.isPassable(i, n2 + 2) && this.isPassable(i + 1, n2 + 2)) {
                    return i + 2;
                }
                if (!this.isPassable(i, n2) && !this.isPassable(i, n2 - 1) && !this.isPassable(i, n2 - 2) && !this.isPassable(i + 1, n2 - 2)) {
                    return i + 2;
                }
            }
        }
        return 1;
    }
    
    /**
     * Mirror of findScrollLeft: n plus scrollMargin while below mapCols-2, e.g. 30 gives 36 in a
     * 40-column map, a rightward scan returning the found column minus 2, and mapCols-2 otherwise.
     */
    public final int findScrollRight(final int n, final int n2) {
        if (this.isPassable(n, n2) && this.isPassable(n, n2 + 1)) {
            if (n + this.scrollMargin < this.mapCols - 2) {
                return n + this.scrollMargin;
            }
        }
        else if (this.isPassable(n, n2) && !this.isPassable(n, n2 + 1)) {
            for (int i = n; i < this.mapCols; ++i) {
                if (this.isPassable(i, n2) && this.isPassable(i, n2 + 1) && this.isPassable(i, n2 + 2) && this.isPassable(i - 1, n2 + 2)) {
                    return i - 2;
                }
                if (!this.isPassable(i, n2) && !this.isPassable(i, n2 - 1) && !this.isPassable(i, n2 - 2) && !this.isPassable(i - 1, n2 - 2)) {
                    return i - 2;
                }
            }
        }
        return this.mapCols - 2;
    }
   
   //判断玩家是否可移动到该位置（地图外视为可通行）
    public final boolean isPassable(final int n, final int n2) {
        // Arguments are x (column) then y (row); inside the map a cell is open only if neither
        // layer byte is negative, that is, neither was stored with its top bit set.
        return n2 < 0 || n2 >= this.tileIndex.length || n < 0 || n >= this.tileIndex[n2].length || (this.tileIndex[n2][n] >= 0 && this.tileFlags[n2][n] >= 0);
    }
    
    /**
     * Lists overlay cells whose value exceeds the sheet's tile count as rows of {id, column, row},
     * sorted by id; returns null until load has set a tile sheet.
     */
    public final int[][] collectSpecialTiles() {
        if (this.tileImage != null) {
            int n = 0;
            // Tile count of the sheet, e.g. 128x64 gives 128/16*64/16 = 32; overlay bytes are
            // signed, so only values up to 127 can exceed it.
            final int n2 = this.tileImage.getWidth() / this.tileSize * this.tileImage.getHeight() / this.tileSize;
            for (int i = 0; i < this.tileFlags.length; ++i) {
                for (int j = 0; j < this.tileFlags[i].length; ++j) {
                    if (this.tileFlags[i][j] > n2) {
                        ++n;
                    }
                }
            }
            // The first pass counts matches so the result array has exactly that size.
            final int[][] array = new int[n][3];
            int n3 = 0;
            for (int k = 0; k < this.tileFlags.length; ++k) {
                for (int l = 0; l < this.tileFlags[k].length; ++l) {
                    if (this.tileFlags[k][l] > n2) {
                        // Example: with 32 sheet tiles an overlay value of 35 yields id 2.
                        array[n3][0] = this.tileFlags[k][l] - n2 - 1;
                        array[n3][1] = l;
                        array[n3][2] = k;
                        ++n3;
                    }
                }
            }
            // Exchange sort on id that swaps all three columns together; cells with equal ids are
            // not swapped with each other.
            for (int n4 = 0; n4 < array.length; ++n4) {
                for (int n5 = n4 + 1; n5 < array.length; ++n5) {
                    if (array[n4][0] > array[n5][0]) {
                        final int n6 = array[n4][0];
                        array[n4][0] = array[n5][0];
                        array[n5][0] = n6;
                        final int n7 = array[n4][1];
                        array[n4][1] = array[n5][1];
                        array[n5][1] = n7;
                        final int n8 = array[n4][2];
                        array[n4][2] = array[n5][2];
                        array[n5][2] = n8;
                    }
                }
            }
            return array;
        }
        return null;
    }
    
    /**
     * Skips a 4-byte header and decodes the rest with lzssDecode; if decoding throws, the input
     * array is returned as it is.
     */
    private byte[] decompress(final byte[] array) {
        byte[] toByteArray = array;
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(toByteArray);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayInputStream.read(new byte[4]);
            lzssDecode(byteArrayInputStream, byteArrayOutputStream, 0);
            toByteArray = byteArrayOutputStream.toByteArray();
        }
        catch (Exception ex) {}
        return toByteArray;
    }
    
    /**
     * Decodes the stream into the output through a 4096-byte history window and returns how many
     * bytes it wrote, or -1 if none; n2 is 2 while a back-reference is being copied.
     */
    private static int lzssDecode(final ByteArrayInputStream byteArrayInputStream, final ByteArrayOutputStream byteArrayOutputStream, final int n) {
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        int n7 = 0;
        int n8 = 0;
        // Every write index is masked with 0xFFF, so only the first 4096 entries are used; writing
        // starts at 4078 and references into untouched entries read zero bytes.
        final byte[] array = new byte[4113];
        int n9 = 0;
        int n10 = 4078;
        int n11 = 0;
        while (true) {
            // Copy phase: n8 is the window position, n6 counts copied bytes and n7 is the last
            // index, so n7+1 bytes are copied.
            if (n2 == 2 && n6 <= n7) {
                // 复制窗口中的已解码数据
                final byte b = array[n8 + n6 & 0xFFF];
                array[n10++] = (byte)b;
                byteArrayOutputStream.write((byte)b);
                n10 &= 0xFFF;
                ++n6;
                ++n9;
                continue;
            }
            // n11 keeps eight flag bits in its low byte with 0xFF00 above them; each shift moves
            // one flag into bit 0, and once all eight are used bit 8 is clear and a new flag byte
            // is read.
            if (((n11 >>>= 1) & 0x100) == 0x0) {
                final int read;
                if ((read = byteArrayInputStream.read()) == -1) {
                    break;
                }
                n11 = (read | 0xFF00);
            }
            // A set flag bit means one literal byte, written to both output and window.
            if ((n11 & 0x1) == 0x1) {
                final int read2;
                if ((read2 = byteArrayInputStream.read()) != -1) {
                    array[n10++] = (byte)read2;
                    n10 &= 0xFFF;
                    byteArrayOutputStream.write((byte)read2);
                    ++n9;
                    n2 = 1;
                    continue;
                }
            }
            else {
                final int read3;
                final int read4;
                if ((read3 = byteArrayInputStream.read()) != -1 && (read4 = byteArrayInputStream.read()) != -1) {
                    // Example: bytes 0x34 and 0x52 give position 0x34 | 0x500 = 0x534 and n7 = 4,
                    // so 5 bytes are copied from there.
                    n8 = (read3 | (read4 & 0xF0) << 4);
                    n7 = (read4 & 0xF) + 2;
                    n6 = 0;
                    n2 = 2;
                    continue;
                }
            }
            // End of input in the middle of a literal or reference also stops decoding.
            break;
        }
        if (n9 == 0) {
            return -1;
        }
        return n9;
    }
}

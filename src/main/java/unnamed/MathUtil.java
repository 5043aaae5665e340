/*
 * Groups small helpers for a MIDP game: a bounded random integer, int abs/max/min, image loading,
 * text and shape drawing on an LCDUI Graphics, wrapping text by pixel width, reading a UTF-8
 * resource, and keeping single ints in RMS record stores. The loading and storage methods catch
 * their own failures and return a fallback (null, "" or the default), so callers must check for
 * it. Each saved int lives alone as record 1 of a store named by its key, written by saveInt and
 * read back by loadInt.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

//工具类: random numbers, drawing, text and saved values
public final class MathUtil
{
    /**
     * Held per instance, which is why randomBetween is an instance method while most other helpers
     * are static.
     */
    private final Random random=new Random();

    /** A random number from lo to hi, both included. */
    public final int randomBetween(int lo,int hi)
    {
        // An empty or reversed range yields lo instead of a zero or negative modulus.
        if(hi<=lo) return lo;
        // The unsigned shift clears the sign bit so the remainder is never negative; for lo=3 and
        // hi=5 it is taken mod 3, giving 3, 4 or 5.
        return lo+(random.nextInt()>>>1)%(hi-lo+1);
    }
    public static int abs(int v)
    {
        return v<0?-v:v;
    }
    public static int max(int a,int b)
    {
        return a>b?a:b;
    }
    public static int min(int a,int b)
    {
        return a<b?a:b;
    }
    /** The image at path, or null when it is missing. */
    public final Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch(Exception e)
        {
            // Any failure, a missing file included, gives null, so drawing code must test the
            // image first, as Sprite.draw does.
            return null;
        }
    }
    public final void drawText(Graphics g,Font font,String text,int color,int x,int y,int anchor,int offset)
    {
        drawString(g,font,text,color,x,y+offset,anchor);
    }
    public static void drawString(Graphics g,Font font,String text,int color,int x,int y,int anchor)
    {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text,x,y,anchor);
    }
    public static void fillTriangle(Graphics g,int x1,int y1,int x2,int y2,int x3,int y3,int color)
    {
        g.setColor(color);
        g.fillTriangle(x1,y1,x2,y2,x3,y3);
    }
    public final void fillRect(Graphics g,int color,int x,int y,int w,int h)
    {
        // The clip stays at this rectangle afterwards, so later drawing on g shows only inside it
        // until the caller sets a new clip.
        g.setClip(x,y,w,h);
        g.setColor(color);
        g.fillRect(x,y,w,h);
    }
    /**
     * Splits text into lines no wider than width. '|' breaks a line and a last '|' ends the text;
     * line ends of the file itself are skipped.
     */
    public static String[] wrapText(String text,Font font,int width)
    {
        Vector lines=new Vector();
        StringBuffer line=new StringBuffer();
        for(int i=0;i<text.length();i++)
        {
            char c=text.charAt(i);
            if(c=='\r'||c=='\n') continue;
            if(c=='|')
            {
                // "ab||cd" gives "ab", "" and "cd"; a trailing '|' pushes the last line and leaves
                // nothing pending, so no empty line follows it.
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // The break comes before c and only when the line already has text, so a single
            // character wider than width still gets a line of its own.
            if(line.length()>0&&font.stringWidth(line.toString()+c)>width)
            {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if(line.length()>0) lines.addElement(line.toString());
        String[] out=new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
    /** A UTF-8 resource as a String, or "" when it is missing. */
    public final String readText(String path)
    {
        try
        {
            // For a missing resource the stream is null and the first read throws, which lands in
            // the catch.
            InputStream in=getClass().getResourceAsStream(path);
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            int b;
            while((b=in.read())!=-1) out.write(b);
            in.close();
            return new String(out.toByteArray(),"UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }
    /** The int saved in the record store named key, or def when none is saved. */
    public static int loadInt(String key,int def)
    {
        try
        {
            // true creates the store when absent, so a first load leaves an empty store and falls
            // through to def.
            RecordStore rs=RecordStore.openRecordStore(key,true);
            byte[] b=rs.getNumRecords()>0?rs.getRecord(1):null;
            rs.closeRecordStore();
            // Big-endian, matching saveInt: bytes 0, 0, 1, 44 give 256+44=300; a record shorter
            // than 4 bytes throws and ends as def.
            if(b!=null) return (b[0]&0xFF)<<24|(b[1]&0xFF)<<16|(b[2]&0xFF)<<8|b[3]&0xFF;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return def;
    }
    public static void saveInt(int value,String key)
    {
        // The argument order is value then key, the reverse of loadInt.
        byte[] b={(byte)(value>>24),(byte)(value>>16),(byte)(value>>8),(byte)value};
        try
        {
            RecordStore rs=RecordStore.openRecordStore(key,true);
            // Record 1 is overwritten in place, so each key's store holds one record.
            if(rs.getNumRecords()>0) rs.setRecord(1,b,0,4);
            else rs.addRecord(b,0,4);
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's animated sprite, read from a .sprite file: per animation its frames, each a region
 * of the png, its offset from the sprite position, a transform, a duration in ticks and hit boxes.
 * Animations come in pairs, 2*entry+facing.
 */
public final class Sprite
{
    // frames[anim][frame] = {clipX, clipY, w, h, dx, dy, transform, ticks}
    private short[][][] frames;
    // boxes[anim][frame] = {x, y, w, h, ...} against the position
    private short[][][] boxes;
    private Image image;
    int x,y;
    int animId;
    private int frame,tick;
    boolean playing,finished,dirty,looping;

    public Sprite(String spritePath,String imagePath)
    {
        try
        {
            DataInputStream in=new DataInputStream(getClass().getResourceAsStream(spritePath));
            int anims=in.readUnsignedByte();
            frames=new short[anims][][];
            boxes=new short[anims][][];
            for(int a=0;a<anims;a++)
            {
                int count=in.readUnsignedByte();
                frames[a]=new short[count][8];
                boxes[a]=new short[count][];
                for(int f=0;f<count;f++)
                {
                    // The six shorts are clipX, clipY, w, h, dx and dy. The transform and the
                    // ticks follow as single unsigned bytes.
                    for(int i=0;i<6;i++) frames[a][f][i]=in.readShort();
                    frames[a][f][6]=(short)in.readUnsignedByte();
                    frames[a][f][7]=(short)in.readUnsignedByte();
                    // The file gives a box count; each box takes four shorts.
                    boxes[a][f]=new short[in.readUnsignedByte()*4];
                    for(int i=0;i<boxes[a][f].length;i++) boxes[a][f][i]=in.readShort();
                }
            }
            in.close();
        }
        catch(Exception e)
        {
            // Any read error, including a missing file, fails the constructor, so no sprite exists
            // with half-filled tables.
            throw new RuntimeException("bad sprite "+spritePath+": "+e);
        }
        // The image may be null; draw then skips it.
        image=new MathUtil().loadImage(imagePath);
        // dirty doubles as visibility, because draw does nothing while it is false.
        dirty=true;
    }
    public final int getAnimCount()
    {
        return frames.length;
    }
    public final int getFrameCount()
    {
        return frames[animId].length;
    }
    public final void setAnim(int a)
    {
        animId=a;
        frame=0;
        tick=0;
    }
    public final void setAnimation(int a,boolean loop)
    {
        setAnim(a);
        looping=loop;
        playing=true;
        finished=false;
    }
    public final void setLooping(boolean loop)
    {
        looping=loop;
    }
    public final void setFrame(int f)
    {
        // Requests past the end clamp to the last frame.
        frame=f<getFrameCount()?f:getFrameCount()-1;
        tick=0;
    }
    public final int getAnimIndex()
    {
        return frame;
    }
    public final void setPosition(int px,int py)
    {
        x=px;
        y=py;
    }
    public final void setDirty(boolean d)
    {
        dirty=d;
    }
    /** Advances one tick; a non-looping animation stops on its last frame. */
    public final void update()
    {
        // tick is incremented before the compare, so a frame with ticks=3 advances on the third
        // update. A frame with 0 or 1 advances on every update.
        if(!playing||++tick<frames[animId][frame][7]) return;
        tick=0;
        if(frame+1<getFrameCount()) frame++;
        else if(looping) frame=0;
        else
        {
            playing=false;
            finished=true;
        }
    }
    public final void draw(Graphics g)
    {
        short[] f=frames[animId][frame];
        // Frames with no width or height draw nothing.
        if(!dirty||image==null||f[2]<=0||f[3]<=0) return;
        g.drawRegion(image,f[0],f[1],f[2],f[3],f[6],x+f[4],y+f[5],Graphics.TOP|Graphics.LEFT);
    }
    public final int getTopOffset()
    {
        // This is the negated dy: a frame with dy=-40 returns 40.
        return -frames[animId][frame][5];
    }
    public final int getX()
    {
        return x+frames[animId][frame][4];
    }
    public final int getY()
    {
        return y+frames[animId][frame][5];
    }
    public final int getWidth()
    {
        return frames[animId][frame][2];
    }
    public final int getHeight()
    {
        return frames[animId][frame][3];
    }
    public final int getBoundLeft()
    {
        return getX();
    }
    public final int getBoundRight()
    {
        return getX()+getWidth();
    }
    public final int getBoundTop()
    {
        return getY();
    }
    public final int getBoundBottom()
    {
        return getY()+getHeight();
    }
    public final int getHitboxCount()
    {
        return boxes[animId][frame].length/4;
    }
    /** Box i of this frame against box j of o's frame. */
    public final boolean hitTest(Sprite o,int i,int j)
    {
        short[] a=boxes[animId][frame],b=o.boxes[o.animId][o.frame];
        // Boxes are relative to x and y, not to the frame offset. i and j must be below each
        // sprite's getHitboxCount().
        return overlap(x+a[i*4],y+a[i*4+1],a[i*4+2],a[i*4+3],o.x+b[j*4],o.y+b[j*4+1],b[j*4+2],b[j*4+3]);
    }
    /** The rectangle of frame i of this animation against that of frame j of o's. */
    public final boolean hitsWith(Sprite o,int i,int j)
    {
        // These are frames i and j of the current animations, not the frames being shown.
        short[] a=frames[animId][i],b=o.frames[o.animId][j];
        return overlap(x+a[4],y+a[5],a[2],a[3],o.x+b[4],o.y+b[5],b[2],b[3]);
    }
    private static boolean overlap(int x1,int y1,int w1,int h1,int x2,int y2,int w2,int h2)
    {
        // The comparisons are strict, so rectangles that only touch edges do not overlap. x1=0,
        // w1=10 and x2=10 give false, and a zero width never overlaps.
        return x1<x2+w2&&x2<x1+w1&&y1<y2+h2&&y2<y1+h1;
    }
}

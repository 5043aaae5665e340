package unnamed;

import javax.microedition.lcdui.Image;

class Shot
{
    static void save(GameScreen g,String name) throws Exception
    {
        Image img=Image.createImage(g.screenWidth,g.screenHeight);
        g.paint(img.getGraphics());
        int[] rgb=new int[g.screenWidth*g.screenHeight];
        img.getRGB(rgb,0,g.screenWidth,0,0,g.screenWidth,g.screenHeight);
        java.awt.image.BufferedImage b=new java.awt.image.BufferedImage(g.screenWidth,g.screenHeight,java.awt.image.BufferedImage.TYPE_INT_RGB);
        b.setRGB(0,0,g.screenWidth,g.screenHeight,rgb,0,g.screenWidth);
        java.awt.Image s=b.getScaledInstance(g.screenWidth*2,g.screenHeight*2,java.awt.Image.SCALE_FAST);
        java.awt.image.BufferedImage b2=new java.awt.image.BufferedImage(g.screenWidth*2,g.screenHeight*2,java.awt.image.BufferedImage.TYPE_INT_RGB);
        b2.getGraphics().drawImage(s,0,0,null);
        javax.imageio.ImageIO.write(b2,"png",new java.io.File("/tmp/"+name+".png"));
    }
}

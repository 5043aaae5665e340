/*
 * Runs one of three particle effects inside a clip rectangle, chosen by the effect type: short
 * diagonal streaks with an occasional full-area flash (0), small nested circles that drift
 * downward with sideways jitter (1), and copies of an image scrolling left (2). Each particle is
 * an int[4] holding an alive flag, x, y and a size. update, called per frame, moves live particles
 * and kills those that leave the area; a dead particle is respawned on the following update rather
 * than at once. paint only draws the current state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleEffect {
    private int effectType;
    private int originX;
    private int originY;
    private int width;
    private int height;
    private int speed;
    /**
     * Set to 1 by update in type 0 and cleared by the next paint, so a flash lasts one painted
     * frame.
     */
    private int flashPending;
    private int offsetX;
    private int offsetY;
    /**
     * Counts update calls in type 1 so that particles move on every third call.
     */
    private int counter;
    /**
     * Each particles[i] holds [0] 1 for alive or 0 for dead, [1] x, [2] y and [3] size, which is
     * also the leftward step in type 2.
     */
    private int[][] particles;
    private MathUtil utils = new MathUtil();

    /**
     * Initial particles are spread over x from 0 to w+h and y from 0 to h, not offset by the
     * origin, and the size range depends on the type. Only types 0 and 1 set speed; type 2 moves
     * each particle by its size instead.
     */
    public ParticleEffect(int effect, int x, int y, int w, int h, int numParticles) {
        effectType = effect;
        originX = x;
        originY = y;
        width = w;
        height = h;
        particles = new int[numParticles][4];
        for (int i = 0; i < particles.length; i++) {
            particles[i][0] = 1;
            // The extra h of width lets a streak that starts right of the area still cross it,
            // because type 0 moves one pixel left for each pixel down.
            particles[i][1] = utils.randomBetween(0, (w + h));
            particles[i][2] = utils.randomBetween(0, h);

            switch (effectType) {
                case 0:
                    particles[i][3] = utils.randomBetween(1, 8);
                    break;
                case 1:
                    particles[i][3] = utils.randomBetween(1, 4);
                    break;
                case 2:
                    particles[i][3] = utils.randomBetween(1, 2);
                    break;
            }
        }


        switch (effectType) {
            case 0:
                speed = 8;
                flashPending = 0;
                break;
            case 1:
                speed = 3;
                counter = 0;
                break;
        }
    }

    /**
     * img is used only by type 2; types 0 and 1 ignore it.
     */
    public final void paint(Graphics g, Image img) {
        switch (effectType) {
            case 0:
                g.setClip(originX, originY, width, height);


                if (((flashPending == 1))) {
                    g.setColor(0xffffff);
                    g.fillRect(originX, originY, width, height);
                    flashPending = 0;
                }


                g.setColor(0x999999);

                for (int i = 0; i < particles.length; i++) {
                    if (particles[i][0] != 0) {
                        // Each streak runs from its head size pixels down and to the left.
                        g.drawLine(particles[i][1], particles[i][2],
                                particles[i][1] - particles[i][3],
                                particles[i][2] + particles[i][3]);
                    }
                }

                break;
            case 1:
                g.setClip(originX, originY, width, height);


                for (int i = 0; i < particles.length; i++) {
                    if (particles[i][0] != 0) {
                        // Draws circles of diameter 0 up to size-1 that share one top-left corner,
                        // so they nest toward that corner. Size 4 gives diameters 0 and 1 in
                        // 0xffffff, 2 in 0xeeeeee and 3 in 0xcccccc.
                        for (int n = 0; n < particles[i][3]; n++) {
                            int color = 0xffffff;


                            if (n > 1 && n <= 2) {
                                color = 0xeeeeee;
                            } else {
                                if (n > 2 && n < particles[i][3]) {
                                    color = 0xcccccc;
                                }
                            }


                            g.setColor(color);
                            g.drawArc(particles[i][1], particles[i][2], n, n, 0, 360);
                        }
                    }
                }


                break;
            case 2:
                if (img != null) {
                    g.setClip(originX, originY, width, height);


                    int imgWidth = img.getWidth();
                    int imgHeight = img.getHeight();

                    for (int i = 0; i < particles.length; i++) {
                        if (particles[i][0] != 0) {
                            // Skips images lying wholly outside 0..width by 0..height after the
                            // offset; these bounds start at 0, not at the origin.
                            if (particles[i][1] + offsetX + imgWidth >= 0) {
                                if (((particles[i][1] + offsetX) <= width)) {
                                    if (particles[i][2] + offsetY + imgHeight >= 0) {
                                        if (((particles[i][2] + offsetY) <= height)) {
                                            g.drawImage(img, particles[i][1] + offsetX,
                                                    particles[i][2] + offsetY,
                                                    Graphics.TOP | Graphics.LEFT);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                break;
        }


    }


    /**
     * Advances every particle one step per call, except in type 1, where particles move only on
     * every third call.
     */
    public final void update() {
        switch (effectType) {
            case 0: {
                int tmpFlashPending = utils.randomBetween(0, 100);


                // Requests a flash when the random value from 0 to 100 is below 4.
                if (tmpFlashPending < 4) {
                    flashPending = 1;
                }


                for (int i = 0; i < particles.length; i++) {
                    if (particles[i][0] == 1) {
                        // A particle dies once it passes the left edge or falls below the bottom
                        // of the area.
                        if (particles[i][1] < originX || (particles[i][2] > originY + height)) {
                            particles[i][0] = 0;
                        } else {
                            particles[i][1] -= speed;
                            particles[i][2] += speed;
                        }
                    } else {
                        // The respawn sits just above the top edge, one size up, with a new size
                        // from 1 to 5.
                        particles[i][3] = utils.randomBetween(1, 5);
                        particles[i][1] = originX + utils.randomBetween(0, (width + height));
                        particles[i][2] = originY - particles[i][3];
                        particles[i][0] = 1;
                    }

                } // end iterate 0 to particles.length - 1
            }
            break;

            case 1:
                // Post-increment means calls see counter 0, 1 and 2, and only the third call moves
                // particles and resets the counter.
                if (counter++ >= 2) {
                    counter = 0;

                    for (int i = 0; i < particles.length; i++) {
                        if (particles[i][0] == 1) {
                            if (particles[i][1] < originX || (particles[i][2] > originY + height)) {
                                particles[i][0] = 0;
                            } else {
                                // Each move applies a sideways jitter of -2 to 2 and a fall of 1
                                // to speed pixels.
                                particles[i][1] -= utils.randomBetween(-2, 2);
                                particles[i][2] += utils.randomBetween(1, speed);
                            }
                        } else {
                            particles[i][3] = utils.randomBetween(1, 4);
                            particles[i][1] = originX + utils.randomBetween(0, (width + height));
                            particles[i][2] = originY - particles[i][3];
                            particles[i][0] = 1;
                        }

                    } // end iterate 0 to particles.length - 1
                }
                break;
            case 2:
                for (int i = 0; i < particles.length; i++) {
                    if (particles[i][0] == 1) {
                        // Type 2 particles travel left by their size on each update until x drops
                        // below -200, then reappear at x = width.
                        if (particles[i][1] < -200) {
                            particles[i][0] = 0;
                        } else {
                            particles[i][1] -= particles[i][3];
                        }
                    } else {
                        particles[i][3] = utils.randomBetween(1, 2);
                        particles[i][1] = width;
                        // The respawn y is drawn between originY and height.
                        particles[i][2] = utils.randomBetween(originY, height);
                        particles[i][0] = 1;
                    }

                } // end iterate 0 to particles.length - 1
                break;
        }


    }


    /**
     * Shifts where type 2 images are drawn without changing particle positions; other types ignore
     * it.
     */
    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }
}

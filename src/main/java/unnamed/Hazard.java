/*
 * Places a looping sprite at a base point that can be shifted, tests it for overlap against
 * another sprite, and for kind 0 draws a particle effect over it. The kind picks the paired sprite
 * and image paths from SpriteResources, so it must be 0 or 1. move sets the position as an offset
 * from the base, and animate advances the sprite. draw both renders the particles and advances
 * them, so particle speed follows how often draw is called.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Hazard extends ActorBase implements SpriteResources {
	Sprite sprite;
	int kind;
	private int baseX;
	private int baseY;
	private int x;
	private int y;
	private Random random;
	/**
	 * 100 slots of {startX, startY, endX, endY, remaining life, total life}; a slot with life 0 or
	 * less is free.
	 */
	private int[][] particles;
	
	public Hazard(int kind, int baseX, int baseY) {
		this.random = new Random();
		this.particles = new int[100][6];
		
		this.kind = kind;
		this.baseX = baseX;
		this.baseY = baseY;
		this.x = baseX;
		this.y = baseY;
		
		this.sprite = new Sprite(SpriteResources.spritePaths[kind], SpriteResources.imagePaths[kind]);
		this.sprite.setAnimation(0, true);
		this.sprite.setLooping(true);
		this.sprite.setPosition(this.x, this.y);
	}
	
	/**
	 * Offsets are measured from the base, not added up: calling move(5, 0) twice leaves x at baseX
	 * + 5.
	 */
	public final void move(int dx, int dy) {
		// update position
		this.x = this.baseX + dx;
		this.y = this.baseY + dy;
		
		// sync sprite
		if (this.x != this.sprite.x || this.y != this.sprite.y) {
			this.sprite.setPosition(this.x, this.y);
		}
	}
	
	public final void draw(Graphics g) {
		// render sprite
		this.sprite.draw(g);
		
		// particle effect for kind 0 (door)
		if (this.kind == 0) {
			// local variables
			int originX;
			int originY;
			int sourceMinX;
			int sourceMinY;
			int spriteW;
			int spriteH;
			int activeCount = 0;
			
			// temporaries for the particle interpolation
			int x0;
			int y0;
			int x1;
			int y1;
			
			// compute center and bounds
			originX = this.sprite.getX() + (this.sprite.getWidth() >> 1);
			originY = this.sprite.getY() + (this.sprite.getHeight() >> 1);
			sourceMinX = this.sprite.getX();
			sourceMinY = this.sprite.getY();
			spriteW = this.sprite.getWidth();
			spriteH = this.sprite.getHeight();
			
			// set clipping region, keeping the caller's to restore after the particles
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();
			g.setClip(sourceMinX, sourceMinY, spriteW, spriteH);
			
			// update and draw particles
			for (int i = 0; i < 100; i++) {
				// Live slot: life drops by 2 each draw, or by 6 once it is below half the total,
				// and is clamped at 0. At 0 the dot is drawn one last time, at the end point.
				if (this.particles[i][4] != 0 && this.particles[i][4] > 0) {
					this.particles[i][4] -= 2;
					if (this.particles[i][4] < this.particles[i][5] / 2) {
						this.particles[i][4] -= 4;
					}
					if (this.particles[i][4] < 0) {
						this.particles[i][4] = 0;
					}
					
					// Weights the start by life and the end by total - life. For example, start x
					// 10, end x 30, total 90 and life 45 give (10*45 + 30*45) / 90 = 20.
					x0 = this.particles[i][0] * this.particles[i][4];
					y0 = this.particles[i][1] * this.particles[i][4];
					x1 = this.particles[i][2] * (this.particles[i][5] - this.particles[i][4]);
					y1 = this.particles[i][3] * (this.particles[i][5] - this.particles[i][4]);
					
					x0 = x0 + x1;
					y0 = y0 + y1;
					x0 = x0 / this.particles[i][5];
					y0 = y0 / this.particles[i][5];
					
					// Fades from 254 when life equals the total down to 127 at life 0. For
					// example, life 40 of 80 gives 40*127/80 + 127 = 190.
					int brightness = (this.particles[i][4] * 127 / this.particles[i][5]) + 127;
					g.setColor(brightness, brightness, brightness);
					g.drawLine(x0, y0, x0, y0);
					continue;
				}
				
				// The side is rolled for every free slot. activeCount counts only slots refilled
				// in this call, so at most five new particles start per draw.
				y0 = this.randomBelow(4);
				if (activeCount >= 5) {
					continue;
				}
				activeCount++;
				
				// Side 0 starts on the left edge at a random height, 1 on the right edge, 2 on the
				// bottom edge and 3 on the top edge, each at a random point along it. All of them
				// head for the sprite's centre.
				if (y0 == 0) {
					this.particles[i][0] = sourceMinX;
					y1 = this.randomBelow(spriteH) + sourceMinY;
					// The short cast and the shift left then right by 16 both keep the low 16 bits
					// as a signed value, so coordinates outside -32768..32767 wrap around.
					y1 = (y1 << 16) >> 16;
					this.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][3] = (short)y1;
				}
				
				if (y0 == 1) {
					y1 = (short)(sourceMinX + spriteW);
					y1 = (y1 << 16) >> 16;
					this.particles[i][0] = (short)y1;
					y1 = this.randomBelow(spriteH) + sourceMinY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][3] = (short)y1;
				}
				
				if (y0 == 2) {
					y1 = this.randomBelow(spriteW) + sourceMinX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][0] = (short)y1;
					y1 = (short)(sourceMinY + spriteH);
					y1 = (y1 << 16) >> 16;
					this.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][3] = (short)y1;
				}
				
				if (y0 == 3) {
					y1 = this.randomBelow(spriteW) + sourceMinX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][0] = (short)y1;
					y1 = (short)sourceMinY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					this.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					this.particles[i][3] = (short)y1;
				}
				
				// Life starts at 80 against a total of 80 plus a roll below 20, so the total stays
				// positive for the divisions above. With a total of 99, a new particle starts
				// 19/99 of the way to the centre.
				this.particles[i][4] = 80;
				this.particles[i][5] = this.randomBelow(20) + 80;
			}
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}
	
	/**
	 * Tries each frame of this sprite against each frame of s and stops at the first pair that
	 * hitsWith reports. The cost therefore grows with the product of the two frame counts.
	 */
	public final boolean collidesWith(Sprite s) {
		boolean collision = false;
		
		// iterate over frames and check collision
		for (int i = 0; i < this.sprite.getFrameCount() && !collision; i++) {
			for (int j = 0; j < s.getFrameCount() && !collision; j++) {
				if (this.sprite.hitsWith(s, i, j)) {
					collision = true;
				}
			}
		}
		
		return collision;
	}
	
	public final void animate() {
		// delegate to sprite
		this.sprite.update();
	}

	/**
	 * Takes the absolute value of a random int modulo upper. An upper of 0 throws
	 * ArithmeticException, as would a spriteW or spriteH of 0 above.
	 */
	private int randomBelow(int upper) {
		int tmp;
		int r = this.random.nextInt();
		
		tmp = r < 0 ? -r : r;
		return tmp % upper;
	}
}

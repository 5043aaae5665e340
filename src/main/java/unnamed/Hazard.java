package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A positioned sprite for the entity at resource index kind; kind 0 also draws a particle effect
 * clipped to the sprite bounds.
 */
public final class Hazard extends ActorBase implements SpriteResources {
	Sprite sprite;
	int kind;
	private int baseX;
	private int baseY;
	private int x;
	private int y;
	private Random random;
	private int[][] particles;
	
	public Hazard(int kind, int baseX, int baseY) {
		this.random = new Random();
		// Particle row layout: start x, start y, target x, target y, remaining life, initial life;
		// a life of 0 marks the slot free.
		this.particles = new int[100][6];
		
		Hazard self = this;
		int hazardType = kind;
		int centerX = baseX;
		int centerY = baseY;
		
		this.kind = hazardType;
		self.baseX = centerX;
		self.baseY = centerY;
		self.x = centerX;
		self.y = centerY;
		
		// kind indexes both resource arrays, so it must be 0 or 1.
		self.sprite = new Sprite(SpriteResources.spritePaths[hazardType], SpriteResources.imagePaths[hazardType]);
		Sprite spr = self.sprite;
		spr.setAnimation(0, true);
		self.sprite.setLooping(true);
		self.sprite.setPosition(self.x, self.y);
	}
	
	/**
	 * Offsets are applied to the construction origin rather than accumulated, so repeated calls
	 * with the same arguments leave the position unchanged.
	 */
	public final void move(int dx, int dy) {
		Hazard self = this;
		int offsetX = dx;
		int offsetY = dy;
		
		// update position
		self.x = self.baseX + offsetX;
		self.y = self.baseY + offsetY;
		
		// sync sprite
		if (self.x != self.sprite.x || self.y != self.sprite.y) {
			self.sprite.setPosition(self.x, self.y);
		}
	}
	
	public final void draw(Graphics g) {
		Hazard self = this;
		Graphics gfx = g;
		
		// render sprite
		self.sprite.draw(gfx);
		
		// particle effect for kind 0 (door)
		if (self.kind == 0) {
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
			originX = self.sprite.getX() + (self.sprite.getWidth() >> 1);
			// Particles converge on this centre point.
			originY = self.sprite.getY() + (self.sprite.getHeight() >> 1);
			sourceMinX = self.sprite.getX();
			sourceMinY = self.sprite.getY();
			spriteW = self.sprite.getWidth();
			spriteH = self.sprite.getHeight();
			
			// set clipping region, keeping the caller's to restore after the particles
			int clipX = gfx.getClipX();
			int clipY = gfx.getClipY();
			int clipW = gfx.getClipWidth();
			int clipH = gfx.getClipHeight();
			gfx.setClip(sourceMinX, sourceMinY, spriteW, spriteH);
			
			// update and draw particles
			for (int i = 0; i < 100; i++) {
				// Lives shrink by 2 per frame, and by 6 once below half of the initial life, so
				// fades speed up near the end.
				if (self.particles[i][4] != 0 && self.particles[i][4] > 0) {
					self.particles[i][4] -= 2;
					if (self.particles[i][4] < self.particles[i][5] / 2) {
						self.particles[i][4] -= 4;
					}
					if (self.particles[i][4] < 0) {
						self.particles[i][4] = 0;
					}
					
					x0 = self.particles[i][0] * self.particles[i][4];
					y0 = self.particles[i][1] * self.particles[i][4];
					x1 = self.particles[i][2] * (self.particles[i][5] - self.particles[i][4]);
					y1 = self.particles[i][3] * (self.particles[i][5] - self.particles[i][4]);
					
					x0 = x0 + x1;
					y0 = y0 + y1;
					// Linear interpolation from start (at full life) toward centre (at zero); for
					// example start 10, centre 50, life 40 of 80 gives (10*40 + 50*40)/80 = 30.
					x0 = x0 / self.particles[i][5];
					y0 = y0 / self.particles[i][5];
					
					// Brightness runs from 254 at spawn down to 127 at zero life.
					int brightness = (self.particles[i][4] * 127 / self.particles[i][5]) + 127;
					gfx.setColor(brightness, brightness, brightness);
					gfx.drawLine(x0, y0, x0, y0);
					continue;
				}
				
				y0 = self.randomBelow(4);
				// At most five particles respawn per frame, which staggers the effect.
				if (activeCount >= 5) {
					continue;
				}
				activeCount++;
				
				if (y0 == 0) {
					self.particles[i][0] = sourceMinX;
					y1 = self.randomBelow(spriteH) + sourceMinY;
					// Shift pairs and short casts truncate values to 16 bits; coordinates outside
					// the short range would wrap.
					y1 = (y1 << 16) >> 16;
					self.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][3] = (short)y1;
				}
				
				if (y0 == 1) {
					y1 = (short)(sourceMinX + spriteW);
					y1 = (y1 << 16) >> 16;
					self.particles[i][0] = (short)y1;
					y1 = self.randomBelow(spriteH) + sourceMinY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][3] = (short)y1;
				}
				
				if (y0 == 2) {
					y1 = self.randomBelow(spriteW) + sourceMinX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][0] = (short)y1;
					y1 = (short)(sourceMinY + spriteH);
					y1 = (y1 << 16) >> 16;
					self.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][3] = (short)y1;
				}
				
				if (y0 == 3) {
					y1 = self.randomBelow(spriteW) + sourceMinX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][0] = (short)y1;
					y1 = (short)sourceMinY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][1] = (short)y1;
					y1 = (short)originX;
					y1 = (y1 << 16) >> 16;
					self.particles[i][2] = (short)y1;
					y1 = (short)originY;
					y1 = (y1 << 16) >> 16;
					self.particles[i][3] = (short)y1;
				}
				
				self.particles[i][4] = (short) 80;
				// The respawn starts at life 80 against an initial life of 80 to 99, so
				// interpolation begins part-way in from the edge.
				self.particles[i][5] = (short)(self.randomBelow(20) + 80);
			}
			gfx.setClip(clipX, clipY, clipW, clipH);
		}
	}
	
	public final boolean collidesWith(Sprite s) {
		Hazard self = this;
		Sprite target = s;
		boolean collision = false;
		
		// iterate over frames and check collision
		for (int i = 0; i < self.sprite.getFrameCount() && !collision; i++) {
			for (int j = 0; j < target.getFrameCount() && !collision; j++) {
				if (self.sprite.hitsWith(target, i, j)) {
					collision = true;
				}
			}
		}
		
		return collision;
	}
	
	public final void animate() {
		Hazard self = this;
		
		// delegate to sprite
		self.sprite.update();
	}

	private int randomBelow(int upper) {
		Hazard self = this;
		int limit = upper;
		
		int tmp;
		int r = self.random.nextInt();
		
		// For Integer.MIN_VALUE, -r stays negative, so the result can be negative; upper must be
		// positive or % throws.
		tmp = r < 0 ? -r : r;
		return tmp % limit;
	}
}

/*
 * Pairs sprite definition paths with image paths by index; Hazard uses its kind as that index.
 */
package unnamed;

public interface SpriteResources {
	// entity resources
	String[] spritePaths = {
		"/entity/door.sprite",
		"/entity/fire.sprite"
	};
	String[] imagePaths = {
		"/entity/door.png",
		"/entity/fire.png"
	};
}

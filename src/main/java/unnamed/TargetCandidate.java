/*
 * One tracked entity with its score and visibility and activity flags.
 */
package unnamed;

class TargetCandidate {
	public SpriteEntity target;
	public float score;
	public boolean visible;
	public boolean active;

	public TargetCandidate(SpriteEntity p) {
		target = p;
	}
}

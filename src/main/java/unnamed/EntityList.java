/*
 * Tracks the physics entities an owner Player currently touches, fed by add and remove once per
 * touching fixture. Each entity is listed once, while a per-entity counter records how many of its
 * fixtures touch. A separate count of Wall contacts answers ground queries without scanning. The
 * query methods scan the list for flat ground, edges near the owner, players or sentries.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IdentityMap;

public class EntityList {
	/**
	 * Holds Wall contacts added minus removed; only add and remove change it, so clear and
	 * removeDead leave it as it is.
	 */
	private int bodyCount = 0;
	private Array<PhysicsEntity> entities;
	private IdentityMap<PhysicsEntity, Integer> fixtureCounts = new IdentityMap<PhysicsEntity, Integer>();
	private Player owner;

	public EntityList(Player owner) {
		entities = new Array<PhysicsEntity>();
		this.owner = owner;
	}

	public int size() {
		return entities.size;
	}

	public void add(PhysicsEntity e) {
		if (!entities.contains(e, true))
			entities.add(e);
		// Counts every call, even for an already listed entity: two fixtures of one entity give a
		// count of 2, and one remove keeps it listed.
		fixtureCounts.put(e, fixtureCounts.get(e, 0) + 1);
		if (e instanceof Wall)
			bodyCount++;
	}

	/**
	 * Throws on an empty list.
	 */
	public PhysicsEntity last() {
		return entities.get(entities.size - 1);
	}

	public void remove(PhysicsEntity e) {
		// Stays listed while another fixture of it still touches.
		int remaining = fixtureCounts.get(e, 0) - 1;
		if (remaining > 0) {
			fixtureCounts.put(e, remaining);
		} else {
			fixtureCounts.remove(e);
			entities.removeValue(e, true);
		}
		if (e instanceof Wall)
			bodyCount--;
	}

	public boolean isTouchingAnyMapGround() {
		return bodyCount > 0;
	}

	public boolean contains(PhysicsEntity e) {
		return entities.contains(e, true);
	}

	public boolean isTouchingFlatGround() {
		if (bodyCount > 0) {
			for (PhysicsEntity b : entities) {
				float rotation = GameUtils.wrapAngle(b.getRotation());

				if (rotation == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isPlayerTooCloseToStraightPlatformEdge() {
		if (bodyCount > 0) {
			for (PhysicsEntity b : entities) {
				// Uses a margin of 0.45000002 on each side of the owner's x. E.g. for an entity at
				// x=2 with width 3 (spanning 2..5) and the owner at x=2.3: 2.3-0.45 = 1.85 < 2, so
				// true.
				if (owner.getX() - 0.45000002f < b.getX()
						|| owner.getX() + 0.45000002f > b.getX() + b.getWidth())
					return true;
			}
		}
		return false;
	}

	public Array<PhysicsEntity> getEntities() {
		return entities;
	}

	public boolean isTouchingAnyPlayer() {
		boolean contains = false;
		for (PhysicsEntity e : entities) {
			if (e instanceof Player) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	public boolean isTouchingAnySentry() {
		boolean contains = false;
		for (PhysicsEntity e : entities) {
			if (e instanceof Sentry) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	public void removeDead() {
		// Walks backward so removeIndex does not shift entries not yet visited.
		for (int i = entities.size - 1; i >= 0; i--) {
			PhysicsEntity e = entities.get(i);
			if (e.destroyed || e.body == null) {
				entities.removeIndex(i);
				fixtureCounts.remove(e);
			}
		}
	}

	public void clear() {
		entities.clear();
		fixtureCounts.clear();
	}
}

/*
 * Sets damagePerBullet to 1000 and reports WEAPON_ID 11. Timing, ammo and drawing are all
 * inherited unchanged from Weapon.
 */
package com.evvevo.game.weapons;

import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;

public class SpyKnife extends Weapon {

	public static final String	KILLICON_RELATED	= "related_killicon_spyknife";
	public static final String	KILLICON_UNRELATED	= "unrelated_killicon_spyknife";
	public static final short	WEAPON_ID			= 11;

	public SpyKnife(Player ownerPlayer, GameWorld gameWorld) {
		super(ownerPlayer, gameWorld);
		damagePerBullet = 1000;
	}

	@Override
	public short getWeaponId() {
		return WEAPON_ID;
	}

}

/*
 * Recycles game objects of one class. getFromPool takes the first pooled object, or builds a new
 * one through the class's constructor taking a GameWorld when the pool is empty. returnToPool
 * disables an object and keeps it for reuse.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.utils.Array;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;

public class GameObjectsPooler<T extends GameObject>
{
	private GameWorld gameWorld;
	private Array<T> pool;
	private Class<T> classType;
	
	public GameObjectsPooler(GameWorld gameWorld, Class<T> classType)
	{
		this.gameWorld = gameWorld;
		pool = new Array<T>();
		this.classType = classType;
	}
	
	@SuppressWarnings("unchecked")
	public T getFromPool()
	{
		GameObject object;
		
		try
		{
			if(pool.size==0) 
				object = classType.getDeclaredConstructor(GameWorld.class).newInstance(gameWorld);
			else
			{
				object = pool.get(0);
				// Identity removal drops the first match, which is the object just read from index
				// 0.
				pool.removeValue((T)object, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			object = null;
		}

		return (T)object;
	}
	
	public void returnToPool(T item)
	{
		item.setEnabled(false);
		pool.add(item);
	}

	public boolean contains(T item)
	{
		return pool.contains(item, true);
	}
}

/*
 * Base for a world that keeps a list of sprite entities and advances, removes and draws them each
 * frame. update() stores delta and advances each live entity. Each entity marked destroyed first
 * has its physics body destroyed, when it has one, and is then dropped from the list. render()
 * draws effects and then every entity into the SpriteRenderer built by init(), then flushes it
 * with the given matrix, so init() has to precede render(). The effects and positional sound
 * managers are created on first request.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public abstract class EntityLayer {
    private SpriteRenderer renderContext;
    private boolean active;
    private AnimationEffectManager effects;
    private PositionalSoundManager spatialAudioManager;
    private boolean isSimulationRunningOnServer;
    private float delta;
    private Array<SpriteEntity> entities = new Array();

    public Array<SpriteEntity> getEntities(){
        return entities;
    }

    public void update(float delta) {
        this.delta = delta;
        for (int i = 0; i < entities.size; i ++) {
            SpriteEntity entity = entities.get(i);
            // Null slots are skipped and left in the list.
            if(entity == null)
                continue;
            if(entity.destroyed) {
                if (entity instanceof PhysicsEntity){
                    Body body = ((PhysicsEntity)entity).body;
                    entity.getPhysicsWorld().destroyBody(body);
                    body.setUserData(null);
                    ((PhysicsEntity) entity).body = null;
                }
                removeEntity(entity);
                // Removal shifts the next entity into slot i, so the index steps back to visit it.
                i--;
            }else
            {
                entity.advanceTime(delta);
            }
        }
    }

    protected void addEntity(SpriteEntity entity){
        entities.add(entity);
    }

    public void init(SpriteBatch sb, boolean floatDrawing){
        this.renderContext = new SpriteRenderer(sb, floatDrawing);
    }
    protected void render(Matrix4 matrix) {
        // If the effects manager throws, the error is shown and reported, and entity drawing still
        // goes ahead.
        try {
            getEffects().render(getRenderContext());
        } catch (Throwable e) {
            AppGame.getContext().showMessage("SpriteEffectsHandler render crashed: " + getEffects().debugInfo());
            AppGame.getContext().reportError(e);
        }

        for (SpriteEntity entity : this.entities) {
            entity.render(getRenderContext());
        }

        getRenderContext().renderAll(matrix);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public SpriteRenderer getRenderContext() {
        return this.renderContext;
    }

    protected void removeEntity(SpriteEntity entity) {
            // Matches by identity (==), not equals.
            int i = 0;

            while(i < this.entities.size) {
                if(entity == this.entities.get(i)) {
                    this.entities.removeIndex(i);
                }

                ++i;
            }

    }

    public void setIsSimulationRunningOnServer(boolean isSimulationRunningOnServer) {
        this.isSimulationRunningOnServer = isSimulationRunningOnServer;
    }

    /**
     * True when this world draws and plays sound.
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * True when this world is the authority that applies damage and scoring.
     */
    public boolean isSimulationRunningOnServer() {
        return this.isSimulationRunningOnServer;
    }

    public float getDelta() {
        return this.delta;
    }

    public void dispose() {
        // Nulled after disposal, so a second dispose does nothing and init must run again before
        // render.
        if(this.renderContext != null) {
            this.renderContext.dispose();
            this.renderContext = null;
        }

    }

    public AnimationEffectManager getEffects() {
        if(this.effects == null) {
            this.effects = new AnimationEffectManager(this);
        }

        return this.effects;
    }

    public PositionalSoundManager getSpatialAudioManager() {
        if(this.spatialAudioManager == null) {
            this.spatialAudioManager = new PositionalSoundManager();
        }

        return this.spatialAudioManager;
    }
}

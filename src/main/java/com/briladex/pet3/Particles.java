/*
 * Holds one smoke particle effect, loaded from internal data files and drawn into the shared batch
 * each frame with the given delta. Hiding it moves the emitter far off screen instead of stopping
 * it.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {
    protected static final int MAX_EFFECTS = 40;
    float diamondX;
    float diamondY;
    ParticleEffectPool effectPool;
    Array effects = new Array();
    RenderGame renderGame;
    SpriteBatch batch;
    ParticleEffect smoke;

    public Particles(RenderGame renderGame) {
        this.renderGame = renderGame;
        batch = renderGame.batch;

        smoke = new ParticleEffect();
        smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
    }

    public void drawParticles(float delta) {
        smoke.draw(batch, delta);
    }

    public void removeSmoke(){
        smoke.setPosition(-999, -999);
    }

    public void setSmokePos(float x, float y){
        smoke.setPosition(x, y);
    }
}

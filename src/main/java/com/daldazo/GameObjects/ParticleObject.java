/*
 * A moving object that carries a particle effect and a type string. Its update and reset add
 * nothing to the superclass behaviour, and the effect field is public, so callers can replace it.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleObject extends Scrollable {

    private String particleType;
    public ParticleEffect particleEffect;

    public ParticleObject(float x, float y, int width, int height, float scrollSpeed, float detectionThreshold, String particleType, ParticleEffect particleEffect) {
        super(x, y, width, height, scrollSpeed, detectionThreshold);
        this.particleType = particleType;
        this.particleEffect = particleEffect;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void reset(float newY, float scrollSpeed) {
        super.reset(newY, scrollSpeed);
    }

    public String getParticleType() {
        return particleType;
    }

}

/*
 * Holds another ParticleEffect, returned by getEffect, while its own inherited effect state comes
 * from the no-argument superclass constructor.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleEffect extends ParticleEffect {

    private ParticleEffect effect;

    public MyParticleEffect(ParticleEffect another)
    {
        setEffect(another);
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
    }

}

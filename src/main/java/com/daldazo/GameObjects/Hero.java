/*
 * Moves and turns a character: each update moves it by its velocity, recentres the collision
 * circle and, during a turn, swings rotation toward a target angle. onClick starts a sideways hop
 * whose speed and tilt depend on the scroll speed, flipping direction on each tap, while stop, die
 * and onRestart end or clear that motion. The obstacle classes read the collision circle and the
 * invincible flag.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.daldazo.ZBHelpers.AssetLoader;

public class Hero {

	private Vector2 position, velocity, acceleration;

	private float rotation, height;
	private float angleToRotateTo = 180;
	private int rotateSpeed = 600;
	private int width;
	private boolean isAlive, isMovingLeft, isRotating, hitGround, isInvincible;

	private Circle boundingCircle;

	public Hero(float x, float y, int width, int height) {
		this.width = width;
		this.height = height;
		this.rotation = 180;
		position = new Vector2(x, y);
		velocity = new Vector2(0, 0);
		acceleration = new Vector2(0, 0);
		boundingCircle = new Circle();
		isAlive = true;
		isMovingLeft = true;
		isRotating = false;
		hitGround = false;
		isInvincible = false;
	}
	public void update(float delta) {
		// Update motion
		position.add(velocity.cpy().scl(delta));

		// Centre the circle on the hero, shifted 6 down, with radius 7.5
		boundingCircle.set(position.x + (width / 2), position.y + (height / 2) + 6, 7.5f);
		// Turning happens only while alive; rotation moves 600 degrees per second toward
		// angleToRotateTo and is clamped there so it never overshoots.
		if(isRotating){
			if(isAlive){
				if(angleToRotateTo > rotation){
					rotation += rotateSpeed*delta;
					if(rotation>angleToRotateTo){
						rotation = angleToRotateTo;
					}
				}
				else{
					rotation -= rotateSpeed*delta;
					if(rotation<angleToRotateTo){
						rotation = angleToRotateTo;
					}
				}
			}
		}
	}
	public void onClick(float scrollSpeed) {
		hitGround = false;
		if (isAlive) {
			isRotating = true;
			if(AssetLoader.isSFXOn()){
				AssetLoader.jump.play();
			}
			// At scrollSpeed 65, bump is 54 and baseAngle 35, giving a target of 215 or 145; at
			// 90, bump is 59 and baseAngle 30.
			float bump = 54 + ((scrollSpeed - 65) / 5);
			float angleBump = ((scrollSpeed - 40) / 5);
			float baseAngle = 40 - angleBump;
			// The flag alternates on each tap: after a restart the first tap gives positive x
			// velocity and clears the flag, and the next gives negative x velocity and sets it
			// again.
			if (isMovingLeft) {
				velocity.x = bump;
				angleToRotateTo = 180 + baseAngle;
				isMovingLeft = false;
			} else {
				velocity.x = -bump;
				angleToRotateTo = 180 - baseAngle;
				isMovingLeft = true;
			}
		}
	}
	public void stop(){
		isRotating = false;
		velocity.x = 0;
		rotation = 180;
		if(!hitGround){
			rotation = 180;
			hitGround = true;
		}
	}
	/**
	 * Rotation stays where it is, since update only turns while rotating and alive.
	 */
	public void die(){
		isAlive = false;
		isRotating = false;
		isMovingLeft = false;
		velocity.x = 0;
	}
	
	public void decelerate() {
		acceleration.x = 0;
	}

	public void onRestart(float x, float y) {
		rotation = 180;
		position = new Vector2(x, y);
		velocity = new Vector2(0, 0);
		acceleration = new Vector2(0, 0);
		isAlive = true;
		isMovingLeft = true;
		hitGround = false;
		isInvincible = false;
		isRotating = false;
	}
	public float getX() {
		return position.x;
	}
	public void setX(float x){
		position.x = x;
	}
	public float getY() {
		return position.y;
	}
	public void setY(float y){
		position.y = y;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}
	public float getRotation() {
		return rotation;
	}
	public Circle getBoundingCircle() {
		return boundingCircle;
	}
	public boolean isAlive() {
		return isAlive;
	}
	public boolean isInvincible(){
		return isInvincible;
	}
	public void setInvincible(boolean value){
		isInvincible = value;
	}
}
